/*
 * Reads one raw contact's details from the Android contacts provider, one data kind per method,
 * keyed by the raw contact id passed as a string. Most methods query ContactsContract.Data
 * filtered by RAW_CONTACT_ID and a MIMETYPE, copy columns into String arrays or a single value,
 * close the cursor and return. getCustomRing instead goes through RawContacts to the aggregate
 * Contacts row. The list methods return null, not an empty list, when no row matches, and
 * ContactWriter.getAllData relies on that to leave keys out. In most list methods a row with no
 * LABEL gets its numeric TYPE column, read as text, in its place.
 */
package cn.com.evberia.yunque.ui.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Im;

import java.util.ArrayList;

/**
 * Holds no per-contact state, so one instance can serve any number of ids; every query except
 * getCustomRing's first goes through the resolver taken from the context at construction.
 */
public final class ContactReader {
	private Context context = null;
	private ContentResolver resolver = null;

	public ContactReader(Context aContext) {
		context = aContext;
		resolver = context.getContentResolver();
	}

	/**
	 * Returns a list holding at most one String[3] of family, given and middle name in that order,
	 * whatever the local variable names say; for example a row with family "Smith", given "Ann"
	 * and no middle name yields ["Smith", "Ann", null]. ContactWriter.addName writes its lastName
	 * argument into the family column, so element 0 holds that argument.
	 */
	public final ArrayList getNames(String aContactId) {
		ArrayList names = null;
		String firstName;
		String lastName;
		String middleName;
		String name[];
		Cursor cursor = resolver.query(
				ContactsContract.Data.CONTENT_URI,
				new String[] { CommonDataKinds.StructuredName.FAMILY_NAME,
						CommonDataKinds.StructuredName.GIVEN_NAME,
						CommonDataKinds.StructuredName.MIDDLE_NAME },
				ContactsContract.Data.RAW_CONTACT_ID + " = ? and "
						+ ContactsContract.Data.MIMETYPE + " = ? ",
				new String[] { aContactId,
						CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE },
				null);

		// The list is only created when rows exist, so a contact without a name row gives null
		// rather than an empty list.
		if (cursor.getCount() > 0)
			names = new ArrayList();
		// Only the first name row is read
		if (cursor.moveToNext()) {
			name = new String[3];
			firstName = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
			lastName = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
			middleName = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME));
			name[0] = firstName;
			name[1] = lastName;
			name[2] = middleName;
			names.add(name);
		}

		cursor.close();
		return names;
	}

	/**
	 * Returns one String[2] per phone row, [label, number]. The TYPE column is projected only for
	 * the fallback below: a row with TYPE 2 and no label gives ["2", number]. Null when the
	 * contact has no phone rows.
	 */
	public final ArrayList getPhones(String aContactId) {
		ArrayList phones = null;
		String type;
		String phone;
		String phoneType[];
		Cursor cursor = resolver
				.query(ContactsContract.Data.CONTENT_URI,
						new String[] { CommonDataKinds.Phone.LABEL,
								CommonDataKinds.Phone.NUMBER,
								CommonDataKinds.Phone.TYPE },
						ContactsContract.Data.RAW_CONTACT_ID + " = ? and "
								+ ContactsContract.Data.MIMETYPE + " = ? ",
						new String[] { aContactId,
								CommonDataKinds.Phone.CONTENT_ITEM_TYPE },
						null);

		if (cursor.getCount() > 0)
			phones = new ArrayList();
		while (cursor.moveToNext()) {
			phoneType = new String[2];
			type = cursor.getString(cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
			phone = cursor.getString(cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			phoneType[0] = type;
			phoneType[1] = phone;

			if (null == phoneType[0])
				phoneType[0] = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
			phones.add(phoneType);
		}
		cursor.close();
		System.out.println("getPhones");
		return phones;
	}

	/**
	 * Column 0 is the only projected column, the photo blob; if several photo rows exist the loop
	 * leaves the bytes of the last one, and with none the result is null.
	 */
	public final byte[] getPhoto(String aContactId) {
		byte[] data = null;

		Cursor cursor = resolver
				.query(ContactsContract.Data.CONTENT_URI,
						new String[] { CommonDataKinds.Photo.PHOTO },
						ContactsContract.Data.RAW_CONTACT_ID + " = ? and "
								+ ContactsContract.Data.MIMETYPE + " = ?",
						new String[] { aContactId,
								CommonDataKinds.Photo.CONTENT_ITEM_TYPE }, null);
		while (cursor.moveToNext()) {
			data = cursor.getBlob(0);
		}

		cursor.close();
		System.out.println("getPhoto");
		return data;
	}

	/**
	 * Returns the group row ids the raw contact belongs to, boxed as Long by autoboxing, or null
	 * if it is in no group.
	 */
	public final ArrayList getGroupIds(String aContactId) {

		ArrayList groupIds = null;
		String[] mProjection = { CommonDataKinds.GroupMembership.GROUP_ROW_ID };
		// The MIME type is embedded here as a quoted literal instead of a bound argument, which is
		// why selectionArgs carries only the contact id.
		String mSelection = ContactsContract.Data.RAW_CONTACT_ID + "=?"
				+ " and "
				+ ContactsContract.Data.MIMETYPE +" = '"+CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE+"'";

		Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
				mProjection, mSelection, new String[] { aContactId }, null);

		if (cursor.getCount() > 0)
			groupIds = new ArrayList();
		while (cursor.moveToNext()) {
			long id = cursor.getLong(cursor
					.getColumnIndex(CommonDataKinds.GroupMembership.GROUP_ROW_ID));
			groupIds.add(id);
		}
		cursor.close();

		System.out.println("getGroupID");
		return groupIds;
	}

	/**
	 * Same shape as getPhones: one String[2] of [label or TYPE text, address] per email row, null
	 * when none.
	 */
	public final ArrayList getEmails(String aContactId) {

		ArrayList emails = null;
		String type;
		String email;
		String emailType[];
		Cursor cursor = resolver
				.query(ContactsContract.Data.CONTENT_URI,
						new String[] { CommonDataKinds.Email.LABEL,
								CommonDataKinds.Email.DATA,
								CommonDataKinds.Email.TYPE },
						ContactsContract.Data.RAW_CONTACT_ID + " = ? and "
								+ ContactsContract.Data.MIMETYPE + " = ?",
						new String[] { aContactId,
								CommonDataKinds.Email.CONTENT_ITEM_TYPE }, null);

		if (cursor.getCount() > 0)
			emails = new ArrayList();
		while (cursor.moveToNext()) {
			emailType = new String[2];
			type = cursor.getString(cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL));
			email = cursor.getString(cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
			emailType[0] = type;
			emailType[1] = email;

			if (null == emailType[0])
				emailType[0] = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
			emails.add(emailType);
		}

		cursor.close();
		System.out.println("getEmails");
		return emails;
	}

	/**
	 * Returns [label or TYPE text, formatted address] per postal row; only FORMATTED_ADDRESS is
	 * read, so structured parts such as street or city are not returned separately.
	 */
	public final ArrayList getAddresses(String aContactId) {
		ArrayList addresses = null;
		String type;
		String address;
		String addrType[];

		Cursor cursor = resolver
				.query(ContactsContract.Data.CONTENT_URI,
						new String[] { CommonDataKinds.StructuredPostal.LABEL,
								CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
								CommonDataKinds.StructuredPostal.TYPE },
						ContactsContract.Data.RAW_CONTACT_ID + " = ? and "
								+ ContactsContract.Data.MIMETYPE + " = ?",
						new String[] {
								aContactId,
								CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE },
						null);

		if (cursor.getCount() > 0)
			addresses = new ArrayList();
		while (cursor.moveToNext()) {
			addrType = new String[2];
			type = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.LABEL));
			address = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
			addrType[0] = type;
			addrType[1] = address;

			if (null == addrType[0])
				addrType[0] = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
			addresses.add(addrType);
		}
		cursor.close();

		return addresses;
	}

	/**
	 * Returns String[3] of [label or TYPE text, company, title] per organization row. Company and
	 * title become empty strings when null, while element 0 can still be null if both LABEL and
	 * TYPE are null.
	 */
	public final ArrayList getOrganizations(String aContactId) {
		ArrayList organs = null;
		String[] organ;
		Cursor cursor = resolver
				.query(ContactsContract.Data.CONTENT_URI,
						new String[] { CommonDataKinds.Organization.LABEL,
								CommonDataKinds.Organization.COMPANY,
								CommonDataKinds.Organization.TITLE,
								CommonDataKinds.Organization.TYPE },
						ContactsContract.Data.RAW_CONTACT_ID + " = ? and "
								+ ContactsContract.Data.MIMETYPE + "=?",
						new String[] { aContactId,
								CommonDataKinds.Organization.CONTENT_ITEM_TYPE },
						null);

		if (cursor.getCount() > 0)
			organs = new ArrayList();
		while (cursor.moveToNext()) {
			organ = new String[3];
			organ[0] = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Organization.LABEL));
			organ[1] = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
			if (null == organ[1])
				organ[1] = "";

			organ[2] = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
			if (null == organ[2])
				organ[2] = "";

			if (null == organ[0])
				organ[0] = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TYPE));

			organs.add(organ);
		}

		cursor.close();
		System.out.println("getOrganization");
		return organs;
	}

	/**
	 * Returns String[3] of [type label, account, protocol name] per IM row. Non-zero type and
	 * protocol ids are turned into display strings through Im.getTypeLabel and Im.getProtocolLabel
	 * with the context's resources, passing an empty custom label because the custom cases are
	 * handled by the branches below.
	 */
	public final ArrayList getIms(String aContactId) {

		ArrayList ims = null;
		String customStr;
		String name;
		String account;
		String protocal;
		int type;
		int protocalId;
		String[] IM;
		Cursor cursor = resolver
				.query(ContactsContract.Data.CONTENT_URI,
						new String[] { CommonDataKinds.Im.CUSTOM_PROTOCOL,
								CommonDataKinds.Im.LABEL,
								CommonDataKinds.Im.TYPE,
								CommonDataKinds.Im.DATA,
								CommonDataKinds.Im.PROTOCOL },
						ContactsContract.Data.RAW_CONTACT_ID + " = ? and "
								+ ContactsContract.Data.MIMETYPE + "=?",
						new String[] { aContactId,
								CommonDataKinds.Im.CONTENT_ITEM_TYPE }, null);

		if (cursor.getCount() > 0)
			ims = new ArrayList();
		while (cursor.moveToNext()) {
			customStr = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL));
			name = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Im.LABEL));
			type = cursor
					.getInt(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Im.TYPE));
			account = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA));
			protocalId = cursor
					.getInt(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Im.PROTOCOL));
			IM = new String[3];

			// Type 0 keeps the custom label
			if (0 != type)
				name = (String) Im.getTypeLabel(context.getResources(), type,
						"");

			// Protocol -1 is a custom protocol
			if (-1 != protocalId)
				protocal = (String) ContactsContract.CommonDataKinds.Im
						.getProtocolLabel(context.getResources(), protocalId, "");
			else
				protocal = customStr;

			IM[0] = name;
			IM[1] = account;
			IM[2] = protocal;
			ims.add(IM);
		}
		cursor.close();
		System.out.println("getIM");
		return ims;
	}

	/**
	 * Returns the text of the first note row, or null when the raw contact has none; further note
	 * rows are ignored.
	 */
	public final String getRemark(String aContactId) {

		Cursor cursor;
		String note = null;
		cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
				new String[] { CommonDataKinds.Note.NOTE },
				ContactsContract.Data.RAW_CONTACT_ID + " = ? and "
						+ ContactsContract.Data.MIMETYPE + "=?",
				new String[] { aContactId,
						CommonDataKinds.Note.CONTENT_ITEM_TYPE }, null);

		if (cursor.moveToNext()) {
			note = cursor.getString(cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));
		}
		cursor.close();
		System.out.println("getRemark");
		return note;
	}

	/**
	 * Like getRemark but for the nickname kind: the first row's NAME, or null.
	 */
	public final String getNickName(String aContactId) {

		Cursor cursor;
		String nicName = null;

		cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
				new String[] { CommonDataKinds.Nickname.NAME },
				ContactsContract.Data.RAW_CONTACT_ID + " = ? and "
						+ ContactsContract.Data.MIMETYPE + "=?",
				new String[] { aContactId,
						CommonDataKinds.Nickname.CONTENT_ITEM_TYPE }, null);

		if (cursor.moveToNext()) {
			nicName = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME));
		}
		cursor.close();
		System.out.println("getNicName");
		return nicName;
	}

	/**
	 * Returns [label or TYPE text, URL] per website row; the local name holds the LABEL column and
	 * the local label holds the URL.
	 */
	public final ArrayList getWebsites(String aContactId) {

		ArrayList sites = null;
		String name;
		String label;
		String site[];
		Cursor cursor;

		cursor = resolver
				.query(ContactsContract.Data.CONTENT_URI,
						new String[] { CommonDataKinds.Website.URL,
								CommonDataKinds.Website.LABEL,
								CommonDataKinds.Website.TYPE },
						ContactsContract.Data.RAW_CONTACT_ID + " = ? and "
								+ ContactsContract.Data.MIMETYPE + "=?",
						new String[] { aContactId,
								CommonDataKinds.Website.CONTENT_ITEM_TYPE },
						null);

		if (cursor.getCount() > 0)
			sites = new ArrayList();
		while (cursor.moveToNext()) {
			site = new String[2];
			name = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Website.LABEL));
			label = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL));

			site[0] = name;
			site[1] = label;
			if (null == site[0])
				site[0] = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Website.TYPE));
			sites.add(site);
		}
		cursor.close();
		System.out.println("getWebSites");
		return sites;
	}

	/**
	 * Also filters on the event TYPE, passing TYPE_BIRTHDAY as text, so other event types never
	 * appear; the result is a list of at most one [label or TYPE text, start date], or null.
	 */
	public final ArrayList getBirthday(String aContactId) {

		ArrayList birthday = null;
		String days;
		String type;
		String[] date;
		Cursor cursor;

		cursor = resolver
				.query(ContactsContract.Data.CONTENT_URI,
						new String[] { CommonDataKinds.Event.START_DATE,
								CommonDataKinds.Event.TYPE,
								CommonDataKinds.Event.LABEL },
						ContactsContract.Data.RAW_CONTACT_ID + " = ? and "
								+ ContactsContract.Data.MIMETYPE + " = ? and "
								+ CommonDataKinds.Event.TYPE + " = ?",
						new String[] { aContactId,
								CommonDataKinds.Event.CONTENT_ITEM_TYPE,
								String.valueOf(CommonDataKinds.Event.TYPE_BIRTHDAY) },
						null);

		if (cursor.getCount() > 0)
			birthday = new ArrayList();
		// Only the first birthday row is read
		if (cursor.moveToNext()) {
			date = new String[2];
			type = cursor.getString(cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Event.LABEL));
			days = cursor.getString(cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
			date[0] = type;
			date[1] = days;
			if (null == date[0])
				date[0] = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE));

			birthday.add(date);
		}

		cursor.close();
		System.out.println("getBirthday");
		return birthday;
	}

	/**
	 * Reads the version column with no MIME type filter, so the value comes from whichever data
	 * row of the raw contact the cursor yields first; null when the raw contact has no data rows.
	 */
	public final String getVersion(String aContactId) {

		Cursor cursor;
		String version;
		version = null;
		cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
				new String[] { "version" },
				ContactsContract.Data.RAW_CONTACT_ID + " = ? ",
				new String[] { aContactId }, null);
		if (cursor.moveToNext()) {
			version = cursor.getString(cursor
					.getColumnIndex("version"));
		}
		cursor.close();
		System.out.println("getVersion");
		return version;
	}

	/**
	 * Resolves in two steps: the raw contact id gives its aggregate CONTACT_ID through
	 * RawContacts, then CUSTOM_RINGTONE is read from that Contacts row. Returns the ringtone
	 * string, or null when none is set.
	 */
	public final String getCustomRing(String aContactId) {
		String selection;
		Cursor cursor;
		Cursor cursor2;
		String retval = null;
		selection = ContactsContract.RawContacts._ID + " = ?";
		ContentResolver myResolver = context.getContentResolver();
		cursor = myResolver.query(ContactsContract.RawContacts.CONTENT_URI,
				new String[] { ContactsContract.RawContacts.CONTACT_ID },
				selection, new String[] { aContactId }, null);

		// Stays 0 when no raw contact matches; if several rows came back, the last one would win.
		long iContactId = 0;
		while (cursor.moveToNext()) {
			iContactId = cursor.getLong(0);
		}
		cursor.close();
		// The id is a long read from the provider, so it is concatenated into the selection
		// instead of being bound as an argument.
		selection = ContactsContract.Contacts._ID + " = " + iContactId;
		cursor2 = resolver.query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts.CUSTOM_RINGTONE },
				selection, null, null);

		if (cursor2.moveToNext()) {
			retval = cursor2
					.getString(cursor2
							.getColumnIndex(ContactsContract.Contacts.CUSTOM_RINGTONE));
		}
		System.out.println("Ring Result:" + retval);
		cursor2.close();
		System.out.println("getCustomRing");
		return retval;
	}
}
