/*
 * Handles the "no" button of the notice dialog that SmsButtonClickListener shows. It records on
 * the activity that the notice was declined, and still sends the captured text through
 * SmsSendTask.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.content.DialogInterface;

/** 提示框“否”按钮处理 */
final class ConfirmNoListener
implements DialogInterface.OnClickListener
{
	final SmsButtonClickListener owner;
	private final String content;
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		owner.smsActivity.noticeAccepted = false;
		new SmsSendTask(owner.smsActivity, content).execute(new Void[0]);
	}
	
	ConfirmNoListener(SmsButtonClickListener SmsButtonClickListener, String content)
	{
		this.owner = SmsButtonClickListener;
		this.content= content;
	}
}
