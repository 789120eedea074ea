/*
 * On a long press, enables paste only when the clipboard holds non-empty text and copy only when
 * the dial pad has a number. It then shows the edit menu below the view, closing it first if it is
 * open. Returning true consumes the press.
 */
package cn.com.evberia.yunque.ui;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;

final class LongClickMenuListener implements View.OnLongClickListener {
	LongClickMenuListener(RecentCallLogList recentCallLogList) {
		super();
		this.list = recentCallLogList;
	}

	@Override
	public final boolean onLongClick(View v) {
		ClipboardManager clipboard = (ClipboardManager) list
				.getSystemService(Context.CLIPBOARD_SERVICE);
		list.pasteButton.setEnabled(clipboard.getText() != null
				&& !"".equals(clipboard.getText()));
		list.copyButton.setEnabled(!TextUtils.isEmpty(list.dialPad.getNumber()));
		if (list.editMenuPopup.isShowing()) {
			list.editMenuPopup.dismiss();
		}
		list.editMenuPopup.showAsDropDown(v);
		return true;
	}

	final RecentCallLogList list;
}
