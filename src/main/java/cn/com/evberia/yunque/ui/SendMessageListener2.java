/*
 * Steps through contacts that need a phone choice before a group SMS. On confirm it keeps the
 * current contact's checked phones. It then opens the chooser for the next queued contact, or
 * sends to the whole selection once the queue is empty.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;

import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.Contact3;

import java.util.ArrayList;
import java.util.List;

final class SendMessageListener2 implements android.content.DialogInterface.OnClickListener{
	final Contacts contacts;
	private final Contact2 contact;
	
	SendMessageListener2(Contacts contactsActivity, Contact2 currentContact){
		
		contacts = contactsActivity;
		contact = currentContact;
	}
	
	public final void onClick(DialogInterface dialog, int which){
		List phones = contact.getPhones();
        ArrayList checkedPhones = new ArrayList();
        int phoneCount = phones.size();
        int j = 0;
        
        // checkedStates is indexed like the phone list, so entry j matches phone j. It must have
        // at least phoneCount entries.
        while(j < phoneCount) 
        {
        	if(contacts.checkedStates[j])
        		checkedPhones.add((Contact3)phones.get(j));
        	j++;
        }
        
        Contacts.setContactPhones(contacts, contact.getRawContactId(), checkedPhones);
        
        if(contacts.contactsWithGroups.size() > 0)
        {
        	
            // The head of contactsWithGroups comes next. It is removed after its chooser opens, so
            // each queued contact is asked once.
            Contact2 nextContact = (Contact2)contacts.contactsWithGroups.get(0);
            SendMsgContactAdapter phoneAdapter = new SendMsgContactAdapter(contacts, contacts, nextContact.getPhones());
            Contacts.openSmsChooser(contacts, nextContact, phoneAdapter);
            contacts.contactsWithGroups.remove(nextContact);
        } else
        {
            // The send is timed, and the elapsed milliseconds are printed to standard output.
            long startTime = System.currentTimeMillis();
            contacts.sendSmsToSelected();
            long endTime = System.currentTimeMillis();
            System.out.println((new StringBuilder("send msg ===================")).append(endTime - startTime).toString());
        }
	}
}
