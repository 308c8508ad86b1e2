/*
 * Shows two lists of plan entries that are built in code and lets the user approve or reject a
 * change. InitChange fills datas and binds it to plan_list, and InitChange2 fills datas2 and binds
 * it to plan_change. Two tab buttons switch between showing plan_change and showing the dis_1
 * frame, and onClick keeps their selected states opposite. The yes and no buttons only show a
 * toast and close the screen.
 */
package com.zennerel.zxy.version.yzf.owner.Activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.version.yzf.owner.Adapters.PlanChangeItemAdapter;
import com.zennerel.zxy.version.yzf.owner.Beans.PlanChangeDt;

import java.util.ArrayList;
import java.util.List;

/**变更计划信息
 *
 */
public class PlanChangeActivity extends Activity implements View.OnClickListener {
    /**
     * Holds the five entries shown in plan_list. InitChange replaces this list on each call.
     */
    private List<PlanChangeDt> datas;
    /**
     * Holds the five entries shown in plan_change. InitChange2 replaces this list on each call.
     */
    private List<PlanChangeDt> datas2;
    private Context oThis;
    private ListView plan_list;
    private ListView plan_change;
    private LinearLayout back;
    private Button yes,no;

    /**
     * Declared as a plain Button, so the selected state is set by hand. onClick makes sure only
     * one of radioButton1 and radioButton2 is selected at a time.
     */
    private Button radioButton1;

    private Button radioButton2;

