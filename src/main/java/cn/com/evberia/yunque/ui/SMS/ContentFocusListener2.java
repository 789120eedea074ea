/*
 * When the phone number field loses focus, writes its own text and selection back into it. It then
 * calls SMSActivity's updateRecipients, updateButtons and updateLayout, in that order, on the
 * shared activity. Gaining focus does nothing.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.view.View;

/** 焦点变化监听，失去焦点时整理号码输入框 */
final class ContentFocusListener2
  implements View.OnFocusChangeListener
{
  final SMSActivity smsActivity;
  
  @Override
  public final void onFocusChange(View v, boolean hasFocus)
  {
    if (!hasFocus) {
      String s = this.smsActivity.phoneEdit.getText().toString();
      int i = this.smsActivity.phoneEdit.getSelectionEnd();
      this.smsActivity.phoneEdit.setSelection(i);
      this.smsActivity.phoneEdit.setText(s);
      SMSActivity.updateRecipients(smsActivity);
      SMSActivity.updateButtons(smsActivity);
      SMSActivity.updateLayout(smsActivity);
    }
  }

  ContentFocusListener2(SMSActivity SMSactivity)
  {
    this.smsActivity = SMSactivity;
  }
}
