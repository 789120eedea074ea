/*
 * Opens SMSActivity from PreSms on the SYSTEMSEND channel, which SmsButtonClickListener routes to
 * SmsBatchSendTask. It passes the recipient list given at construction and the content field's
 * text taken at click time.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

/** 以 SYSTEMSEND 渠道打开短信发送页监听 */
final class SystemSendListener implements View.OnClickListener {
	final PreSms preSms;
	private final ArrayList phones;
	private final EditText contentEdit;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(preSms, SMSActivity.class);
		intent.putExtra("KEY_Channel", "SYSTEMSEND");
		// No phones extra is sent for a null or empty list.
		if ((phones != null) && (phones.size()>0) ) {
			intent.putExtra("phones", phones);
		}
		intent.putExtra("KEY_Content", contentEdit.getText().toString());
		preSms.startActivity(intent);
	}

	SystemSendListener(PreSms preSms, ArrayList phones,
			EditText contentEdit) {
		this.preSms = preSms;
		this.phones = phones;
		this.contentEdit = contentEdit;
	}
}
