/*
 * Builds the side menu: an avatar and a three-entry list of notifications, system settings, and
 * complaints and suggestions. Tapping an entry opens the matching screen and, half a second later,
 * notifies the host activity through MyListener. The view is inflated once and cached, and the
 * same first-time setup registers the fragment on the default EventBus, which onDestroy undoes.
 * Events whose message Type is 0 arrive in onEventMainThread, which rebuilds the entries with a
 * count on the first one. The host activity must implement MyListener, because onAttach casts it.
 */
package com.zennerel.zxy.version.yzf.owner.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennerel.ddkj.worker.Activitys.NotifycationActivity;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.brodcastRecever.MessAgeRecever;
import com.zennerel.zxy.tools.Interface.CircularImage;
import com.zennerel.zxy.version.yzf.owner.Activitys.FeedBackHistoryActivity;
import com.zennerel.zxy.version.yzf.owner.Activitys.SysSetActivity;
import com.zennerel.zxy.version.yzf.owner.Adapters.CenterAdapter;
import com.zennerel.zxy.version.yzf.owner.Beans.CenterDt;
import com.zennerel.zxy.version.yzf.owner.Beans.MessAgeDt;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MenuLeftFragment extends Fragment {
    /**
     * Cached root view. Because onCreateView only inflates when this is null, initView and its
     * EventBus registration run once per fragment instance, even if the view is requested again.
     */
    private View mView;
    private ListView mCategories;
    private CenterAdapter adapter;
    /**
     * Menu entries in display order; positions 0, 1 and 2 are what the click switch maps to
     * screens.
     */
    private List<CenterDt> mDatas;
    private MyListener myListener;
    private CircularImage icon;

    /**
     * 为Fragment加载布局时调用
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mView == null) {
            initView(inflater, container);
        }
        return mView;
    }

    /**
     * 当Fragment与Activity发生关联时调用
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        System.out.println("LeftFragment--->onAttach");
        // If the host does not implement MyListener, this cast throws ClassCastException during
        // attach.
        myListener = (MyListener) activity;// 将acitivity强制转换为MyListener
    }

    /**
     * The registration made with the view lasts as long as the fragment, so it ends here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化View
     */
    private void initView(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.left_menu, container, false);
        mCategories = (ListView) mView.findViewById(R.id.id_listview_categories);
        // The fragment is registered with EventBus here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        icon=(CircularImage)mView.findViewById(R.id.cir_ima);
        icon.setImageResource(R.drawable.head1);
        mDatas = new ArrayList<CenterDt>();
        CenterDt dt1 = new CenterDt();
        dt1.name = "消息通知";
        CenterDt dt2 = new CenterDt();
        dt2.name = "系统设置";
        CenterDt dt3 = new CenterDt();
        dt3.name = "投诉建议";
        mDatas.add(dt1);
        mDatas.add(dt2);
        mDatas.add(dt3);

        adapter = new CenterAdapter(mDatas, getActivity());
        mCategories.setAdapter(adapter);
        mCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(getActivity(), NotifycationActivity.class));
                        // The badge is looked up in the tapped row's own view, so it is hidden at
                        // once, without waiting for a new event to rebuild the list.
                        final TextView unread_notify_number = (TextView) view.findViewById(R.id.unread_notify_number);
                        unread_notify_number.setText("");
                        unread_notify_number.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), SysSetActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), FeedBackHistoryActivity.class));
                        break;
                }
                // The Handler is created on the thread handling the click, so after 500 ms the
                // callback runs on that thread's looper. It calls showMessage(123) whichever entry
                // was tapped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myListener.showMessage(123);
                    }
                },500);
            }
        });

    }

    public void onEventMainThread(MessAgeRecever event) {
        MessAgeDt dt = event.getMsg();
        // Only Type 0 messages are handled, and any other Type leaves the menu unchanged. For Type
        // 0 the list is rebuilt from scratch, with the first entry tagged 1 and carrying the
        // message's Count, and a new adapter replaces the old one.
        if (dt.Type == 0) {
           mDatas.clear();
            CenterDt dt1 = new CenterDt();
            dt1.name = "消息通知";
              dt1.tag=1;
            dt1.count=dt.Count;
            CenterDt dt2 = new CenterDt();
            dt2.name = "系统设置";
            CenterDt dt3 = new CenterDt();
            dt3.name = "投诉建议";
            mDatas.add(dt1);
            mDatas.add(dt2);
            mDatas.add(dt3);
            adapter = new CenterAdapter(mDatas, getActivity());
            mCategories.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 声明一个接口，由宿主Activity实现
     */
    public interface MyListener {
        /**
         * The menu calls this 500 ms after each item tap, always with the value 123.
         */
        public void showMessage(int value);
    }
}
