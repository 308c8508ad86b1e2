/*
 * Shows a construction site's plan and, when the server has none, offers a form for building one
 * from seven fixed work-type rows. On start, the project ID, house name and link flag are read
 * from preferences. getDatasMake fills datasmake with default rows, and insert inflates one view
 * per row into the inser container, wiring date pickers, worker pickers and text watchers that
 * write edits back into the same MakePlanDt objects. getPlanDatas asks the server for the existing
 * plan and, depending on the answer, shows either the list or the form. Submitting sends one
 * MakePlan request per row, and the project and worker pickers return their choices through
 * onActivityResult.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.Adapters.PlanAdapter;
import com.zennerel.ddkj.worker.Beans.MakePlanDt;
import com.zennerel.ddkj.worker.Beans.PlanDt;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工地的计划，可以添加各个工种空缺工地计划。
 */
public class PlanActivity extends Activity implements View.OnClickListener {
    /**
     * Activity context captured once, so the anonymous listeners and HTTP callbacks below can show
     * toasts, read preferences and inflate views.
     */
    private Context oThis;

    /**
     * Pull-to-refresh list of the plan returned by the server; pulling down refetches it, and
     * pulling up does nothing.
     */
    private PullToRefreshListView workPlanListView;
    private LinearLayout workPlanLin;
    private LinearLayout back;

    /**
     * Request codes that let onActivityResult tell a project-picker result from a worker-picker
     * result.
     */
    private static final int REQUEST_CODE = 101;
    private static final int REQUEST_CODE_WORKER = 102;
    /**
     * Plan entries from the last successful fetch; each success replaces the whole list rather
     * than appending to it.
     */
    private List<PlanDt> datas;
    /**
     * Editable plan rows, one per work type; insert adds row views in this list's order, and
     * CheckPlanContext sends position i plus one as each row's sort value.
     */
    private List<MakePlanDt> datasmake;
    private LinearLayout project_house;
    private TextView project_house_text;
    /**
     * Preference flag that gates submission in onClick; it is the empty string when nothing was
     * stored.
     */
    private String isAlread;
    /**
     * Project whose plan is fetched and submitted; it starts from preferences and is replaced, in
     * this field only, when the project picker returns.
     */
    private String ProjectID;

    private LinearLayout inser;
    private LinearLayout lin_more;

    /**
     * Scroll view holding the plan-making form; it is shown when no plan comes back and hidden
     * when one does.
     */
    private ScrollView scr_is_show;
    /**
     * Most recently created date picker dialog; each start-date tap replaces it.
     */
    Dialog dialog = null;
    /**
     * Dispatch days last entered in whichever row's dispatch field changed most recently.
     */
    private String WaitDays="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.plan_layout);

