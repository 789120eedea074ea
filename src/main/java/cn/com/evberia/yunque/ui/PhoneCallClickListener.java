/*
 * Dialog button listener that dials a stored number: it cancels the dialog, then starts
 * ACTION_CALL with tel: plus the number from the ContactDetailView held by the owning
 * PhoneOptionsHandler.
 */
package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.net.Uri;

final class PhoneCallClickListener implements android.content.DialogInterface.OnClickListener {
	private final String phone;

	final PhoneOptionsHandler owner;

	PhoneCallClickListener(final PhoneOptionsHandler owner1, final String phone1) {
		owner = owner1;
		phone = phone1;
	}

	public final void onClick(final android.content.DialogInterface d, final int p) {
		// The dialog is dismissed before the call starts. ACTION_CALL places the call directly,
		// which needs the CALL_PHONE permission.
		d.cancel();

		final Uri uriNumber = Uri.parse(
				"tel:" + phone);

		final Intent callNumber =
			new Intent(Intent.ACTION_CALL, uriNumber);

		owner.view.startActivity(callNumber);
	}
}
