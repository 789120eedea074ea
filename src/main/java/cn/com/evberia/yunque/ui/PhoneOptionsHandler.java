/*
 * Shows a dialog for a phone row of ContactDetailView with two actions on the number taken from
 * the row's subtitle. The positive button calls it through PhoneCallClickListener and the negative
 * one copies it through PhoneOptionsCopyListener. The title is 电话号码(label), built from the row's
 * title text.
 */
package cn.com.evberia.yunque.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.unicom.yunque.R;

final class PhoneOptionsHandler implements br.com.dina.ui.widget.e {
	final ContactDetailView view;

	private PhoneOptionsHandler(final ContactDetailView detailView) {
		view = detailView;
	}

	PhoneOptionsHandler(final ContactDetailView detailView, final byte unused) {
		this(detailView);
	}

	public final void a(final View row) {
		final String label = ((TextView) row.findViewById(R.id.title)).getText().toString();

		final String phoneNumber = ((TextView) row.findViewById(R.id.subtitle)).getText().toString();

		final AlertDialog dialog = new AlertDialog.Builder(view)
		.setTitle("电话号码(" + label + ")")
		.setMessage(phoneNumber)
		.setPositiveButton(R.string.callButton, new PhoneCallClickListener(this, phoneNumber))
		.setNegativeButton(R.string.copyButton, new PhoneOptionsCopyListener(this, phoneNumber))
		.create();

		// Being cancelable, the dialog can be dismissed with back, so neither action runs.
		dialog.setCancelable(true);
		dialog.show();
	}
}
