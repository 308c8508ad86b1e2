/*
 * Runs the work tab of the app. It shows buttons that depend on the stored role, a swipeable pager
 * with one page per project, and a red unread dot on the archives button. When the view is created
 * it either fetches the projects from the server or, when offline, rebuilds them from JSON cached
 * in preferences. A successful fetch caches that JSON, rebuilds the pages through initViews and
 * sets the isAlread flag, which gates most button actions. Whichever project is selected has its
 * fields written to preferences as the current project. EventBus events can light the dot or
 * trigger a refetch, and the fragment is registered for them only between onViewCreated and
 * onDestroyView.
 */
package com.zennerel.ddkj.worker.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.Activitys.AllProjectActivity;
import com.zennerel.ddkj.worker.Activitys.AllProjectActivitySJS;
import com.zennerel.ddkj.worker.Activitys.ArchivesActivity;
import com.zennerel.ddkj.worker.Activitys.ArchivesDetailActivity;
import com.zennerel.ddkj.worker.Activitys.PlanActivity;
import com.zennerel.ddkj.worker.Activitys.UpdateInspectionWorkPic;
import com.zennerel.ddkj.worker.Activitys.UpdateInspectionWorkPicSJS;
import com.zennerel.ddkj.worker.Activitys.UpdateWorkPicActivity;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.activitys.ChangeProjectWorkActivity;
import com.zennerel.zxy.beans.ProjectDt;
import com.zennerel.zxy.brodcastRecever.HandlerPushProject;
import com.zennerel.zxy.brodcastRecever.MessAgeRecever;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;
import com.zennerel.zxy.version.yzf.owner.Beans.MessAgeDt;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick serves most buttons and tells them apart by view ID. The plan button and the
 * project pages use their own anonymous listeners instead.
 */
public class WorkFragment extends Fragment implements View.OnClickListener {
	private Button work_project_jieduanyanshou;
	private Button work_project_process;
	private Button plan;
	private Button archives;
	private Button takePhoto;
	/**
	 * The host activity, captured in onViewCreated and used as the Context for preferences, toasts
	 * and intents. It is null before that callback runs.
	 */
	private Context oThis;
	private ViewPager viewPager; // android-support-v4中的滑动组件
	private ArrayList<View> views; // 滑动的图片集合
	
	private ImageView rush_datas;// 刷新按钮

