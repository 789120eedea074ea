package cn.com.evberia.yunque.ui;

import android.app.AlertDialog;
import android.widget.TextView;

import com.unicom.yunque.R;

final class PhoneDialogHandler implements br.com.dina.ui.widget.e {
	final ContactDetailView view;

	private PhoneDialogHandler(final ContactDetailView view1) {
		view = view1;
	}

	PhoneDialogHandler(final ContactDetailView view1, final byte unused) {
		this(view1);
	}

	/**
	 * Same dialog as PhoneOptionsHandler but with no call button. The title "Home" shows as
	 * 电话号码(Home), and the copy button gets the subtitle.
	 */
	public final void a(final android.view.View p) {
		final String t = ((TextView) p.findViewById(R.id.title)).getText().toString();

		final String s = ((TextView) p.findViewById(R.id.subtitle)).getText().toString();

		new AlertDialog.Builder(view)
		.setTitle("电话号码(" + t + ")")
		.setMessage(s)
		.setNegativeButton(R.string.copyButton, new PhoneDialogCopyListener(this, s))
		.create()
		.show();
	}
}
