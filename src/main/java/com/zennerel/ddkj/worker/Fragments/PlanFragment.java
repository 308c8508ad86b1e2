/*
 * Shows a worker's construction plan for the current project and, when the server has none, an
 * editor for drafting one. On view creation it builds seven fixed stage entries dated today
 * (getDatasMake), asks the server for the existing plan (getPlanDatas) and inflates one editable
 * row per stage into the inser container (insert). A plan reply fills the pull-to-refresh list and
 * hides the editor, while an error code, failed request or non-200 status shows the editor again.
 * Tapping lin_more sends each stage to the server as its own request, and each success re-fetches
 * the plan. The plan is also re-fetched on resume, on a posted MessPlan event, and after a project
 * or worker is picked in another activity.
 */
package com.zennerel.ddkj.worker.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zennerel.ddkj.worker.Activitys.ProjectListActivity;
import com.zennerel.ddkj.worker.Activitys.WorkersActivity;
import com.zennerel.ddkj.worker.Adapters.PlanAdapter;
import com.zennerel.ddkj.worker.Beans.MakePlanDt;
import com.zennerel.ddkj.worker.Beans.PlanDt;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.brodcastRecever.MessPlan;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;

import de.greenrobot.event.EventBus;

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
 * Row editors write straight into the MakePlanDt objects held in datasmake, which CheckPlanContext
 * later reads. datas holds only what the server last returned.
 */
public class PlanFragment extends Fragment implements View.OnClickListener {
    private LinearLayout lin_more;
    private List<PlanDt> datas;
    private List<MakePlanDt> datasmake;
    /**
     * Request code for ProjectListActivity. REQUEST_CODE_WORKER (102) marks WorkersActivity
     * results, and onActivityResult tells the two apart by these values.
     */
    private static final int REQUEST_CODE = 101; //requestcode
    private LinearLayout project_house;
    private String ProjectID;
    private Context oThis;
    private TextView project_house_text;
    /**
     * Name label of the row whose worker picker was opened last. It is set just before
     * WorkersActivity starts, so onActivityResult writes the returned names into that row. It
     * stays null until a picker is opened.
     */
    TextView showName;
    private LinearLayout inser,workPlanLin;
    private PullToRefreshListView workPlanListView;
    /**
     * Read once from preferences in onViewCreated. lin_more only sends the draft when it equals
     * the string "ture".
     */
    private String isAlread;
    private ScrollView scr_is_show;
    /**
     * Holds the most recently built date picker. Each tap on a start-date row replaces it.
     */
    Dialog dialog = null;
    /**
     * Each row's dispatch watcher writes its dispatch day count here. MakePlan's parameter of the
     * same name hides this field, so requests take the value from each MakePlanDt instead.
     */
    private String WaitDays = "0";
    /**
     * Only inflates the layout. All wiring happens in onViewCreated, once the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,   Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.plan_fragment, container, false);
        return view;
    }

    /**
     * EventBus delivers posted MessPlan events here on the main thread, matched by the
     * onEventMainThread name, while the fragment is registered. The message text is only logged,
     * and the plan is re-fetched.
     */
    public void onEventMainThread(MessPlan message) {
        String value = message.getMsg();
        Log.e("value", value);
        getPlanDatas();
    }

