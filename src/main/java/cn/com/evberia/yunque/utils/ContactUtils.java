package cn.com.evberia.yunque.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * 联系人工具
 */
public final class ContactUtils {

	/**
	 * The id a contact's photo is stored under on the server: its first raw contact id, the id the
	 * backup writes as the contact's "i". Returns 0 when the contact has no raw contact.
	 */
	public static int getFaceId(ContentResolver resolver, int contactId) {
		int faceId = 0;
		Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[] { "_id" },
				"contact_id = ?", new String[] { String.valueOf(contactId) }, "_id");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				faceId = cursor.getInt(0);
			}
			cursor.close();
		}
		return faceId;
	}
}
