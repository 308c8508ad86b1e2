/*
 * Shows a list of JcysDt records, one row per record, displaying only its TotalCost value. getView
 * reuses a recycled row when one is given, reaching the total_cost TextView through the ExcelItem
 * holder stored in its tag. Otherwise it inflates excel_item_view and attaches a new holder.
 */
package com.zennerel.ddkj.worker.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.beans.JcysDt;

import java.util.List;

public class ExcelAdapter extends BaseAdapter {

    private Context oThis;
    private List<JcysDt> datas;

    public ExcelAdapter(Context _con,List<JcysDt> _datas){
        datas = _datas;
        oThis = _con;
    }

    @Override
    public int getCount() {
        // Reads the live list size, so added records show after the adapter is notified.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so it isn't stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JcysDt dt = datas.get(position);
        ExcelItem item;
        if(convertView == null){
            item = new ExcelItem();
            convertView = LayoutInflater.from(oThis).inflate(R.layout.excel_item_view,null);
            item.totalCost = (TextView)convertView.findViewById(R.id.total_cost);
            convertView.setTag(item);
        }else{
            item = (ExcelItem)convertView.getTag();
        }

        // Rewritten on every bind, so a recycled row never shows the previous record's total.
        item.totalCost.setText(dt.TotalCost);
        return convertView;
    }

    /**
     * Holder cached as the row's tag so the lookup runs once per inflated row.
     */
    class ExcelItem{
        TextView totalCost;
    }
}
