package cn.com.evberia.yunque.ui.SMS;

import android.view.KeyEvent;
import android.view.View;

/** 退格键 监听 */ 
final class DeleteKeyListener
  implements View.OnKeyListener
{
  final SMSActivity smsActivity;

  @Override
  public final boolean onKey(View view, int i, KeyEvent keyEvent)
  {
    // 67 is KeyEvent.KEYCODE_DEL. Only the press acts, so one key stroke deletes one recipient.
    if (i == 67 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
      return SMSActivity.handleBackspace(smsActivity);
    }

    // Other keys fall through to default handling.
    return false;
  }

  DeleteKeyListener(SMSActivity SMsActivity) {
    this.smsActivity = SMsActivity; }

}
