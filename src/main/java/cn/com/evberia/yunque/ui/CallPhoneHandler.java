package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.unicom.yunque.R;

final class CallPhoneHandler implements br.com.dina.ui.widget.d {
	final ContactDetailView view;

	private CallPhoneHandler(final ContactDetailView view1) {
		view = view1;
	}

	CallPhoneHandler(final ContactDetailView view1, final byte unused) {
		this(view1);
	}

	/**
	 * Dials the subtitle text as it is. ACTION_CALL starts the call at once and needs the
	 * CALL_PHONE permission.
	 */
	public final void a(final android.view.View p) {
		final Uri uriNumber = Uri.parse(
				"tel:" + ((TextView) p.findViewById(R.id.subtitle)).getText().toString());

		final Intent callNumber =
			new Intent(Intent.ACTION_CALL, uriNumber);

		view.startActivity(callNumber);
	}
}
