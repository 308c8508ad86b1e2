/*
 * Shows a plan-change screen built from one layout. onCreate installs the layout, makes the back
 * row close the activity, and then calls InitUI to bind the view fields. Those fields cover two
 * project containers and four plan sections. Each section has the same seven-view shape: EditTexts
 * for assign time, on-work date, finish date, title and content, plus LinearLayouts for the start
 * date and the assigned workers. No listeners or data loading are attached to the section views in
 * this class.
 */
package com.zennerel.zxy.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.tools.PublicMethod;

public class ApplicationPlanChangeActivity extends Activity {
    /**
     * This holds the activity itself as a Context. It is set in onCreate before anything else uses
     * it.
     */
    private Context oThis;
    private LinearLayout back;

    private PublicMethod publicMethod;

    /**
     * These are the containers for the project work list and the model. They are looked up by id
     * and are not filled here.
     */
    private LinearLayout plan_project_work_list;
    private LinearLayout plan_project_work_model;

    /**
     * This is the first section's group of seven views. The start date and workers entries are
     * LinearLayout rows, unlike the EditText date and text fields, so the layout must keep them as
     * containers or the casts in InitUI fail.
     */
    private EditText plan_shuidiangaizao_assign_time;
    private LinearLayout  plan_shuidiangaizao_start_date;
    private EditText plan_shuidiangaizao_on_work_date;
    private EditText plan_shuidiangaizao_finish_date;
    private LinearLayout plan_shuidiangaizao_assign_workers;
    private EditText plan_shuidiangaizao_title;
    private EditText plan_shuidiangaizao_context;

    /**
     * This is the wagongshigong section, with the same seven-view group and id pattern as the
     * section above.
     */
    private EditText plan_wagongshigong_assign_time;
    private LinearLayout  plan_wagongshigong_start_date;
    private EditText plan_wagongshigong_on_work_date;
    private EditText plan_wagongshigong_finish_date;
    private LinearLayout plan_wagongshigong_assign_workers;
    private EditText plan_wagongshigong_title;
    private EditText plan_wagongshigong_context;

    /**
     * This is the mugongshigong section, with the same seven fields and id naming.
     */
    private EditText plan_mugongshigong_assign_time;
    private LinearLayout  plan_mugongshigong_start_date;
    private EditText plan_mugongshigong_on_work_date;
    private EditText plan_mugongshigong_finish_date;
    private LinearLayout plan_mugongshigong_assign_workers;
    private EditText plan_mugongshigong_title;
    private EditText plan_mugongshigong_context;


    /**
     * This is the yougongshigong section, the last of the four groups.
     */
    private EditText plan_yougongshigong_assign_time;
    private LinearLayout  plan_yougongshigong_start_date;
    private EditText plan_yougongshigong_on_work_date;
    private EditText plan_yougongshigong_finish_date;
    private LinearLayout plan_yougongshigong_assign_workers;
    private EditText plan_yougongshigong_title;
    private EditText plan_yougongshigong_context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before InitUI runs, because findViewById only searches the
        // current content view and would otherwise return null for every id.
        this.setContentView(R.layout.application_plan_change_layout);
        oThis = this;
        publicMethod = PublicMethod.getPublicMethod();
        back=(LinearLayout) findViewById(R.id.lin_back);
        // The back row simply finishes the activity. No result is set, so a caller that started
        // this screen for a result receives the default cancelled code.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This runs after the back button is wired. A failing cast in InitUI therefore aborts
        // onCreate after that wiring is done.
        InitUI();
    }

    /**
     * Looks up the view fields for every plan section; onCreate calls it after the layout is set.
     * Each section uses the same id pattern, so a new section needs all seven ids added to the
     * layout.
     */
    public void InitUI() {
        // Each lookup is cast to a fixed widget type. If the layout declares a different view type
        // under one of these ids, the cast throws ClassCastException when the screen opens.
        plan_project_work_list=(LinearLayout) findViewById(R.id.plan_project_work_list);
        plan_project_work_model=(LinearLayout) findViewById(R.id.plan_project_work_model);

        plan_shuidiangaizao_assign_time=(EditText) findViewById(R.id.plan_shuidiangaizao_assign_time);
        // The start date is cast to LinearLayout, while the on-work and finish dates beside it are
        // EditTexts.
        plan_shuidiangaizao_start_date=(LinearLayout) findViewById(R.id.plan_shuidiangaizao_start_date);
        plan_shuidiangaizao_on_work_date=(EditText) findViewById(R.id.plan_shuidiangaizao_on_work_date);
        plan_shuidiangaizao_finish_date=(EditText) findViewById(R.id.plan_shuidiangaizao_finish_date);
        plan_shuidiangaizao_assign_workers=(LinearLayout) findViewById(R.id.plan_shuidiangaizao_assign_workers);
        plan_shuidiangaizao_title=(EditText) findViewById(R.id.plan_shuidiangaizao_title);
        plan_shuidiangaizao_context=(EditText) findViewById(R.id.plan_shuidiangaizao_context);

        plan_wagongshigong_assign_time=(EditText) findViewById(R.id.plan_wagongshigong_assign_time);
        plan_wagongshigong_start_date=(LinearLayout) findViewById(R.id.plan_wagongshigong_start_date);
        plan_wagongshigong_on_work_date=(EditText) findViewById(R.id.plan_wagongshigong_on_work_date);
        plan_wagongshigong_finish_date=(EditText) findViewById(R.id.plan_wagongshigong_finish_date);
        plan_wagongshigong_assign_workers=(LinearLayout) findViewById(R.id.plan_wagongshigong_assign_workers);
        plan_wagongshigong_title=(EditText) findViewById(R.id.plan_wagongshigong_title);
        plan_wagongshigong_context=(EditText) findViewById(R.id.plan_wagongshigong_context);

        plan_mugongshigong_assign_time=(EditText) findViewById(R.id.plan_mugongshigong_assign_time);
        plan_mugongshigong_start_date=(LinearLayout) findViewById(R.id.plan_mugongshigong_start_date);
        plan_mugongshigong_on_work_date=(EditText) findViewById(R.id.plan_mugongshigong_on_work_date);
        plan_mugongshigong_finish_date=(EditText) findViewById(R.id.plan_mugongshigong_finish_date);
        plan_mugongshigong_assign_workers=(LinearLayout) findViewById(R.id.plan_mugongshigong_assign_workers);
        plan_mugongshigong_title=(EditText) findViewById(R.id.plan_mugongshigong_title);
        plan_mugongshigong_context=(EditText) findViewById(R.id.plan_mugongshigong_context);

        plan_yougongshigong_assign_time=(EditText) findViewById(R.id.plan_yougongshigong_assign_time);
        plan_yougongshigong_start_date=(LinearLayout) findViewById(R.id.plan_yougongshigong_start_date);
        plan_yougongshigong_on_work_date=(EditText) findViewById(R.id.plan_yougongshigong_on_work_date);
        plan_yougongshigong_finish_date=(EditText) findViewById(R.id.plan_yougongshigong_finish_date);
        plan_yougongshigong_assign_workers=(LinearLayout) findViewById(R.id.plan_yougongshigong_assign_workers);
        plan_yougongshigong_title=(EditText) findViewById(R.id.plan_yougongshigong_title);
        plan_yougongshigong_context=(EditText) findViewById(R.id.plan_yougongshigong_context);

    }
}
