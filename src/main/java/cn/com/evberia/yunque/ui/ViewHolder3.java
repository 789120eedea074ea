/*
 * Caches the widgets of one list row so getView can fill them after inflating. countView and
 * dateView are set only for call-log rows, and the byte constructor just forwards to the private
 * one.
 */
package cn.com.evberia.yunque.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder3 {
	ImageView goIcon;

	TextView nameView;

	TextView countView;

	TextView numberView;

	TextView dateView;

	ImageView typeIcon;
	final RecentCallLogAdapter adapter;

	private ViewHolder3(RecentCallLogAdapter recentcalllogadapter) {
		adapter = recentcalllogadapter;
	}

	ViewHolder3(RecentCallLogAdapter recentcalllogadapter, byte byte0) {
		this(recentcalllogadapter);
	}
}
