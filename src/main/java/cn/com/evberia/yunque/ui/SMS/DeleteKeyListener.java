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
    // 67 is KeyEvent.KEYCODE_DEL. The action is not checked, so this runs for both press and
    // release.
    if (i == 67) {
      return SMSActivity.access$2400(smsActivity);
    }

    // Other keys fall through to default handling.
    return false;
  }

  DeleteKeyListener(SMSActivity SMsActivity) {
    this.smsActivity = SMsActivity; }

}
