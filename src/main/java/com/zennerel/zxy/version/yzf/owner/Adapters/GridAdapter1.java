/*
 * Feeds a grid with one image cell per drawable resource id in the array and reuses cells through
 * a tag holder.
 */
package com.zennerel.zxy.version.yzf.owner.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerel.ddkj.worker.R;

public class GridAdapter1 extends BaseAdapter {

	private Context context;
	private int[] icons;

	public GridAdapter1(Context _con, int[] _icons) {
		this.context = _con;
		this.icons = _icons;
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		return icons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageMy imageMy;
		int icon = icons[position];
		if (null == convertView) {
			imageMy = new ImageMy();
			convertView = LinearLayout.inflate(context, R.layout.grid_item,
					null);
			imageMy.imageView = (ImageView) convertView
					.findViewById(R.id.grid_ima_item);
			convertView.setTag(imageMy);
		} else {
			imageMy = (ImageMy) convertView.getTag();
		}
		// Each bind makes the cell non-clickable, unpressed and disabled, so the cell takes no
		// touch of its own and shows no pressed state, leaving item clicks to a listener set on
		// the grid, as ProgressDetailAdapter does.
		convertView.setClickable(false);
		convertView.setPressed(false);
		convertView.setEnabled(false);
		
		imageMy.imageView.setImageResource(icon);

		return convertView;
	}

	class ImageMy {
		public ImageView imageView;
	}

}
