/*
 * Caches a grid cell's title TextView and badge, plus the adapter that created it.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;

final class AppGridViewHolder {
	TextView title;
	BadgeView badge;
	final AppGridAdapter adapter;
	
	AppGridViewHolder(AppGridAdapter adapter) {
		this.adapter = adapter;
	}
}
