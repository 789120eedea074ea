/*
 * When a broadcast says the contacts table changed, reloads the owning screen's groups and then
 * its contacts, logging the event first.
 */
package cn.com.evberia.yunque.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ContactsChangeReceiver extends BroadcastReceiver {

  public ContactsChangeReceiver(Contacts outer) {
    super();
    contacts = outer;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    Log.d(Contacts.TAG, "联系人表发生变化 收到读取完成通知 BroadcastReceiver  onReceive()");
    contacts.reloadGroups();
    contacts.reloadContacts();
  }

  final Contacts contacts;

}