    /**
     * The dis_1 frame is shown in place of plan_change while radioButton2 is selected, and hidden
     * otherwise.
     */
    private FrameLayout frameLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_change_layout);
        oThis = this;
        back = (LinearLayout) findViewById(R.id.lin_back);
        back.setOnClickListener(this);
        plan_list=(ListView)findViewById(R.id.plan_list);
        plan_change=(ListView)findViewById(R.id.plan_change);
        radioButton1 = (Button)findViewById(R.id.radioButton1);
        radioButton2 = (Button)findViewById(R.id.radioButton2);
        radioButton1.setOnClickListener(this);
        radioButton2.setOnClickListener(this);
        // Because radioButton1 is selected just before the check below, that check takes its first
        // branch on every create. The screen therefore opens with plan_change visible and dis_1
        // hidden.
        radioButton1.setSelected(true);
        frameLayout=(FrameLayout)findViewById(R.id.dis_1);
        no = (Button)findViewById(R.id.no);
        yes = (Button)findViewById(R.id.yes);
        no.setOnClickListener(this);
        yes.setOnClickListener(this);
        if(radioButton1.isSelected()){
            radioButton2.setSelected(false);
            frameLayout.setVisibility(View.GONE);
            plan_change.setVisibility(View.VISIBLE);
        }else {

            radioButton1.setSelected(false);
            plan_change.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
        }

        // Both lists are filled only after findViewById has run, because each method calls
        // setAdapter on a ListView field that would still be null before then.
        InitChange();
        InitChange2();
    }

    /**
     * 变更信息
     */
    public void InitChange() {
         // Each call builds a new list and a new adapter, so calling this method again resets
         // plan_list instead of adding five more rows.
         datas = new ArrayList<>();
        PlanChangeDt planChangeDt = new PlanChangeDt();
        // Only this entry has isChange set to 1; the other four entries use 0. It is the only
        // flagged row that PlanChangeItemAdapter receives from this method.
        planChangeDt.isChange = 1;
        // Durations and dates are stored as display strings that include their units, so nothing
        // here computes or checks them.
        planChangeDt.assignDays = "3天";
        planChangeDt.reasonContext = "家里有急事，请假两天！望批准！";
        planChangeDt.endDate="2015-08-12";
        planChangeDt.nodeName="木工施工";
        planChangeDt.startDate="2015-08-02";
        planChangeDt.worker="赵一";
        planChangeDt.workingDays="7天";


        PlanChangeDt planChangeDt2 = new PlanChangeDt();
        planChangeDt2.isChange = 0;
        planChangeDt2.assignDays = "1天";
        planChangeDt2.reasonContext = "";
        planChangeDt2.endDate="2015-08-18";
        planChangeDt2.nodeName="水电改造";
        planChangeDt2.startDate="2015-08-13";
        planChangeDt2.worker="钱二";
        planChangeDt2.workingDays="4天";


        PlanChangeDt planChangeDt3 = new PlanChangeDt();
        planChangeDt3.isChange = 0;
        planChangeDt3.assignDays = "2天";
        planChangeDt3.reasonContext = "";
        planChangeDt3.endDate="2015-08-31";
        planChangeDt3.nodeName="油工进场";
        planChangeDt3.startDate="2015-08-19";
        planChangeDt3.worker="孙三";
        planChangeDt3.workingDays="10天";

        PlanChangeDt planChangeDt4 = new PlanChangeDt();
        planChangeDt4.isChange = 0;
        planChangeDt4.assignDays = "4天";
        planChangeDt4.reasonContext = "";
        planChangeDt4.endDate="2015-09-12";
        planChangeDt4.nodeName="电工安装";
        planChangeDt4.startDate="2015-09-01";
        planChangeDt4.worker="吴四";
        planChangeDt4.workingDays="8天";

        PlanChangeDt planChangeDt5 = new PlanChangeDt();
        planChangeDt5.isChange = 0;
        planChangeDt5.assignDays = "3天";
        planChangeDt5.reasonContext = "材料未能准时入场，耽误进程！";
        planChangeDt5.endDate="2015-09-23";
        planChangeDt5.nodeName="瓦工墙面";
        planChangeDt5.startDate="2015-09-13";
        planChangeDt5.worker="郑五";
        planChangeDt5.workingDays="7天";

        // The order in which entries are added is the order of the rows, five in all.
        datas.add(planChangeDt);
        datas.add(planChangeDt2);
        datas.add(planChangeDt3);
        datas.add(planChangeDt4);
        datas.add(planChangeDt5);
        PlanChangeItemAdapter planChangeItemAdapter = new PlanChangeItemAdapter(oThis,datas);
        plan_list.setAdapter(planChangeItemAdapter);
    }

    /**
     * 计划
     */
    public void InitChange2() {
         // Builds the same five nodes as InitChange, but every isChange is 0 and some dates and
         // durations differ. For example, the first entry here has 5天 of working days against 7天
         // for the first entry in InitChange.
         datas2 = new ArrayList<>();
        PlanChangeDt planChangeDt = new PlanChangeDt();
        planChangeDt.isChange = 0;
        planChangeDt.assignDays = "3天";
        planChangeDt.reasonContext = "家里有急事，请假两天！望批准！";
        planChangeDt.endDate="2015-08-10";
        planChangeDt.nodeName="木工施工";
        planChangeDt.startDate="2015-08-02";
        planChangeDt.worker="赵一";
        planChangeDt.workingDays="5天";


        PlanChangeDt planChangeDt2 = new PlanChangeDt();
        planChangeDt2.isChange = 0;
        planChangeDt2.assignDays = "1天";
        planChangeDt2.reasonContext = "";
        planChangeDt2.endDate="2015-08-16";
        planChangeDt2.nodeName="水电改造";
        planChangeDt2.startDate="2015-08-11";
        planChangeDt2.worker="钱二";
        planChangeDt2.workingDays="4天";


        PlanChangeDt planChangeDt3 = new PlanChangeDt();
        planChangeDt3.isChange = 0;
        planChangeDt3.assignDays = "2天";
        planChangeDt3.reasonContext = "";
        planChangeDt3.endDate="2015-08-27";
        planChangeDt3.nodeName="油工进场";
        planChangeDt3.startDate="2015-08-17";
        planChangeDt3.worker="孙三";
        planChangeDt3.workingDays="10天";

        PlanChangeDt planChangeDt4 = new PlanChangeDt();
        planChangeDt4.isChange = 0;
        planChangeDt4.assignDays = "4天";
        planChangeDt4.reasonContext = "";
        planChangeDt4.endDate="2015-09-5";
        planChangeDt4.nodeName="电工安装";
        planChangeDt4.startDate="2015-08-28";
        planChangeDt4.worker="吴四";
        planChangeDt4.workingDays="8天";

        PlanChangeDt planChangeDt5 = new PlanChangeDt();
        planChangeDt5.isChange = 0;
        planChangeDt5.assignDays = "3天";
        planChangeDt5.reasonContext = "材料未能准时入场，耽误进程！";
        planChangeDt5.endDate="2015-09-13";
        planChangeDt5.nodeName="瓦工墙面";
        planChangeDt5.startDate="2015-09-6";
        planChangeDt5.worker="郑五";
        planChangeDt5.workingDays="7天";

        datas2.add(planChangeDt);
        datas2.add(planChangeDt2);
        datas2.add(planChangeDt3);
        datas2.add(planChangeDt4);
        datas2.add(planChangeDt5);
        // This list is bound to plan_change, which is the list that radioButton1 shows.
        PlanChangeItemAdapter planChangeItemAdapter = new PlanChangeItemAdapter(oThis,datas2);
        plan_change.setAdapter(planChangeItemAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
               finish();
                break;
            // Both yes and no only show a toast and then finish the activity; this handler does
            // nothing else for them.
            case R.id.yes:
                Toast.makeText(oThis,"已经同意变更请求！",Toast.LENGTH_SHORT).show();
                finish();
                break;
            case R.id.no:
                Toast.makeText(oThis,"已经发送拒绝变更请求！",Toast.LENGTH_SHORT).show();
                finish();
                break;
            // Each tab click updates both buttons' selected state and swaps the visibility of
            // plan_change and the frame. This keeps the two panes and the two buttons in step.
            case R.id.radioButton1:
                frameLayout.setVisibility(View.GONE);
                plan_change.setVisibility(View.VISIBLE);
                radioButton1.setSelected(true);
                radioButton2.setSelected(false);
                break;
            case R.id.radioButton2:
                plan_change.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                radioButton1.setSelected(false);
                radioButton2.setSelected(true);
                break;

            default:
                break;
        }
    }
}
