/*
 * Static helpers over the Android contacts provider: they read group members into ContactItem
 * lists, manage groups and group memberships, write phone, email, address, organization, IM and
 * website rows, and look up raw contacts by phone number or contact id. Query methods build a
 * selection, read a cursor and close it before returning. The insert methods each take a raw
 * contact id, such as one from insertEmptyRawContact, and add one data row per list entry.
 * parseXml runs ContactXmlHandler3 over an XML string and keeps its second list in a static field
 * that getLastParsedList reads.
 */
package cn.com.evberia.yunque.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import cn.com.evberia.yunque.model.ContactItem;
import cn.com.evberia.yunque.model.GroupInfo;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.service.ContactXmlHandler3;

public final class ContactsHelper {

	/**
	 * Second list from the most recent parseXml call with non-null xml; it is static, so every
	 * caller shares it and each such parse replaces it.
	 */
	private static ArrayList lastParsedList;

	/**
	 * Returns the extra list kept by the last parseXml call.
	 */
	public static ArrayList getLastParsedList() {
		return lastParsedList;
	}

	/**
	 * 查询指定联系人组的成员
	 */
	public static int countGroupMembers(ContentResolver contentResolver,
			String groupId) {
		// Selects the raw contact id of every group-membership data row for the group, with the
		// group id passed as a bound argument.
		Cursor groupCursor = contentResolver.query(
				Data.CONTENT_URI,
				new String[] { GroupMembership.RAW_CONTACT_ID },
				GroupMembership.GROUP_ROW_ID
						+ "=? and "
						+ Data.MIMETYPE
						+ "='"
						+ GroupMembership.CONTENT_ITEM_TYPE + "'",
				new String[] { String.valueOf(groupId) }, null);
		// A set, so a raw contact listed twice in the group counts once; it stays null when the
		// cursor is empty, and the return maps that to 0.
		HashSet<Integer> rawIds = null;
		if (groupCursor.getCount() > 0) {
			rawIds = new HashSet<Integer>();
			while (groupCursor.moveToNext()) {
				rawIds.add(groupCursor.getInt(0));
			}
		}
		groupCursor.close();
		return null == rawIds ? 0 : rawIds.size();
	}

	/**
	 * Returns ContactItems for the group's members, or, with groupType 1, for every raw contact
	 * outside the group; any other groupType returns the members. The chosen ids go to
	 * loadContactDetails, so the result is null when no id is chosen or none of them has a phone
	 * row.
	 */
	public static ArrayList queryContactsByGroup(
			ContentResolver contentResolver, String groupId, int groupType) {
		StringBuilder selection = new StringBuilder();
		selection
				.append(GroupMembership.GROUP_ROW_ID)
				.append("=?")
				.append(" and ")
				.append(Data.MIMETYPE)
				.append(" = '")
				.append(GroupMembership.CONTENT_ITEM_TYPE).append("'");
		String finalSelection = selection.toString();
		Cursor groupCursor = contentResolver.query(
				Data.CONTENT_URI,
				new String[] { GroupMembership.RAW_CONTACT_ID },
				finalSelection, new String[] { String.valueOf(groupId) }, null);
		ArrayList<Integer> rawIds = null;
		if (groupCursor.getCount() > 0) {
			rawIds = new ArrayList<Integer>();
		}
		// The list exists only when rows exist; with no rows the loop body never runs and rawIds
		// stays null.
		while (groupCursor.moveToNext()) {
			rawIds.add(groupCursor.getInt(0));
		}
		// type 1: contacts that are not members of the group
		if (groupType == 1) {
			ArrayList<Integer> tmp = null;
			ArrayList<Integer> allIds = null;
			groupCursor.close();
			groupCursor = contentResolver.query(RawContacts.CONTENT_URI,
					new String[] { RawContacts._ID }, null, null, null);
			if (groupCursor.getCount() > 0) {
				allIds = new ArrayList<Integer>();
			}
			while (groupCursor.moveToNext()) {
				allIds.add(groupCursor.getInt(0));
			}
			// With no members the complement is every raw contact id, which is null when the
			// provider has no raw contacts.
			if (rawIds == null) {
				rawIds = allIds;
			} else {
				tmp = allIds;
				for (Integer i : rawIds) {
					// i is an Integer, so remove(Object) drops the matching value rather than the
					// element at that index; all ids [1,2,3,4] minus members [2,4] leave [1,3].
					tmp.remove(i);
				}
				// The complement is copied back into rawIds so that one variable carries either
				// branch into loadContactDetails.
				rawIds.clear();
				rawIds.addAll(tmp);
			}
		}
		// Closes whichever cursor is current: the membership cursor, or the all-raw-contacts
		// cursor that replaced it in the groupType 1 branch.
		groupCursor.close();
		return loadContactDetails(contentResolver, rawIds);
	}

