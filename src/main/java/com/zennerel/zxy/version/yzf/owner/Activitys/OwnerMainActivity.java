/*
 * Hosts a drawer whose left frame holds the menu fragment, and a content area that switches
 * between two page fragments by hiding one and showing the other. Taps on the menu button, the two
 * tabs and the progress button all reach the single onClick, which switches on the view id. The
 * menu's row callback closes the drawer, and a MyReceverLayout event on the bus finishes the
 * screen. The screen registers with the bus in onCreate and unregisters in onDestroy.
 */
package com.zennerel.zxy.version.yzf.owner.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.brodcastRecever.MyReceverLayout;
import com.zennerel.zxy.version.yzf.owner.Fragments.ArchivesFragment;
import com.zennerel.zxy.version.yzf.owner.Fragments.MainMateFragment;
import com.zennerel.zxy.version.yzf.owner.Fragments.MenuLeftFragment;

import de.greenrobot.event.EventBus;

/**
 * The owner's main screen: MenuLeftFragment as its side menu, the archives (档案) and main
 * materials (主材软配) as its pages, and the site progress (工地进度). Log out from the menu's
 * settings finishes it (SysSetActivity opens the sign-in screen itself).
 */
public class OwnerMainActivity extends FragmentActivity implements MenuLeftFragment.MyListener, View.OnClickListener {
    private DrawerLayout drawer;
    private MenuLeftFragment menu;
    private Fragment archives, mate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.owner_main_layout);
        drawer = (DrawerLayout) findViewById(R.id.owner_drawer);
        findViewById(R.id.owner_menu).setOnClickListener(this);
        findViewById(R.id.owner_tab_archives).setOnClickListener(this);
        findViewById(R.id.owner_tab_mate).setOnClickListener(this);
        findViewById(R.id.owner_progress).setOnClickListener(this);
        menu = new MenuLeftFragment();
        archives = new ArchivesFragment();
        mate = new MainMateFragment();
        // Both pages go into the same container once, and the second starts hidden. Tab switches
        // therefore only toggle visibility, and each page keeps its views and state instead of
        // being recreated.
        getSupportFragmentManager().beginTransaction().add(R.id.owner_menu_frame, menu)
                .add(R.id.owner_content, archives).add(R.id.owner_content, mate).hide(mate).commit();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Also drops the menu fragment's bus subscription when this screen is destroyed.
        EventBus.getDefault().unregister(menu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.owner_menu:
                drawer.openDrawer(Gravity.LEFT);
                break;
            case R.id.owner_tab_archives:
                getSupportFragmentManager().beginTransaction().hide(mate).show(archives).commit();
                break;
            case R.id.owner_tab_mate:
                getSupportFragmentManager().beginTransaction().hide(archives).show(mate).commit();
                break;
            case R.id.owner_progress:
                startActivity(new Intent(this, ProgressDetailActivity.class));
                break;
        }
    }

    /** MenuLeftFragment's call after a menu row is tapped: the menu closes. */
    @Override
    public void showMessage(int value) {
        drawer.closeDrawers();
    }

    /**
     * EventBus finds this method by its name and parameter type and calls it on the main thread
     * for each posted MyReceverLayout, so it must stay public with this signature.
     */
    public void onEventMainThread(MyReceverLayout event) {
        finish();
    }
}
