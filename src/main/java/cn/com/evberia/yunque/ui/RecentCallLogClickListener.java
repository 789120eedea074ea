/*
 * Handles the copy, paste and clear buttons of the call log screen. Copy puts the dial pad number
 * on the clipboard. Paste puts the clipboard text into the dial pad when there is any. Clear calls
 * clearCallLog. Other views are ignored.
 */
package cn.com.evberia.yunque.ui;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

final class RecentCallLogClickListener implements View.OnClickListener {
	RecentCallLogClickListener(RecentCallLogList recentCallLogList) {
		super();
		this.list = recentCallLogList;
	}

	@Override
	public final void onClick(View view) {
		if (view == list.copyButton) {
			ClipboardManager clipboard = (ClipboardManager) list
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(list.dialPad.getNumber());
		} else if (view == list.pasteButton) {
			ClipboardManager clipboard = (ClipboardManager) list
					.getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence text = clipboard.getText();
			if (text != null) {
				list.dialPad.setNumber(text.toString());
			}
		} else if (view == list.clearButton) {
			RecentCallLogList.clearCallLog(list);
		}
	}

	final RecentCallLogList list;

}
