package cn.com.evberia.yunque.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.unicom.yunque.R;

final class EmailActionHandler implements br.com.dina.ui.widget.e {
	final ContactDetailView view;

	private EmailActionHandler(final ContactDetailView view1) {
		view = view1;
	}

	/**
	 * The byte argument is ignored; it only selects this constructor.
	 */
	EmailActionHandler(final ContactDetailView view1, final byte unused) {
		this(view1);
	}

	/**
	 * The dialog title wraps the row's title: a title "Work" shows as 电邮(Work). Both buttons get
	 * the subtitle text.
	 */
	public final void a(final View p) {
		final String t = ((TextView) p.findViewById(R.id.title)).getText().toString();

		final String s = ((TextView) p.findViewById(R.id.subtitle)).getText().toString();

		new AlertDialog.Builder(view)
		.setTitle("电邮(" + t + ")")
		.setMessage(s)
		.setPositiveButton(R.string.sendEmailButton, new SendEmailListener(view, s))
		.setNegativeButton(R.string.copyButton, new EmailActionCopyListener(this, s))
		.create()
		.show();
	}
}
