/*
 * Opens a dialog for an email row of ContactDetailView. The row's title is wrapped as 电邮(title)
 * for the dialog title, and its subtitle, the address, becomes the message. The positive button
 * passes the address to SendEmailListener and the negative one to EmailActionCopyListener to copy
 * it.
 */
package cn.com.evberia.yunque.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.unicom.yunque.R;

final class EmailActionHandler implements br.com.dina.ui.widget.e {
	final ContactDetailView view;

	private EmailActionHandler(final ContactDetailView detailView) {
		view = detailView;
	}

	EmailActionHandler(final ContactDetailView detailView, final byte unused) {
		this(detailView);
	}

	public final void a(final View rowView) {
		final String rowTitle = ((TextView) rowView.findViewById(R.id.title)).getText().toString();

		final String email = ((TextView) rowView.findViewById(R.id.subtitle)).getText().toString();

		new AlertDialog.Builder(view)
		.setTitle("电邮(" + rowTitle + ")")
		.setMessage(email)
		.setPositiveButton(R.string.sendEmailButton, new SendEmailListener(view, email))
		.setNegativeButton(R.string.copyButton, new EmailActionCopyListener(this, email))
		.create()
		.show();
	}
}
