/*
 * Binds MetailCheckNoDt records to rows showing an icon resource, several titles, a name, a count
 * and a guige value. Each row also has a status line and a call icon whose visibility depends on
 * the record's state. getView reuses rows through the MetailCheckNo holder in the view tag, fills
 * every text from the record, and then sets visibility and status text from state.
 */
package com.zennerel.zxy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.beans.MetailCheckNoDt;

import java.util.List;

public class MetailCheckNoAdapter extends BaseAdapter {

    private List<MetailCheckNoDt> datas;
    /**
     * Used only to get the layout inflater for new rows.
     */
    private Context oThis;

    public MetailCheckNoAdapter(Context _con, List<MetailCheckNoDt> _datas) {
        datas = _datas;

        oThis = _con;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MetailCheckNoDt dt = datas.get(position);
        MetailCheckNo metailCheckNo = null;
        // A new row looks up all ten child views once; every later bind of the same view reads
        // them from the tag.
        if (convertView == null) {
            metailCheckNo = new MetailCheckNo();
            convertView = LayoutInflater.from(oThis).inflate(R.layout.metail_check_no_item_view, null);
            metailCheckNo.icon = (ImageView) convertView.findViewById(R.id.icon);
            metailCheckNo.bigTitle = (TextView) convertView.findViewById(R.id.bigTitle);
            metailCheckNo.smallTitle = (TextView) convertView.findViewById(R.id.smallTitle);
            metailCheckNo.name = (TextView) convertView.findViewById(R.id.name);
            metailCheckNo.topTitle = (TextView) convertView.findViewById(R.id.topTitle);
            metailCheckNo.count = (TextView) convertView.findViewById(R.id.count);
            metailCheckNo.guige = (TextView) convertView.findViewById(R.id.guige);
            metailCheckNo.title1 = (TextView) convertView.findViewById(R.id.title1);
            metailCheckNo.state = (TextView) convertView.findViewById(R.id.state);
            metailCheckNo.iconCall = (ImageView) convertView.findViewById(R.id.icon_call);

            convertView.setTag(metailCheckNo);
        } else metailCheckNo = (MetailCheckNo) convertView.getTag();

        // dt.icon goes to setImageResource, so it is a drawable resource id, not an image address.
        metailCheckNo.icon.setImageResource(dt.icon);
        metailCheckNo.topTitle.setText(dt.topTitle);
        metailCheckNo.bigTitle.setText(dt.bigTitle);
        metailCheckNo.smallTitle.setText(dt.smallTitle);
        metailCheckNo.name.setText(dt.name);
        metailCheckNo.count.setText(dt.count);
        metailCheckNo.guige.setText(dt.guige);
        // The title, the status and the call icon are shown first, as a recycled row may have
        // hidden them. State "2" hides all three. State "1" shows the status as passed and hides
        // the call icon. State "0" shows the status as not passed. State must not be null, or
        // compareTo throws.
        metailCheckNo.title1.setVisibility(View.VISIBLE);
        metailCheckNo.state.setVisibility(View.VISIBLE);
        metailCheckNo.iconCall.setVisibility(View.VISIBLE);
        // State is compared as exact text, so only "0", "1" or "2" with no extra spaces match a
        // branch.
        if (dt.state.compareTo("2") == 0) {
            metailCheckNo.title1.setVisibility(View.GONE);
            metailCheckNo.state.setVisibility(View.GONE);
            metailCheckNo.iconCall.setVisibility(View.GONE);
        }else if(dt.state.compareTo("1") == 0){
            metailCheckNo.iconCall.setVisibility(View.GONE);
            metailCheckNo.state.setText("审核通过");
        } else if (dt.state.compareTo("0") == 0) {
            metailCheckNo.state.setText("审核不通过");

        }
        return convertView;
    }

    /**
     * Holder for a row's views, kept in that row's tag.
     */
    class MetailCheckNo {
        TextView title1, bigTitle, smallTitle, state, topTitle, name, count, guige;
        ImageView icon;
        ImageView iconCall;
    }
}
