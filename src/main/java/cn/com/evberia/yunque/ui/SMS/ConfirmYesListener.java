/*
 * Handles the "yes" button of the notice dialog built by SmsButtonClickListener. It marks the
 * notice as accepted on the activity, then sends the captured text through SmsSendTask.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.content.DialogInterface;

/** 提示框“是”按钮处理 */
final class ConfirmYesListener
  implements DialogInterface.OnClickListener
{
  final SmsButtonClickListener owner;
  private final String content;

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
	owner.smsActivity.noticeAccepted = true;
    new SmsSendTask(this.owner.smsActivity, this.content).execute(new Void[0]);
  }

  /**
   * The second argument is the message text read when the send button was clicked.
   */
  ConfirmYesListener(SmsButtonClickListener SmsButtonClickListener, String context)
  {
    this.owner = SmsButtonClickListener;
    this.content = context;
  }
}
