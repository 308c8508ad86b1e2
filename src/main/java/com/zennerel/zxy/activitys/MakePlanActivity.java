/*
 * Lets a worker build a construction schedule for a project from a stored day-count template and
 * submit it, and shows a list of plan changes fetched from the server. onCreate wires the back
 * button, then InitUI looks up the views, starts the plan-change request and builds a full-screen
 * template picker from a JSON string kept in preferences; InitEvent then attaches the remaining
 * click handlers. Choosing a template fills each phase's arrange and work day counts, and picking
 * a start date then chains those counts through getDateAddDays to fill every phase's start and
 * finish dates. The submit button runs CheckDatas, which reads the counts and the start date back
 * from the text views and, when none is empty, posts them through submitDatas. The two tab buttons
 * switch between the plan form and the change list.
 */
package com.zennerel.zxy.activitys;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.adapters.PlanChangeAdapter;
import com.zennerel.zxy.adapters.TimeModelAdapter;
import com.zennerel.zxy.beans.PlanChangeDt;
import com.zennerel.zxy.beans.TimeModelDt;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the back row and the two tab buttons; every other
 * clickable view gets an anonymous listener in InitUI or InitEvent.
 */
public class MakePlanActivity extends Activity implements View.OnClickListener {

	private LinearLayout back;
	// 获取项目方案接口参数
	private TextView plan_project_worker, plan_project_worker_mobile,
			plan_mugonggongcheng_assign_times, plan_kaigongjiaodi_on_work_time,
			plan_shuidiangaizao_assign_time, plan_shuidiangaizao_on_work_date,
			plan_wagongshigong_assign_time, plan_wagongshigong_on_work_time,
			plan_mugonggongcheng_work_times, plan_yougonggongcheng_assign_times,
			plan_yougonggongcheng_work_times,
			plan_chengpinanzhuang_assign_times,
			plan_chengpinanzhuang_work_times, plan_jungongyanshou_assign_times,
			plan_jungongyanshou_work_times;
	/**
	 * Of these rows, only plan_project_work_model and plan_kaigongjiaodi_start_date get click
	 * listeners in this class, and plan_project_work_list serves as the popup's anchor view.
	 */
	private LinearLayout plan_project_work_list, plan_project_work_model,
			plan_kaigongjiaodi_start_date, plan_kaigongjiaodi_assign_workers,
			plan_shuidiangaizao_start_date,
			plan_shuidiangaizao_assign_workers, plan_wagonggaizao_start_date,
			plan_wagonggaizao_assign_workers,
			plan_mugonggongcheng_start_date,
			plan_mugonggongcheng_assign_workers,
			plan_yougonggongcheng_start_date,
			plan_yougonggongcheng_assign_workers,
			plan_chengpinanzhuang_start_date,
			plan_chengpinanzhuang_assign_workers,
			plan_jungongyanshou_start_date,
			plan_jungongyanshou_assign_workers;

	/**
	 * The start-date and finish-date texts here are written by the date-picker callback, and
	 * plan_project_work_model_text gets the template's total. Of this group, CheckDatas reads only
	 * plan_project_work_model_text and plan_kaigongjiaodi_start_date_text.
	 */
	private TextView plan_project_work_model_text,
			plan_kaigongjiaodi_start_date_text,
			plan_shuidiangaizao_start_date_text,
			plan_shuidiangaizao_assign_workers_text,
			plan_wagonggaizao_start_date_text,
			plan_wagonggaizao_assign_workers_text,
			plan_mugonggongcheng_start_date_text,
			plan_mugonggongcheng_assign_workers_text,
			plan_yougonggongcheng_start_date_text,
			plan_yougonggongcheng_assign_workers_text,
			plan_chengpinanzhuang_start_date_text,
			plan_chengpinanzhuang_assign_workers_text,
			plan_jungongyanshou_start_date_text,
			plan_jungongyanshou_assign_workers_text,
			plan_kaigongjiaodi_finish_date, plan_wagongshigong_finish_date,
			plan_mugonggongcheng_finish_date, plan_yougonggongcheng_finish_date,
			plan_chengpinanzhuang_finish_date,
			plan_jungongyanshou_finish_date,plan_shuidiangaizao_finish_date;
	
