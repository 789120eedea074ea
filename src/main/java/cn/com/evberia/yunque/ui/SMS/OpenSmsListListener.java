/*
 * Opens the YunQueSmsList screen from PreSms when the attached view is clicked, passing an integer
 * "type" extra of 1.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.content.Intent;
import android.view.View;

import cn.com.evberia.yunque.ui.YunQueSmsList;

/** 打开短信列表监听 */
final class OpenSmsListListener implements View.OnClickListener
{
  final PreSms preSms;
  
  @Override
  public final void onClick(View view)
  {
	Intent intent = new Intent(preSms, YunQueSmsList.class);
	intent.putExtra("type", 1);
	preSms.startActivity(intent);
  }

  OpenSmsListListener (PreSms preSms)
  {
	this.preSms = preSms;
  }
}
