package cn.com.evberia.yunque.ui.SMS;

import android.view.KeyEvent;
import android.view.View;

final class BackspaceKeyListener implements View.OnKeyListener {

	final CompanySMSActivity activity;

	BackspaceKeyListener(CompanySMSActivity companysmsactivity) {
		super();
		activity = companysmsactivity;
	}

	/**
	 * 67 is KeyEvent.KEYCODE_DEL; only its press acts, so one key stroke deletes one recipient.
	 * handleBackspace decides whether that key is consumed; other keys pass through.
	 */
	@Override
	public final boolean onKey(View view, int keycode, KeyEvent keyevent) {
		// 删除键
		if (keycode == 67 && keyevent.getAction() == KeyEvent.ACTION_DOWN) {
			return CompanySMSActivity.handleBackspace(activity);
		} else {
			return false;
		}
	}
}