    /**
     * Reads the stored session values, builds the draft stages, wires the listeners, then fetches
     * the plan and builds the editor rows. EventBus registration here is paired with the
     * unregister in onDestroyView, so each view is registered once.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        oThis = getActivity();
        EventBus.getDefault().register(this);
        isAlread = PreferenceUtil.getPrefString(oThis, "isAlread", "");
        // ProjectID starts as the stored preference. Picking a project in ProjectListActivity
        // later replaces it only in this field.
        ProjectID = PreferenceUtil.getPrefString(oThis, "ProjectID", "");
        inser = (LinearLayout) view.findViewById(R.id.inser);
        // c must be set before getDatasMake() runs, which reads year, month and day
        // from it. The date pickers built in insert() also open on c's date.
        c = Calendar.getInstance();
        scr_is_show = (ScrollView) view.findViewById(R.id.scr_is_show);

        // This must run before insert(). insert() iterates datasmake to build one row
        // per entry, and CheckPlanContext later sends those same entries.
        getDatasMake();
        lin_more = (LinearLayout) view.findViewById(R.id.lin_more);
        lin_more.setOnClickListener(this);

        project_house = (LinearLayout) view.findViewById(R.id.project_house);
        project_house.setOnClickListener(this);
        project_house_text = (TextView) view.findViewById(R.id.project_house_text);
        project_house_text.setText(PreferenceUtil.getPrefString(oThis, "HouseName", ""));
        workPlanLin = (LinearLayout) view.findViewById(R.id.lin_work_plan);
        workPlanListView = (PullToRefreshListView) view.findViewById(R.id.work_plan_listview);
        // Pull-down re-fetches the plan and pull-up does nothing. The spinner is stopped in
        // getPlanDatas' onFinish.
        workPlanListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPlanDatas();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // getPlanDatas only starts an asynchronous request, so insert() builds the editor rows
        // before any reply arrives. The reply decides afterwards whether scr_is_show stays
        // visible.
        getPlanDatas();
        insert();
    }

    /**
     * Unregisters so posted events stop reaching a fragment whose views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts the device token, session, staff, current ProjectID and location to GetProjectExPlan.
     * The reply toggles between the server's plan list and the draft editor.
     */
    public void getPlanDatas() {
        RequestParams params = new RequestParams();
        params.put("MachineID", MyApplication.getInstance().getDeviceToken());
        params.put("SessionID", PreferenceUtil.getPrefString(oThis, "sessionid", ""));
        params.put("VerNum", Urls.VerNum);
        params.put("Channels", Urls.Channels);
        params.put("StaffID", PreferenceUtil.getPrefString(oThis, "StaffID", ""));
        params.put("ProjectID", ProjectID);
        Log.e("ProjectID", ProjectID);
        params.put("Src", Urls.Src);
        // If any location read throws, all three location fields are put again as empty strings,
        // replacing whatever was already set.
        try {
            params.put("Lon", "" + MyApplication.getInstance().getBdLocation().getLongitude());
            params.put("Lat", "" + MyApplication.getInstance().getBdLocation().getLatitude());
            params.put("LocaDesc", MyApplication.getInstance().getBdLocation().getAddrStr());
        } catch (Exception e) {
            params.put("Lon", "");
            params.put("Lat", "");
            params.put("LocaDesc", "");
        }
        AsyncHttpClient myClient = new AsyncHttpClient();
        myClient.post(Urls.GetProjectExPlan, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("PlanFragment", "onSuccess" + response);
                if (statusCode == 200) {
                    try {
                        // Code "0" means a plan exists: its Response array becomes the list and
                        // the draft editor is hidden. lin_more is made INVISIBLE rather than GONE,
                        // so it keeps its space in the layout.
                        if (response.getString("Code").compareTo("0") == 0) {
                            JSONArray jsonD = response.getJSONArray("Response");
                            datas = FJackson.ToEntityS(jsonD.toString(), PlanDt.class);
                            if (datas.size() > 2) {
                                Log.e("WorkerNames", datas.get(2).WorkerNames);
                            }
                            PlanAdapter adapterw = new PlanAdapter(oThis, datas);
                            workPlanListView.setAdapter(adapterw);
                            scr_is_show.setVisibility(View.GONE);
                            lin_more.setVisibility(View.INVISIBLE);
                        } else {
                            Toast.makeText(oThis, "" + response.getString("Msg"), Toast.LENGTH_SHORT).show();
                            scr_is_show.setVisibility(View.VISIBLE);
                            lin_more.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(oThis, "连接错误！", Toast.LENGTH_SHORT).show();
                    scr_is_show.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e("PlanFragment", "onFailure");
                // A failed request also shows the editor, so the user can still draft a plan.
                scr_is_show.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.e("PlanFragment", "onFinish");
                workPlanListView.onRefreshComplete();
            }
        });
    }

    /**
     * Sends each draft stage as its own MakePlan request in list order, with Sort set to position
     * plus one. The first stage goes with Sort "1" and the seventh with "7". The requests are not
     * chained, so their replies may arrive in any order.
     */
    public void CheckPlanContext() {
        for (int i = 0; i < datasmake.size(); i++) {
            MakePlanDt data = datasmake.get(i);
            String WorkTypeName = data.WorkTypeName;
            // An empty day count is sent as "0" and also written back into the entry.
            if (data.WorkDays.compareTo("") == 0) {
                data.WorkDays = "0";
            }
            if (data.DispatchDays.compareTo("") == 0) {
                data.DispatchDays = "0";
            }
            if (data.FinishDate.compareTo("") == 0) {
                data.FinishDate = "";
            }
            if (data.StartDate.compareTo("") == 0) {
                data.StartDate = "";
            }
            MakePlan(data.WorkTypeID, data.WorkDays, data.StartDate, data.FinishDate, "" + (i + 1), data.DispatchDays, i);
        }
    }

    /**
     * Posts one stage to MakeProjectPlan with the current ProjectID, and the WaitDays argument
     * carries that stage's dispatch days. Each success shows a toast and re-fetches the whole
     * plan, so sending seven stages can trigger up to seven refreshes.
     */
    public void MakePlan(String WorkTypeID, String Days, String StartDate, String FinishDate, String Sort, String WaitDays, final int i) {
        RequestParams params = new RequestParams();
        params.put("MachineID", MyApplication.getInstance().getDeviceToken());
        params.put("SessionID", PreferenceUtil.getPrefString(oThis, "sessionid", ""));
        params.put("VerNum", Urls.VerNum);
        params.put("Channels", Urls.Channels);
        params.put("StaffID", PreferenceUtil.getPrefString(oThis, "StaffID", ""));
        params.put("ProjectID", ProjectID);
        params.put("WorkTypeID", WorkTypeID);
        params.put("Days", Days);
        params.put("StartDate", StartDate);
        params.put("FinishDate", FinishDate);
        params.put("Sort", Sort);
        params.put("WaitDays", WaitDays);
        Log.e("ProjectID", ProjectID);
        Log.e("WorkTypeID", WorkTypeID);
        Log.e("Days", Days);
        Log.e("StartDate", StartDate);
        Log.e("FinishDate", FinishDate);
        Log.e("WaitDays", WaitDays);
        Log.e("Sort", Sort);
        params.put("Src", Urls.Src);
        // Same location fallback as getPlanDatas.
        try {
            params.put("Lon", "" + MyApplication.getInstance().getBdLocation().getLongitude());
            params.put("Lat", "" + MyApplication.getInstance().getBdLocation().getLatitude());
            params.put("LocaDesc", MyApplication.getInstance().getBdLocation().getAddrStr());
        } catch (Exception e) {
            params.put("Lon", "");
            params.put("Lat", "");
            params.put("LocaDesc", "");
        }
        AsyncHttpClient myClient = new AsyncHttpClient();
        myClient.post(Urls.MakeProjectPlan, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,  JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                if (statusCode == 200) {
                    try {
                        if (response.getString("Code").compareTo("0") == 0) {
                            Toast.makeText(oThis, "成功！", Toast.LENGTH_SHORT).show();
                            getPlanDatas();
                        } else {
                            Toast.makeText(oThis, "" + response.getString("Msg"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(oThis, "连接失败！", Toast.LENGTH_SHORT).show();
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
                Log.e("PlanFragment", "onFinish");
            }
        });
    }

    /**
     * lin_more sends the draft only when the stored isAlread flag is "ture" and a network is
     * available. project_house opens the project picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_more:
                if (isAlread.compareTo("ture") == 0) {
                    if (PublicMethod.isNetworkConnected(oThis)) {
                        CheckPlanContext();
                    } else {
                        Toast.makeText(oThis, "请检查您的网络！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(oThis, "您还没有关联工地，不能制定计划哦~", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.project_house:
                // Its result arrives in onActivityResult under REQUEST_CODE.
                startActivityForResult(new Intent(oThis, ProjectListActivity.class), REQUEST_CODE);
                break;
        }
    }

    /**
     * Inflates one make_plan_item_view per entry in datasmake and appends it to inser. Each row's
     * listeners close over their own MakePlanDt, so edits go straight into that entry. Calling
     * this again would append a second set of rows.
     */
    public void insert() {
        for (int i = 0; i < datasmake.size(); i++) {
            final MakePlanDt data = datasmake.get(i);
            final View convertView = LayoutInflater.from(oThis).inflate(R.layout.make_plan_item_view, null);
            final TextView plan_work_type = (TextView) convertView.findViewById(R.id.plan_work_type);
            final LinearLayout lin_is_show = (LinearLayout) convertView.findViewById(R.id.lin_is_show);
            final LinearLayout lin_select_start_date = (LinearLayout) convertView.findViewById(R.id.lin_select_start_date);
            final LinearLayout lin_worker_select = (LinearLayout) convertView.findViewById(R.id.lin_worker_select);
            final LinearLayout lin_finish_date = (LinearLayout) convertView.findViewById(R.id.lin_finish_date);
            final EditText edit_dispatch = (EditText) convertView.findViewById(R.id.edit_dispatch);
            final EditText edit_work_datas = (EditText) convertView.findViewById(R.id.edit_work_datas);
            final TextView plan_finish_date = (TextView) convertView.findViewById(R.id.plan_finish_date);
            final TextView plan_worker_names = (TextView) convertView.findViewById(R.id.plan_worker_names);
            final TextView plan_start_date = (TextView) convertView.findViewById(R.id.plan_start_date);
            // The first stage, WorkTypeID "100", hides the lin_is_show part of its row.
            if (data.WorkTypeID.compareTo("100") == 0) {
                lin_is_show.setVisibility(View.GONE);
            } else {
                lin_is_show.setVisibility(View.VISIBLE);
            }
            plan_work_type.setText(data.WorkTypeName);
            lin_select_start_date.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The picker opens on c's date, not on the row's current start date. The
                    // chosen date is stored unpadded, so month index 2 and day 7 become year-3-7,
                    // which getDateAddDays still parses.
                    dialog = new DatePickerDialog(oThis,
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker dp, int year,
                                                      int month, int dayOfMonth) {
                                    plan_start_date.setText(year + "-" + (month + 1)
                                            + "-" + dayOfMonth);
                                    data.StartDate = year + "-" + (month + 1)
                                            + "-" + dayOfMonth;
                                    // Re-runs the day fields' watcher, so the finish date follows the new start date.
                                    edit_work_datas.setText(edit_work_datas.getText().toString());
                                }
                            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                            c.get(Calendar.DAY_OF_MONTH));
                    dialog.show();
                }
            });
            lin_worker_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // showName is pointed at this row's label before launching, so the returned
                    // names land in the row that was tapped.
                    Intent i = new Intent(getActivity(), WorkersActivity.class);
                    i.putExtra("WorkTypeID", data.WorkTypeID);
                    i.putExtra("WorkTypeName", data.WorkTypeName);
                    i.putExtra("ProjectID", "" + ProjectID);
                    showName = (TextView) convertView.findViewById(R.id.plan_worker_names);
                    startActivityForResult(i, REQUEST_CODE_WORKER);
                }
            });
            // Recomputes the row on each edit of the dispatch field. Empty fields count as 0, both
            // counts are stored into the entry, and the finish date becomes the start date plus
            // dispatch plus work days. For example, dispatch 2 and work 5 give a date 7 days after
            // the start. Non-numeric text makes Integer.valueOf throw, and the empty catch then
            // leaves the entry unchanged for that edit.
            edit_dispatch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        String dispatchText = edit_dispatch.getText().toString().trim();
                        String workText = edit_work_datas.getText().toString().trim();
                        int days1 = 0;
                        int days2 = 0;
                        if (dispatchText.compareTo("") == 0) {
                            days1 = 0;
                        } else {
                            days1 = Integer.valueOf(dispatchText);
                        }
                        if (workText.compareTo("") == 0) {
                            days2 = 0;
                        } else {
                            days2 = Integer.valueOf(workText);
                        }
                        data.DispatchDays = days1 + "";
                        data.WorkDays = days2 + "";
                        WaitDays = days1 + "";
                        String Start = plan_start_date.getText().toString().trim();
                        // The finish date is only computed once a start date is shown in the row.
                        if (Start.compareTo("") != 0) {
                            plan_finish_date.setText(getDateAddDays(days1 + days2, Start));
                            data.FinishDate = getDateAddDays(days1 + days2, Start);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            // Does the same computation when the work-days field changes, except that only
            // WorkDays is stored. DispatchDays keeps the value the dispatch watcher last wrote.
            edit_work_datas.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        String dispatchText = edit_dispatch.getText().toString().trim();
                        String workText = edit_work_datas.getText().toString().trim();
                        int days1 = 0;
                        int days2 = 0;
                        if (dispatchText.compareTo("") == 0) {
                            days1 = 0;
                        } else {
                            days1 = Integer.valueOf(dispatchText);
                        }
                        if (workText.compareTo("") == 0) {
                            days2 = 0;
                        } else {
                            days2 = Integer.valueOf(workText);
                        }
                        data.WorkDays = days2 + "";
                        String Start = plan_start_date.getText().toString().trim();
                        if (Start.compareTo("") != 0) {
                            plan_finish_date.setText(getDateAddDays(days1 + days2, Start));
                            data.FinishDate = getDateAddDays(days1 + days2, Start);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            inser.addView(convertView);
        }
    }
    /**
     * Parses a yyyy-MM-dd date, accepting a single-digit month and day, and returns the date the
     * given number of days later with a two-digit month and day. For days = 3, plusDay is
     * 2,592,000 hundred-millisecond units, which is 259,200,000 ms. If parsing fails, the catch
     * leaves the result as an empty string.
     */
    public String getDateAddDays(int days, String data) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // one day in units of 100 ms
        long plusDay = 24 * 60 * 600 * days;
        long newTime = 0l;
        String currentDate = "";
        try {
            Date d1 = df.parse(data);
            // The parsed time is divided by 100 so it is in the same 100 ms units as plusDay. The
            // format call below multiplies by 100 again to get back to milliseconds.
            newTime = ((d1.getTime()) / 100) + plusDay;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            currentDate = sdf.format(new Date(newTime * 100));
        } catch (Exception e) {
        }
        Log.e("currentDate", currentDate);
        return currentDate;
    }
    /**
     * Set once in onViewCreated. Both the default dates of the stages and the first day shown by
     * every date picker come from it, so they stay on that day while the view lives.
     */
    private Calendar c = null;

    /**
     * Builds the seven fixed stages, with IDs "100" to "700" in steps of 100, each starting and
     * finishing today. Calendar.MONTH is zero-based, hence the +1: index 0 gives month 1. The day
     * string is not zero-padded.
     */
    public void getDatasMake() {
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        String today = year + "-" + month + "-" + day;
        datasmake = new ArrayList<MakePlanDt>();
        MakePlanDt data1 = new MakePlanDt();
        data1.WorkTypeID = "100";
        data1.WorkTypeName = "开工交底";
        // Only the first stage has DispatchDays set here. The other stages get their day counts
        // from the row editors or from CheckPlanContext.
        data1.DispatchDays = "0";
        data1.StartDate = today;
        data1.FinishDate = today;
        MakePlanDt data2 = new MakePlanDt();
        data2.WorkTypeID = "200";
        data2.WorkTypeName = "水电施工";
        data2.StartDate = today;
        data2.FinishDate = today;
        MakePlanDt data3 = new MakePlanDt();
        data3.WorkTypeID = "300";
        data3.WorkTypeName = "瓦工施工";
        data3.StartDate = today;
        data3.FinishDate = today;
        MakePlanDt data4 = new MakePlanDt();
        data4.WorkTypeID = "400";
        data4.WorkTypeName = "木工施工";
        data4.StartDate = today;
        data4.FinishDate = today;
        MakePlanDt data5 = new MakePlanDt();
        data5.WorkTypeID = "500";
        data5.WorkTypeName = "油工施工";
        data5.StartDate = today;
        data5.FinishDate = today;
        MakePlanDt data6 = new MakePlanDt();
        data6.WorkTypeID = "600";
        data6.WorkTypeName = "成品安装";
        data6.StartDate = today;
        data6.FinishDate = today;
        MakePlanDt data7 = new MakePlanDt();
        data7.WorkTypeID = "700";
        data7.WorkTypeName = "整体竣工";
        data7.StartDate = today;
        data7.FinishDate = today;
        // The add order fixes both the row order in insert() and the Sort value sent by
        // CheckPlanContext.
        datasmake.add(data1);
        datasmake.add(data2);
        datasmake.add(data3);
        datasmake.add(data4);
        datasmake.add(data5);
        datasmake.add(data6);
        datasmake.add(data7);
    }
    private static final int REQUEST_CODE_WORKER = 102; //requestcode


    /**
     * Uses two separate switches, one per request code. A project pick replaces ProjectID and the
     * shown house name, then re-fetches. A worker pick writes the returned workers text into
     * showName, the row tapped last, then re-fetches. Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == getActivity().RESULT_OK) {
                    // The new ProjectID is not written to preferences here, so onViewCreated reads
                    // the stored one again when the view is rebuilt.
                    ProjectID = data.getStringExtra("ProjectID");
                    project_house_text.setText(data.getStringExtra("HouseName"));
                    getPlanDatas();
                }
        }
        switch (requestCode) {
            case REQUEST_CODE_WORKER:
                if (resultCode == getActivity().RESULT_OK) {
                    showName.setText(data.getStringExtra("workers"));
                    getPlanDatas();
                    Log.e("", "信息已经返回！");
                }

        }
    }

    /**
     * Re-fetches on every resume. Resume also follows onViewCreated when the fragment first
     * appears, so a new view sends this request twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPlanDatas();
    }
}
