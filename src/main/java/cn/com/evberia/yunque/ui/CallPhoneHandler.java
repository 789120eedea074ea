/*
 * Same call flow as for ContactDetail, but started from ContactDetailView: a takes a row view,
 * turns its subtitle text into a tel: URI and launches ACTION_CALL, which places the call instead
 * of only opening the dialer.
 */
package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.unicom.yunque.R;

final class CallPhoneHandler implements br.com.dina.ui.widget.d {
	final ContactDetailView view;

	private CallPhoneHandler(final ContactDetailView detailView) {
		view = detailView;
	}

	/**
	 * The byte argument is ignored; this constructor only makes the private one reachable from the
	 * rest of the package.
	 */
	CallPhoneHandler(final ContactDetailView detailView, final byte unused) {
		this(detailView);
	}

	public final void a(final android.view.View rowView) {
		final Uri uriNumber = Uri.parse(
				"tel:" + ((TextView) rowView.findViewById(R.id.subtitle)).getText().toString());

		final Intent callNumber =
			new Intent(Intent.ACTION_CALL, uriNumber);

		view.startActivity(callNumber);
	}
}
