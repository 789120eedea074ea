/*
 * When a broadcast says groups changed, reloads only the owning screen's groups and leaves its
 * contact list as it is.
 */
package cn.com.evberia.yunque.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class GroupChangeReceiver extends BroadcastReceiver {

  public GroupChangeReceiver(Contacts outer) {
    super();
    contacts = outer;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    Log.d(Contacts.TAG, "分组发生变化 收到读取完成通知 BroadcastReceiver  onReceive()");
    contacts.reloadGroups();
  }

  final Contacts contacts;

}
