/*
 * Handles the about screen's three tappable rows. The activity registers itself as the only click
 * listener and dispatches on view ID: the back row closes the screen, and the other two start the
 * FAQ and feedback activities.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.activitys.FAQActivity;
import com.zennerel.zxy.activitys.FeedbackActivity;

public class AboutActivity extends Activity implements View.OnClickListener {
    private LinearLayout back;
    private LinearLayout faq;
    private LinearLayout feedback;
    /**
     * Keeps the activity as a Context so onClick can build Intents without qualifying this.
     */
    private Context oThis;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_me_layout);
        oThis=this;

        faq= (LinearLayout) findViewById(R.id.center_about_faq);
        feedback= (LinearLayout) findViewById(R.id.center_about_feedback);
        faq.setOnClickListener(AboutActivity.this);
        feedback.setOnClickListener(AboutActivity.this);
        back= (LinearLayout) findViewById(R.id.lin_back);
        back.setOnClickListener(AboutActivity.this);
    }
    @Override
    public void onClick(View v) {
        // A view ID that matches no case is ignored.
        switch (v.getId()){
            case R.id.lin_back:
                finish();
                break;
            case R.id.center_about_faq:
                startActivity(new Intent(oThis, FAQActivity.class));
                break;
            case R.id.center_about_feedback:
                startActivity(new Intent(oThis, FeedbackActivity.class));
                break;
        }
    }
}
