package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * The contact details' "send e-mail" button (ContactDetailView, ContactDetail, CompanyContactDetail).
 */
final class SendEmailListener implements android.content.DialogInterface.OnClickListener {
	private final String address;
	final Activity activity;

	SendEmailListener(final Activity activity1, final String address1) {
		activity = activity1;
		address = address1;
	}

	/**
	 * Sends to the captured address as the only recipient through the mail app the user picks,
	 * then cancels the dialog.
	 */
	public final void onClick(final android.content.DialogInterface d, final int p) {
		final Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("plain/text");
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		activity.startActivity(Intent.createChooser(email, "选择邮件终端"));
		d.cancel();
	}
}
