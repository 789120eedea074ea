/*
 * Reacts to the keyboard's Done action on the phone field by closing the current entry with a
 * comma and moving the cursor to the end.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** 选号码事件监听 */
final class PhoneAppendEditorListener
  implements TextView.OnEditorActionListener
{
  final SMSActivity smsActivity;
  
  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    // 每输入一个 手机号码 后 需要 一个',' 号 隔开 下一个手机号码
    if ((actionId == EditorInfo.IME_ACTION_DONE) && 
      (!this.smsActivity.phoneEdit.getText().toString().endsWith(","))) {
    	// For example, "123" becomes "123,", and an empty field becomes ",". Text that already
    	// ends in a comma falls through and returns false.
    	this.smsActivity.phoneEdit.setText(this.smsActivity.phoneEdit.getText().toString() + ",");

    	// Puts the cursor after the new comma, so typing continues at the end.
    	this.smsActivity.phoneEdit.setSelection(this.smsActivity.phoneEdit.getText()
    	    .length());

    	// Returning true consumes the action, so the default Done handling does not run.
    	return true;
    }

    return false;
  }

  PhoneAppendEditorListener(SMSActivity SMSActivity) {
    this.smsActivity = SMSActivity; }

}
