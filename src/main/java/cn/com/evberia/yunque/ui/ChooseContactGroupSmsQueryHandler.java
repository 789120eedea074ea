/*
 * Turns the contact query's cursor into a new activity.contacts list of ContactInfo2 and then
 * sends message 1 to the activity's handler so the list is shown. Each row reads column 1 as the
 * name, column 2 as the number, column 3 as a string stored through setEmail and column 4 as an
 * int id. Columns are read by index, so the query's projection must use that order.
 */
package cn.com.evberia.yunque.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

final class ChooseContactGroupSmsQueryHandler extends AsyncQueryHandler {

	final ChooseContactGroupSms activity;
	
	public ChooseContactGroupSmsQueryHandler(final ChooseContactGroupSms activity, ContentResolver cr) {
	    super(cr);
	    this.activity = activity;
    }
	
	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
	    // The list is replaced before the cursor check, so a null or empty result still leaves an
	    // empty list and still sends message 1.
	    activity.contacts = new ArrayList();
	    if ((cursor != null) && (cursor.getCount() > 0))
	    {
	        cursor.moveToFirst();
	        int num = cursor.getCount();
	        for (int i = 0; i < num; i++)
	        {
	            ContactInfo2 contactInfo = new ContactInfo2();
	            // moveToPosition(i) alone selects each row; the moveToFirst call above does not
	            // change what the loop reads.
	            cursor.moveToPosition(i);
	            String name = cursor.getString(1);//姓名
	            String number = cursor.getString(2);//号码
	            String id = cursor.getString(3);
	            contactInfo.setId(cursor.getInt(4));

	            // A leading "+86" is cut off, so "+86123" is stored as "123"; both branches set
	            // the name and email the same way.
	            if (number.startsWith("+86"))
	            {
	                contactInfo.setName(name);
	                contactInfo.setPhone(number.substring(3));
	                contactInfo.setEmail(id);
	            }
	            else
	            {
	                contactInfo.setName(name);
	                contactInfo.setPhone(number);
	                contactInfo.setEmail(id);
	            }

	            activity.contacts.add(contactInfo);
	        }
        }
	    if (cursor != null) cursor.close();

	    // Message 1 makes ChooseContactGroupSmsHandler call showContacts.
	    activity.handler.obtainMessage(1).sendToTarget();
	}
}
