/*
 * A long press opens the copy/paste/edit popup under the pressed view, with each button enabled
 * only if it has something to act on.
 */
package cn.com.evberia.yunque.ui.dialer;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;

final class NumberLongClickListener implements
		android.view.View.OnLongClickListener {

	final Dialer dialer;

	NumberLongClickListener(Dialer dialer) {
		this.dialer = dialer;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final boolean onLongClick(View v) {
		ClipboardManager cm = (ClipboardManager) dialer
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Paste needs non-empty clipboard text; copy needs non-empty digits.
		dialer.pasteButton.setEnabled(!TextUtils.isEmpty(cm.getText()));
		dialer.copyButton.setEnabled(!TextUtils.isEmpty(dialer.dialPad
				.getDigits()));
		if (dialer.popupWindow.isShowing()) {
			dialer.popupWindow.dismiss();
		}
		dialer.popupWindow.showAsDropDown(v);
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}

}
