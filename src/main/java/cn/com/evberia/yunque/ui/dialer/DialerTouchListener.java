/*
 * Only ACTION_DOWN is checked, so each gesture can close the pad at most once.
 */
package cn.com.evberia.yunque.ui.dialer;

import android.view.MotionEvent;
import android.view.View;

// 监听拨号列表的触摸动作:点击列表关闭拨号盘
final class DialerTouchListener implements android.view.View.OnTouchListener {

	final Dialer dialer;

	DialerTouchListener(Dialer dialer) {
		this.dialer = dialer;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (dialer.dialPad.isShowing()) {
				dialer.dialPad.dismiss();
			}
		}
		// Returning false leaves the touch unconsumed, so the list still scrolls and handles
		// clicks.
		return false;
	}
}
