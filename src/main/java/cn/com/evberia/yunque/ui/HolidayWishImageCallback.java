/*
 * When a drawable finishes loading, finds the list's ImageView whose tag equals the url and sets
 * the image on it. If no row shows that url any more, the drawable is dropped.
 */
package cn.com.evberia.yunque.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.com.evberia.yunque.utils.DrawableCallback;

final class HolidayWishImageCallback implements DrawableCallback {

	HolidayWishImageCallback(HolidayWishAdapter holidayWishAdapter) {
		adapter = holidayWishAdapter;
	}

	@Override
	public final void onDrawableLoaded(Drawable drawable, String url) {
		ImageView imageView = (ImageView) adapter.holidayWish.holidayList
				.findViewWithTag(url);
		if (imageView != null) {
			imageView.setImageDrawable(drawable);
		}
	}

	final HolidayWishAdapter adapter;

}