        back = (LinearLayout) findViewById(R.id.lin_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // oThis must be set before the preference reads, insert and getPlanDatas, all of which use
        // it.
        oThis = this;
        isAlread = PreferenceUtil.getPrefString(oThis, "isAlread", "");
        ProjectID = PreferenceUtil.getPrefString(oThis, "ProjectID", "");

        inser = (LinearLayout) findViewById(R.id.inser);
        // The calendar must exist before getDatasMake, which reads today's date from it; the field
        // starts as null, so moving this line below that call would throw a NullPointerException.
        c = Calendar.getInstance();

        scr_is_show = (ScrollView) findViewById(R.id.scr_is_show);
        // Builds datasmake, which insert below needs in order to create the row views.
        getDatasMake();

        lin_more = (LinearLayout) findViewById(R.id.lin_more);
        lin_more.setOnClickListener(this);


        project_house = (LinearLayout) findViewById(R.id.project_house);
        project_house.setOnClickListener(this);
        project_house_text = (TextView) findViewById(R.id.project_house_text);
        project_house_text.setText(PreferenceUtil.getPrefString(oThis, "HouseName", ""));

        workPlanLin = (LinearLayout)findViewById(R.id.lin_work_plan);
        workPlanListView = (PullToRefreshListView)findViewById(R.id.work_plan_listview);
        workPlanListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPlanDatas();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        // Fetches the existing plan; the response decides whether the list or the form stays
        // visible.
        getPlanDatas();
        // Rows must be inflated before the restore below, which looks up a row view by its index
        // in inser.
        insert();
        // Recreated while the worker picker was open: its row gets the picked names.
        if (savedInstanceState != null && savedInstanceState.getInt("showRow", -1) >= 0) {
            // This relies on insert having rebuilt the rows in the same order, so the saved index
            // points at the same work type again.
            showRow = savedInstanceState.getInt("showRow");
            showName = (TextView) inser.getChildAt(showRow).findViewById(R.id.plan_worker_names);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // -1 is saved when no worker picker has been opened, and onCreate ignores negative values.
        outState.putInt("showRow", showRow);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the screen comes to the foreground, including right after onCreate
        // on first start.
        getPlanDatas();
    }
    /**
     * 获取项目时间
     */
    public void getPlanDatas(){
        // Every request carries the same device, session, version, channel and staff fields,
        // followed by the project ID.
        RequestParams params=new RequestParams();
        params.put("MachineID", MyApplication.getInstance().getDeviceToken());
        params.put("SessionID", PreferenceUtil.getPrefString(oThis, "sessionid", ""));
        params.put("VerNum", Urls.VerNum);
        params.put("Channels", Urls.Channels);
        params.put("StaffID", PreferenceUtil.getPrefString(oThis, "StaffID", ""));
        params.put("ProjectID", ProjectID);
        Log.e("ProjectID",ProjectID);
        params.put("Src", Urls.Src);
        // If any of the location reads throws, the three location fields are set to empty strings
        // and the request is still sent.
        try {
            params.put("Lon", MyApplication.getInstance().getBdLocation().getLongitude() + "");
            params.put("Lat", MyApplication.getInstance().getBdLocation().getLatitude() + "");
            params.put("LocaDesc", MyApplication.getInstance().getBdLocation().getAddrStr());
        } catch (Exception e) {
            params.put("Lon", "");
            params.put("Lat", "");
            params.put("LocaDesc", "");
        }

        AsyncHttpClient client=new AsyncHttpClient();
        // The callbacks run after this method has returned, so the list and form visibility change
        // later, not here.
        client.post(Urls.GetProjectExPlan, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("PlanFragment", "onSuccess" + response);
                if (statusCode == 200) {
                    try {
                        // Code "0" means a plan exists: it is parsed into PlanDt entries, a fresh
                        // adapter replaces the list contents, and the form and submit button are
                        // hidden. Any other code shows the server's Msg and reveals the form so
                        // that a plan can be made.
                        if (response.getString("Code").compareTo("0") == 0) {
                            JSONArray array = response.getJSONArray("Response");
                            datas = FJackson.ToEntityS(array.toString(), PlanDt.class);
                            PlanAdapter adapter = new PlanAdapter(oThis, datas);
                            workPlanListView.setAdapter(adapter);
                            scr_is_show.setVisibility(View.GONE);
                            // INVISIBLE keeps the button's space in the layout while stopping taps
                            // on it.
                            lin_more.setVisibility(View.INVISIBLE);
                        } else {
                            Toast.makeText(oThis, response.getString("Msg") + "", Toast.LENGTH_SHORT).show();
                            scr_is_show.setVisibility(View.VISIBLE);
                            lin_more.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // A malformed response leaves all views as they were.
                        e.printStackTrace();
                    }

                }else{
                    // A non-200 success reveals the form but leaves the submit button's visibility
                    // untouched.
                    Toast.makeText(oThis,"连接错误！",Toast.LENGTH_SHORT).show();
                    scr_is_show.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                Log.e("PlanFragment", "onFailure");
                // A network failure also reveals the form.
                scr_is_show.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFinish() {
                super.onFinish();

                Log.e("PlanFragment", "onFinish");
                // Runs after either outcome, so the pull-to-refresh spinner stops whether the
                // request succeeded or failed.
                workPlanListView.onRefreshComplete();

            }
        });
    }
    /**
     * Sends one MakePlan request per row in datasmake order, after replacing empty work-day and
     * dispatch-day strings with "0". The position plus one is sent as Sort, so the first row is
     * sort 1 and the seventh is sort 7. The requests run independently, so some may succeed while
     * others fail.
     */
    public void CheckPlanContext(){
        for(int i=0;i<datasmake.size();i++){
             MakePlanDt data=datasmake.get(i);
             if(data.WorkDays.compareTo("")==0){
                 data.WorkDays="0";
             }
             if(data.DispatchDays.compareTo("")==0){
                 data.DispatchDays="0";
             }
            if(data.FinishDate.compareTo("")==0){
                data.FinishDate="";
            }
            if(data.StartDate.compareTo("")==0){
                data.StartDate="";
            }
             // The row's DispatchDays is passed into MakePlan's WaitDays parameter.
             MakePlan(data.WorkTypeID,data.WorkDays,data.StartDate,data.FinishDate,(i+1)+"",data.DispatchDays,i);
        }
    }

    /**
     * Posts one row of the plan using its own client and callback, so several calls in flight may
     * finish in any order. On Code "0" it shows a toast and refetches, which means up to seven
     * refetches per submission. The WaitDays parameter shadows the activity field of the same
     * name, so the value sent is the dispatch days passed in, not the field.
     */
    public void MakePlan(String WorkTypeID,String  Days,String StartDate,String FinishDate,String Sort,String WaitDays,int i){

        RequestParams params=new RequestParams();
        params.put("MachineID", MyApplication.getInstance().getDeviceToken());
        params.put("SessionID", PreferenceUtil.getPrefString(oThis, "sessionid", ""));
        params.put("VerNum", Urls.VerNum);
        params.put("Channels", Urls.Channels);
        params.put("StaffID", PreferenceUtil.getPrefString(oThis, "StaffID", ""));
        params.put("ProjectID", ProjectID);
        params.put("WorkTypeID", WorkTypeID);
        // Days carries the row's work days only; dispatch days are sent separately as WaitDays.
        params.put("Days", Days);
        params.put("StartDate", StartDate);
        params.put("FinishDate",FinishDate);
        params.put("Sort", Sort);
        params.put("WaitDays",WaitDays);
        Log.e("ProjectID",ProjectID);
        Log.e("WorkTypeID", WorkTypeID);
        Log.e("Days", Days);
        Log.e("StartDate", StartDate);
        Log.e("FinishDate",FinishDate);
        Log.e("WaitDays",WaitDays);
        Log.e("Sort",Sort);
        params.put("Src", Urls.Src);
        try {
            params.put("Lon", MyApplication.getInstance().getBdLocation().getLongitude() + "");
            params.put("Lat", MyApplication.getInstance().getBdLocation().getLatitude() + "");
            params.put("LocaDesc", MyApplication.getInstance().getBdLocation().getAddrStr());
        } catch (Exception e) {
            params.put("Lon", "");
            params.put("Lat", "");
            params.put("LocaDesc", "");
        }
        AsyncHttpClient client=new AsyncHttpClient();
        client.post(Urls.MakeProjectPlan, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                if (statusCode == 200) {
                    try {
                        if (response.getString("Code").compareTo("0") == 0) {
                            Toast.makeText(oThis,"成功！",Toast.LENGTH_SHORT).show();

                           // Refetching lets the list replace the form once the server reports a
                           // plan.
                           getPlanDatas();

                        }else{
                            Toast.makeText(oThis, response.getString("Msg") + "", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(oThis,"连接失败！",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                Log.e("PlanFragment", "onFailure");

            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.e("PlanFragment","onFinish");
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_more:
                // Submission requires the stored flag to equal the exact string "ture"; any other
                // value, including the empty default, shows the not-linked message.
                if (isAlread.compareTo("ture") == 0) {
                    // The network is checked once before all seven requests; a connection lost
                    // partway through is left to each request's onFailure.
                    boolean netWorkState = PublicMethod.isNetworkConnected(oThis);
                    if (netWorkState) {
                        CheckPlanContext();
                    } else {
                        Toast.makeText(oThis, "请检查您的网络！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(oThis, "您还没有关联工地，不能制定计划哦~", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.project_house:
                Intent i = new Intent(oThis, ProjectListActivity.class);
                // The picked project comes back through onActivityResult under REQUEST_CODE.
                startActivityForResult(i, REQUEST_CODE);
                break;
        }
    }

    /**
     * 插入数据
     */
    public void insert() {

        // Each iteration's final locals give the listeners below their own row's dt and views, so
        // edits in one row never touch another row's data.
        for(int i=0;i<datasmake.size();i++) {
            final MakePlanDt dt=datasmake.get(i);
            // Inflated without a parent, then attached by addView at the end of the loop body.
            final View convertView = LayoutInflater.from(oThis).inflate(R.layout.make_plan_item_view, null);
            final TextView plan_work_type = (TextView) convertView.findViewById(R.id.plan_work_type);
            LinearLayout lin_is_show = (LinearLayout) convertView.findViewById(R.id.lin_is_show);
            final LinearLayout lin_select_start_date = (LinearLayout) convertView.findViewById(R.id.lin_select_start_date);
            final LinearLayout lin_worker_select = (LinearLayout) convertView.findViewById(R.id.lin_worker_select);
            LinearLayout lin_finish_date = (LinearLayout) convertView.findViewById(R.id.lin_finish_date);
            final EditText edit_dispatch = (EditText) convertView.findViewById(R.id.edit_dispatch);
            final EditText edit_work_datas = (EditText) convertView.findViewById(R.id.edit_work_datas);
            final TextView plan_finish_date = (TextView) convertView.findViewById(R.id.plan_finish_date);
            TextView plan_worker_names = (TextView)convertView.findViewById(R.id.plan_worker_names);
            final TextView plan_start_date = (TextView) convertView.findViewById(R.id.plan_start_date);

            // The first row, WorkTypeID "100", hides the lin_is_show part of its view.
            if (dt.WorkTypeID.compareTo("100") == 0) {
                lin_is_show.setVisibility(View.GONE);
            } else {
                lin_is_show.setVisibility(View.VISIBLE);
            }
            plan_work_type.setText(dt.WorkTypeName);
            /**
             * 时间选择器
             */
            lin_select_start_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The picker opens on the date c held when the screen was created, not on the
                    // row's previously picked date.
                    dialog = new DatePickerDialog(oThis, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker dp, int year, int month,
                                              int dayOfMonth) {
                            // The picker's month is zero-based, hence the plus one; the text is
                            // unpadded, so month 2 and day 9 give the year followed by -3-9.
                            plan_start_date.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                            // The row's StartDate is updated at once, independently of the
                            // watchers.
                            dt.StartDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                            // Re-runs the day fields' watcher, so the finish date follows the new start date.
                            edit_work_datas.setText(edit_work_datas.getText().toString());
                        }

                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                    dialog.show();
                }
            });
           lin_worker_select.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                   // The worker picker receives the row's work type and the project.
                   Intent i = new Intent(PlanActivity.this, WorkersActivity.class);
                   i.putExtra("WorkTypeID", dt.WorkTypeID);
                   i.putExtra("WorkTypeName", dt.WorkTypeName);
                   i.putExtra("ProjectID", ProjectID + "");
                    // showName is a single shared field pointing at the row that opened the picker
                    // last (showRow is its index); onActivityResult writes the returned worker
                    // names into that row.
                    showName = (TextView)convertView.findViewById(R.id.plan_worker_names);
                    showRow = inser.indexOfChild(convertView);
                   // The picked names come back through onActivityResult under
                   // REQUEST_CODE_WORKER.
                   startActivityForResult(i, REQUEST_CODE_WORKER);
               }
           });
           /**
            * 派工天数
            */
            edit_dispatch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty fields count as 0. A non-numeric entry makes Integer.valueOf throw,
                    // the empty catch swallows the exception, and the row keeps its previous
                    // values and finish date.
                    try {
                        String dispatch = edit_dispatch.getText().toString().trim();
                        String workdays = edit_work_datas.getText().toString().trim();

                        int dispatch_int;
                        int work_int;

                        if (dispatch.compareTo("") == 0) {
                            dispatch_int = 0;
                        } else {

                            dispatch_int = Integer.valueOf(dispatch);
                        }
                        if (workdays.compareTo("") == 0) {
                            work_int = 0;
                        } else {

                            work_int = Integer.valueOf(workdays);
                        }
                        // Both day counts are written back to the row, and the dispatch count also
                        // goes to the activity-wide WaitDays.
                        dt.DispatchDays = dispatch_int + "";
                        dt.WorkDays=work_int+"";
                        WaitDays=dispatch_int + "";
                        String s1 = plan_start_date.getText().toString().trim();

                        // The finish date is only derived once a start date has been picked;
                        // picking a start date re-runs this recompute.
                        if (s1.compareTo("") != 0) {
                            // The finish date is the start date plus work days plus dispatch days;
                            // for example, work 5 and dispatch 2 add 7 days.
                            plan_finish_date.setText(getDateAddDays(work_int + dispatch_int, s1));
                            dt.FinishDate = getDateAddDays(work_int + dispatch_int, s1);
                        }
                    } catch (Exception e) {

                    }
                }
            });
            edit_work_datas.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Uses the same parsing as the dispatch watcher, but only WorkDays is written
                    // back; DispatchDays is set by the dispatch watcher itself.
                    try {
                        String dispatch = edit_dispatch.getText().toString().trim();
                        String workdays = edit_work_datas.getText().toString().trim();

                        int dispatch_int;
                        int work_int;

                        if (dispatch.compareTo("") == 0) {
                            dispatch_int = 0;
                        } else {

                            dispatch_int = Integer.valueOf(dispatch);
                        }
                        if (workdays.compareTo("") == 0) {
                            work_int = 0;
                        } else {

                            work_int = Integer.valueOf(workdays);
                        }

                        String s1 = plan_start_date.getText().toString().trim();

                        dt.WorkDays = work_int + "";

                        if (s1.compareTo("") != 0) {
                            // The finish date uses both fields, so changing either one, or picking
                            // a start date, moves it.
                            plan_finish_date.setText(getDateAddDays(work_int + dispatch_int, s1));
                            dt.FinishDate = getDateAddDays(work_int + dispatch_int, s1);
                        }
                    } catch (Exception e) {

                    }
                }
            });

