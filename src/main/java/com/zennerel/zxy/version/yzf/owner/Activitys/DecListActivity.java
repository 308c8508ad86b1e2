/*
 * Lists five budget titles and, when one is tapped, starts JcysExpandableListView with that row's
 * title and its matching request address as extras. The back bar only finishes the screen.
 */
package com.zennerel.zxy.version.yzf.owner.Activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.activitys.JcysExpandableListView;
import com.zennerel.zxy.tools.Urls;

/**
 * 拆绩预览: the project's budget documents; a tap opens the document's costs, read from its call.
 */
public class DecListActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * titles and urls are parallel arrays, and one position indexes both. Adding or reordering one
     * without the other sends the wrong address; for example, position 1 gives 主材预算 with
     * Urls.GetZCBudget.
     */
    private String[] titles = {"基础预算", "主材预算", "基础变更预算", "主材变更预算", "特殊需求"};
    private String[] urls = {Urls.GetBaseBudget, Urls.GetZCBudget, Urls.GetChangeBaseBudget,
            Urls.GetChangeZCBudget, Urls.GetSpecialReq};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dec_list_layout);
        findViewById(R.id.lin_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = (ListView) findViewById(R.id.dec_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from the adapter built over titles, so it stays within 0–4 and
        // indexes both arrays.
        Intent intent = new Intent(this, JcysExpandableListView.class);
        intent.putExtra("title", titles[position]);
        intent.putExtra("Urls", urls[position]);
        startActivity(intent);
    }
}
