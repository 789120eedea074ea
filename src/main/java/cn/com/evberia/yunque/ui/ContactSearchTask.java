/*
 * Runs a contacts-provider search off the main thread and hands the matches to the Contacts list
 * adapter. doInBackground takes the group id and the keyword as its two string parameters and
 * builds one Contact2 per matching raw contact. onPostExecute then stores the list as
 * pendingContacts and redraws the adapter with the keyword.
 */
package cn.com.evberia.yunque.ui;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Searches by name or number across all contacts when the group id is "0", otherwise within that
 * group.
 */
final class ContactSearchTask extends AsyncTask<String, Void, ArrayList<Contact2>> {

	final Contacts contacts;
    /**
     * Set in doInBackground and read in onPostExecute, so the adapter gets the same keyword that
     * produced the results.
     */
    private String keyword;

	private ContactSearchTask(Contacts contacts) {
		super();
		this.contacts = contacts;
	}

	ContactSearchTask(Contacts contacts, byte ignored) {
		this(contacts);
	}
	
    protected final ArrayList doInBackground(String... params) {
		String[] args = params;
		String groupId = args[0];
        keyword = args[1];
        // Wrapping the keyword in % makes LIKE a substring match: keyword "138" matches any name
        // or number that contains 138.
        String pattern = "%" + keyword + "%";
        ArrayList allContacts = new ArrayList();
	    Cursor groupCursor = null, contactCursor = null;
	    
	    if("0".equals(groupId)){
		    contactCursor =  Contacts.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
		    			new String[]{"contact_id", "raw_contact_id", "photo_id", "display_name", "data1", "sort_key"}, 
			    		"display_name like ? or data1 like ?", new String[]{pattern, pattern}, 
			    		"sort_key COLLATE LOCALIZED ASC ");

	    	// Phone rows come one per number, so a contact with two matching numbers returns two
	    	// rows. put returns null only the first time a raw id is seen, so rows for raw ids 7,
	    	// 7, 9 add items for 7 and 9 only. Because rows are sorted by sort_key, the first
	    	// listed number is the one kept.
	    	HashMap<Integer,Integer> hashMap = new HashMap<Integer,Integer>();      
		    while (contactCursor.moveToNext()) {
			    int contactId = contactCursor.getInt(0); 
		    	int rawContactId = contactCursor.getInt(1);
		    	Integer value = hashMap.put(rawContactId, rawContactId);
		    	
			    if ( value == null ) {
			        Contact2 item = new Contact2();
			        item.setTypeCode(contactId);  
			        item.setRawContactId(rawContactId); 
			        
			        if ( contactCursor.getInt(2) != 0 ) 
			        	item.setPhotoId((long) contactCursor.getInt(0));

		            item.setDisplayName(contactCursor.getString(3));
		            item.setSourceKey(contactCursor.getString(4));
		            String sort_key_alt	= contactCursor.getString(5);
		            // The delimiter is the first letter that getFirstLetter derives from sort_key.
		            item.setDelimiter(YunQueApplication.getFirstLetter(sort_key_alt));
		            allContacts.add(item);
			    }
		    }
		    contactCursor.close();
	    }else{
	    	// Group branch: this collects the raw contact ids whose group_membership row points at
	    	// groupId, then queries phones for each member with the same name-or-number filter.
	    	groupCursor = Contacts.contentResolver.query( ContactsContract.Data.CONTENT_URI, 
			    		new String[]{ "raw_contact_id" }, "mimetype='vnd.android.cursor.item/group_membership' and data1=" + groupId, null, null);
		    while ( groupCursor.moveToNext()) {    	
		    	int rawContactId = groupCursor.getInt(0);
		    	// The previous member's cursor is closed before the variable is reused, and the
		    	// last one is closed after the loop.
		    	if(contactCursor!=null){
		    		contactCursor.close();
		    	}
		    	contactCursor =  Contacts.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
		    	new String[]{"contact_id", "raw_contact_id", "photo_id", "display_name", "data1", "sort_key"}, 
	    		"raw_contact_id=" + rawContactId + " and ( display_name like ? or data1 like ? )", new String[]{pattern, pattern}, 
	    		"sort_key COLLATE LOCALIZED ASC ");
		    	// Only the first matching row per member is read, so each member yields at most
		    	// one item. Unlike the all-contacts branch, typeCode is not set here, and
		    	// nameAlias gets the full sort_key.
		    	if ( contactCursor.moveToNext()) {
		    		Contact2 item = new Contact2();
				    item.setRawContactId(rawContactId);
			        
			        if ( contactCursor.getInt(2) != 0 ) 
			        	item.setPhotoId((long) contactCursor.getInt(0));

			        item.setDisplayName(contactCursor.getString(3));
			        item.setSourceKey(contactCursor.getString(4));
					String sort_key	= contactCursor.getString(5);
					item.setNameAlias(sort_key);
		    		String sort_key_alt = YunQueApplication.getFirstLetter(sort_key);
		    		item.setDelimiter(sort_key_alt);
		    		allContacts.add(item);
				}
			}
		    if(contactCursor!=null){
		    	contactCursor.close();
		    }
		    groupCursor.close();
	    }
	    
        return allContacts;
    }

    protected final void onPostExecute(ArrayList<Contact2> searchResult) {
        super.onPostExecute(searchResult);
        // pendingContacts keeps the typed list, while the adapter gets a copy widened to
        // ArrayList<Object>.
        this.contacts.pendingContacts = searchResult;
        ContactsAdapter.setItems(this.contacts.contactAdapter, new ArrayList<Object>(searchResult), keyword);
        this.contacts.contactAdapter.notifyDataSetChanged();
    }

}
