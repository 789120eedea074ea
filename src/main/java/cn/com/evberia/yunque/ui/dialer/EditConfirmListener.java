/*
 * OK handler for the edit-number dialog: it holds that dialog's EditText and, on OK, replaces the
 * pad's digits with its text.
 */
package cn.com.evberia.yunque.ui.dialer;

import android.content.DialogInterface;
import android.widget.EditText;

final class EditConfirmListener implements
		android.content.DialogInterface.OnClickListener {

	final Dialer dialer;

	EditConfirmListener(final Dialer dialer, final EditText editEx) {
		this.dialer = dialer;
		this.inputField = editEx;
	}

	/**
	 * Read only when OK is pressed, so the digits set are the text as finally edited.
	 */
	private final EditText inputField;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 用编辑后的号码更新拨号盘
		dialer.dialPad.setDigits(inputField.getText().toString());
	}
}
