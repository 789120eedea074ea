/*
 * Caches the image, holiday and date views of one holiday row, and is stored as the row's tag.
 */
package cn.com.evberia.yunque.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class HolidayWishViewHolder {
	HolidayWishViewHolder(HolidayWishAdapter holidayWishAdapter) {
		adapter = holidayWishAdapter;
	}

	ImageView image;
	TextView holidayView;
	TextView dateView;
	final HolidayWishAdapter adapter;
}
