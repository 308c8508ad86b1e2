/*
 * Lists payment records from PayHistoryDt, one row per payment, showing its PTName, PMName, AMount
 * and PayDate. getView inflates pay_history_item_view only when no row is recycled. It caches the
 * four TextViews in a PayHistoryItem holder set as the row's tag and refills all four on every
 * bind.
 */
package com.zennerel.ddkj.worker.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.beans.PayHistoryDt;

import java.util.List;

public class PayHistoryAdapter extends BaseAdapter {
    private Context oThis;
    private List<PayHistoryDt> datas;

    public PayHistoryAdapter(Context _con, List<PayHistoryDt> _datas) {
        datas = _datas;
        oThis = _con;
    }

    @Override
    public int getCount() {
        // Reads the live list size, so new payments show once the adapter is notified.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {

        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayHistoryDt dt = datas.get(position);
        PayHistoryItem item;
        if (convertView == null) {
            item = new PayHistoryItem();
            convertView = LayoutInflater.from(oThis).inflate(R.layout.pay_history_item_view, null);
            item.name = (TextView) convertView.findViewById(R.id.name);
            item.mode = (TextView) convertView.findViewById(R.id.mode);
            item.count = (TextView) convertView.findViewById(R.id.count);
            item.date = (TextView) convertView.findViewById(R.id.date);
            convertView.setTag(item);
        } else {
            item = (PayHistoryItem) convertView.getTag();
        }

        // All four fields are rewritten here, so a recycled row carries nothing from the payment
        // it showed before.
        item.name.setText(dt.PTName);
        item.mode.setText(dt.PMName);
        // AMount is put into the count view as given, with no formatting.
        item.count.setText(dt.AMount);
        item.date.setText(dt.PayDate);
        return convertView;
    }

    /**
     * Holder kept as the row's tag so findViewById runs once per inflated row.
     */
    class PayHistoryItem {
        TextView name;
        TextView mode;
        TextView count;
        TextView date;
    }
}
