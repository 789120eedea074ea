/*
 * Handles the confirm button of the dialog where the user picks which numbers of one contact to
 * message. The chosen phones are stored for that contact. Then the next contact waiting in
 * pendingList gets its own dialog, until none remain and ChooseContact2 sends the SMS.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;

import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.Contact3;

import java.util.ArrayList;

final class SendMessageListener implements android.content.DialogInterface.OnClickListener {

	SendMessageListener(ChooseContact2 chooser, Contact2 chosenContact) {
		this.contact = chooser;
		this.group = chosenContact;
	}

	public final void onClick(DialogInterface dialog, int which) {
		ArrayList phones = group.getPhones();
		ArrayList selectedPhones = new ArrayList();
		int phoneCount = phones.size();
		// unusedFlags is read by phone index, so it must hold at least one flag per phone of this
		// contact. E.g. three phones with flags {true,false,true} keep phones 0 and 2.
		for (int k = 0; k < phoneCount; k++)
			if (contact.unusedFlags[k])
				selectedPhones.add((Contact3) phones.get(k));

		ChooseContact2.setContactPhones(contact, group.getRawContactId(), selectedPhones);
		// Each pass takes the first pending contact and removes it after opening its chooser, so
		// the dialogs go through pendingList in order. The send happens only on the pass that
		// finds the list empty.
		if (contact.pendingList.size() > 0) {
			Contact2 nextContact = (Contact2) contact.pendingList.get(0);
			ChooseContactCheckAdapter chooseContactCheckAdapter = new ChooseContactCheckAdapter(contact, contact,
					nextContact.getPhones());
			ChooseContact2.openSmsChooser(contact, nextContact,
					chooseContactCheckAdapter);
			contact.pendingList.remove(nextContact);
		} else {
			// The elapsed milliseconds around sendToSms are only printed to standard output.
			long startTime = System.currentTimeMillis();
			contact.sendToSms();
			long endTime = System.currentTimeMillis();
			System.out.println((new StringBuilder(
					"send msg ===================")).append(endTime - startTime)
					.toString());
		}
	}

	final ChooseContact2 contact;
	private final Contact2 group;
}