	private LinearLayout changeWorkProject;
	private String RoleID = "";
	private PublicMethod publicMethod;
	/**
	 * Parsed project list. It must stay parallel to views, since page i shows datas.get(i) and
	 * selecting page i reads datas.get(position).
	 */
	private List<ProjectDt> datas;
	private LinearLayout dismiss_is_have_message;
	/**
	 * Holds the string "ture" only after the server returned Code "0", and "false" otherwise.
	 * Every gated action in onClick compares against "ture", so both spellings must change
	 * together.
	 */
	private String isAlread = "false";
	/**
	 * Matches the result from ChangeProjectWorkActivity to its request in onActivityResult.
	 */
	private static final int REQUEST_CODE = 1008;
	private TextView unread_msg_archives;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.work_fragment_layout, container, false);
	}

	/**
	 * Each Init*UI method only makes buttons visible. Any button it does not touch keeps the
	 * visibility set in the layout.
	 */
	public void InitWorkerUI() {
		work_project_process.setVisibility(View.VISIBLE);
		archives.setVisibility(View.VISIBLE);
		takePhoto.setVisibility(View.VISIBLE);
	}

	public void InitControllerUI() {
		plan.setVisibility(View.VISIBLE);
		archives.setVisibility(View.VISIBLE);
		work_project_process.setVisibility(View.VISIBLE);
	}

	/**
	 * The take-photo button is relabelled here, but its click is still handled by the take_photo
	 * case in onClick, which routes by role.
	 */
	public void InitOtherUI() {
		archives.setVisibility(View.VISIBLE);
		takePhoto.setVisibility(View.VISIBLE);
		takePhoto.setText("巡检");
		work_project_jieduanyanshou.setVisibility(View.VISIBLE);
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {

		 super.onViewCreated(view, savedInstanceState);
		oThis = getActivity();
		// Must stay paired with the unregister call in onDestroyView. Otherwise events would
		// arrive at a fragment whose views are gone.
		EventBus.getDefault().register(this);
		unread_msg_archives = (TextView) view
				.findViewById(R.id.unread_msg_archives);
		// Must run after unread_msg_archives is found, because InitSmallRed changes its
		// visibility.
		InitSmallRed();
		publicMethod = PublicMethod.getPublicMethod();
		// Read once per view creation. The role-based button choice and the onClick routing both
		// use this copy.
		RoleID = PreferenceUtil.getPrefString(oThis, "RoleID", "");
		views = new ArrayList<View>();
		rush_datas = (ImageView) view.findViewById(R.id.rush_datas);
		rush_datas.setOnClickListener(this);
		dismiss_is_have_message = (LinearLayout) view
				.findViewById(R.id.dismiss_is_have_message);

		takePhoto = (Button) view.findViewById(R.id.take_photo);
		takePhoto.setOnClickListener(this);
		work_project_process = (Button) view
				.findViewById(R.id.work_project_process);
		work_project_process.setOnClickListener(this);
		plan = (Button) view.findViewById(R.id.plan);
		plan.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				startActivity(new Intent(getActivity(), PlanActivity.class));
			}
		});
		work_project_jieduanyanshou = (Button) view
				.findViewById(R.id.work_project_jieduanyanshou);
		work_project_jieduanyanshou.setOnClickListener(this);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		// Asks the pager's parent not to intercept touch events, so horizontal swipes reach the
		// ViewPager.
		viewPager.getParent().requestDisallowInterceptTouchEvent(true);
		archives = (Button) view.findViewById(R.id.work_project_archives);
		archives.setOnClickListener(this);
		changeWorkProject = (LinearLayout) view.findViewById(R.id.lin_more);

		// 按角色显示不同的功能按钮
		if (RoleID.compareTo("388677201363949467") == 0
				|| RoleID.compareTo("388677223248980332") == 0
				|| RoleID.compareTo("388677255193045451") == 0
				|| RoleID.compareTo("388677262977324557") == 0) {
			InitOtherUI();
		} else if (RoleID.compareTo("200") == 0
				|| RoleID.compareTo("389296569075635377") == 0) {
			InitControllerUI();
		} else {
			// Placed after every button lookup because the Init*UI methods dereference those
			// fields. A RoleID that matches no listed value, including the empty default, gets the
			// worker layout.
			InitWorkerUI();
		} 

		changeWorkProject.setOnClickListener(this);		
		// The progress dialog is shown only here and on refresh. The callbacks of InitProjects are
		// what hide it.
		if (PublicMethod.isNetworkConnected(oThis)) {	
			publicMethod.showCustomProgrssDialog(oThis);
			InitProjects();
			
		} else {
			// The offline path rebuilds the pages from the last cached array but leaves isAlread
			// at "false". Gated buttons therefore still show the no-project toast until a fetch
			// succeeds.
			String dataString=PreferenceUtil.getPrefString(oThis, "projectJsonData", "");
			if (dataString.compareTo("")!=0) {
				datas=FJackson.ToEntityS(dataString, ProjectDt.class);
				initViews();
			}else {
				Toast.makeText(oThis, "请检查您的网络！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override public void onResume() {

		super.onResume();
	}

	/**
	 * 
	 * 方 法 名：InitProjects 功能描述: 初始化工地 返回类型 void
	 * 
	 */
	public void InitProjects() {
		// Called on view creation, on refresh and on a project push event. Each call sends one
		// POST and rebuilds the pages only when the response has Code "0".
		RequestParams params = new RequestParams();
		params.put("MachineID", MyApplication.getInstance().getDeviceToken());
		params.put("SessionID",
				PreferenceUtil.getPrefString(oThis, "sessionid", ""));
		params.put("VerNum", Urls.VerNum);
		params.put("Channels", Urls.Channels);
		params.put("StaffID",
				PreferenceUtil.getPrefString(oThis, "StaffID", ""));

		params.put("Src", Urls.Src);
		// If reading the location throws, all three location fields are sent as empty strings
		// rather than leaving them out.
		try {
			params.put("Lon", MyApplication.getInstance().getBdLocation()
					.getLongitude()
					+ "");
			params.put("Lat", MyApplication.getInstance().getBdLocation()
					.getLatitude()
					+ "");
			params.put("LocaDesc", MyApplication.getInstance().getBdLocation()
					.getAddrStr());

		} catch (Exception e) {
			params.put("Lon", "");
			params.put("Lat", "");
			params.put("LocaDesc", "");
			Log.e("", "<><><><><>《》《》《》《》《》《》《》《》《》");
		}

		params.put("ProjectType", "0");

		params.put("KeyWord", "");
		params.put("RoleID",
				PreferenceUtil.getPrefString(oThis, "RoleID", ""));

		// A new client is created per call, so overlapping calls (refresh plus push) each deliver
		// their own response and the last success wins.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(Urls.GetProject, params,
				new JsonHttpResponseHandler() {

					@Override public void onSuccess(int statusCode,
							Header[] headers, JSONObject response) {

						super.onSuccess(statusCode, headers, response);
						// The dialog is hidden both here and in onFinish, so it closes whichever
						// callback runs.
						publicMethod.hideCustomProgressDialog();
						if (statusCode == 200) {
							try {
								String code = response.getString("Code");
								Log.e("response", response + "");
								// Code "0" is the only value treated as success. Any other code
								// shows the server's Msg text.
								if (code.compareTo("0") == 0) {
									JSONArray array = response
											.getJSONArray("Response");
									Log.e("isMyNeedMessage", array.toString());	
									// The raw array is cached before parsing. The offline branch
									// of onViewCreated reads it back under the same key.
									PreferenceUtil.setPrefString(oThis, "projectJsonData", array.toString());							
									Log.e("array", array.toString());
									// Both lists are cleared before refilling so initViews appends
									// to an empty views list. Without this, old pages would stay
									// at the front and be indexed against the new datas.
									if (datas != null && datas.size() > 0) {
										datas.clear();
										if (views != null && views.size() > 0) {
											views.clear();
										}
									}
									datas = FJackson
											.ToEntityS(array.toString(),
													ProjectDt.class);
									initViews();
									// Stored in preferences as well as in the field, under the
									// same "isAlread" key that the failure paths set to "false".
									isAlread = "ture";
									PreferenceUtil.setPrefString(oThis, "isAlread", "ture");
									dismiss_is_have_message
											.setVisibility(View.GONE);
								} else {
									// A non-zero code reveals the no-project message layout and
									// clears the flag, but leaves any earlier pages in the pager.
									Toast.makeText(oThis,
											response.getString("Msg"),
											Toast.LENGTH_SHORT).show();
									dismiss_is_have_message
											.setVisibility(View.VISIBLE);
									isAlread = "false";
									PreferenceUtil.setPrefString(oThis, "isAlread", "false");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(oThis, "连接错误！",
									Toast.LENGTH_SHORT).show();
						}

					}

					// onFinish runs after either success or failure, which is why hiding the
					// dialog here covers every outcome.
					@Override public void onFinish() {

						super.onFinish();
						publicMethod.hideCustomProgressDialog();
					}

					@Override public void onFailure(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {

						super.onFailure(statusCode, headers, responseString,
								throwable);
						publicMethod.hideCustomProgressDialog();
						// A network failure clears the flag without touching datas or views, so
						// the old pages stay visible while their actions are gated.
						isAlread = "false";
						PreferenceUtil.setPrefString(oThis, "isAlread", "false");
					}
				});
	}

	/**
	 * 
	 * 方 法 名：InitSmallRed
	 * 功能描述: 根据保存的消息类型显示工地档案的未读红点
	 * 返回类型   void
	 * 
	 */
	public void InitSmallRed() {
		// Reads the last saved message, split on "#" with the type as the first field. For
		// example, "3#abc" gives type 3 and shows the dot, while "9#abc" leaves the dot as it is.
		// A first field that is not a whole number makes Integer.valueOf throw
		// NumberFormatException.
		String MsgT=PreferenceUtil.getPrefString(getActivity(), "MsgTArchives", "");
		if (MsgT.compareTo("")!=0) {
			String msgs[]=MsgT.split("#");
			int type=Integer.valueOf(msgs[0]);
			switch (type) {
			case 1:
				unread_msg_archives.setVisibility(View.VISIBLE);
				break;

			case 2:
				unread_msg_archives.setVisibility(View.VISIBLE);
				break;

			case 3:
				unread_msg_archives.setVisibility(View.VISIBLE);
				break;

			case 4:
				unread_msg_archives.setVisibility(View.VISIBLE);
				break;

			case 5:
				unread_msg_archives.setVisibility(View.VISIBLE);
				break;

			case 6:			
				unread_msg_archives.setVisibility(View.VISIBLE);
				break;

			case 7:
				unread_msg_archives.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	}
	/**
	 * Builds one pager page per project and stores the first project's fields in preferences as
	 * the current project. With an empty list nothing is stored and the pager is left with no pages.
	 */
	public void initViews() {
		// datas must be non-null before this call. Both callers assign it from FJackson just
		// before calling.
		LayoutInflater inflater = LayoutInflater.from(oThis);
		if (datas.size()>0) {
			Log.e("datas", datas.size()+"");	
			ProjectDt dt=datas.get(0);
			PreferenceUtil.setPrefString(oThis, "AmountTotal", dt.AmountTotal);//合同
			PreferenceUtil.setPrefString(oThis, "BCTNum", dt.BCTNum);//变更
			PreferenceUtil.setPrefString(oThis, "ClientMobile", dt.ClientMobile);//电话
			PreferenceUtil.setPrefString(oThis, "ClientName", dt.ClientName);//客户名
			PreferenceUtil.setPrefString(oThis, "Desginger", dt.Desginger);//设计师
			PreferenceUtil.setPrefString(oThis, "FixLocation", dt.FixLocation);//地址
			PreferenceUtil.setPrefString(oThis, "HouseLocation", dt.HouseLocation);
			PreferenceUtil.setPrefString(oThis, "HouseName", dt.HouseName);//工地名
			PreferenceUtil.setPrefString(oThis, "IMGroupID", dt.IMGroupID);//IMGroupID
			PreferenceUtil.setPrefString(oThis, "Manager", dt.Manager);
			PreferenceUtil.setPrefString(oThis, "PaymentAmount", dt.PaymentAmount);
			PreferenceUtil.setPrefString(oThis, "Progress", dt.Progress);
			PreferenceUtil.setPrefString(oThis, "ProjectID", dt.ProjectID);
			PreferenceUtil.setPrefString(oThis, "ProjectLogo", dt.ProjectLogo);
			PreferenceUtil.setPrefString(oThis, "TotalArea", dt.TotalArea);
		}
		// views and datas must stay the same length and order, because the adapter counts datas
		// but adds and returns entries of views by the same position.
		for (int i = 0; i < datas.size(); i++) {
			final ProjectDt dt = datas.get(i);
			// Inflated with a null parent because instantiateItem adds the view to the pager
			// itself.
			View v = inflater.inflate(R.layout.work_project_item_view, null);
			ImageView logoImage = (ImageView) v.findViewById(R.id.project_logo_image);
			TextView projectName = (TextView) v.findViewById(R.id.project_area_name);
			TextView busName = (TextView) v.findViewById(R.id.project_bus_name);
			TextView busArea = (TextView) v.findViewById(R.id.project_bus_home_area);
			TextView busPhone = (TextView) v.findViewById(R.id.project_bus_telephone);
			TextView busNode = (TextView) v.findViewById(R.id.project_bus_home_node);
			TextView busAddress = (TextView) v.findViewById(R.id.project_bus_home_address);
			
			ImageLoader.getInstance().displayImage(dt.ProjectLogo, logoImage);
			projectName.setText(dt.HouseName);
			busName.setText(dt.ClientName);
			// The area is shown with a unit appended. For example, TotalArea "120" is displayed as
			// "120m²".
			busArea.setText(dt.TotalArea+"m²");
			busPhone.setText(dt.ClientMobile);
			busNode.setText(dt.Progress);
			busAddress.setText(dt.FixLocation);
			// The intent carries no extras, so the detail screen receives nothing from this
			// particular page.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(oThis,ArchivesDetailActivity.class));					
				}
			});
			views.add(v);
		}
		// A new adapter is set on every rebuild, replacing the old one so the pager re-reads the
		// page count.
		PagerAdapter adapter = new myViewAdapter();
		viewPager.setAdapter(adapter);

		// Page 0 was already stored as current above. This listener stores later selections, and
		// it is replaced on every rebuild.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override public void onPageScrolled(int position,
					float positionOffset, int positionOffsetPixels) {
				Log.e("onPageScrolled", position+ "");
			}

			@Override public void onPageSelected(final int position) {
				// Skips positions without a built page.
				if (position<views.size()) {
				// The preference writes run on a new background thread. datas.get(position) is
				// read when the thread runs, not at selection time.
				new Thread(){
					public void run() {
						super.run();
						// Copies the same fields, under the same keys, that initViews stores for
						// the first project.
						ProjectDt dt=datas.get(position);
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
						
						
					};
				}.start();
					
					
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	/**
	 * 内部类 继承 PagerAdapter
	 */
	public class myViewAdapter extends PagerAdapter {
		// 获取当前窗体界面数
		@Override public int getCount() {

			// Uses datas for the count; instantiateItem indexes views with the same position.
			return datas.size();
		}

		// 断是否由对象生成界面
		@Override public boolean isViewFromObject(View arg0, Object arg1) {

			// Each page object is its own view, as returned by instantiateItem.
			return arg0 == arg1;
		}

		// 是从ViewGroup中移出当前View
		@Override public void destroyItem(View container, int position,
				Object object) {

			((ViewPager) container).removeView((View) object);
		}

		// 返回一个对象，这个对象表明了PagerAdapter适配器选择哪个对象放在当前的ViewPager中
		@Override public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(views.get(position));

			// The returned view is the key that isViewFromObject and destroyItem later receive.
			return views.get(position);
		}

		@Override public void finishUpdate(View arg0) {

		}

		@Override public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		/**
		 * Returning null means the pager saves no adapter state across recreation.
		 */
		@Override public Parcelable saveState() {

			return null;
		}

		@Override public void startUpdate(View arg0) {

		}
	}

	@Override public void onClick(View v) {

		// Five of the six cases check isAlread before acting. Only refresh runs regardless of the
		// flag.
		switch (v.getId()) {
		case R.id.work_project_archives: // 工地档案
			if (isAlread.compareTo("ture")==0) {
				startActivity(new Intent(oThis, ArchivesActivity.class));
			}else {
				Toast.makeText(oThis, "您还没有相关联的工地哦~", Toast.LENGTH_SHORT).show();
			}
			// The unread dot is cleared on every archives click, even when the flag blocks opening
			// the screen.
			unread_msg_archives.setVisibility(View.GONE);
			break;
		case R.id.lin_more:// 更换工地
			if (isAlread.compareTo("ture")==0) {
				// The result comes back to onActivityResult under REQUEST_CODE.
				startActivityForResult(new Intent(oThis,
						ChangeProjectWorkActivity.class), REQUEST_CODE);
			}else {
				Toast.makeText(oThis, "您还没有相关联的工地哦~", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.take_photo: // 更新巡检图片
			if (isAlread.compareTo("ture")==0) {
				// The first role ID from the role-based layout choice gets its own screen, the
				// other three share another, and every remaining role gets the worker screen.
				if (RoleID.compareTo("388677201363949467") == 0) {
					startActivity(new Intent(oThis,
							UpdateInspectionWorkPicSJS.class));
				} else if (RoleID.compareTo("388677223248980332") == 0
						|| RoleID.compareTo("388677255193045451") == 0
						|| RoleID.compareTo("388677262977324557") == 0) {
					startActivity(new Intent(oThis,
							UpdateInspectionWorkPic.class));
				} else {
					startActivity(new Intent(oThis,
							UpdateWorkPicActivity.class));
				}
			}else {
				Toast.makeText(oThis, "您还没有相关联的工地哦~", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.work_project_process:// 工地进度
			if (isAlread.compareTo("ture")==0) {
				startActivity(new Intent(oThis, ArchivesDetailActivity.class));
			}else {
				Toast.makeText(oThis, "您还没有相关联的工地哦~", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.work_project_jieduanyanshou:// 阶段验收
			if (isAlread.compareTo("ture")==0) {
				if (RoleID.compareTo("388677201363949467") == 0) {
					startActivity(new Intent(oThis, AllProjectActivitySJS.class));
				} else {
					startActivity(new Intent(oThis, AllProjectActivity.class));
				}
			}else {
				Toast.makeText(oThis, "您还没有相关联的工地哦~", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.rush_datas:// 刷新
			// Refresh uses the same dialog-then-fetch sequence as the online branch of
			// onViewCreated.
			if (PublicMethod.isNetworkConnected(oThis)) {
				publicMethod.showCustomProgrssDialog(oThis);
				InitProjects();
			} else {
				Toast.makeText(oThis, "请检查您的网络！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override public void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the pager jumps to the returned "index" (0 if absent). When the page
		// actually changes, onPageSelected stores that project as current.
		if (requestCode == REQUEST_CODE) {
			if (getActivity().RESULT_OK == resultCode) {
				viewPager.setCurrentItem(data.getIntExtra("index", 0));
			}
		}
	}

	/**
	 * EventBus delivers onEventMainThread handlers on the main thread, so views can be changed
	 * here. Types 1 to 7 show the dot, as in InitSmallRed.
	 */
	public void onEventMainThread(MessAgeRecever event) {
		MessAgeDt dt = event.getMsg();
			switch (dt.Type) {
			case 1:
				unread_msg_archives.setVisibility(View.VISIBLE);
				break;

			case 2:
				unread_msg_archives.setVisibility(View.VISIBLE);
				break;

			case 3:
				unread_msg_archives.setVisibility(View.VISIBLE);
				break;

			case 4:
				unread_msg_archives.setVisibility(View.VISIBLE);
				break;

			case 5:
				unread_msg_archives.setVisibility(View.VISIBLE);
				break;

			case 6:			
				unread_msg_archives.setVisibility(View.VISIBLE);
				break;

			case 7:
				unread_msg_archives.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
	}
	/**
	 * A project push triggers a refetch without showing the progress dialog, although the
	 * callbacks still call hide.
	 */
	public void onEventMainThread(HandlerPushProject event){
		String dt = event.getMsg();
		Log.e("projectISpush",dt);
		InitProjects();
	};
}
