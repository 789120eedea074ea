/*
 * Handles a password request's reply by saving a result that StringUtils.isValid accepts under
 * "bf_pwd" in the user preferences and showing it in the activity's password field.
 */
package cn.com.evberia.yunque.ui.bfh;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.StringUtils;

final class PasswordCallback extends HttpPostTask {
  final BFSMSActivity activity;

  private PasswordCallback(BFSMSActivity activity) {
    this.activity = activity;
  }

  /**
   * The byte argument is not used; it only selects this constructor.
   */
  PasswordCallback(BFSMSActivity activity, byte ignored) {
    this(activity);
  }

  @Override
  protected final void onResult(String result) {
    if (StringUtils.isValid(result)) {
      YunQueApplication.userPreferences.edit().putString("bf_pwd", result).commit();
      activity.pwdView.setText(result);
    }
  }
}
