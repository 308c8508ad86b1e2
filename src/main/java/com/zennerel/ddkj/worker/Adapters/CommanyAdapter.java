/*
 * Lists CommanyDt records as single-line rows, each showing its CompanyName. Rows are inflated
 * from commany_item_view only when the list has none to recycle. The title TextView is cached in a
 * CommanyItem holder set as the row's tag, and its text is rewritten on every bind.
 */
package com.zennerel.ddkj.worker.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennerel.ddkj.worker.Beans.CommanyDt;
import com.zennerel.ddkj.worker.R;

import java.util.List;

public class CommanyAdapter extends BaseAdapter {

    private Context oThis;
    private List<CommanyDt> datas;

    public CommanyAdapter(Context _con,List<CommanyDt> _datas){
        datas = _datas;
        oThis = _con;
    }

    @Override
    public int getCount() {
        // Reads the live list size, so changes appear once the adapter is notified.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id is the position, so ids aren't tied to a company and shift if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommanyDt dt = datas.get(position);
        CommanyItem item;
        if(convertView == null){
            item = new CommanyItem();
            convertView = LayoutInflater.from(oThis).inflate(R.layout.commany_item_view,null);
            item.title = (TextView)convertView.findViewById(R.id.commany_title);
            convertView.setTag(item);
        }else{
            item = (CommanyItem)convertView.getTag();
        }
        // Set on each bind so a recycled row never shows the previous company's name.
        item.title.setText(dt.CompanyName);
        return convertView;
    }

    /**
     * Holder for the one TextView a row needs.
     */
    class CommanyItem{
        TextView title;
    }
}
