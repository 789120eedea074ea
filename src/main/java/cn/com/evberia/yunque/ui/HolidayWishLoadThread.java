/*
 * Loads holiday data on its own thread. It fetches a stream for the user's request, parses it into
 * holidayWish, and then sends message 1. A null stream or any exception sends message 2 instead.
 */
package cn.com.evberia.yunque.ui;

import cn.com.evberia.yunque.utils.HttpUtil;

final class HolidayWishLoadThread extends Thread {
	HolidayWishLoadThread(HolidayWish holidayWish) {
		super();
		this.holidayWish = holidayWish;
	}

	@Override
	public final void run() {
		try {
			holidayWish.inputStream = HttpUtil
					.fetchStream(HolidayWish.buildHolidayRequest(holidayWish, holidayWish.userId));
			if (holidayWish.inputStream == null) {
				holidayWish.handler.obtainMessage(2).sendToTarget();
				return;
			}
			holidayWish.parseHolidays(holidayWish.inputStream);
			holidayWish.handler.obtainMessage(1).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			holidayWish.handler.obtainMessage(2).sendToTarget();
		}
	}

	final HolidayWish holidayWish;

}
