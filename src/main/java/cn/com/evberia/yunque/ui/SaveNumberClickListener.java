/*
 * Pressing the dialog button copies the edit text's contents into the dial pad through setNumber;
 * no call is placed.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.widget.EditText;

final class SaveNumberClickListener implements
		android.content.DialogInterface.OnClickListener {
	SaveNumberClickListener(RecentCallLogList recentCallLogList, EditText editText) {
		super();
		this.recentCallLogList = recentCallLogList;
		this.editText = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		recentCallLogList.dialPad.setNumber(editText.getText().toString());
	}

	private final EditText editText;
	final RecentCallLogList recentCallLogList;
}