	/**
	 * load phone details of the given raw contacts, one entry per raw contact
	 * 
	 * @param ids
	 *            ID of contacts which need to query phone details
	 */
	private static ArrayList loadContactDetails(
			ContentResolver contentResolver, ArrayList ids) {
		ArrayList<ContactItem> indexs = null;
		// Null or empty ids skip the query, and the method returns null.
		if (ids != null && ids.size() != 0) {
			StringBuilder selection = new StringBuilder();
			selection.append(Phone.RAW_CONTACT_ID).append(" in (");
			for (Integer id : (ArrayList<Integer>) ids) {
				selection.append(id).append(",");
			}
			// Drops the trailing comma, so ids [4,9] give the selection raw_contact_id in (4,9).
			selection.deleteCharAt(selection.lastIndexOf(","));
			selection.append(")");
			// Reads each phone row of the listed raw contacts; a raw contact with no phone row
			// produces no item.
			Cursor contacts = contentResolver.query(Phone.CONTENT_URI,
					new String[] { Phone.RAW_CONTACT_ID,
							Phone.DISPLAY_NAME_PRIMARY, Phone.NUMBER,
							Phone.PHOTO_ID, Phone.CONTACT_ID },
					selection.toString(), null, null);
			ArrayList<Integer> rawIds = null;
			if (contacts.getCount() > 0) {
				indexs = new ArrayList<ContactItem>();
				rawIds = new ArrayList<Integer>();
			}
			while (contacts.moveToNext()) {
				int tmpRawId = contacts.getInt(0);
				// A raw contact with several numbers has several rows; rawIds records the ids
				// already handled, so only its first row yields an item.
				if (!rawIds.contains(tmpRawId)) {
					ContactItem index = new ContactItem();
					index.setRawId(tmpRawId);
					index.setName(contacts.getString(1));
					// Column 4 is the aggregate contact id. That contact's first mobile number
					// wins, and this row's own number is used only when no mobile number exists.
					String phoneN = getContactPhone(contentResolver,
							contacts.getInt(4));
					if (phoneN != null) {
						index.setPhone(phoneN);
					} else {
						index.setPhone(contacts.getString(2));
					}
					// The photo id is set to 0 only when the row has a photo id; otherwise it is
					// not set here.
					if (contacts.getString(3) != null) {
						index.setPhotoId(0l);
					}
					indexs.add(index);
					rawIds.add(tmpRawId);
				}
			}
			contacts.close();
		}
		return indexs;
	}

	/**
	 * Returns the first mobile number among the data rows of an aggregate contact, or null when it
	 * has none or the query gives no cursor. The finally block closes the cursor even if reading
	 * throws.
	 */
	private static String getContactPhone(ContentResolver cr, long contactId) {
		String phoneResult = null;
		Cursor phones = null;
		try {
			phones = cr.query(Uri.withAppendedPath(ContentUris
					.withAppendedId(Contacts.CONTENT_URI, contactId),
					"data"), new String[] { Phone.NUMBER },
					Data.MIMETYPE + "='" + Phone.CONTENT_ITEM_TYPE + "' AND "
							+ Phone.TYPE + "=" + Phone.TYPE_MOBILE, null, null);
			if (phones != null) {
				if (phones.moveToFirst()) {
					phoneResult = phones.getString(0);
				}
			}
		} finally {
			if (phones != null) {
				phones.close();
			}
		}
		return phoneResult;
	}

