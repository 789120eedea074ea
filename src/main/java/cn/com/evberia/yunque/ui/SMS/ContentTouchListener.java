/*
 * Logs the phone field's cursor position on each touch of the view it is attached to, and changes
 * nothing.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/** 触摸事件监听，记录号码输入框的光标位置 */
final class ContentTouchListener implements View.OnTouchListener {
	final SMSActivity smsActivity;

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		Log.d("smsa", "onTouch: " + smsActivity.phoneEdit.getSelectionEnd());
		// Returning false leaves the touch unconsumed, so the view's normal touch handling still
		// runs.
		return false;
	}

	ContentTouchListener(SMSActivity SMSActivity) {
		smsActivity = SMSActivity;
	}
}
