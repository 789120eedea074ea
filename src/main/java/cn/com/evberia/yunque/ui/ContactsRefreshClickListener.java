package cn.com.evberia.yunque.ui;

import android.view.View;

final class ContactsRefreshClickListener implements View.OnClickListener {

  ContactsRefreshClickListener(Contacts outer) {
    contacts = outer;
  }

  @Override
  public final void onClick(View v) {
    // The refresh button reloads everything through Contacts.reloadAll.
    Contacts.reloadAll(contacts);
  }

  final Contacts contacts;

}