	/**
	 * parse the given contact xml; the handler's extra list is kept for
	 * {@link #getLastParsedList()}.
	 * 
	 * @param xml
	 *            xml string, may be null
	 * @return parse result, or null when xml is null
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	public static ArrayList parseXml(String xml) throws IOException,
			ParserConfigurationException, SAXException {
		ArrayList parseResult = null;
		// A null xml skips parsing, returns null and leaves lastParsedList as the previous parse
		// set it.
		if (xml != null) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			ContactXmlHandler3 parseHandler = new ContactXmlHandler3();
			parser.parse(new InputSource(new StringReader(xml)), parseHandler);
			// Both lists are read from the same handler after parse returns, so they describe the
			// same document.
			lastParsedList = parseHandler.getGroups();
			parseResult = parseHandler.getPersons();
		}
		return parseResult;
	}

	/**
	 * insert phones for one contact into database
	 * 
	 * @param rawId
	 * @param phones
	 */
	public static void insertPhones(ContentResolver contentResolver,
			int rawId, ArrayList phones) {
		// Each Contact3 becomes its own insert with the custom type, so its own label is the one
		// shown; a null or empty list inserts nothing.
		if (phones != null && phones.size() > 0) {
			for (Contact3 phone : (ArrayList<Contact3>) phones) {
				ContentValues phoneCV = new ContentValues();
				phoneCV.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
				phoneCV.put(Phone.NUMBER, phone.getNumber());
				phoneCV.put(Phone.TYPE, Phone.TYPE_CUSTOM);
				phoneCV.put(Phone.LABEL, phone.getLabel());
				phoneCV.put(Phone.RAW_CONTACT_ID, Integer.valueOf(rawId));
				contentResolver.insert(Data.CONTENT_URI, phoneCV);
			}
		}
	}

	/**
	 * insert group memberships for one contact into database
	 * 
	 * @param rawId
	 * @param groupMembership
	 */
	public static void insertGroupMemberships(ContentResolver contentResolver,
			int rawId, List groupMembership) {
		if (groupMembership != null && groupMembership.size() > 0) {
			// The array is sized to the list, so each membership fills one slot and all of them
			// reach the provider in a single bulkInsert.
			ContentValues[] cv = new ContentValues[groupMembership.size()];
			int index = 0;
			for (GroupInfo group : (List<GroupInfo>) groupMembership) {
				ContentValues groupMembershipCV = new ContentValues();
				groupMembershipCV.put(GroupMembership.RAW_CONTACT_ID,
						Integer.valueOf(rawId));
				groupMembershipCV.put(GroupMembership.GROUP_ROW_ID,
						Integer.valueOf(group.getId()));
				groupMembershipCV.put(Data.MIMETYPE,
						GroupMembership.CONTENT_ITEM_TYPE);
				cv[index] = groupMembershipCV;
				index++;
			}
			contentResolver.bulkInsert(Data.CONTENT_URI, cv);
		}
	}

	/**
	 * Inserts a group with the id taken from newGroup instead of letting the provider assign one,
	 * marked not deleted and visible.
	 */
	public static void insertGroup(ContentResolver contentResolver,
			GroupInfo newGroup) {
		ContentValues values = new ContentValues();
		values.put(Groups._ID, newGroup.getId());
		values.put(Groups.TITLE, newGroup.getName());
		values.put(Groups.DELETED, Integer.valueOf(0));
		values.put(Groups.GROUP_VISIBLE, Integer.valueOf(1));
		contentResolver.insert(Groups.CONTENT_URI, values);
	}

	/**
	 * Renames a group and also resets its deleted and visible flags, so a group flagged deleted or
	 * hidden comes back. A non-numeric groupId makes parseLong throw NumberFormatException.
	 */
	public static void updateGroupTitle(ContentResolver contentResolver,
			String groupId, String groupTitle) {
		Uri updateUri = ContentUris.withAppendedId(Groups.CONTENT_URI,
				Long.parseLong(groupId));
		ContentValues values = new ContentValues();
		values.put(Groups.TITLE, groupTitle);
		values.put(Groups.DELETED, Integer.valueOf(0));
		values.put(Groups.GROUP_VISIBLE, Integer.valueOf(1));
		contentResolver.update(updateUri, values, null, null);
	}

