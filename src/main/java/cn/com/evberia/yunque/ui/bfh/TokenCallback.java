/*
 * Stores the raw server reply in the activity's template field with no check, so a null or empty
 * reply overwrites it too.
 */
package cn.com.evberia.yunque.ui.bfh;

import cn.com.evberia.yunque.utils.HttpPostTask;

final class TokenCallback extends HttpPostTask {
  final BFSMSActivity activity;

  private TokenCallback(BFSMSActivity activity) {
    this.activity = activity;
  }

  TokenCallback(BFSMSActivity activity, byte ignored) {
    this(activity);
  }

  @Override
  protected final void onResult(String result) {
    activity.template = result;
  }
}
