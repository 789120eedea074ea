/*
 * Click handler set on the pad: it closes the edit popup, then calls the typed digits with request
 * code 1001, whose result resets the pad; with no digits it only hides the pad.
 */
package cn.com.evberia.yunque.ui.dialer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DialClickListener implements android.view.View.OnClickListener {

	final Dialer dialer;

	DialClickListener(Dialer dialer) {
		this.dialer = dialer;
	}

	@Override
	public final void onClick(View view) {
		dialer.popupWindow.dismiss();

		String number = dialer.dialPad.getDigits();
		// 号码为空时收起拨号盘
		if (number.length() > 0) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + number));
			dialer.startActivityForResult(intent,
					1001);
		} else {
			dialer.dialPad.dismiss();
		}
	}
}
