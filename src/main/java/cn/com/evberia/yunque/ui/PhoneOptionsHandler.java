package cn.com.evberia.yunque.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.unicom.yunque.R;

final class PhoneOptionsHandler implements br.com.dina.ui.widget.e {
	final ContactDetailView view;

	private PhoneOptionsHandler(final ContactDetailView view1) {
		view = view1;
	}

	PhoneOptionsHandler(final ContactDetailView view1, final byte unused) {
		this(view1);
	}

	/**
	 * Offers call and copy for the subtitle number. The title "Mobile" shows as 电话号码(Mobile).
	 */
	public final void a(final View p) {
		final String t = ((TextView) p.findViewById(R.id.title)).getText().toString();

		final String s = ((TextView) p.findViewById(R.id.subtitle)).getText().toString();

		final AlertDialog dialog = new AlertDialog.Builder(view)
		.setTitle("电话号码(" + t + ")")
		.setMessage(s)
		.setPositiveButton(R.string.callButton, new PhoneCallClickListener(this, s))
		.setNegativeButton(R.string.copyButton, new PhoneOptionsCopyListener(this, s))
		.create();

		// Lets the back key close the dialog without any button action.
		dialog.setCancelable(true);
		dialog.show();
	}
}
