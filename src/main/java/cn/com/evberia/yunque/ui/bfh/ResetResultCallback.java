/*
 * Turns the password-setting reply into a toast: success for "ok", failure for "err", and an
 * unbound-phone message for "err_phone_not_bind".
 */
package cn.com.evberia.yunque.ui.bfh;

import android.widget.Toast;

import cn.com.evberia.yunque.utils.HttpPostTask;

final class ResetResultCallback extends HttpPostTask {
  final BFSMSActivity activity;

  private ResetResultCallback(BFSMSActivity activity) {
    this.activity = activity;
  }

  ResetResultCallback(BFSMSActivity activity, byte ignored) {
    this(activity);
  }

  @Override
  protected final void onResult(String result) {
    // Any other reply, including null, shows nothing; equals is called on the literals, so a null
    // reply cannot throw here.
    if ("ok".equals(result)) {
      Toast.makeText(activity, "密码设置成功", Toast.LENGTH_SHORT).show();
    } else if ("err".equals(result)) {
      Toast.makeText(activity, "密码设置失败", Toast.LENGTH_SHORT).show();
    } else if ("err_phone_not_bind".equals(result)) {
      Toast.makeText(activity, "未绑定手机号码", Toast.LENGTH_SHORT).show();
    }
  }
}