            // Row views join inser in datasmake order, which the saved showRow index depends on.
            inser.addView(convertView);
        }
    }
    /**
     * 时间计算，在指定日期内加几天，求出日期
     */
    public String getDateAddDays(int days, String data) {
        // Parsing is lenient by default, so the unpadded start dates written by the picker and by
        // getDatasMake still parse.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Stays empty if parsing fails, so an empty or malformed start date yields an empty finish
        // date.
        String currentDate = "";
        // Widening to long before multiplying keeps large day counts from overflowing an int.
        long l = days;
        // Converts the day count to units of 100 milliseconds: one day is 24 × 3600 × 10 = 864,000
        // such units, so 7 days give 6,048,000.
        l = l * 24 * 3600 * 10;//1天＝24*３6００＊１０
        try {
            Date d1 = df.parse(data);
            long startTime = d1.getTime();
            // The start time is brought into the same 100-millisecond units, the days are added,
            // and the sum is multiplied back by 100 into milliseconds; 7 days thus add 604,800,000
            // ms.
            long nd = startTime / 100;
            nd = nd + l;
            // The result is zero-padded, unlike the start date text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date currentTime = new Date(nd * 100);
            currentDate = sdf.format(currentTime);
        } catch (Exception e) {

        }
        Log.e("currentDate", "" + currentDate);
        return currentDate;
    }

    /**
     * Null until a worker picker is opened, or until its row is restored in onCreate.
     */
    TextView showName;
    /**
     * Saved across recreation; -1 means no row.
     */
    private int showRow = -1;
    /**
     * Set to the current date and time in onCreate before getDatasMake runs; its date is used for
     * the default row dates and as the date picker's starting day.
     */
    private Calendar c = null;

    /**
     * 获取制定项目计划时候要提交的数据
     */
    public void getDatasMake() {
        int mYear = c.get(Calendar.YEAR); //获取当前年份
        int mMonth = c.get(Calendar.MONTH); //获取当前月份
        int mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
        // The month is zero-based, hence the plus one; the text is unpadded, like the picker's.
        String currentData = mYear + "-" + (mMonth + 1) + "-" + mDay;
        MakePlanDt data;
        // Creates a new list on each call; the listeners set up by insert keep pointing at
        // whichever MakePlanDt objects existed when they were made.
        datasmake = new ArrayList<MakePlanDt>();
        data = new MakePlanDt();
        data.WorkTypeID="100";
        data.WorkTypeName = "开工交底";
        // Only the first row gets an explicit DispatchDays; the others keep MakePlanDt's own
        // default until their dispatch field is edited.
        data.DispatchDays="0";
        // Every row starts with today as both its start and finish date, and insert does not copy
        // these into the row views, so an untouched row is submitted with today's dates.
        data.StartDate=currentData;
        data.FinishDate=currentData;


        MakePlanDt data1 = new MakePlanDt();
        data1.WorkTypeID="200";
        data1.WorkTypeName = "水电施工";
        data1.StartDate=currentData;
        data1.FinishDate=currentData;

        MakePlanDt data2 = new MakePlanDt();
        data2.WorkTypeID="300";
        data2.WorkTypeName = "瓦工施工";
        data2.StartDate=currentData;
        data2.FinishDate=currentData;


        MakePlanDt data3 = new MakePlanDt();
        data3.WorkTypeID="400";
        data3.WorkTypeName = "木工施工";
        data3.StartDate=currentData;
        data3.FinishDate=currentData;


        MakePlanDt data4 = new MakePlanDt();
        data4.WorkTypeID="500";
        data4.WorkTypeName = "油工施工";
        data4.StartDate=currentData;
        data4.FinishDate=currentData;


        MakePlanDt data5= new MakePlanDt();
        data5.WorkTypeID="600";
        data5.WorkTypeName = "成品安装";
        data5.StartDate=currentData;
        data5.FinishDate=currentData;

        MakePlanDt data6 = new MakePlanDt();
        data6.WorkTypeID="700";
        data6.WorkTypeName = "整体竣工";
        data6.StartDate=currentData;
        data6.FinishDate=currentData;

         // This order sets both the on-screen row order and the Sort sent for each work type, from
         // 1 for "100" to 7 for "700".
         datasmake.add(data);
         datasmake.add(data1);
         datasmake.add(data2);
         datasmake.add(data3);
         datasmake.add(data4);
         datasmake.add(data5);
         datasmake.add(data6);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked project replaces ProjectID for this screen, updates the header and refetches
        // the plan for that project.
        if(requestCode==REQUEST_CODE && resultCode==RESULT_OK){
            ProjectID=data.getStringExtra("ProjectID");
            project_house_text.setText(data.getStringExtra("HouseName"));
            getPlanDatas();
        }
        // showName was set when the worker picker was opened, or again in onCreate when the
        // screen was recreated meanwhile.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_WORKER) {
            // Writes the returned names into the row that opened the picker, then refetches; the
            // names are only displayed and are not stored in the row's MakePlanDt.
            showName.setText(data.getStringExtra("workers"));
            getPlanDatas();
            Log.e("", "信息已经返回！");
        }
    }
}
