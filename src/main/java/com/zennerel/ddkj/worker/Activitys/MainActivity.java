/*
 * Switches the four tabs of the worker's main screen. onCreate builds the fragment and button
 * arrays in the same order, shows tab 0, enables the push agent and registers on EventBus until
 * onDestroy. Each tab click goes through showTab, which commits one transaction that hides the
 * current fragment and either shows or adds the chosen one, then recolours the buttons. A
 * MyReceverLayout event opens the sign-in screen and closes this one.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.easemob.chatuidemo.activity.LoginActivity;
import com.umeng.message.PushAgent;
import com.zennerel.ddkj.worker.Fragments.CenterFragment;
import com.zennerel.ddkj.worker.Fragments.NotifyCationFragment;
import com.zennerel.ddkj.worker.Fragments.PlanFragment;
import com.zennerel.ddkj.worker.Fragments.WorkFragment;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.brodcastRecever.MyReceverLayout;

import de.greenrobot.event.EventBus;

/**
 * 主界面: the worker's four tabs (home, plan, notices, personal centre). Each fragment is added the
 * first time its tab is shown and then only hidden and shown, so none is created twice; the results
 * of the screens they start reach them through FragmentActivity. Log-out returns to the sign-in screen.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Indexed like mTabs: 0 work, 1 plan, 2 notices, 3 centre.
     */
    private Fragment[] fragments;
    private Button[] mTabs;
    /**
     * -1 means no tab is shown yet, so the first showTab call hides nothing.
     */
    private int currentTabIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.worker_main_layout);
        fragments = new Fragment[]{new WorkFragment(), new PlanFragment(), new NotifyCationFragment(), new CenterFragment()};
        mTabs = new Button[]{(Button) findViewById(R.id.btn_work), (Button) findViewById(R.id.btn_plan),
                (Button) findViewById(R.id.btn_notify), (Button) findViewById(R.id.btn_center)};
        for (Button tab : mTabs) {
            tab.setOnClickListener(this);
        }
        showTab(0);
        PushAgent.getInstance(this).enable();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabs.length; i++) {
            // The clicked view is matched to its tab by identity.
            if (mTabs[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        // Tapping the tab that is already shown does nothing.
        if (index == currentTabIndex) {
            return;
        }
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        if (currentTabIndex >= 0) {
            trx.hide(fragments[currentTabIndex]);
        }
        // e.g. the first visit to plan hides work and adds plan; going back to work hides plan and
        // shows work, which was added earlier.
        if (fragments[index].isAdded()) {
            trx.show(fragments[index]);
        } else {
            trx.add(R.id.fragment_container, fragments[index]);
        }
        trx.commit();
        for (int i = 0; i < mTabs.length; i++) {
            // The selected tab gets the first colour and every other tab the second.
            mTabs[i].setTextColor(i == index ? 0xFF3F7FBF : 0xFF666666);
        }
        currentTabIndex = index;
    }

    /** Posted by the settings screen on log-out. */
    public void onEventMainThread(MyReceverLayout event) {
        // The sign-in screen starts first, then this screen finishes, so the user lands on it.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
