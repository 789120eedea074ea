/*
 * Shows the entries of groupSettingDrag.groupNameList as rows with alternating backgrounds, a
 * member count badge and click handlers for delete and name. getView parses each entry's id and
 * name, then queries the contacts group summary for that id to fill in the badge.
 */
package cn.com.evberia.yunque.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.ContactsContract.Groups;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.unicom.yunque.R;

import java.util.ArrayList;

public final class GroupListAdapter2 extends ArrayAdapter<String> {

	public GroupListAdapter2(final GroupSettingDrag groupSettingDrag) {
		super(groupSettingDrag, R.layout.dragable_group_setting_item,
				groupSettingDrag.groupNameList);
		this.groupSettingDrag = groupSettingDrag;
	}

	/**
	 * Returns the activity's own list rather than a copy, so changes to it change what the adapter
	 * shows.
	 */
	public final ArrayList<String> getGroupList() {
		return groupSettingDrag.groupNameList;
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		View rowView = convertView;
		final GroupItemViewHolder viewHolder;
		if (rowView == null) {
			viewHolder = new GroupItemViewHolder();
			final LayoutInflater inflater = groupSettingDrag
					.getLayoutInflater();
			rowView = inflater.inflate(R.layout.dragable_group_setting_item,
					parent, false);
			viewHolder.deleteIcon = (ImageView) rowView
					.findViewById(R.id.group_del);
			viewHolder.groupBar = (ImageView) rowView
					.findViewById(R.id.group_bar);
			viewHolder.nameView = (TextView) rowView
					.findViewById(R.id.group_name);
			// The badge is created and styled only when a row is inflated; recycled rows reuse it
			// through the holder.
			viewHolder.badge = new BadgeView(groupSettingDrag,
					viewHolder.nameView);
			viewHolder.badge.a(badgeColor);
			viewHolder.badge.setTextColor(Color.BLACK);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (GroupItemViewHolder) rowView.getTag();
		}
		// Even positions, such as 0 and 2, use page_1 and odd positions use page_2.
		if (position % 2 == 0) {
			rowView.setBackgroundResource(R.drawable.group_setting_page_1);
		} else {
			rowView.setBackgroundResource(R.drawable.group_setting_page_2);
		}

		final String item = (String) groupSettingDrag.groupNameList.get(position);
		// Each entry has the form id,name; so 12,Friends; gives {12, Friends}. An entry with no
		// comma or no semicolon makes substring throw, and an id that is not an int makes parseInt
		// throw.
		final int start = item.indexOf(",");
		final int stop = item.lastIndexOf(";");
		final String[] groupInfo = { item.substring(0, start),
				item.substring(item.indexOf(",") + 1, stop) };

		viewHolder.nameView.setText(groupInfo[1]);
		final ContentResolver resolver = groupSettingDrag.getContentResolver();
		final int _id = Integer.parseInt(groupInfo[0]);
		final String where = Groups._ID + "=" + _id;
		// If several summary rows come back, the last count is used; if none come back, the count
		// stays 0.
		final Cursor sumCursor = resolver.query(Groups.CONTENT_SUMMARY_URI,
				new String[] { Groups.SUMMARY_COUNT }, where, null, null);
		int summCount = 0;
		while (sumCursor.moveToNext()) {
			summCount = sumCursor.getInt(sumCursor
					.getColumnIndex(Groups.SUMMARY_COUNT));
		}
		sumCursor.close();
		viewHolder.badge.setText(String.valueOf(summCount));
		viewHolder.badge.a();

		// New listeners are set on every bind so that a recycled row's controls act on its current
		// entry.
		viewHolder.deleteIcon
				.setOnClickListener(new GroupDeleteClickListener2(this, item,
						groupInfo));

		viewHolder.nameView.setOnClickListener(new GroupNameClickListener(this,
				item, groupInfo));

		return rowView;
	}

	final GroupSettingDrag groupSettingDrag;
	private final int badgeColor = Color.parseColor("#A4C639");

}
