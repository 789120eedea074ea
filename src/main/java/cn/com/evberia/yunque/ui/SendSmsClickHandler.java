/*
 * Opens an SMS to one of the numbers in the ContactDetail activity's phoneLabels array. With
 * several entries, a list dialog lets the user pick one, and SmsNumberClickListener handles the
 * pick. With exactly one entry, the smsto: intent starts at once. With a null or empty array, a
 * short toast says no mobile number was found.
 */
package cn.com.evberia.yunque.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

final class SendSmsClickHandler implements br.com.dina.ui.widget.d {
	final ContactDetail detail;

	private SendSmsClickHandler(final ContactDetail detail1) {
		detail = detail1;
	}

	SendSmsClickHandler(final ContactDetail detail1, final byte unused) {
		this(detail1);
	}

	public final void a(final android.view.View p) {
		if (detail.phoneLabels != null && detail.phoneLabels.length > 1) {
			new AlertDialog.Builder(detail)
			.setTitle(R.string.choose_phone)
			.setNegativeButton(R.string.CancelButton, null)
			.setItems(detail.phoneLabels, new SmsNumberClickListener(this))
			.create()
			.show();
		} else if (detail.phoneLabels != null && detail.phoneLabels.length == 1) {
			// For example, phoneLabels {"123"} gives smsto:123 with an empty sms_body extra.
			final Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + detail.phoneLabels[0]));
			sms.putExtra("sms_body", "");

			detail.startActivity(sms);
		} else {
			UiHelper.getInstance(detail);
			UiHelper.showToast("找不到手机号码！", Toast.LENGTH_SHORT);
		}
	}
}
