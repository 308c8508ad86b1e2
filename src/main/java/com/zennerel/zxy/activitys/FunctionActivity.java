/*
 * Shows the function_layout page. The only wired control is the back row, which closes the screen.
 */
package com.zennerel.zxy.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zennerel.ddkj.worker.R;

/**
 * 操作指南: a static page that tells how the app's main screens are used.
 */
public class FunctionActivity extends Activity implements View.OnClickListener {
    private LinearLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.function_layout);
        back = (LinearLayout) findViewById(R.id.lin_back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back row is registered with this listener, so no other id reaches this switch.
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
        }
    }
}
