/*
 * Fetches wishes off the main thread. A null stream or any exception sends message 2 to
 * activity.handler, and a parsed stream sends message 1. Message 1 is sent only after parseWishes
 * returns, so the handler sees the parsed data.
 */
package cn.com.evberia.yunque.ui;

import cn.com.evberia.yunque.utils.HttpUtil;

final class ChooseHolidayWishLoadThread extends Thread {

	final ChooseHolidayWishMsg activity;
	
	ChooseHolidayWishLoadThread(final ChooseHolidayWishMsg activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			activity.stream = HttpUtil.fetchStream(ChooseHolidayWishMsg.buildRequestParams(activity, activity.userId));
			if (activity.stream == null) {
				activity.handler.obtainMessage(2).sendToTarget();
			} else {
				activity.parseWishes(activity.stream);
				activity.handler.obtainMessage(1).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.obtainMessage(2).sendToTarget();
		}
	}
}
