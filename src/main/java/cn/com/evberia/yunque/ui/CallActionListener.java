package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.unicom.yunque.R;

final class CallActionListener implements br.com.dina.ui.widget.d {
	final CompanyContactDetail detail;

	 private CallActionListener(final CompanyContactDetail paramContactDetail) {
			this.detail = paramContactDetail;
		}

	 CallActionListener(final CompanyContactDetail paramContactDetail, byte paramByte) {
			this(paramContactDetail);
		}

	  public final void a(View paramView) {
			// The subtitle text becomes the number unchanged. ACTION_CALL dials at once rather
			// than opening the dialer, which needs the CALL_PHONE permission.
			Uri localUri = Uri.parse("tel:"+ ((TextView) paramView
					.findViewById(R.id.subtitle)).getText().toString());
			Intent localIntent = new Intent("android.intent.action.CALL",
					localUri);
			this.detail.startActivity(localIntent);
		}
}
