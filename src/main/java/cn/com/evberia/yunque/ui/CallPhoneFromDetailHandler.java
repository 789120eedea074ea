/*
 * Dials the number shown in a row of the ContactDetail screen: a reads the text of the view's
 * subtitle TextView, puts tel: in front of it and starts an ACTION_CALL intent from the held
 * activity.
 */
package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.unicom.yunque.R;

final class CallPhoneFromDetailHandler implements br.com.dina.ui.widget.d {
	final ContactDetail detail;

	private CallPhoneFromDetailHandler(final ContactDetail detail1) {
		detail = detail1;
	}

	CallPhoneFromDetailHandler(final ContactDetail detail1, final byte unused) {
		this(detail1);
	}

	public final void a(final android.view.View p) {
		// Subtitle text "123" becomes the URI tel:123; the text is used as it is, with no
		// trimming.
		final Uri uriNumber = Uri.parse(
				"tel:" + ((TextView) p.findViewById(R.id.subtitle)).getText().toString());

		final Intent callNumber =
			new Intent(Intent.ACTION_CALL, uriNumber);

		detail.startActivity(callNumber);
	}
}
