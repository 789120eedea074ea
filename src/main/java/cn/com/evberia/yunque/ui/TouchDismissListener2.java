/*
 * Closes the dialer popup on a touch down while the popup is showing, and returns false so the
 * touched view still handles the event.
 */
package cn.com.evberia.yunque.ui;

import android.view.MotionEvent;
import android.view.View;

final class TouchDismissListener2 implements View.OnTouchListener {
	TouchDismissListener2(RecentCallLogList list) {
		super();
		this.list = list;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && list.dialerPopup.isShowing()) {
			list.dialerPopup.dismiss();
		}
		return false;
	}

	final RecentCallLogList list;
}
