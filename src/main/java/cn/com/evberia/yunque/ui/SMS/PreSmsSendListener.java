/*
 * Opens SMSActivity from PreSms with the settings fixed at construction (what, channel, date and
 * the recipient list). It also passes the content field's text, read at click time.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

/** 带渠道和日期打开短信发送页监听 */
final class PreSmsSendListener implements View.OnClickListener
{
    final PreSms preSms;
    
	private final ArrayList phones;
	private final String what;
	private final String channel;
	private final EditText contentEdit;
	private final String date;

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(preSms, SMSActivity.class);
		intent.putExtra("what", what);
		intent.putExtra("KEY_Channel", channel);
		intent.putExtra("date", date);
		// The phones extra is left out when the list is null or empty, so the activity receives no
		// extra rather than an empty list.
		if ((phones != null) && (phones.size() > 0))
			intent.putExtra("phones", phones);
		// This is read on click, not in the constructor, so edits made after the listener was
		// created are sent.
		intent.putExtra("KEY_Content", contentEdit.getText().toString());
		preSms.startActivity(intent);
	}

	PreSmsSendListener(PreSms preSms, String what, String channel, String date, ArrayList phones, EditText contentEdit)
	{
	    this.preSms = preSms;
		this.what = what;
		this.channel = channel;
		this.date = date;
		this.phones = phones;
		this.contentEdit = contentEdit;
	}
}
