/*
 * Deletes the screen's selected contacts on a background thread, counting each successful delete
 * into the screen's pendingAction and its progress dialog, then drops those contacts from app
 * memory and posts message 2 to the UI handler.
 */
package cn.com.evberia.yunque.ui;

import java.util.ArrayList;
import java.util.Iterator;

import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.utils.ContactsHelper;

final class ContactSyncThread extends Thread {

  private ContactSyncThread(Contacts outer) {
    super();
    contacts = outer;
  }

  /**
   * The byte argument is unused; it only gives package code a way to reach the private
   * constructor.
   */
  ContactSyncThread(Contacts outer, byte ignored) {
    this(outer);
  }

  @Override
  public final void interrupt() {
    // Setting cancelled first stops the delete loop before its next contact, and message 2 is
    // posted here as well as at the end of run.
    cancelled = true;
    contacts.uiHandler.obtainMessage(2).sendToTarget();
    super.interrupt();
  }

  @Override
  public final void run() {
   contacts.pendingAction = 0;
    if (!isInterrupted()) {
      ArrayList<Contact2> deleted = new ArrayList<Contact2>();
      for (Iterator<Contact2> i = contacts.selectedContacts.iterator(); !cancelled && i.hasNext();) {
        Contact2 c = i.next();
        if (ContactsHelper.deleteRawContact(Contacts.contentResolver, c.getRawContactId()) > 0) {
          deleted.add(c);
          contacts.progressDialog.setProgress(++contacts.pendingAction);
        }
      }
      // App memory drops only the contacts whose delete succeeded.
      contacts.app.removeContacts(deleted);
    }
    // Message 2 is posted only if at least one contact was deleted.
    if (contacts.pendingAction > 0) {
      contacts.uiHandler.obtainMessage(2).sendToTarget();
    }
  }

  private volatile boolean cancelled = false;
  final Contacts contacts;

}
