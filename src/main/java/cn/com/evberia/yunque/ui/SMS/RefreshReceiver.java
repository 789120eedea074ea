/*
 * Receiver that ignores the broadcast's contents and posts message 1 to the SMS activity's
 * handler, which that activity treats as its refresh signal.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//广播接收器，收到广播后通知handler刷新
final class RefreshReceiver
  extends BroadcastReceiver
{

  final SMSActivity activity;
  
  RefreshReceiver(SMSActivity smsactivity)
  {
    super();
    activity = smsactivity;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent)
  {
      activity.handler.sendEmptyMessage(1);
  }
}
