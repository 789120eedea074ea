package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;

import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.Contact3;

import java.util.ArrayList;

final class SendMessageListener implements android.content.DialogInterface.OnClickListener {

	SendMessageListener(ChooseContact2 choosecontact, Contact2 contact2) {
		this.contact = choosecontact;
		this.group = contact2;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		ArrayList arraylist = group.getPhones();
		ArrayList arraylist1 = new ArrayList();
		int j = arraylist.size();
		for (int k = 0; k < j; k++)
			if (contact.unusedFlags[k])
				arraylist1.add((Contact3) arraylist.get(k));

		ChooseContact2.setContactPhones(contact, group.getRawContactId(), arraylist1);
		if (contact.pendingList.size() > 0) {
			Contact2 contact2 = (Contact2) contact.pendingList.get(0);
			ChooseContactCheckAdapter chooseContactCheckAdapter = new ChooseContactCheckAdapter(contact, contact,
					contact2.getPhones());
			ChooseContact2.openSmsChooser(contact, contact2,
					chooseContactCheckAdapter);
			contact.pendingList.remove(contact2);
		} else {
			long l = System.currentTimeMillis();
			contact.sendToSms();
			long l1 = System.currentTimeMillis();
			System.out.println((new StringBuilder(
					"send msg ===================")).append(l1 - l)
					.toString());
		}
	}

	final ChooseContact2 contact;
	private final Contact2 group;
}