	/**
	 * Adds each raw contact to the group in one bulkInsert; DATA1 is the column that
	 * GroupMembership.GROUP_ROW_ID names, so it holds the group id. A null or empty list returns
	 * without touching the provider.
	 */
	public static void addContactsToGroup(ContentResolver contentResolver,
			String groupId, ArrayList rawContactIds) {
		if (rawContactIds == null || rawContactIds.size() == 0) {
			return;
		}
		ContentValues[] valuesAry = new ContentValues[rawContactIds.size()];
		int index = 0;
		for (Integer rawContactId : (ArrayList<Integer>) rawContactIds) {
			ContentValues values = new ContentValues();
			values.put(GroupMembership.RAW_CONTACT_ID, rawContactId);
			values.put(Data.DATA1, groupId);
			values.put(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
			valuesAry[index] = values;
			++index;
		}
		contentResolver.bulkInsert(Data.CONTENT_URI, valuesAry);
	}

	/**
	 * Returns the blob of the raw contact's first photo data row, or null when it has none.
	 */
	public static byte[] getPhotoBytes(ContentResolver contentResolver,
			int rawId) {
		Cursor photoCursor = contentResolver
				.query(Data.CONTENT_URI,
						new String[] { Photo.PHOTO },
						Photo.RAW_CONTACT_ID
								+ " = "
								+ rawId
								+ " and "
								+ ContactsContract.Data.MIMETYPE
								+ " ='"
								+ ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
								+ "'", null, null);
		byte[] photoBytes = null;
		if (photoCursor.moveToNext()) {
			photoBytes = photoCursor.getBlob(0);
		}
		photoCursor.close();
		return photoBytes;
	}

	/**
	 * 查询联系人数量
	 */
	public static int countContacts(ContentResolver contentResolver) {
		// Counts aggregated contacts, not raw contacts; a null cursor yields 0.
		int count = 0;
		Cursor cursor = contentResolver.query(Contacts.CONTENT_URI, null, null,
				null, null);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	/**
	 * Looks up a group by its trimmed title among groups that are not deleted and are visible, so
	 * " Friends " is matched as "Friends". Returns the first id, 0 when nothing matches, and null
	 * only for a null title.
	 */
	public static Long getGroupIdByTitle(ContentResolver contentResolver,
			String groupTitle) {
		if (groupTitle != null) {
			Long result = null;
			groupTitle = groupTitle.trim();
			Cursor groupCursor = contentResolver.query(Groups.CONTENT_URI,
					new String[] { Groups._ID }, Groups.TITLE + "=? and "
							+ Groups.DELETED
							+ " = 0 and " + Groups.GROUP_VISIBLE + " = 1 "
							+ "", new String[] { groupTitle }, null);
			if (groupCursor.getCount() > 0 && groupCursor.moveToNext()) {
				result = Long.valueOf(groupCursor.getInt(0));
			}
			if (result == null) {
				result = Long.valueOf(0);
			}
			groupCursor.close();
			return result;
		}
		return null;
	}

	/**
	 * Returns the title of a group that is not deleted and is visible, or null when no such group
	 * has this id.
	 */
	public static String getGroupTitle(ContentResolver contentResolver,
			int groupId) {
		String result = null;
		Cursor groupCursor = contentResolver.query(Groups.CONTENT_URI,
				new String[] { Groups.TITLE }, Groups._ID + "=" + groupId
						+ " and " + Groups.DELETED + " = 0 and "
						+ Groups.GROUP_VISIBLE + " = 1 " + "", null, null);
		if (groupCursor.moveToNext()) {
			result = groupCursor.getString(0);
		}
		groupCursor.close();
		return result;
	}

	/**
	 * Each entry is {label, address}; type 0 is the custom type, so the label from element 0 is
	 * the one shown.
	 */
	public static void insertEmails(ContentResolver contentResolver,
			int rawId, ArrayList emails) {
		if (emails != null && emails.size() > 0) {
			for (String[] email : (ArrayList<String[]>) emails) {
				ContentValues emailCV = new ContentValues();
				emailCV.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
				emailCV.put(Email.DATA, email[1]);
				emailCV.put(Email.TYPE, 0);
				emailCV.put(Email.LABEL, email[0]);
				emailCV.put(Email.RAW_CONTACT_ID, Integer.valueOf(rawId));
				contentResolver.insert(Data.CONTENT_URI, emailCV);
			}
		}
	}

	/**
	 * Each entry supplies its URL in element 1; element 0 is not written.
	 */
	public static void insertWebsites(ContentResolver contentResolver,
			int rawId, List webs) {
		if (webs != null && webs.size() > 0) {
			for (String[] web : (List<String[]>) webs) {
				ContentValues webCV = new ContentValues();
				webCV.put(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE);
				webCV.put(Website.URL, web[1]);
				webCV.put(Website.RAW_CONTACT_ID, Integer.valueOf(rawId));
				contentResolver.insert(Data.CONTENT_URI, webCV);
			}
		}
	}

	/**
	 * True when a group with this id exists and is neither deleted nor hidden; ids of 0 or below
	 * return false without a query.
	 */
	public static boolean groupExists(ContentResolver contentResolver,
			int groupId) {
		if (groupId > 0) {
			boolean result = false;
			Cursor groupCursor = contentResolver.query(Groups.CONTENT_URI,
					new String[] { Groups._ID }, Groups._ID + "='" + groupId
							+ "' and " + Groups.DELETED + " = 0 and "
							+ Groups.GROUP_VISIBLE + " = 1 " + "", null, null);
			if (groupCursor.getCount() > 0) {
				result = true;
			}
			groupCursor.close();
			return result;
		}
		return false;
	}

	/**
	 * Deletes one membership row per raw contact, matching the contact, the group and the
	 * membership MIME type; an empty list deletes nothing and a null list returns early.
	 */
	public static void removeContactsFromGroup(ContentResolver contentResolver,
			String groupId, ArrayList rawContactIds) {
		if (rawContactIds == null) {
			return;
		}
		for (Integer rawContactId : (ArrayList<Integer>) rawContactIds) {
			contentResolver.delete(Data.CONTENT_URI,
					GroupMembership.RAW_CONTACT_ID + "=? and "
							+ GroupMembership.GROUP_ROW_ID + "=? and "
							+ Data.MIMETYPE + " = ?", new String[] {
							rawContactId + "", groupId,
							GroupMembership.CONTENT_ITEM_TYPE });
		}
	}

	/**
	 * Returns the id of the first raw contact joined to the aggregate contact, or 0 when there is
	 * none.
	 */
	public static int getRawContactIdByContact(ContentResolver contentResolver,
			int contactId) {
		Cursor rawContactIdCursor = contentResolver.query(
				RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
				RawContacts.CONTACT_ID + " = " + contactId, null, null);
		int rawContactId = 0;
		if (rawContactIdCursor.moveToNext()) {
			rawContactId = rawContactIdCursor.getInt(0);
		}
		rawContactIdCursor.close();
		return rawContactId;
	}

	/**
	 * Returns the raw contact id of the first phone row whose stored number equals phone exactly,
	 * or -1 when none does; because the match is plain string equality, differently formatted
	 * numbers do not match.
	 */
	public static int getRawContactIdByPhone(ContentResolver contentResolver,
			String phone) {
		Cursor rawContactIdCursor = contentResolver.query(
				Phone.CONTENT_URI, new String[] { Phone.RAW_CONTACT_ID },
				Phone.NUMBER + " = ?", new String[] { phone }, null);
		int rawContactId = -1;
		if (rawContactIdCursor.moveToNext()) {
			rawContactId = rawContactIdCursor.getInt(0);
		}
		rawContactIdCursor.close();
		return rawContactId;
	}

	/**
	 * Uses the same exact-number match as getRawContactIdByPhone and returns the display name of
	 * the first hit, or null.
	 */
	public static String getNameByPhone(ContentResolver contentResolver,
			String phone) {
		Cursor contactCursor = contentResolver.query(
				Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME },
				Phone.NUMBER + " = ?", new String[] { phone }, null);
		String name = null;
		if (contactCursor.moveToNext()) {
			name = contactCursor.getString(0);
		}
		contactCursor.close();
		return name;
	}

	/**
	 * Each entry is an eight-element array of label, street, PO box, neighborhood, city, region,
	 * postcode and country, in that order; type 0 makes the label the one shown.
	 */
	public static void insertAddresses(ContentResolver contentResolver,
			int rawId, ArrayList addresses) {
		if (addresses != null && addresses.size() > 0) {
			for (String[] address : (ArrayList<String[]>) addresses) {
				ContentValues addressCV = new ContentValues();
				addressCV.put(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
				addressCV.put(StructuredPostal.TYPE, 0);
				addressCV.put(StructuredPostal.LABEL, address[0]);
				addressCV.put(StructuredPostal.STREET, address[1]);
				addressCV.put(StructuredPostal.POBOX, address[2]);
				addressCV.put(StructuredPostal.NEIGHBORHOOD, address[3]);
				addressCV.put(StructuredPostal.CITY, address[4]);
				addressCV.put(StructuredPostal.REGION, address[5]);
				addressCV.put(StructuredPostal.POSTCODE, address[6]);
				addressCV.put(StructuredPostal.COUNTRY, address[7]);
				addressCV.put(GroupMembership.RAW_CONTACT_ID,Integer.valueOf(rawId));
				contentResolver.insert(Data.CONTENT_URI, addressCV);
			}
		}
	}

	/**
	 * Deletes the raw contact with the sync-adapter flag, so the provider removes the row instead
	 * of only marking it deleted; returns the number of rows deleted.
	 */
	public static int deleteRawContact(ContentResolver contentResolver,
			int rawId) {
		Uri deleteUri = RawContacts.CONTENT_URI.buildUpon()
				.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER,
						"true").build();
		int result = contentResolver.delete(deleteUri, RawContacts._ID + "="
				+ rawId, null);
		return result;
	}

	/**
	 * Each entry is {label, company, title}; type 0 makes the label the one shown, and the URI of
	 * each new row is logged.
	 */
	public static void insertOrganizations(ContentResolver contentResolver,
			int rawId, ArrayList organizes) {
		if (organizes != null && organizes.size() > 0) {
			for (String[] organize : (ArrayList<String[]>) organizes) {
				ContentValues organizeCV = new ContentValues();
				organizeCV.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
				organizeCV.put(Organization.TYPE, 0);
				organizeCV.put(Organization.LABEL, organize[0]);
				organizeCV.put(Organization.COMPANY, organize[1]);
				organizeCV.put(Organization.TITLE, organize[2]);
				organizeCV.put(Organization.RAW_CONTACT_ID, Integer.valueOf(rawId));
				Uri u = contentResolver.insert(Data.CONTENT_URI, organizeCV);
				Log.d("ffff", u.toString());
			}
		}
	}

	/**
	 * Returns a positive id for a newly created group, or the negated id of an existing group with
	 * this title, so the sign tells the caller which happened: an existing group 12 gives -12. An
	 * existing group is detected by getGroupIdByTitle returning a nonzero id.
	 */
	public static long getOrCreateGroup(ContentResolver contentResolver,
			String groupTitle) {
		long result = getGroupIdByTitle(contentResolver, groupTitle);
		if (result == 0) {
			// create a new group
			ContentValues values = new ContentValues();
			values.put(Groups.TITLE, groupTitle);
			values.put(Groups.DELETED, Integer.valueOf(0));
			values.put(Groups.GROUP_VISIBLE, Integer.valueOf(1));
			Uri newGroupUri = contentResolver.insert(Groups.CONTENT_URI, values);
			result = ContentUris.parseId(newGroupUri);
		} else {
			// already exists
			result = -result;
		}
		return result;
	}

	/**
	 * Adds one IM row per entry for the raw contact; a null or empty list adds nothing.
	 */
	public static void insertIms(ContentResolver contentResolver, int rawId,
			ArrayList ims) {
		if (ims != null && ims.size() > 0) {
			for (String[] im : (ArrayList<String[]>) ims) {
				ContentValues imCV = new ContentValues();
				imCV.put(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
				// With the custom protocol, the name in im[0] is what identifies the
				// service. Each entry is {protocol name, handle}.
				imCV.put(Im.PROTOCOL, Im.PROTOCOL_CUSTOM);
				imCV.put(Im.CUSTOM_PROTOCOL, im[0]);
				imCV.put(Im.DATA, im[1]);
				imCV.put(Im.RAW_CONTACT_ID, Integer.valueOf(rawId));
				contentResolver.insert(Data.CONTENT_URI, imCV);
			}
		}
	}

	/**
	 * Creates a group that is visible and not deleted, without checking for an existing title, and
	 * returns the id parsed from the new row's URI.
	 */
	public static long createGroup(ContentResolver contentResolver,
			String groupTitle) {
		ContentValues values = new ContentValues();
		values.put(Groups.TITLE, groupTitle);
		values.put(Groups.DELETED, Integer.valueOf(0));
		values.put(Groups.GROUP_VISIBLE, Integer.valueOf(1));
		Uri newGroupUri = contentResolver.insert(Groups.CONTENT_URI, values);
		return ContentUris.parseId(newGroupUri);
	}

	/**
	 * Deletes as sync adapter, so the provider removes the group row instead of only flagging it
	 * deleted.
	 */
	public static void deleteGroup(ContentResolver contentResolver, String groupId) {
		// delete the group as sync adapter
		Uri url = Uri.parse(Groups.CONTENT_URI
				+ "?caller_is_syncadapter=true");
		contentResolver.delete(url, Groups._ID + "=?",
				new String[] { String.valueOf(groupId) });

	}

	/**
	 * Creates a raw contact with no columns set and returns its id, which the insert methods take
	 * as rawId when they attach data rows.
	 */
	public static long insertEmptyRawContact(ContentResolver contentResolver) {
		ContentValues values = new ContentValues();
		return ContentUris.parseId(contentResolver.insert(
				RawContacts.CONTENT_URI, values));
	}
}
