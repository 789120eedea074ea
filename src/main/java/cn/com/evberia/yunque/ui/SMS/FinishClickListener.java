/*
 * Back-button listener that closes the PreSms screen on click.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.view.View;

final class FinishClickListener
  implements android.view.View.OnClickListener
{

  final PreSms activity;

  FinishClickListener(PreSms presms)
  {
    super();
    activity = presms;
  }

  @Override
  public final void onClick(View view)
  {
    activity.finish();
  }
}
