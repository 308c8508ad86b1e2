/*
 * Offers a fixed set of four roles in a grid and returns the chosen one to the caller. InitDatas
 * builds the list locally, with no network request, and sets the adapter. Tapping a cell puts that
 * item's RoleID and RoleName into a result intent with RESULT_OK and finishes, so the calling
 * screen receives them as its activity result.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zennerel.ddkj.worker.Adapters.RoleNameAdapter;
import com.zennerel.ddkj.worker.Beans.RoleNameDt;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.tools.PublicMethod;

import java.util.ArrayList;
import java.util.List;

public class RoleNameListActivity extends Activity implements View.OnClickListener {

    private Context oThis;
    private LinearLayout back;
    private PublicMethod publicMethod;
    private GridView gridView;
    private List<RoleNameDt> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.role_name_list_layout);
        oThis = this;
        publicMethod = PublicMethod.getPublicMethod();
        back = (LinearLayout) findViewById(R.id.lin_back);
        back.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.grad_view);
        InitDatas();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each cell's item is cast to RoleNameDt, the type built in InitDatas.
                RoleNameDt dt = (RoleNameDt) parent.getAdapter().getItem(position);
                Intent i = new Intent();
                i.putExtra("RoleID",dt.RoleID);
                i.putExtra("RoleName",dt.RoleName);
                // setResult comes before finish so that the caller receives the chosen role.
                RoleNameListActivity.this.setResult(RESULT_OK,i);
                RoleNameListActivity.this.finish();
            }
        });
    }

    public void InitDatas() {
        // Role IDs are kept as strings, and the order in which the items are added is the order of
        // the grid cells.
        datas = new ArrayList<>();

        RoleNameDt dt1 = new RoleNameDt();
        dt1.RoleID = "388677265929890392";
        dt1.RoleName = "水电工";
        RoleNameDt dt2 = new RoleNameDt();
        dt2.RoleID = "388677268346081690";
        dt2.RoleName = "瓦工";
        RoleNameDt dt3 = new RoleNameDt();
        dt3.RoleID = "388677272908867150";
        dt3.RoleName = "木工";
        RoleNameDt dt4 = new RoleNameDt();
        dt4.RoleID = "388677276131031191";
        dt4.RoleName = "油工";

        datas.add(dt1);
        datas.add(dt2);
        datas.add(dt3);
        datas.add(dt4);

        // The adapter receives the completed list of four roles.
        RoleNameAdapter adapter = new RoleNameAdapter(oThis, datas);
        gridView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            default:
                break;
        }
    }

}
