/*
 * Edits one work-type entry of a project plan and posts it to the server through ModifyPlan. The
 * screen is filled from the Intent extras; the user can then change the start date, the dispatch
 * and work day counts, or the workers. StartDate is kept as a field because both the date picker
 * and setFinishDate use it. The finish date on screen is recomputed from StartDate plus the two
 * day counts whenever either changes. Worker picking goes to WorkersActivity under request code
 * 102. On a success reply the screen closes; otherwise the server's message is shown.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改工地计划的一个工种（PlanAdapter 的“编辑”）：开始日期、派工天数、施工天数和工人，提交 ModifyProjectPlan。
 */
public class PlanChangedActivity extends Activity implements View.OnClickListener {
    private Context oThis;
    /**
     * Kept so the worker picker and ModifyPlan can read the extras, such as ProjectID, WorkTypeID
     * and Sort, later on.
     */
    private Intent data;
    private String StartDate;
    private TextView plan_start_date;
    private TextView plan_finish_date;
    private TextView plan_worker_names;
    private EditText edit_dispatch;
    private EditText edit_work_datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_changed_layout);
        oThis = this;
        data = getIntent();
        StartDate = data.getStringExtra("StartDate");
        ((TextView) findViewById(R.id.plan_work_type)).setText(data.getStringExtra("WorkTypeName"));
        plan_start_date = (TextView) findViewById(R.id.plan_start_date);
        plan_start_date.setText(StartDate);
        plan_finish_date = (TextView) findViewById(R.id.plan_finish_date);
        plan_finish_date.setText(data.getStringExtra("FinishDate"));
        // WorkerNames 为 "id|名字,id|名字"，这里只显示名字
        plan_worker_names = (TextView) findViewById(R.id.plan_worker_names);
        // The regex drops each run that ends in a bar, so "3|Zhang,5|Li" becomes "Zhang,Li" and
        // then "Zhang、Li". replaceAll is called on the extra directly, so the WorkerNames extra
        // must be present.
        plan_worker_names.setText(data.getStringExtra("WorkerNames").replaceAll("[^,|]*\\|", "").replace(",", "、"));
        edit_dispatch = (EditText) findViewById(R.id.edit_dispatch);
        edit_dispatch.setText(data.getStringExtra("WaitDays"));
        edit_work_datas = (EditText) findViewById(R.id.edit_work_datas);
        edit_work_datas.setText(data.getStringExtra("Days"));
        // One watcher serves both day fields, so after any edit the finish date is recomputed and
        // stays in step while typing.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setFinishDate();
            }
        };
        edit_dispatch.addTextChangedListener(watcher);
        edit_work_datas.addTextChangedListener(watcher);
        findViewById(R.id.lin_back).setOnClickListener(this);
        findViewById(R.id.lin_select_start_date).setOnClickListener(this);
        findViewById(R.id.lin_worker_select).setOnClickListener(this);
        findViewById(R.id.lin_more).setOnClickListener(this);
    }

    /**
     * 完成日期＝开始日期＋派工天数＋施工天数，空的天数按 0 算
     */
    private void setFinishDate() {
        try {
            Calendar d = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // StartDate from the picker has no zero padding. The "yyyy-MM-dd" parser still reads
            // single-digit fields, while format below writes them padded.
            d.setTime(df.parse(StartDate));
            // Prefixing "0" turns an empty field into 0 and leaves digits unchanged: "" gives 0
            // and "5" gives "05", which is 5. With dispatch 2 and work 5, the date moves 7 days
            // forward. A minus sign or other text makes valueOf throw, and the catch leaves the
            // previous finish date on screen.
            d.add(Calendar.DAY_OF_MONTH, Integer.valueOf("0" + edit_dispatch.getText().toString().trim())
                    + Integer.valueOf("0" + edit_work_datas.getText().toString().trim()));
            plan_finish_date.setText(df.format(d.getTime()));
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.lin_select_start_date:
                // The picker opens on today's date, not on the current StartDate.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(oThis, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                        // DatePicker months count from 0, hence the +1. The new start date also
                        // moves the finish date.
                        StartDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                        plan_start_date.setText(StartDate);
                        setFinishDate();
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.lin_worker_select:
                Intent i = new Intent(oThis, WorkersActivity.class);
                i.putExtra("WorkTypeID", data.getStringExtra("WorkTypeID"));
                i.putExtra("WorkTypeName", data.getStringExtra("WorkTypeName"));
                i.putExtra("ProjectID", data.getStringExtra("ProjectID"));
                i.putExtra("WorkerNames", data.getStringExtra("WorkerNames"));
                // Code 102 is matched in onActivityResult to pick out this reply.
                startActivityForResult(i, 102);
                break;
            case R.id.lin_more:
                // lin_more acts as the submit control.
                ModifyPlan();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (resultCode == RESULT_OK && requestCode == 102) {
            // Only the displayed names change; the WorkerNames extra passed to a later picker
            // stays as it came in.
            plan_worker_names.setText(result.getStringExtra("workers"));
        }
    }

    /**
     * 空的天数按 0 发送，与计划表单一样
     */
    public void ModifyPlan() {
        // Starts from the common parameters returned by PublicMethod for this context and adds the
        // plan fields to them.
        RequestParams params = PublicMethod.getPublicMethod().getParams(oThis);
        params.put("ProjectID", data.getStringExtra("ProjectID"));
        params.put("WorkTypeID", data.getStringExtra("WorkTypeID"));
        // Days and WaitDays use the same "0" prefix as setFinishDate. Here no catch surrounds
        // valueOf, so the fields must hold digits only.
        params.put("Days", Integer.valueOf("0" + edit_work_datas.getText().toString().trim()) + "");
        params.put("StartDate", StartDate);
        // FinishDate is sent as displayed, so it is whatever setFinishDate or the extras last put
        // there.
        params.put("FinishDate", plan_finish_date.getText().toString());
        params.put("Sort", data.getStringExtra("Sort"));
        params.put("WaitDays", Integer.valueOf("0" + edit_dispatch.getText().toString().trim()) + "");
        new AsyncHttpClient().post(Urls.ModifyProjectPlan, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A Code of "0" means success and closes the screen; any other code shows Msg.
                    // A missing Code or Msg key throws JSONException, which is only printed, and
                    // the screen stays open.
                    if (response.getString("Code").compareTo("0") == 0) {
                        Toast.makeText(oThis, "修改成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(oThis, response.getString("Msg") + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
