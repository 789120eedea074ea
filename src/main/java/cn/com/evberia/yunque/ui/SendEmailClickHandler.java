/*
 * Starts an email to the address in a row's subtitle: it builds an ACTION_SEND intent carrying the
 * address in EXTRA_EMAIL and shows a chooser titled 选择邮件终端, so the user picks the mail app.
 */
package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.widget.TextView;

import com.unicom.yunque.R;

final class SendEmailClickHandler implements br.com.dina.ui.widget.d {
	final ContactDetailView view;

	private SendEmailClickHandler(final ContactDetailView detailView) {
		view = detailView;
	}

	SendEmailClickHandler(final ContactDetailView detailView, final byte unused) {
		this(detailView);
	}

	public final void a(final android.view.View rowView) {
		final String address = ((TextView) rowView.findViewById(R.id.subtitle)).getText().toString();

		final Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("plain/text");
		// EXTRA_EMAIL takes a String array of recipients, here holding one address.
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		view.startActivity(Intent.createChooser(email, "选择邮件终端"));
	}
}
