/*
 * Handles the dial button. A non-empty dial pad number starts a call activity for result with
 * request code 1001, and an empty number just dismisses the pad.
 */
package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class CallButtonClickListener implements View.OnClickListener {
	CallButtonClickListener(RecentCallLogList recentCallLogList) {
		super();
		this.list = recentCallLogList;
	}

	@Override
	public final void onClick(View v) {
		String selectedPhoneNumber = list.dialPad.getNumber();
		if (selectedPhoneNumber.length() > 0) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ selectedPhoneNumber));
			list.startActivityForResult(intent, 1001);
		} else {
			list.dialPad.dismiss();
		}
	}

	final RecentCallLogList list;
}