	/**
	 * Inflated template-picker layout that becomes the popup's content; its project_work_list
	 * holds one row per template.
	 */
	private View projectWork;
	private ListView list_jihuabiangeng;
	/**
	 * Created only when a template string is stored, so it stays null otherwise and tapping the
	 * model row does nothing.
	 */
	private PopupWindow popupWindow;
	private Button noBtn, alreadyBtn;// 施工计划，计划变更按钮
	private PublicMethod publicMethod;
	private LinearLayout shigongjihua, jihuabiangeng;// 施工计划，计划变更主体
	private Button make_plan;
	/**
	 * Replaced on each click of the start-date row; it only supplies today's date as the picker's
	 * initial value.
	 */
	private Calendar c = null;
	private Dialog dialog = null;
	/**
	 * Template chosen in the popup. It is null until the first selection, and while it is null the
	 * date callback sets only the start-date text and returns early.
	 */
	private TimeModelDt modelDt;
	/**
	 * The activity itself, kept as the Context for toasts, adapters, preferences and the HTTP
	 * callbacks inside anonymous classes.
	 */
	private Context oThis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.make_plan_layout);
		oThis = this;
		back = (LinearLayout) findViewById(R.id.lin_back);
		back.setOnClickListener(this);
		// InitUI must run before InitEvent, because InitEvent attaches listeners to views that
		// InitUI looks up; in the reverse order those fields would still be null.
		InitUI();
		InitEvent();
	}

	private void InitUI() {
		publicMethod = PublicMethod.getPublicMethod();
		noBtn = (Button) findViewById(R.id.metail_check_no_btn);
		// The plan tab starts selected, matching the onClick branch for metail_check_no_btn; the
		// initial visibility of the two panels comes from the layout.
		noBtn.setSelected(true);
		alreadyBtn = (Button) findViewById(R.id.metail_check_already_btn);
		noBtn.setOnClickListener(this);
		alreadyBtn.setOnClickListener(this);
		shigongjihua = (LinearLayout) findViewById(R.id.shigongjihua);
		jihuabiangeng = (LinearLayout) findViewById(R.id.jihuabiangeng);
		list_jihuabiangeng = (ListView) findViewById(R.id.list_jihuabiangeng);
		make_plan = (Button) findViewById(R.id.make_plan);
		// The request is asynchronous and is started after list_jihuabiangeng is assigned, because
		// its response handler sets that list's adapter.
		getPlanChangeDatas();

		projectWork = LayoutInflater.from(oThis).inflate(
				R.layout.project_work_view, null);
		ListView listView = (ListView) projectWork
				.findViewById(R.id.project_work_list);
		// 获取模板数据,源数据
		String datasStr = PreferenceUtil.getPrefString(oThis,
				"TimeScaleTemplate", "");
		// The template JSON is read from preferences under "TimeScaleTemplate" with "" as the
		// default. When nothing is stored, this block is skipped, so no adapter, popup or item
		// listener is created.
		if (datasStr.compareTo("") != 0) {
			// FJackson.ToEntityS maps the JSON text to a list of TimeModelDt, which the adapter
			// shows in the popup list.
			List<TimeModelDt> datas = FJackson.ToEntityS(datasStr,
					TimeModelDt.class);
			TimeModelAdapter adapter = new TimeModelAdapter(oThis, datas);
			listView.setAdapter(adapter);
			popupWindow = new PopupWindow(projectWork, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			popupWindow.setFocusable(true);
			// A background drawable together with setFocusable lets the full-screen popup close on
			// the back key or on a touch outside its content.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

			// This handler writes to text views that InitUI looks up further below. That works
			// because it runs only on a tap, after InitUI has returned.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The selected template is kept in modelDt so the start-date callback can
					// later chain its day counts.
					modelDt = (TimeModelDt) parent.getAdapter().getItem(
							position);
					plan_project_work_model_text.setText(modelDt.TotalDay);
					// Each count gets a " 天" suffix. submitDatas later splits on the space and
					// sends only the text before it, so the "number space unit" shape must stay;
					// for example, "5 天" is sent as "5".
					plan_kaigongjiaodi_on_work_time.setText(modelDt.Pro0DayNum
							+ " 天");
					plan_shuidiangaizao_assign_time
							.setText(modelDt.Pro1ArrangeDayNum + " 天");
					plan_shuidiangaizao_on_work_date.setText(modelDt.Pro1WorkDayNum
							+ " 天");
					plan_wagongshigong_assign_time
							.setText(modelDt.Pro2ArrangeDayNum + " 天");
					plan_wagongshigong_on_work_time.setText(modelDt.Pro2WorkDayNum
							+ " 天");
					plan_mugonggongcheng_assign_times
							.setText(modelDt.Pro3ArrangeDayNum + " 天");
					plan_mugonggongcheng_work_times.setText(modelDt.Pro3WorkDayNum
							+ " 天");
					plan_yougonggongcheng_assign_times
							.setText(modelDt.Pro4ArrangeDayNum + " 天");
					plan_yougonggongcheng_work_times
							.setText(modelDt.Pro4WorkDayNum + " 天");
					plan_chengpinanzhuang_assign_times
							.setText(modelDt.Pro5ArrangeDayNum + " 天");
					plan_chengpinanzhuang_work_times
							.setText(modelDt.Pro5WorkDayNum + " 天");
					plan_jungongyanshou_assign_times
							.setText(modelDt.Pro6ArrangeDayNum + " 天");
					plan_jungongyanshou_work_times.setText(modelDt.Pro6WorkDayNum
							+ " 天");
					// Closes the picker once a template is chosen; the isShowing check skips
					// dismiss when the window is not on screen.
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});

		}

		// 项目方案
		plan_project_work_list = (LinearLayout) findViewById(R.id.plan_project_work_list);
		plan_project_worker = (TextView) findViewById(R.id.plan_project_worker);
		plan_project_worker_mobile = (TextView) findViewById(R.id.plan_project_worker_mobile);

		// Row that opens the template popup in InitEvent, plus the text view that shows the chosen
		// template's TotalDay.
		plan_project_work_model = (LinearLayout) findViewById(R.id.plan_project_work_model);
		plan_project_work_model_text = (TextView) findViewById(R.id.plan_project_work_model_text);

		// For the first phase, only the start row is clickable. Its on-work text shows Pro0DayNum,
		// and its finish date is derived from the picked start date.
		plan_kaigongjiaodi_start_date = (LinearLayout) findViewById(R.id.plan_kaigongjiaodi_start_date);
		plan_kaigongjiaodi_start_date_text = (TextView) findViewById(R.id.plan_kaigongjiaodi_start_date_text);
		plan_kaigongjiaodi_on_work_time = (TextView) findViewById(R.id.plan_kaigongjiaodi_on_work_time);
		plan_kaigongjiaodi_finish_date = (TextView) findViewById(R.id.plan_kaigongjiaodi_finish_date);
		plan_kaigongjiaodi_assign_workers = (LinearLayout) findViewById(R.id.plan_kaigongjiaodi_assign_workers);

		// For each later phase, the assign view shows that phase's arrange-day count and the work
		// view shows its work-day count. The start and finish texts are filled only by the first
		// phase's date callback.
		plan_shuidiangaizao_assign_time = (TextView) findViewById(R.id.plan_shuidiangaizao_assign_time);
		plan_shuidiangaizao_start_date = (LinearLayout) findViewById(R.id.plan_shuidiangaizao_start_date);
		plan_shuidiangaizao_start_date_text = (TextView) findViewById(R.id.plan_shuidiangaizao_start_date_text);
		plan_shuidiangaizao_on_work_date = (TextView) findViewById(R.id.plan_shuidiangaizao_on_work_date);
		plan_shuidiangaizao_finish_date = (TextView) findViewById(R.id.plan_shuidiangaizao_finish_date);
		plan_shuidiangaizao_assign_workers = (LinearLayout) findViewById(R.id.plan_shuidiangaizao_assign_workers);
		plan_shuidiangaizao_assign_workers_text = (TextView) findViewById(R.id.plan_shuidiangaizao_assign_workers_text);

		plan_wagongshigong_assign_time = (TextView) findViewById(R.id.plan_wagongshigong_assign_time);
		plan_wagonggaizao_start_date = (LinearLayout) findViewById(R.id.plan_wagonggaizao_start_date);
		plan_wagonggaizao_start_date_text = (TextView) findViewById(R.id.plan_wagonggaizao_start_date_text);
		plan_wagongshigong_on_work_time = (TextView) findViewById(R.id.plan_wagongshigong_on_work_time);
		plan_wagongshigong_finish_date = (TextView) findViewById(R.id.plan_wagongshigong_finish_date);
		plan_wagonggaizao_assign_workers = (LinearLayout) findViewById(R.id.plan_wagonggaizao_assign_workers);
		plan_wagonggaizao_assign_workers_text = (TextView) findViewById(R.id.plan_wagonggaizao_assign_workers_text);

		plan_mugonggongcheng_assign_times = (TextView) findViewById(R.id.plan_mugonggongcheng_assign_times);
		plan_mugonggongcheng_start_date = (LinearLayout) findViewById(R.id.plan_mugonggongcheng_start_date);
		plan_mugonggongcheng_start_date_text = (TextView) findViewById(R.id.plan_mugonggongcheng_start_date_text);
		plan_mugonggongcheng_work_times = (TextView) findViewById(R.id.plan_mugonggongcheng_work_times);
		plan_mugonggongcheng_finish_date = (TextView) findViewById(R.id.plan_mugonggongcheng_finish_date);
		plan_mugonggongcheng_assign_workers = (LinearLayout) findViewById(R.id.plan_mugonggongcheng_assign_workers);
		plan_mugonggongcheng_assign_workers_text = (TextView) findViewById(R.id.plan_mugonggongcheng_assign_workers_text);

		plan_yougonggongcheng_assign_times = (TextView) findViewById(R.id.plan_yougonggongcheng_assign_times);
		plan_yougonggongcheng_start_date = (LinearLayout) findViewById(R.id.plan_yougonggongcheng_start_date);
		plan_yougonggongcheng_start_date_text = (TextView) findViewById(R.id.plan_yougonggongcheng_start_date_text);
		plan_yougonggongcheng_work_times = (TextView) findViewById(R.id.plan_yougonggongcheng_work_times);
		plan_yougonggongcheng_finish_date = (TextView) findViewById(R.id.plan_yougonggongcheng_finish_date);
		plan_yougonggongcheng_assign_workers = (LinearLayout) findViewById(R.id.plan_yougonggongcheng_assign_workers);
		plan_yougonggongcheng_assign_workers_text = (TextView) findViewById(R.id.plan_yougonggongcheng_assign_workers_text);

		plan_chengpinanzhuang_assign_times = (TextView) findViewById(R.id.plan_chengpinanzhuang_assign_times);
		plan_chengpinanzhuang_start_date = (LinearLayout) findViewById(R.id.plan_chengpinanzhuang_start_date);
		plan_chengpinanzhuang_start_date_text = (TextView) findViewById(R.id.plan_chengpinanzhuang_start_date_text);
		plan_chengpinanzhuang_work_times = (TextView) findViewById(R.id.plan_chengpinanzhuang_work_times);
		plan_chengpinanzhuang_finish_date = (TextView) findViewById(R.id.plan_chengpinanzhuang_finish_date);
		plan_chengpinanzhuang_assign_workers = (LinearLayout) findViewById(R.id.plan_chengpinanzhuang_assign_workers);
		plan_chengpinanzhuang_assign_workers_text = (TextView) findViewById(R.id.plan_chengpinanzhuang_assign_workers_text);

		plan_jungongyanshou_assign_times = (TextView) findViewById(R.id.plan_jungongyanshou_assign_times);
		plan_jungongyanshou_start_date = (LinearLayout) findViewById(R.id.plan_jungongyanshou_start_date);
		plan_jungongyanshou_start_date_text = (TextView) findViewById(R.id.plan_jungongyanshou_start_date_text);
		plan_jungongyanshou_work_times = (TextView) findViewById(R.id.plan_jungongyanshou_work_times);
		plan_jungongyanshou_finish_date = (TextView) findViewById(R.id.plan_jungongyanshou_finish_date);
		plan_jungongyanshou_assign_workers = (LinearLayout) findViewById(R.id.plan_jungongyanshou_assign_workers);
		plan_jungongyanshou_assign_workers_text = (TextView) findViewById(R.id.plan_jungongyanshou_assign_workers_text);
	}

	/** 获取变更计划列表 */
	private void getPlanChangeDatas() {
		// Builds the request from the device token, the version, source and channel values in
		// Urls, and the session, staff and project identifiers read from preferences with "" as
		// the default.
		RequestParams params = new RequestParams();
		params.put("MachineID",
				MyApplication.getInstance().getDeviceToken());
		params.put("VerNum", Urls.VerNum);
		params.put("Src", Urls.Src);
		params.put("Channels", Urls.Channels);
		params.put("SessionID",
				PreferenceUtil.getPrefString(oThis, "sessionid", "")
						);
		params.put("StaffID",
				PreferenceUtil.getPrefString(oThis, "StaffID", ""));
		params.put("ProjectID",
				PreferenceUtil.getPrefString(oThis, "ProjectID", ""));

		AsyncHttpClient client = new AsyncHttpClient();
		// A JSON reply is expected with a "Code" string. "0" means the list is under "Response";
		// any other code comes with a message under "Msg".
		client.post(Urls.GetProjectPlanCList, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// If this success callback arrives with a status other than 200, the
						// connection-error toast is shown instead of parsing the body.
						if (statusCode == 200) {
							try {
								if (response.getString("Code").compareTo("0") == 0) {
									// The "Response" array is turned back into text so FJackson
									// can map each element to PlanChangeDt.
									List<PlanChangeDt> datas = FJackson
											.ToEntityS(
													response.getJSONArray(
															"Response")
															.toString(),
													PlanChangeDt.class);
									PlanChangeAdapter adapter = new PlanChangeAdapter(
											oThis, datas);
									list_jihuabiangeng.setAdapter(adapter);
								} else {
									Toast.makeText(oThis,
											"" + response.getString("Msg"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								// A missing "Code", "Msg" or "Response" key ends up here and is
								// only printed, leaving the change list without an adapter.
								e.printStackTrace();
							}
						} else {
							Toast.makeText(oThis, "连接错误！",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// On failure this request only calls the superclass, so no toast appears
						// and the change list stays empty.
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	/**
	 * Must run after InitUI. Besides the template-row and start-date listeners, it wires the
	 * submit button to CheckDatas.
	 */
	public void InitEvent() {
		plan_project_work_model.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 没有模板数据时不弹出
				if (popupWindow != null) {
					// The popup fills the screen, so the anchor view only supplies the window
					// token.
					popupWindow.showAtLocation(plan_project_work_list, Gravity.BOTTOM, 0, 0);
				}
			}
		});
		plan_kaigongjiaodi_start_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read fresh on each click, so the dialog always opens on the current day.
				c = Calendar.getInstance();
				dialog = new DatePickerDialog(oThis,

				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker dp, int year,
							int month, int dayOfMonth) {
						// DatePicker months are zero-based, hence month + 1. The text has no zero
						// padding, so month index 4 and day 7 end in "-5-7"; getDateAddDays still
						// parses that form.
						plan_kaigongjiaodi_start_date_text.setText(year
								+ "-" + (month + 1) + "-" + dayOfMonth);
						// 未选择模板时无法推算后续日期
						if (modelDt == null) {
							return;
						}
						// Each date below is the start date plus a running total. Phase 0 ends
						// after Pro0DayNum days, and each later phase starts where the previous
						// one finished and ends after its arrange days plus its work days.
						// Example: with Pro0DayNum 2, Pro1ArrangeDayNum 1 and Pro1WorkDayNum 5,
						// the phase 0 finish and phase 1 start are start+2, and the phase 1 finish
						// and phase 2 start are start+8.
						plan_kaigongjiaodi_finish_date
								.setText(getDateAddDays(
										Integer.valueOf(modelDt.Pro0DayNum),
										year + "-" + (month + 1) + "-"
												+ dayOfMonth));
						
						// 改造安排第一天
						plan_shuidiangaizao_start_date_text.setText(getDateAddDays(
								Integer.valueOf(modelDt.Pro0DayNum), year
										+ "-" + (month + 1) + "-"
										+ dayOfMonth));
						// Every count passes through Integer.valueOf, so a template field that is
						// not a plain integer throws NumberFormatException inside this callback.
						plan_shuidiangaizao_finish_date.setText(getDateAddDays(
								Integer.valueOf(modelDt.Pro1WorkDayNum) 
								+ Integer.valueOf(modelDt.Pro0DayNum) 
										+ Integer.valueOf(modelDt.Pro1ArrangeDayNum), year
										+ "-" + (month + 1) + "-"
										+ dayOfMonth));
						
						// Uses the same offset as the phase 1 finish date, so this phase starts on
						// the day the previous one ends.
						plan_wagonggaizao_start_date_text
								.setText(getDateAddDays( 
										Integer.valueOf(modelDt.Pro1WorkDayNum) + Integer.valueOf(modelDt.Pro1ArrangeDayNum)
										+ Integer.valueOf(modelDt.Pro0DayNum), year
												+ "-" + (month + 1) + "-"
												+ dayOfMonth));
						
						// Adds phase 2's arrange and work days to the running total.
						plan_wagongshigong_finish_date
						.setText(getDateAddDays(
								
								Integer.valueOf(modelDt.Pro2WorkDayNum) + Integer.valueOf(modelDt.Pro2ArrangeDayNum)+
								Integer.valueOf(modelDt.Pro1WorkDayNum) + Integer.valueOf(modelDt.Pro1ArrangeDayNum)
								+ Integer.valueOf(modelDt.Pro0DayNum), year
										+ "-" + (month + 1) + "-"
										+ dayOfMonth));
						
						// Same sum as the phase 2 finish date above.
						plan_mugonggongcheng_start_date_text
						.setText(getDateAddDays( 
								Integer.valueOf(modelDt.Pro2WorkDayNum) + Integer.valueOf(modelDt.Pro2ArrangeDayNum)+
								Integer.valueOf(modelDt.Pro1WorkDayNum) + Integer.valueOf(modelDt.Pro1ArrangeDayNum)
								+ Integer.valueOf(modelDt.Pro0DayNum), year
										+ "-" + (month + 1) + "-"
										+ dayOfMonth));
						
						// Adds phase 3's arrange and work days.
						plan_mugonggongcheng_finish_date
						.setText(getDateAddDays(
								Integer.valueOf(modelDt.Pro3WorkDayNum)+ Integer.valueOf(modelDt.Pro3ArrangeDayNum)+ 
						Integer.valueOf(modelDt.Pro2WorkDayNum) + Integer.valueOf(modelDt.Pro2ArrangeDayNum)+
						Integer.valueOf(modelDt.Pro1WorkDayNum) + Integer.valueOf(modelDt.Pro1ArrangeDayNum)
						+ Integer.valueOf(modelDt.Pro0DayNum), year
								+ "-" + (month + 1) + "-"
								+ dayOfMonth));
						
						// Same sum as the phase 3 finish date.
						plan_yougonggongcheng_start_date_text
						.setText(getDateAddDays(
						Integer.valueOf(modelDt.Pro3WorkDayNum)+ Integer.valueOf(modelDt.Pro3ArrangeDayNum)+ 
						Integer.valueOf(modelDt.Pro2WorkDayNum) + Integer.valueOf(modelDt.Pro2ArrangeDayNum)+
						Integer.valueOf(modelDt.Pro1WorkDayNum) + Integer.valueOf(modelDt.Pro1ArrangeDayNum)
						+ Integer.valueOf(modelDt.Pro0DayNum), year
								+ "-" + (month + 1) + "-"
								+ dayOfMonth));
						// Adds phase 4's arrange and work days.
						plan_yougonggongcheng_finish_date
						.setText(getDateAddDays(
								Integer.valueOf(modelDt.Pro4WorkDayNum)+ Integer.valueOf(modelDt.Pro4ArrangeDayNum)+ 
								Integer.valueOf(modelDt.Pro3WorkDayNum)+ Integer.valueOf(modelDt.Pro3ArrangeDayNum)+ 
						Integer.valueOf(modelDt.Pro2WorkDayNum) + Integer.valueOf(modelDt.Pro2ArrangeDayNum)+
						Integer.valueOf(modelDt.Pro1WorkDayNum) + Integer.valueOf(modelDt.Pro1ArrangeDayNum)
						+ Integer.valueOf(modelDt.Pro0DayNum), year
								+ "-" + (month + 1) + "-"
								+ dayOfMonth));
						
						// Same sum as the phase 4 finish date.
						plan_chengpinanzhuang_start_date_text
						.setText(getDateAddDays(
								Integer.valueOf(modelDt.Pro4WorkDayNum)+ Integer.valueOf(modelDt.Pro4ArrangeDayNum)+ 
								Integer.valueOf(modelDt.Pro3WorkDayNum)+ Integer.valueOf(modelDt.Pro3ArrangeDayNum)+ 
						Integer.valueOf(modelDt.Pro2WorkDayNum) + Integer.valueOf(modelDt.Pro2ArrangeDayNum)+
						Integer.valueOf(modelDt.Pro1WorkDayNum) + Integer.valueOf(modelDt.Pro1ArrangeDayNum)
						+ Integer.valueOf(modelDt.Pro0DayNum), year
								+ "-" + (month + 1) + "-"
								+ dayOfMonth));
						
						// Adds phase 5's arrange and work days.
						plan_chengpinanzhuang_finish_date
						.setText(getDateAddDays(
								Integer.valueOf(modelDt.Pro5ArrangeDayNum)+Integer.valueOf(modelDt.Pro5WorkDayNum)+
								Integer.valueOf(modelDt.Pro4WorkDayNum)+ Integer.valueOf(modelDt.Pro4ArrangeDayNum)+ 
								Integer.valueOf(modelDt.Pro3WorkDayNum)+ Integer.valueOf(modelDt.Pro3ArrangeDayNum)+ 
						Integer.valueOf(modelDt.Pro2WorkDayNum) + Integer.valueOf(modelDt.Pro2ArrangeDayNum)+
						Integer.valueOf(modelDt.Pro1WorkDayNum) + Integer.valueOf(modelDt.Pro1ArrangeDayNum)
						+ Integer.valueOf(modelDt.Pro0DayNum), year
								+ "-" + (month + 1) + "-"
								+ dayOfMonth));
						
						// Same sum as the phase 5 finish date.
						plan_jungongyanshou_start_date_text
						.setText(getDateAddDays(
								Integer.valueOf(modelDt.Pro5ArrangeDayNum)+Integer.valueOf(modelDt.Pro5WorkDayNum)+
								Integer.valueOf(modelDt.Pro4WorkDayNum)+ Integer.valueOf(modelDt.Pro4ArrangeDayNum)+ 
								Integer.valueOf(modelDt.Pro3WorkDayNum)+ Integer.valueOf(modelDt.Pro3ArrangeDayNum)+ 
						Integer.valueOf(modelDt.Pro2WorkDayNum) + Integer.valueOf(modelDt.Pro2ArrangeDayNum)+
						Integer.valueOf(modelDt.Pro1WorkDayNum) + Integer.valueOf(modelDt.Pro1ArrangeDayNum)
						+ Integer.valueOf(modelDt.Pro0DayNum), year
								+ "-" + (month + 1) + "-"
								+ dayOfMonth));
						
						// The last finish date sums thirteen counts: Pro0DayNum plus the arrange
						// and work days of phases 1 to 6, with the phase 5 and phase 6 terms
						// listed in a different order.
						plan_jungongyanshou_finish_date
						.setText(getDateAddDays(
								Integer.valueOf(modelDt.Pro5ArrangeDayNum)+ Integer.valueOf(modelDt.Pro6ArrangeDayNum)+Integer.valueOf(modelDt.Pro6WorkDayNum)+
								Integer.valueOf(modelDt.Pro5WorkDayNum)+
								Integer.valueOf(modelDt.Pro4WorkDayNum)+ Integer.valueOf(modelDt.Pro4ArrangeDayNum)+ 
								Integer.valueOf(modelDt.Pro3WorkDayNum)+ Integer.valueOf(modelDt.Pro3ArrangeDayNum)+ 
						Integer.valueOf(modelDt.Pro2WorkDayNum) + Integer.valueOf(modelDt.Pro2ArrangeDayNum)+
						Integer.valueOf(modelDt.Pro1WorkDayNum) + Integer.valueOf(modelDt.Pro1ArrangeDayNum)
						+ Integer.valueOf(modelDt.Pro0DayNum), year
								+ "-" + (month + 1) + "-"
								+ dayOfMonth));
					}
				},
				// 设置初始日期
						c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
								.get(Calendar.DAY_OF_MONTH));
				// The picker is modal only to the user; the dates above are filled later, when
				// onDateSet fires.
				dialog.show();
			}
		});

		make_plan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validation runs before any request, so an incomplete form never reaches
				// submitDatas.
				CheckDatas();
			}
		});

	}

	private void CheckDatas() {
		// Values are read as displayed, so the day counts still carry the " 天" suffix here;
		// submitDatas removes it.
		String TotalDay = plan_project_work_model_text.getText().toString()
				.trim();// 项目模板 总时间
		String Pro0StartDay = plan_kaigongjiaodi_start_date_text.getText()
				.toString().trim();// 施工计划 开工交底 开始日期
		String Pro0DayNum = plan_kaigongjiaodi_on_work_time.getText()
				.toString().trim();// 施工计划 开工交底 开工时间
		String Pro1ArrangeDayNum = plan_shuidiangaizao_assign_time.getText()
				.toString().trim();// 水电改造 安排时间
		String Pro1DayNum = plan_shuidiangaizao_on_work_date.getText()
				.toString().trim();// 水电改造 开工时间
		String Pro2ArrangeDayNum = plan_wagongshigong_assign_time.getText()
				.toString().trim();// 瓦工施工 安排时间
		String Pro2DayNum = plan_wagongshigong_on_work_time.getText()
				.toString().trim();// 瓦工施工 开工时间
		String Pro3ArrangeDayNum = plan_mugonggongcheng_assign_times.getText()
				.toString().trim();// 木工工程 安排时间
		String Pro3DayNum = plan_mugonggongcheng_work_times.getText()
				.toString().trim();// 木工工程 开工时间
		String Pro4ArrangeDayNum = plan_yougonggongcheng_assign_times.getText()
				.toString().trim();// 油工工程 安排时间
		String Pro4DayNum = plan_yougonggongcheng_work_times.getText()
				.toString().trim();// 油工工程 开工时间
		String Pro5ArrangeDayNum = plan_chengpinanzhuang_assign_times.getText()
				.toString().trim();// 成品安装 安排时间
		String Pro5DayNum = plan_chengpinanzhuang_work_times.getText()
				.toString().trim();// 成品安装 开工时间
		String Pro6ArrangeDayNum = plan_jungongyanshou_assign_times.getText()
				.toString().trim();// 竣工验收 安排时间
		String Pro6DayNum = plan_jungongyanshou_work_times.getText()
				.toString().trim();// 竣工验收 开工时间
		// Logs the collected values on one line, separated by "<><><>".
		Log.e("TotalDay", TotalDay + "<><><>" + Pro0StartDay + "<><><>"
				+ Pro0DayNum + "<><><>" + Pro1ArrangeDayNum + "<><><>"
				+ Pro1DayNum + "<><><>" + Pro2ArrangeDayNum + "<><><>"
				+ Pro2DayNum + "<><><>" + Pro3ArrangeDayNum + "<><><>"
				+ Pro3DayNum + "<><><>" + Pro4ArrangeDayNum + "<><><>"
				+ Pro4DayNum + "<><><>" + Pro5ArrangeDayNum + "<><><>"
				+ Pro5DayNum + "<><><>" + Pro6ArrangeDayNum + "Pro6DayNum");

		// Any empty value blocks submission with a toast. Picking a template fills the total and
		// the day counts, and picking a start date fills Pro0StartDay, so both choices are needed
		// to pass.
		if (TotalDay.compareTo("") == 0 || Pro0StartDay.compareTo("") == 0
				|| Pro0DayNum.compareTo("") == 0
				|| Pro1ArrangeDayNum.compareTo("") == 0
				|| Pro1DayNum.compareTo("") == 0
				|| Pro2ArrangeDayNum.compareTo("") == 0
				|| Pro2DayNum.compareTo("") == 0
				|| Pro3ArrangeDayNum.compareTo("") == 0
				|| Pro3DayNum.compareTo("") == 0
				|| Pro4ArrangeDayNum.compareTo("") == 0
				|| Pro4DayNum.compareTo("") == 0
				|| Pro5DayNum.compareTo("") == 0
				|| Pro5ArrangeDayNum.compareTo("") == 0
				|| Pro6ArrangeDayNum.compareTo("") == 0
				|| Pro6DayNum.compareTo("") == 0) {
			Toast.makeText(oThis, "信息数据不全，请填写完整再提交！", Toast.LENGTH_SHORT).show();
		} else {
			// Arguments keep the same order as the submitDatas parameters, arrange count before
			// work count for each phase.
			submitDatas(TotalDay, Pro0StartDay, Pro0DayNum, Pro1ArrangeDayNum,
					Pro1DayNum, Pro2ArrangeDayNum, Pro2DayNum,
					Pro3ArrangeDayNum, Pro3DayNum, Pro4ArrangeDayNum,
					Pro4DayNum, Pro5ArrangeDayNum, Pro5DayNum,
					Pro6ArrangeDayNum, Pro6DayNum);
		}
	}

	private void submitDatas(String TotalDay, String Pro0StartDay,
			String Pro0DayNum, String Pro1ArrangeDayNum, String Pro1DayNum,
			String Pro2ArrangeDayNum, String Pro2DayNum,
			String Pro3ArrangeDayNum, String Pro3DayNum,
			String Pro4ArrangeDayNum, String Pro4DayNum,
			String Pro5ArrangeDayNum, String Pro5DayNum,
			String Pro6ArrangeDayNum, String Pro6DayNum) {
		// publicMethod.getParams supplies the shared request parameters, and the plan fields are
		// added on top.
		RequestParams params = publicMethod.getParams(oThis);
		// TotalDay is sent exactly as displayed, without the split used for the day counts.
		params.put("TotalDay", TotalDay);// 项目模板 总时间
		// Sent in the unpadded year-month-day form built by the date callback.
		params.put("Pro0StartDay", Pro0StartDay);// 施工计划 开工交底 开始日期
		// split(" ")[0] keeps the text before the first space, turning "5 天" into "5"; a value
		// without a space passes through whole.
		params.put("Pro0DayNum", Pro0DayNum.split(" ")[0]);// 施工计划 开工交底 开工时间
		params.put("Pro1ArrangeDayNum", Pro1ArrangeDayNum.split(" ")[0]);// 水电改造 安排时间
		params.put("Pro1DayNum", Pro1DayNum.split(" ")[0]);// 水电改造 开工时间
		params.put("Pro2ArrangeDayNum", Pro2ArrangeDayNum.split(" ")[0]);// 瓦工施工 安排时间
		params.put("Pro2DayNum", Pro2DayNum.split(" ")[0]);// 瓦工施工 开工时间
		params.put("Pro3ArrangeDayNum", Pro3ArrangeDayNum.split(" ")[0]);// 木工工程 安排时间
		params.put("Pro3DayNum", Pro3DayNum.split(" ")[0]);// 木工工程 开工时间
		params.put("Pro4ArrangeDayNum", Pro4ArrangeDayNum.split(" ")[0]);// 油工工程 安排时间
		params.put("Pro4DayNum", Pro4DayNum.split(" ")[0]);// 油工工程 开工时间
		params.put("Pro5ArrangeDayNum", Pro5ArrangeDayNum.split(" ")[0]);// 成品安装 安排时间
		params.put("Pro5DayNum", Pro5DayNum.split(" ")[0]);// 成品安装 开工时间
		params.put("Pro6ArrangeDayNum", Pro6ArrangeDayNum.split(" ")[0]);// 竣工验收 安排时间
		params.put("Pro6DayNum", Pro6DayNum.split(" ")[0]);// 竣工验收 开工时间
		// The stored ProjectID goes through the same split; without a space it is sent unchanged.
		params.put("ProjectID",
				PreferenceUtil.getPrefString(oThis, "ProjectID", "").split(" ")[0]);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(Urls.MakeProjectPlan, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (statusCode == 200) {
							try {
								// Code "0" means the plan was accepted; any other code shows the
								// server's "Msg".
								if (response.getString("Code").compareTo("0") == 0) {
									Toast.makeText(oThis, "提交成功！",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(oThis,
											"" + response.getString("Msg"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								// A reply without "Code" or "Msg" lands here and is only printed,
								// so the user sees no toast.
								e.printStackTrace();
							}
						} else {
							Toast.makeText(oThis, "连接错误！", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString,
							Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						// A failed submit shows a toast, unlike a failure of the plan-change
						// request.
						Toast.makeText(oThis, "提交失败！", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Logged after every submit, whether it succeeded or failed.
						Log.e("onFinish", "访问完成！");
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			this.finish();
			break;
		case R.id.metail_check_no_btn:
			// Each tab click selects its own button and deselects the other, and shows its panel
			// while hiding the other, so after either click exactly one of shigongjihua and
			// jihuabiangeng is visible.
			noBtn.setSelected(true);
			alreadyBtn.setSelected(false);
			shigongjihua.setVisibility(View.VISIBLE);
			jihuabiangeng.setVisibility(View.GONE);
			break;
		case R.id.metail_check_already_btn:
			noBtn.setSelected(false);
			alreadyBtn.setSelected(true);
			jihuabiangeng.setVisibility(View.VISIBLE);
			shigongjihua.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	// 传入一个时间，传出的是n天后的日期
	public String getDateAddDays(int days, String data) {
		// Parses data as yyyy-MM-dd, adds a whole number of days and formats the result the same
		// way. A parse error is swallowed and "" is returned.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Seconds per day: 86,400.
		long cc = 24 * 3600;

		String currentDate = "";
		// Days in hundred-millisecond units, 864,000 per day. Example: days = 3 gives 2,592,000
		// units, which is 259,200,000 ms.
		long value = cc * 10 * days;
		try {
			Date d1 = df.parse(data);
			// Dividing getTime() by 100 puts the parsed instant into the same units, and
			// multiplying by 100 below returns to milliseconds.
			long diff = d1.getTime() / 100 + value;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// The output is zero-padded, so month 5 prints as "05", unlike the start text built in
			// the date callback.
			currentDate = sdf.format(new Date(diff * 100));
		} catch (Exception e) {

		}
		// Logs the computed date, or "" when parsing failed.
		Log.e("currentDate", currentDate);
		return currentDate;
	}
}
