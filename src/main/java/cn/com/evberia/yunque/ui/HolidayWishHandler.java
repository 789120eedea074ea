/*
 * Handles the holiday load's result message. It always hides the loading view. Message 1 shows the
 * list with a new adapter, and any other code shows the empty view and a time-out toast.
 */
package cn.com.evberia.yunque.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.unicom.yunque.R;

final class HolidayWishHandler extends Handler {
	HolidayWishHandler(HolidayWish holidayWish) {
		super();
		this.holidayWish = holidayWish;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		holidayWish.loadingLayout.setVisibility(View.GONE);
		if (msg.what == 1) {
			holidayWish.emptyView.setVisibility(View.GONE);
			holidayWish.holidayList.setVisibility(View.VISIBLE);
			holidayWish.adapter = new HolidayWishAdapter(holidayWish,
					holidayWish);
			holidayWish.holidayList.setAdapter(holidayWish.adapter);
		} else {
			holidayWish.emptyView.setVisibility(View.VISIBLE);
			HolidayWish.showToast(holidayWish, holidayWish.getString(R.string.net_exception_time_out));
		}
	}

	final HolidayWish holidayWish;
}
