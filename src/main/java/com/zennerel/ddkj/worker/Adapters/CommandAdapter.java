/*
 * Feeds a ListView with comment rows built from a list of CommandDt records, one row per record.
 * getView inflates command_item_view only when no recycled row is passed in. It caches the child
 * views in a CommandItem holder stored as the row's tag, then refills every shown field from the
 * record at that position, so recycled rows never keep stale text. The avatar is loaded through
 * the shared ImageLoader instance. The list is held by reference, so callers that change it must
 * notify the adapter themselves.
 */
package com.zennerel.ddkj.worker.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennerel.ddkj.worker.Beans.CommandDt;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.tools.Interface.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommandAdapter extends BaseAdapter {

    /**
     * Context used only to get a LayoutInflater for new rows.
     */
    private Context oThis;
    private List<CommandDt> datas;

    public CommandAdapter(Context _con, List<CommandDt> _datas) {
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
        // Row id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommandDt dt = datas.get(position);
        CommandItem item;
        if (convertView == null) {
            item = new CommandItem();
            convertView = LayoutInflater.from(oThis).inflate(R.layout.command_item_view, null);
            item.icon = (CircularImage) convertView.findViewById(R.id.icon);
            item.CommentContent = (TextView) convertView.findViewById(R.id.context);
            item.name = (TextView) convertView.findViewById(R.id.name);
            item.date = (TextView) convertView.findViewById(R.id.date);
            item.submit = (ImageView) convertView.findViewById(R.id.message);
            convertView.setTag(item);
        } else {
            item = (CommandItem) convertView.getTag();
        }
        // The avatar request is issued on every bind, so a recycled row starts loading the new
        // user's ComUserLogo.
        ImageLoader.getInstance().displayImage(dt.ComUserLogo,item.icon);
        item.date.setText(dt.CommentTime);
        // ComToUserName must not be null. An empty value marks a plain comment, and anything else
        // turns the text into a reply: target "X" with content "ok" shows the reply prefix
        // followed by "@Xok", with no space between name and content.
        if(dt.ComToUserName.compareTo("") == 0){
            item.CommentContent.setText(dt.CommentContent);
        }else{
            item.CommentContent.setText("回复 @" + dt.ComToUserName +dt.CommentContent);
        }
        item.name.setText(dt.ComUserName);
        return convertView;
    }

    /**
     * Holder kept in the row's tag so findViewById runs only once per inflated row.
     */
    class CommandItem {
        CircularImage icon;
        TextView name;
        TextView CommentContent;
        TextView date;
        ImageView submit;
    }
}
