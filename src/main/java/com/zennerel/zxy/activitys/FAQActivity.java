/*
 * Reads the faq raw resource as one string and turns it into a list of FAQDt through
 * FJackson.ToEntityS. The list is shown with FAQAdapter, and the back row closes the screen.
 */
package com.zennerel.zxy.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.adapters.FAQAdapter;
import com.zennerel.zxy.beans.FAQDt;
import com.zennerel.zxy.tools.FJackson;

import java.util.Scanner;

/**
 * 常见问题: the questions and answers that ship with the app (res/raw/faq.json), listed through FAQAdapter.
 */
public class FAQActivity extends Activity implements View.OnClickListener {
    private LinearLayout back;
    private ListView faqList;
    private Context oThis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_layout);
        oThis = this;
        back = (LinearLayout) findViewById(R.id.lin_back);
        back.setOnClickListener(this);
        faqList = (ListView) findViewById(R.id.faq_listview);
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // resource as one token. An empty resource would make next() throw NoSuchElementException.
        Scanner scanner = new Scanner(getResources().openRawResource(R.raw.faq), "UTF-8").useDelimiter("\\A");
        String json = scanner.next();
        scanner.close();
        // Reading and parsing happen once, in onCreate, on the main thread.
        faqList.setAdapter(new FAQAdapter(oThis, FJackson.ToEntityS(json, FAQDt.class)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
        }
    }
}
