/*
 * Adapts a list of FeedBackHistoryDt records to an expandable list where each record is one group
 * and also that group's single child. The group row shows the record title and, by expansion
 * state, switches between two views and an up or right arrow. The child row shows the result,
 * name, date and context text of the same record. Both row kinds reuse a recycled view through a
 * holder kept in its tag, so a recycled view must be one this adapter inflated.
 */
package com.zennerel.zxy.version.yzf.owner.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.version.yzf.owner.Beans.FeedBackHistoryDt;

import java.util.List;

public class FeedBackHistoryExpandableListView extends BaseExpandableListAdapter {
	private Context oThis;
	private List<FeedBackHistoryDt> datas;

	public FeedBackHistoryExpandableListView(Context _con,
			List<FeedBackHistoryDt> _datas) {
		this.datas = _datas;
		this.oThis = _con;
	}

	@Override
	public int getGroupCount() {
		return datas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, which is the group's own record, so getChild and
		// getChildView read datas at groupPosition and ignore childPosition.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return datas.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return datas.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// With one child per group the list only asks for childPosition 0, so child ids repeat
		// across groups, and hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		FeedBackHistoryDt dt = datas.get(groupPosition);
		Group group;
		if (convertView == null) {
			group = new Group();
			convertView = LayoutInflater.from(oThis).inflate(
					R.layout.feed_back_group_item_view, null);
			group.title = (TextView) convertView
					.findViewById(R.id.group_title);
			group.icon = (ImageView) convertView.findViewById(R.id.group_icon);
			group.expandableTure = convertView
					.findViewById(R.id.expand_ture);
			group.expandableFalse = convertView
					.findViewById(R.id.expand_false);
			convertView.setTag(group);
		} else {
			group = (Group) convertView.getTag();
		}

		group.title.setText(dt.title);
		// Expanded groups show expand_ture and the up arrow, collapsed ones expand_false and the
		// right arrow; both branches set all three, so a recycled group view keeps nothing from
		// its previous record.
		if (isExpanded) {
			group.expandableTure.setVisibility(View.VISIBLE);
			group.expandableFalse.setVisibility(View.GONE);
			group.icon.setImageResource(R.drawable.arr_up);
		} else {
			group.expandableFalse.setVisibility(View.VISIBLE);
			group.expandableTure.setVisibility(View.GONE);
			group.icon.setImageResource(R.drawable.arr_right);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		FeedBackHistoryDt dt = datas.get(groupPosition);
		Child child;
		if (convertView == null) {
			child = new Child();
			convertView = LayoutInflater.from(oThis).inflate(
					R.layout.feed_back_child_item_view, null);
			child.context = (TextView) convertView.findViewById(R.id.child_context);
			child.date = (TextView) convertView.findViewById(R.id.child_date);
			child.name = (TextView) convertView.findViewById(R.id.child_name);
			child.result = (TextView) convertView.findViewById(R.id.child_result);
			convertView.setTag(child);
		} else {
			child = (Child) convertView.getTag();
		}

		child.result.setText(dt.result);
		child.name.setText(dt.name);
		child.date.setText(dt.date);
		child.context.setText(dt.context);
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class Group {
		TextView title;
		ImageView icon;
		View expandableFalse;
		View expandableTure;
	}

	class Child {
		TextView context,name,date,result;
	}
}
