/*
 * Any touch, whatever its action, removes the stored view from the window manager. Returning true
 * stops the touch from going any further.
 */
package cn.com.evberia.yunque.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

final class PopupDismissTouchListener implements View.OnTouchListener {
	PopupDismissTouchListener(RecentCallLogList list, WindowManager windowManager,
			View view) {
		super();
		this.list = list;
		this.windowManager = windowManager;
		this.view = view;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		windowManager.removeView(view);
		return true;
	}

	private final WindowManager windowManager;
	private final View view;
	final RecentCallLogList list;
}
