/*
 * Shows a dialog for a phone row of ContactDetailView. Its title is 电话号码(label), built from the
 * row's title text, and its message is the number from the subtitle. Its single negative button
 * copies the number through PhoneDialogCopyListener; unlike PhoneOptionsHandler, it has no call
 * button.
 */
package cn.com.evberia.yunque.ui;

import android.app.AlertDialog;
import android.widget.TextView;

import com.unicom.yunque.R;

final class PhoneDialogHandler implements br.com.dina.ui.widget.e {
	final ContactDetailView view;

	private PhoneDialogHandler(final ContactDetailView detailView) {
		view = detailView;
	}

	PhoneDialogHandler(final ContactDetailView detailView, final byte unused) {
		this(detailView);
	}

	public final void a(final android.view.View rowView) {
		final String label = ((TextView) rowView.findViewById(R.id.title)).getText().toString();

		final String number = ((TextView) rowView.findViewById(R.id.subtitle)).getText().toString();

		new AlertDialog.Builder(view)
		.setTitle("电话号码(" + label + ")")
		.setMessage(number)
		.setNegativeButton(R.string.copyButton, new PhoneDialogCopyListener(this, number))
		.create()
		.show();
	}
}
