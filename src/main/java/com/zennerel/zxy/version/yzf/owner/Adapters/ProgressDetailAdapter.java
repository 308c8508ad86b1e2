/*
 * Shows progress records as list rows, each with a title, small title, time, optional text and a
 * grid of images built by GridAdapter1. When the data list is empty it shows a single placeholder
 * row instead, and getCount, getItem and getItemId all handle that case so the list still asks for
 * one row. Each bound row gets a fresh GridAdapter1 and has its grid container sized from the
 * measured cells. Tapping an image opens ImagePagerActivity_Progress at that image, and when
 * isCheck is 1 the two detail views open AcceptanceStageActivity with the node title.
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
import com.zennerel.zxy.version.yzf.owner.Activitys.AcceptanceStageActivity;
import com.zennerel.zxy.version.yzf.owner.Beans.PregressDetailDt;

import java.util.List;

public class ProgressDetailAdapter extends BaseAdapter {
    private Context context;
    private List<PregressDetailDt> datas;
    /**
     * Holds the tapped image position as text between the steps of the grid listener; every row
     * shares this field, and each tap rewrites it.
     */
    private String index;
    private String[] picDesc;
    /**
     * Replaced by a new GridAdapter1 each time a row is bound, so it only refers to the grid of
     * the row bound last.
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

        // Sums the measured height of one cell for each group of three items, which is one cell
        // per row when the grid lays out three columns, then adds 35 pixels and sets the total as
        // the container height. Example: 7 icons measure cells 0, 3 and 6, and at 100 px each the
        // container becomes 335 px. With no icons the height is 35.
        int listViewHeight = 0;
        int adaptCount = adapter.getCount();

        for (int i = 0; i < adaptCount; i++) {
            if (i % 3 == 0) {
                View temp = adapter.getView(i, null, gridView);
                // measure(0, 0) passes an unspecified spec of size 0 both ways, so each cell
                // reports the height its own layout wants, whatever the parent's size.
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

    public ProgressDetailAdapter(Context _con, List<PregressDetailDt> _datas) {
        this.datas = _datas;
        this.context = _con;
        WindowManager wm = (WindowManager) _con.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        // The integer division runs before the multiply, so a width of 1080 gives 1080 / 20 = 54,
        // and 54 * 9 = 486, about nine twentieths of the screen width.
        maxHeight = (width / 20) * 9;
    }

    @Override
    public int getCount() {
        // An empty list still reports one row so getView can show the placeholder; for that row
        // getItem returns null and getItemId returns 0.
        return datas.size() <= 0 ? 1 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.size() <= 0 ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return datas.size() <= 0 ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (datas.size() <= 0) {
            // The placeholder is inflated fresh and never tagged; a record row does not take it
            // as its own view (see the tag check below).
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.progress_null_view, null);
        } else {
            final PregressDetailDt dt = datas.get(position);
            viewHoderArchives viewHoderArchives;
            if (convertView == null || convertView.getTag() == null) {

                convertView = LayoutInflater.from(context).inflate(
                        R.layout.progress_detail_item_view, null);
                viewHoderArchives = new viewHoderArchives();

                viewHoderArchives.title = (TextView) convertView
                        .findViewById(R.id.text_hoder_title);
                viewHoderArchives.date = (TextView) convertView
                        .findViewById(R.id.text_hoder_date);
                viewHoderArchives.gridView = (GridView) convertView
                        .findViewById(R.id.grad_hoder_icons);
                viewHoderArchives.context = (TextView) convertView
                        .findViewById(R.id.text_hoder_context);
                viewHoderArchives.linGrid = (LinearLayout) convertView
                        .findViewById(R.id.lin_grad);

                viewHoderArchives.smallTitle = (TextView) convertView
                        .findViewById(R.id.text_hoder_small_title);

                viewHoderArchives.more1 = (LinearLayout) convertView
                        .findViewById(R.id.detail_more1);
                viewHoderArchives.more2 = (LinearLayout) convertView
                        .findViewById(R.id.detail_more2);
                convertView.setTag(viewHoderArchives);
            } else {
                viewHoderArchives = (viewHoderArchives) convertView.getTag();
            }
            viewHoderArchives.title.setText(dt.NodeTitle);
            if (dt.NodeText.compareTo("") == 0) {
                viewHoderArchives.context.setVisibility(View.GONE);
            } else {
                viewHoderArchives.context.setVisibility(View.VISIBLE);
                viewHoderArchives.context.setText(dt.NodeText);
            }
            viewHoderArchives.date.setText(dt.NodeTime);
            viewHoderArchives.smallTitle.setText(dt.SmallTitle);

            ViewGroup.LayoutParams layoutParamsArchives = viewHoderArchives.linGrid
                    .getLayoutParams();
            // The container is first set to maxHeight, then setHeight below writes the measured
            // cell total into the same layout params, so the measured height is the one that
            // remains.
            layoutParamsArchives.height = (int) (maxHeight);
            viewHoderArchives.linGrid.setLayoutParams(layoutParamsArchives);

            // picUrls has the same length as NodePicPath and is filled from it only when an image
            // is tapped; each bind allocates a new array, and that row's listener captures it.
            final int[] picUrls = new int[dt.NodePicPath.length];
            gridAdapter = new GridAdapter1(context, dt.NodePicPath);
            viewHoderArchives.gridView.setAdapter(gridAdapter);
            setHeight(gridAdapter, viewHoderArchives.linGrid);

            // Click listeners are set only when isCheck is 1 and cleared otherwise, so a recycled
            // row keeps none from an earlier checked record.
            if (dt.isCheck == 1) {
                viewHoderArchives.more1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        context.startActivity(new Intent(context,
                                AcceptanceStageActivity.class).putExtra("title",
                                dt.NodeTitle));
                    }
                });
                viewHoderArchives.more2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        context.startActivity(new Intent(context,
                                AcceptanceStageActivity.class).putExtra("title",
                                dt.NodeTitle));
                    }
                });
            } else {
                viewHoderArchives.more1.setOnClickListener(null);
                viewHoderArchives.more2.setOnClickListener(null);
            }

            viewHoderArchives.gridView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0,
                                                View arg1, int position, long arg3) {
                            // The tapped position becomes image_index and the copied resource ids
                            // become image_urls for the pager; for example, tapping the third
                            // image opens the pager at index 2.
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

        }
        return convertView;
    }

    class viewHoderArchives {
        TextView title, smallTitle;
        TextView date;
        GridView gridView;
        TextView context;
        LinearLayout linGrid;
        LinearLayout more1, more2;
    }
}
