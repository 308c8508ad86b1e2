/*
 * Binds WorkerDt team members to rows that show a rounded avatar loaded from StaffLogo, the staff
 * name, the mobile number and the role name. getView reuses rows through the Worker holder stored
 * in each view's tag, so child views are looked up only when a row is first inflated.
 */
package com.zennerel.zxy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.beans.WorkerDt;
import com.zennerel.zxy.tools.Interface.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的项目团队成员
 */
public class MyTeamWorkerAdapter extends BaseAdapter {

    private List<WorkerDt> datas;
    private Context context;

    /**
     * Keeps the given list by reference; the count and rows always follow its current contents.
     */
    public MyTeamWorkerAdapter(Context _context, List<WorkerDt> _datas) {
        datas = _datas;
        context = _context;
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
        final WorkerDt dt = datas.get(position);
        Worker worker = null;
        if (convertView == null) {
            // A new row is inflated without a parent, then its views are kept in the holder; a
            // recycled row reads the holder back.
            convertView = LayoutInflater.from(context).inflate(R.layout.worker_item_view, null);
            worker = new Worker();
            worker.icon = (RoundAngleImageView) convertView.findViewById(R.id.worker_icon);
            worker.name = (TextView) convertView.findViewById(R.id.worker_name);
            worker.categray = (TextView) convertView.findViewById(R.id.worker_categray);
            worker.phone = (TextView) convertView.findViewById(R.id.worker_phone);
            worker.call = (LinearLayout) convertView.findViewById(R.id.worker_call);
            convertView.setTag(worker);
        } else worker = (Worker) convertView.getTag();
        // The avatar loads with Universal Image Loader's default options, which needs the loader
        // to have been initialised with a configuration first. The texts are set on every bind so
        // recycled rows show this member.
        ImageLoader.getInstance().displayImage(dt.StaffLogo, worker.icon);
        worker.name.setText(dt.StaffName);
        worker.phone.setText(dt.Mobile);
        worker.categray.setText(dt.RoleName);

        return convertView;
    }

    /**
     * Holder for a row's views, kept in that row's tag.
     */
    class Worker {
        RoundAngleImageView icon;
        TextView name;
        TextView categray;
        TextView phone;
        LinearLayout call;
        Button delete;
    }
}
