/*
 * Shows a dialog for an email row of ContactDetail, with the row's title as the dialog title and
 * its subtitle, the address, as the message. The positive button hands the address to
 * SendEmailListener. The negative button hands it to EmailDetailCopyListener, which gets the
 * activity back through this handler's detail field.
 */
package cn.com.evberia.yunque.ui;

import android.app.AlertDialog;
import android.widget.TextView;

import com.unicom.yunque.R;

final class ContactDetailEmailHandler implements br.com.dina.ui.widget.d {
	final ContactDetail detail;

	private ContactDetailEmailHandler(final ContactDetail detail1) {
		detail = detail1;
	}

	ContactDetailEmailHandler(final ContactDetail detail1, final byte unused) {
		this(detail1);
	}

	public final void a(final android.view.View p) {
		final String t = ((TextView) p.findViewById(R.id.title)).getText().toString();

		final String s = ((TextView) p.findViewById(R.id.subtitle)).getText().toString();

		new AlertDialog.Builder(detail)
		.setTitle(t)
		.setMessage(s)
		.setPositiveButton(R.string.sendEmailButton, new SendEmailListener(detail, s))
		.setNegativeButton(R.string.copyButton, new EmailDetailCopyListener(this, s))
		.create()
		.show();
	}
}
