package com.zennerel.ddkj.worker.Activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zennerel.zxy.version.yzf.owner.Fragments.ArchivesFragment;

/**
 * 工地档案: the archives hub of the current project, ArchivesFragment in a screen of its own.
 */
public class ArchivesActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the fragment manager restores the
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ArchivesFragment()).commit();
        }
    }
}
