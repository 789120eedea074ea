/*
 * Starts an SMS to the number the user tapped in the list dialog built by SendSmsClickHandler.
 */
package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.net.Uri;

final class SmsNumberClickListener implements android.content.DialogInterface.OnClickListener {
	final SendSmsClickHandler owner;

	SmsNumberClickListener(final SendSmsClickHandler owner1) {
		owner = owner1;
	}

	public final void onClick(final android.content.DialogInterface d, final int p) {
		// p is the index of the tapped item, and the dialog listed the same phoneLabels array, so
		// the second item gives phoneLabels[1].
		final Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + owner.detail.phoneLabels[p]));
		sms.putExtra("sms_body", "");

		owner.detail.startActivity(sms);
	}
}
