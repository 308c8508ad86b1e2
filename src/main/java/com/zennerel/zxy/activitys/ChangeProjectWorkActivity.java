/*
 * Lists the projects cached as JSON under the preference key "projectJsonData" and lets the user
 * pick one. Tapping a row copies that project's fields into separate preference keys. It then
 * returns the tapped row position as the "index" extra with RESULT_OK. If the cached string is
 * empty, the activity shows a toast and finishes without setting a result, so a caller sees the
 * default cancelled code.
 */
package com.zennerel.zxy.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.adapters.OnlineWorkProjectAdapter;
import com.zennerel.zxy.beans.ProjectDt;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;

import java.util.List;

public class ChangeProjectWorkActivity extends Activity implements View.OnClickListener {

    private Context oThis;
    private LinearLayout back;

    private PublicMethod publicMethod;

    /**
     * This is the parsed project list passed to the adapter. It is set only when the cached JSON
     * string is non-empty.
     */
    private List<ProjectDt> datas;
    private ListView listView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The references are cleared after super.onDestroy, and the list layout is then replaced
        // with null_view so the window stops holding the old list views.
        datas = null;
        back = null;
        oThis = null;
        publicMethod = null;
        listView = null;
        setContentView(R.layout.null_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.change_project_work_layout);
        oThis = this;
        publicMethod = PublicMethod.getPublicMethod();
        back=(LinearLayout) findViewById(R.id.lin_back);
        back.setOnClickListener(this);

        listView=(ListView) findViewById(R.id.change_work_project_list);

        String dataString= PreferenceUtil.getPrefString(oThis, "projectJsonData", "");
        // compareTo("") != 0 is true for any non-empty string, including one made only of spaces,
        // and such a string is still handed to the parser.
        if(dataString.compareTo("")!=0){
            datas= FJackson.ToEntityS(dataString, ProjectDt.class);
            InitViews();
        }else {
            Toast.makeText(oThis, "当前没有符合要求的工地！", Toast.LENGTH_SHORT).show();
            // The activity finishes before InitViews runs, so the list never gets an adapter in
            // this case.
            finish();
        }

    }

    public void InitViews() {
        OnlineWorkProjectAdapter adapter=new OnlineWorkProjectAdapter(oThis, datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // The item is taken from the adapter rather than from datas, so it is exactly the
                // project shown in the tapped row.
                ProjectDt dt=(ProjectDt) parent.getAdapter().getItem(position);
                // Every field is written under its own key, and each key overwrites whatever an
                // earlier pick stored there.
                PreferenceUtil.setPrefString(oThis, "AmountTotal", dt.AmountTotal);
                PreferenceUtil.setPrefString(oThis, "BCTNum", dt.BCTNum);
                PreferenceUtil.setPrefString(oThis, "ClientMobile", dt.ClientMobile);
                PreferenceUtil.setPrefString(oThis, "ClientName", dt.ClientName);
                PreferenceUtil.setPrefString(oThis, "Desginger", dt.Desginger);
                PreferenceUtil.setPrefString(oThis, "FixLocation", dt.FixLocation);
                PreferenceUtil.setPrefString(oThis, "HouseLocation", dt.HouseLocation);
                PreferenceUtil.setPrefString(oThis, "HouseName", dt.HouseName);
                PreferenceUtil.setPrefString(oThis, "IMGroupID", dt.IMGroupID);
                PreferenceUtil.setPrefString(oThis, "Manager", dt.Manager);
                PreferenceUtil.setPrefString(oThis, "PaymentAmount", dt.PaymentAmount);
                PreferenceUtil.setPrefString(oThis, "Progress", dt.Progress);
                PreferenceUtil.setPrefString(oThis, "ProjectID", dt.ProjectID);
                PreferenceUtil.setPrefString(oThis, "ProjectLogo", dt.ProjectLogo);
                PreferenceUtil.setPrefString(oThis, "TotalArea", dt.TotalArea);

                Intent i=new Intent();
                // The position tells the caller which row was chosen. For example, tapping the
                // third row returns index 2.
                i.putExtra("index", position);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back row is registered with this listener, so no other id reaches this switch.
        switch(v.getId()){
            case R.id.lin_back:
                finish();
                break;
        }
    }
}
