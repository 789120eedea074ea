/*
 * Binds each UserProfile in holidayWish.holidays to a row with an image and two text lines. The
 * email is shown as the holiday text, the phone as the date text, and the address is used as the
 * image link. A cached drawable from holidayWish.helper is shown at once. Otherwise the default
 * icon is shown until HolidayWishImageCallback swaps the image in.
 */
package cn.com.evberia.yunque.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evberia.yunque.model.UserProfile;

import com.unicom.yunque.R;

final class HolidayWishAdapter extends BaseAdapter {
	Context context;

	HolidayWishAdapter(HolidayWish holidayWish, Context context) {
		super();
		this.holidayWish = holidayWish;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return holidayWish.holidays.size();
	}

	@Override
	public final Object getItem(int position) {
		return holidayWish.holidays.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		HolidayWishViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new HolidayWishViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tools_holidaywish_list_item, null);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.holidaywish_image);

			viewHolder.holidayView = (TextView) convertView
					.findViewById(R.id.holidaywish_holiday);

			viewHolder.dateView = (TextView) convertView
					.findViewById(R.id.holidaywish_date);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (HolidayWishViewHolder) convertView.getTag();
		}
		final UserProfile userProfile = (UserProfile) getItem(position);
		viewHolder.holidayView.setText(userProfile.getEmail());
		viewHolder.dateView.setText(userProfile.getPhone());
		final String imageLink = userProfile.getAddress();
		// Tagging the view with its link lets the callback find it later. When a row is recycled,
		// the new tag replaces the old one, so a late load for the old link no longer matches.
		viewHolder.image.setTag(imageLink);
		final Drawable cacheDrawable = holidayWish.helper.load(
				imageLink, new HolidayWishImageCallback(this));
		if (cacheDrawable == null) {
			viewHolder.image.setImageDrawable(holidayWish.getResources()
					.getDrawable(R.drawable.icon));
		} else {
			viewHolder.image.setImageDrawable(cacheDrawable);
		}

		return convertView;
	}

	final HolidayWish holidayWish;
}
