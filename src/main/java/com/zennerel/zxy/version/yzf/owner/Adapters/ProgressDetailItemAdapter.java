/*
 * Shows progress records as rows with a title, text, time and an image grid built by GridAdapter1,
 * with no placeholder for an empty list and no detail links. Each bind builds a new GridAdapter1
 * from the record's NodePicPath and sizes the grid container from the measured cells. It also sets
 * a grid listener that opens ImagePagerActivity_Progress at the tapped image and passes all of the
 * record's image ids.
 */
package com.zennerel.zxy.version.yzf.owner.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.ImagePagerActivity_Progress;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.version.yzf.owner.Beans.PregressDetailDt;

import java.util.List;

public class ProgressDetailItemAdapter extends BaseAdapter {
    private Context context;
    private List<PregressDetailDt> datas;
    private String index;
    private String[] picDesc;
    /**
     * Overwritten on each bind, so it points at the grid adapter of the row bound last.
     */
    private GridAdapter1 gridAdapter;
    int width, height;
    float maxHeight;

    /**
     * 设置item的高度等于gridView
     *
     * @param adapter GridView的adatper
     */
    public void setHeight(GridAdapter1 adapter, LinearLayout gridView) {

        // Adds the measured heights of cells 0, 3, 6 and so on, one cell per group of three items,
        // then adds 35 pixels to get the container height; for example, 4 icons measure cells 0
        // and 3, and at 120 px each the total is 275 px.
        int listViewHeight = 0;
        int adaptCount = adapter.getCount();

        for (int i = 0; i < adaptCount; i++) {
            if (i % 3 == 0) {
                View temp = adapter.getView(i, null, gridView);
                temp.measure(0, 0);

                listViewHeight += temp.getMeasuredHeight();
            }
        }

        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = listViewHeight + 35;
        Log.e("", "<><><><><><><><><><>" + listViewHeight);

        gridView.setLayoutParams(layoutParams);

    }

    public ProgressDetailItemAdapter(Context _con, List<PregressDetailDt> _datas) {
        this.datas = _datas;
        this.context = _con;
        WindowManager wm = (WindowManager) _con.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        // (width / 20) is integer division, so a 720-pixel-wide screen gives 36 * 9 = 324.
        maxHeight = (width / 20) * 9;
    }

    @Override
    public int getCount() {
        // An empty data list yields zero rows, and no placeholder row is produced.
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
        final PregressDetailDt dt = datas.get(position);
        viewHoderArchives viewHoderArchives;
        // A view is inflated only when convertView is null; any recycled view is taken to carry
        // the holder set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.progress_detail_item_view_detail, null);
            viewHoderArchives = new viewHoderArchives();
            viewHoderArchives.title = (TextView) convertView.findViewById(R.id.text_hoder_title);
            viewHoderArchives.date = (TextView) convertView.findViewById(R.id.text_hoder_date);
            viewHoderArchives.gridView = (GridView) convertView.findViewById(R.id.grad_hoder_icons);
            viewHoderArchives.context = (TextView) convertView.findViewById(R.id.text_hoder_context);
            viewHoderArchives.linGrid = (LinearLayout) convertView.findViewById(R.id.lin_grad);
            convertView.setTag(viewHoderArchives);
        } else {
            viewHoderArchives = (viewHoderArchives) convertView.getTag();
        }
        viewHoderArchives.title.setText(dt.NodeTitle);
        // NodeText is set as it is, and the view is not hidden when the text is empty.
        viewHoderArchives.context.setText(dt.NodeText);
        viewHoderArchives.date.setText(dt.NodeTime);
        ViewGroup.LayoutParams layoutParamsArchives = viewHoderArchives.linGrid
                .getLayoutParams();
        // setHeight replaces this height a few steps later, because both write the height of the
        // same layout params.
        layoutParamsArchives.height = (int) (maxHeight);
        viewHoderArchives.linGrid.setLayoutParams(layoutParamsArchives);
        // The per-row array is filled from NodePicPath only on a tap, then sent as image_urls,
        // with the tapped position sent as image_index.
        final int[] picUrls = new int[dt.NodePicPath.length];
        gridAdapter = new GridAdapter1(context, dt.NodePicPath);
        viewHoderArchives.gridView.setAdapter(gridAdapter);
        setHeight(gridAdapter, viewHoderArchives.linGrid);

        viewHoderArchives.gridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0,
                                            View arg1, int position, long arg3) {
                        // The position is stored as text in the shared index field and parsed back
                        // by Integer.valueOf for the extra, so tapping the first image sends 0.
                        index = position + "";
                        Log.e("《》《》《》", position + "");
                        for (int xyz = 0; xyz < dt.NodePicPath.length; ++xyz) {
                            picUrls[xyz] = dt.NodePicPath[xyz];
                        }
                        index = position + "";
                        Intent intent = new Intent(context,
                                ImagePagerActivity_Progress.class);
                        intent.putExtra("image_urls", picUrls);
                        intent.putExtra("image_index", Integer.valueOf(index));
                        context.startActivity(intent);
                    }
                });
        return convertView;
    }

    class viewHoderArchives {
        TextView title, context;
        TextView date;
        GridView gridView;
        LinearLayout linGrid;
    }
}
