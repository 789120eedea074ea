/*
 * Turns the finished contacts query into a fresh picker.contacts list of ContactInfo2 items,
 * closes the cursor, and then posts message 1 to the picker's handler.
 */
package cn.com.evberia.yunque.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

final class ContactQueryHandler2 extends AsyncQueryHandler {

	public ContactQueryHandler2(PhoneNumPicker phoneNumPicker, ContentResolver cr) {
		super(cr);
		picker = phoneNumPicker;

	}

	@Override
	protected final void onQueryComplete(int token, Object cookie,
			Cursor cursor) {
		// The list is replaced before the null check, so a null or empty cursor still gives an
		// empty list and message 1.
		picker.contacts = new ArrayList<ContactInfo2>();
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				int countNum = cursor.getCount();
				for (int m = 0; m < countNum; m++) {
					ContactInfo2 item = new ContactInfo2();
					cursor.moveToPosition(m);// Parameter 0 is the 1st
					String name = cursor.getString(1);// Parameter 1 is the
														// second
					String number = cursor.getString(2);
					String email = cursor.getString(3);
					item.setId(cursor.getInt(4));
					// A leading +86 is removed: +86123 is stored as 123.
					if (number.startsWith("+86")) {
						item.setName(name);
						item.setPhone(number.substring(3));
						item.setEmail(email);
					} else {
						item.setName(name);
						item.setPhone(number);
						item.setEmail(email);
					}
					picker.contacts.add(item);
				}
			}
			cursor.close();
		}
		picker.handler.obtainMessage(1).sendToTarget();
	}

	final PhoneNumPicker picker;
}
