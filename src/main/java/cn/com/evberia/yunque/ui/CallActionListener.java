/*
 * Places a phone call to the number shown in a tapped detail row of CompanyContactDetail. It reads
 * the number from the row's subtitle TextView and starts an ACTION_CALL intent with a tel: URI.
 */
package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.unicom.yunque.R;

final class CallActionListener implements br.com.dina.ui.widget.d {
	final CompanyContactDetail detail;

	 private CallActionListener(final CompanyContactDetail contactDetail) {
			this.detail = contactDetail;
		}

	 /**
	  * The extra byte only selects this package-visible constructor; its value is ignored.
	  */
	 CallActionListener(final CompanyContactDetail contactDetail, byte unused) {
			this(contactDetail);
		}

	  public final void a(View row) {
			Uri telUri = Uri.parse("tel:"+ ((TextView) row
					.findViewById(R.id.subtitle)).getText().toString());
			Intent callIntent = new Intent("android.intent.action.CALL",
					telUri);
			this.detail.startActivity(callIntent);
		}
}
