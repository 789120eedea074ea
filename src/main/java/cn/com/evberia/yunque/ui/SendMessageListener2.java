package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;

import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.Contact3;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirms the phones of one contact, then either prompts for the next queued contact or sends.
 */
final class SendMessageListener2 implements android.content.DialogInterface.OnClickListener{
	final Contacts contacts;
	private final Contact2 contact;
	
	SendMessageListener2(Contacts contacts1, Contact2 contact2){
		
		contacts = contacts1;
		contact = contact2;
	}
	
	public final void onClick(DialogInterface dialog, int which){
		List phones = contact.getPhones();
        ArrayList arraylist = new ArrayList();
        int i = phones.size();
        int j = 0;
        
        while(j < i) 
        {
        	// checkedStates is indexed by phone position, so it needs at least phones.size()
        	// entries.
        	if(contacts.checkedStates[j])
        		arraylist.add((Contact3)phones.get(j));
        	j++;
        }
        
        Contacts.setContactPhones(contacts, contact.getRawContactId(), arraylist);
        
        // contactsWithGroups works as a queue. The head is shown and removed, so each confirm
        // advances one contact until the queue is empty and messages are sent.
        if(contacts.contactsWithGroups.size() > 0)
        {
        	
            Contact2 contact1 = (Contact2)contacts.contactsWithGroups.get(0);
            SendMsgContactAdapter sendmsgcontactadapter = new SendMsgContactAdapter(contacts, contacts, contact1.getPhones());
            Contacts.openSmsChooser(contacts, contact1, sendmsgcontactadapter);
            contacts.contactsWithGroups.remove(contact1);
        } else
        {
            long l = System.currentTimeMillis();
            contacts.sendSmsToSelected();
            long l1 = System.currentTimeMillis();
            // Logs the send time in milliseconds.
            System.out.println((new StringBuilder("send msg ===================")).append(l1 - l).toString());
        }
	}
}
