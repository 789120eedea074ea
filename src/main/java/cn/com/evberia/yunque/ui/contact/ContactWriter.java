/*
 * Creates and fills contact entries in the Android contacts provider and gathers a full snapshot
 * of one contact through ContactReader. insertRawContact or deleteContact sets the rawContactId
 * that the add and set methods then write to; each of them inserts one Data row with that id and a
 * MIME type, except setCustomRing, which updates the aggregate Contacts row. One ContentValues
 * instance is cleared and refilled by every write, so writes on one instance must run one after
 * another. getAllData returns a map keyed by the public string constants, holding only the kinds
 * the reader found.
 */
package cn.com.evberia.yunque.ui.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ContactWriter {
	private ContentResolver resolver;
	/**
	 * Target of every insert; 0 until insertRawContact or deleteContact assigns it.
	 */
	private long rawContactId;
	/**
	 * Reused by all writes; each method clears it first so columns from the previous row do not
	 * carry into the next insert or update.
	 */
	private ContentValues values = null;
	private Uri rawContactUri = null;
	private Context context = null;
	private ContactReader reader = null;

	/**
	 * Keys of the map built by getAllData. Values are the reader's lists of String arrays, except
	 * nicName, remark, version and customRing, which map to strings, and photo, which maps to a
	 * Bitmap.
	 */
	public final String nameKey = "Nameinfo";
	public final String phoneKey = "Phoneinfo";
	public final String addressKey = "Addressinfo";
	public final String birthdayKey = "Birthdayinfo";
	public final String emailKey = "Emailsinfo";
	public final String groupIdKey = "GroupIDinfo";
	public final String imKey = "IMinfo";
	public final String nicNameKey = "NicName";
	public final String organizationKey = "Organizationinfo";
	public final String photoKey = "Photoinfo";
	public final String remarkKey = "Remark";
	public final String versionKey = "Version";
	public final String websiteKey = "WebSitesinfo";
	public final String customRingKey = "CustomRing";

	public ContactWriter(Context aContext) {
		context = aContext;
		resolver = context.getContentResolver();
		reader = new ContactReader(context);
		values = new ContentValues();
	}

	/**
	 * Call this before the add and set methods on a new contact, because the returned id becomes
	 * their target. values is cleared first, so the raw contact row is inserted without columns.
	 */
	public final long insertRawContact() {
		values.clear();
		rawContactUri = resolver.insert(RawContacts.CONTENT_URI, values);
		// parseId reads the new row's id from the last path segment of the returned URI.
		rawContactId = ContentUris.parseId(rawContactUri);
		return rawContactId;
	}

	/**
	 * Passes the selection through with no selection arguments, so any values must already be in
	 * the selection text; the caller must close the returned cursor.
	 */
	public final Cursor queryGroups(String[] mProjection, String mSelection) {
		Cursor cursor = resolver.query(Groups.CONTENT_URI, mProjection,
				mSelection, null, null);
		return cursor;
	}

	/**
	 * mContactId is a raw contact id, since every reader method filters on RAW_CONTACT_ID. Each
	 * reader call runs its own query, so one snapshot costs one query per kind and two for the
	 * ringtone.
	 */
	public final Map getAllData(String mContactId) {
		Map data = new HashMap();
		ArrayList contactinfo = null;
		String contactstr = null;
		byte[] dataBytes = null;

		contactinfo = reader.getNames(mContactId);
		if (null != contactinfo)
			data.put(nameKey, contactinfo);

		contactinfo = reader.getPhones(mContactId);
		if (null != contactinfo)
			data.put(phoneKey, contactinfo);

		contactinfo = reader.getAddresses(mContactId);
		if (null != contactinfo)
			data.put(addressKey, contactinfo);

		contactinfo = reader.getBirthday(mContactId);
		if (null != contactinfo)
			data.put(birthdayKey, contactinfo);

		contactinfo = reader.getEmails(mContactId);
		if (null != contactinfo)
			data.put(emailKey, contactinfo);

		contactinfo = reader.getGroupIds(mContactId);
		if (null != contactinfo)
			data.put(groupIdKey, contactinfo);

		contactinfo = reader.getIms(mContactId);
		if (null != contactinfo)
			data.put(imKey, contactinfo);

		contactstr = reader.getNickName(mContactId);
		if (null != contactstr)
			data.put(nicNameKey, contactstr);

		contactinfo = reader.getOrganizations(mContactId);
		if (null != contactinfo)
			data.put(organizationKey, contactinfo);

		dataBytes = reader.getPhoto(mContactId);
		// The bytes are decoded into a Bitmap here; if decoding fails, decodeByteArray returns
		// null and the HashMap stores null under the photo key.
		if (null != dataBytes)
			data.put(photoKey, BitmapFactory.decodeByteArray(dataBytes, 0,
					dataBytes.length));

		contactstr = reader.getRemark(mContactId);
		if (null != contactstr)
			data.put(remarkKey, contactstr);

		contactstr = reader.getVersion(mContactId);
		if (null != contactstr)
			data.put(versionKey, contactstr);

		contactinfo = reader.getWebsites(mContactId);
		if (null != contactinfo)
			data.put(websiteKey, contactinfo);

		contactstr = reader.getCustomRing(mContactId);
		if (null != contactstr)
			data.put(customRingKey, contactstr);

		return data;
	}

	/**
	 * Links the current raw contact to the group with this row id; ids from
	 * ContactReader.getGroupIds can be passed back one at a time.
	 */
	public final void addGroupMembership(long groupId) {
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
		values.put(GroupMembership.GROUP_ROW_ID, groupId);
		resolver.insert(Data.CONTENT_URI, values);
	}

	/**
	 * Encodes the bitmap as PNG, where the quality argument has no effect because PNG is lossless,
	 * then stores the bytes in a new photo row; a second call adds a second row rather than
	 * replacing the first.
	 */
	public final void setPhoto(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.PNG, 100, baos);
		byte[] data = baos.toByteArray();

		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
		values.put(Photo.PHOTO, data);
		resolver.insert(Data.CONTENT_URI, values);
	}

	/**
	 * The label is stored only for type 0, the custom type; for other types the reader shows the
	 * TYPE column as text instead.
	 */
	public final void addPhone(String number, String label, int type) {
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		values.put(Phone.TYPE, type);
		if (0 == type)
			values.put(Phone.LABEL, label);
		values.put(Phone.NUMBER, number);
		resolver.insert(Data.CONTENT_URI, values);
	}

	/**
	 * lastName goes to FAMILY_NAME and firstName to GIVEN_NAME, so ContactReader.getNames returns
	 * them as [lastName, firstName, middleName].
	 */
	public final void addName(String firstName, String lastName,
			String middleName) {
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		values.put(StructuredName.FAMILY_NAME, lastName);
		values.put(StructuredName.GIVEN_NAME, firstName);
		values.put(StructuredName.MIDDLE_NAME, middleName);
		resolver.insert(Data.CONTENT_URI, values);
	}

	/**
	 * jobDescription is stored as the LABEL and only for type 0, while job becomes the TITLE.
	 */
	public final void addOrganization(String company, String job,
			String jobDescription, int type) {
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
		values.put(Organization.TYPE, type);
		if (0 == type)
			values.put(Organization.LABEL, jobDescription);
		values.put(Organization.COMPANY, company);
		values.put(Organization.TITLE, job);
		resolver.insert(Data.CONTENT_URI, values);
	}

	// Removes every data row of the aggregate contact owning the raw contact
	public final void deleteContact(long aRawContactId) {
		// Also retargets later add and set calls at this raw contact id.
		values.clear();
		rawContactId = aRawContactId;

		String selection = RawContacts._ID + " = " + rawContactId;
		long contactId = 0;
		Cursor cursor = resolver.query(RawContacts.CONTENT_URI,
				new String[] { ContactsContract.RawContacts.CONTACT_ID },
				selection, null, null);
		while (cursor.moveToNext()) {
			contactId = cursor.getLong(0);
		}
		cursor.close();

		// Only Data rows are deleted; the raw contact rows stay. With no matching raw contact,
		// contactId stays 0 and the delete targets CONTACT_ID 0.
		selection = Data.CONTACT_ID + " = " + contactId;
		resolver.delete(Data.CONTENT_URI, selection, null);
	}

	public final void setNickName(String nicName) {
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE);
		values.put(Nickname.NAME, nicName);
		resolver.insert(Data.CONTENT_URI, values);
	}

	/**
	 * type is written as the PROTOCOL, not the IM TYPE, and label is saved as the custom protocol
	 * name only for PROTOCOL_CUSTOM; getIms returns name as element 1 and the protocol as element
	 * 2.
	 */
	public final void addIm(String name, String label, int type) {
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
		values.put(Im.DATA, name);
		values.put(Im.PROTOCOL, type);
		if (ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM == type)
			values.put(Im.CUSTOM_PROTOCOL, label);
		resolver.insert(Data.CONTENT_URI, values);
	}

	/**
	 * getRemark reads back only the first note row, so later notes added here are not returned by
	 * it.
	 */
	public final void addNote(String remark) {
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE);
		values.put(Note.NOTE, remark);
		resolver.insert(Data.CONTENT_URI, values);
	}

	/**
	 * Same pattern as addPhone: the label is kept only for type 0.
	 */
	public final void addEmail(String email, String label, int type) {
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
		values.put(Email.TYPE, type);

		if (0 == type)
			values.put(Email.LABEL, label);
		values.put(Email.DATA, email);

		resolver.insert(Data.CONTENT_URI, values);
	}

	// The ringtone is stored on the aggregate contact, not on the raw contact
	public final void setCustomRing(String ringtone) {
		values.clear();
		// Uses the current rawContactId, so insertRawContact or deleteContact must have set it
		// first; with no matching raw contact the update targets contact id 0.
		String selection = RawContacts._ID + " = " + rawContactId;
		long contactId = 0;
		Cursor cursor = resolver.query(RawContacts.CONTENT_URI,
				new String[] { ContactsContract.RawContacts.CONTACT_ID },
				selection, null, null);

		while (cursor.moveToNext()) {
			contactId = cursor.getLong(0);
		}
		cursor.close();
		selection = Contacts._ID + " = " + contactId;
		values.put(Contacts.CUSTOM_RINGTONE, ringtone);
		resolver.update(Contacts.CONTENT_URI, values, selection, null);
	}

	/**
	 * The whole address goes into FORMATTED_ADDRESS only, which is the column getAddresses reads
	 * back.
	 */
	public final void addPostalAddress(String street, String label, int type) {
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
		values.put(StructuredPostal.TYPE, type);
		if (0 == type)
			values.put(StructuredPostal.LABEL, label);
		values.put(StructuredPostal.FORMATTED_ADDRESS, street);

		resolver.insert(Data.CONTENT_URI, values);
	}

	/**
	 * name is written as the URL; label is kept only for type 0.
	 */
	public final void addWebsite(String name, String label, int type) {
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE);
		values.put(Website.TYPE, type);

		if (0 == type)
			values.put(Website.LABEL, label);
		values.put(Website.URL, name);

		resolver.insert(Data.CONTENT_URI, values);
	}

	/**
	 * name is written as START_DATE; getBirthday reads only rows whose type is TYPE_BIRTHDAY, so
	 * other event types written here are not returned by it.
	 */
	public final void addEvent(String name, String label, int type) {
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
		values.put(Event.TYPE, type);

		if (0 == type)
			values.put(Event.LABEL, label);
		values.put(Event.START_DATE, name);

		resolver.insert(Data.CONTENT_URI, values);
	}

}
