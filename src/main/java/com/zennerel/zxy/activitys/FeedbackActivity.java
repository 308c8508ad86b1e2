/*
 * Shows a feedback form with a text box and a submit button. Submitting shows a thank-you toast
 * and closes the screen, and the back row also closes it.
 */
package com.zennerel.zxy.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zennerel.ddkj.worker.R;

public class FeedbackActivity extends Activity implements View.OnClickListener {

    private Context oThis;
    private LinearLayout back;
    private EditText editContext;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.feed_back_layout);
        oThis = this;
        back=(LinearLayout) findViewById(R.id.lin_back);
        editContext=(EditText) findViewById(R.id.faq_edit_text);
        submit=(Button) findViewById(R.id.faq_button_submit);
        submit.setOnClickListener(this);
        // The text box is registered with this listener, but onClick has no case for its id, so a
        // tap on it falls through the switch with no effect.
        editContext.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.lin_back:
                finish();
                break;
            // The submit case shows the thank-you toast and then finishes the activity without
            // setting a result.
            case R.id.faq_button_submit:
                Toast.makeText(oThis, "感谢您的问题反馈！", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }
}
