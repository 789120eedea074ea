/*
 * Stand-in for the phone's contacts provider (host code of the tests and of the start, not part of the
 * app), authority com.android.contacts: raw contacts, their data rows (mimetype, data1..data15), one
 * aggregate contact per raw contact (display name, sort key, photo, starred, has phone), groups with
 * their summary counts, phone lookup, the phones and e-mails views and the provider status. Deletes
 * only flag a raw contact or group as deleted unless the caller is a sync adapter, as on the phone.
 */
package cn.com.evberia.yunque.host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.icu.text.Transliterator;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ContactsProvider extends SqliteProvider {

	public static final String AUTHORITY = "com.android.contacts";
	static final String NAME = "vnd.android.cursor.item/name";
	static final String PHONE = "vnd.android.cursor.item/phone_v2";
	static final String EMAIL = "vnd.android.cursor.item/email_v2";
	static final String PHOTO = "vnd.android.cursor.item/photo";
	static final String MEMBERSHIP = "vnd.android.cursor.item/group_membership";
	/** Where the display name comes from, best first. */
	private static final String[] NAME_SOURCES = { NAME, "vnd.android.cursor.item/nickname",
			"vnd.android.cursor.item/organization", PHONE, EMAIL };

	private static final int CONTACTS = 1, CONTACT = 2, CONTACT_DATA = 3, CONTACT_PHOTO = 4, RAWS = 5,
			RAW = 6, RAW_DATA = 7, DATA = 8, DATA_ROW = 9, PHONES = 10, PHONE_ROW = 11, PHONES_FILTER = 12,
			EMAILS = 13, EMAIL_ROW = 14, GROUPS = 15, GROUP = 16, GROUPS_SUMMARY = 17, PHONE_LOOKUP = 18,
			STATUS = 19;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		String[] paths = { "contacts", "contacts/#", "contacts/#/data", "contacts/#/photo", "raw_contacts",
				"raw_contacts/#", "raw_contacts/#/data", "data", "data/#", "data/phones", "data/phones/#",
				"data/phones/filter/*", "data/emails", "data/emails/#", "groups", "groups/#", "groups_summary",
				"phone_lookup/*", "provider_status" };
		for (int i = 0; i < paths.length; i++) {
			MATCHER.addURI(AUTHORITY, paths[i], i + 1);
		}
	}

	private static final String DATA_COLUMNS;
	private static Transliterator pinyin;

	static {
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= 15; i++) {
			sb.append(", data").append(i);
		}
		DATA_COLUMNS = sb.toString();
	}

	@Override
	String[] schema() {
		return new String[] {
			"CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
				+ " version INTEGER NOT NULL DEFAULT 1, dirty INTEGER NOT NULL DEFAULT 1,"
				+ " deleted INTEGER NOT NULL DEFAULT 0, starred INTEGER NOT NULL DEFAULT 0, custom_ringtone TEXT,"
				+ " send_to_voicemail INTEGER NOT NULL DEFAULT 0, times_contacted INTEGER NOT NULL DEFAULT 0,"
				+ " last_time_contacted INTEGER, account_name TEXT, account_type TEXT, sourceid TEXT,"
				+ " aggregation_mode INTEGER NOT NULL DEFAULT 0, display_name TEXT, sort_key TEXT,"
				+ " sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT)",
			"CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, name_raw_contact_id INTEGER,"
				+ " display_name TEXT, sort_key TEXT, photo_id INTEGER, starred INTEGER NOT NULL DEFAULT 0,"
				+ " custom_ringtone TEXT, send_to_voicemail INTEGER NOT NULL DEFAULT 0,"
				+ " times_contacted INTEGER NOT NULL DEFAULT 0, last_time_contacted INTEGER,"
				+ " has_phone_number INTEGER NOT NULL DEFAULT 0, in_visible_group INTEGER NOT NULL DEFAULT 1,"
				+ " lookup TEXT)",
			"CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
				+ " mimetype TEXT NOT NULL, is_primary INTEGER NOT NULL DEFAULT 0,"
				+ " is_super_primary INTEGER NOT NULL DEFAULT 0, data_version INTEGER NOT NULL DEFAULT 0,"
				+ DATA_COLUMNS.substring(1).replace(",", " TEXT,").replace("data15", "data15 BLOB")
				+ ", data_sync1 TEXT, data_sync2 TEXT, data_sync3 TEXT, data_sync4 TEXT)",
			"CREATE TABLE contact_groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, notes TEXT,"
				+ " system_id TEXT, deleted INTEGER NOT NULL DEFAULT 0, group_visible INTEGER NOT NULL DEFAULT 0,"
				+ " should_sync INTEGER NOT NULL DEFAULT 1, auto_add INTEGER NOT NULL DEFAULT 0,"
				+ " favorites INTEGER NOT NULL DEFAULT 0, group_is_read_only INTEGER NOT NULL DEFAULT 0,"
				+ " account_name TEXT, account_type TEXT, sourceid TEXT, version INTEGER NOT NULL DEFAULT 1,"
				+ " dirty INTEGER NOT NULL DEFAULT 1, sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT)",
			"CREATE TABLE provider_status (status INTEGER NOT NULL, data1 TEXT)",
			"INSERT INTO provider_status (status) VALUES (0)",
			// data rows of raw contacts that are not deleted, with their raw contact's version and their contact's columns
			"CREATE VIEW view_data AS SELECT data._id AS _id, data.raw_contact_id AS raw_contact_id, mimetype,"
				+ " is_primary, is_super_primary, data_version" + DATA_COLUMNS
				+ ", data_sync1, data_sync2, data_sync3, data_sync4, raw_contacts.contact_id AS contact_id,"
				+ " raw_contacts.account_name AS account_name, raw_contacts.account_type AS account_type,"
				+ " raw_contacts.version AS version,"
				+ " contacts.display_name AS display_name, contacts.sort_key AS sort_key,"
				+ " contacts.photo_id AS photo_id, contacts.starred AS starred,"
				+ " contacts.custom_ringtone AS custom_ringtone, contacts.send_to_voicemail AS send_to_voicemail,"
				+ " contacts.times_contacted AS times_contacted, contacts.last_time_contacted AS last_time_contacted,"
				+ " contacts.has_phone_number AS has_phone_number, contacts.in_visible_group AS in_visible_group,"
				+ " contacts.lookup AS lookup FROM data JOIN raw_contacts ON data.raw_contact_id = raw_contacts._id"
				+ " LEFT JOIN contacts ON raw_contacts.contact_id = contacts._id WHERE raw_contacts.deleted = 0",
			"CREATE VIEW view_groups_summary AS SELECT contact_groups.*, (SELECT COUNT(DISTINCT contact_id)"
				+ " FROM view_data WHERE mimetype = '" + MEMBERSHIP + "' AND data1 = contact_groups._id) AS summ_count,"
				+ " (SELECT COUNT(DISTINCT contact_id) FROM view_data WHERE mimetype = '" + MEMBERSHIP + "'"
				+ " AND data1 = contact_groups._id AND has_phone_number = 1) AS summ_phones FROM contact_groups",
			"CREATE VIEW view_phone_lookup AS SELECT contact_id AS _id, display_name, data1 AS number, data2 AS type,"
				+ " data3 AS label, photo_id, starred, custom_ringtone, send_to_voicemail, has_phone_number,"
				+ " in_visible_group, lookup, times_contacted, last_time_contacted,"
				+ " replace(replace(replace(replace(replace(data1, '-', ''), ' ', ''), '(', ''), ')', ''), '+', '')"
				+ " AS normalized_number FROM view_data WHERE mimetype = '" + PHONE + "'" };
	}

	@Override
	Uri[] observed() {
		String[] paths = { "", "/contacts", "/raw_contacts", "/data", "/groups" };
		Uri[] uris = new Uri[paths.length];
		for (int i = 0; i < paths.length; i++) {
			uris[i] = Uri.parse("content://" + AUTHORITY + paths[i]);
		}
		return uris;
	}

	/** The table or view that a URI names, and the rows of it that the URI limits to. */
	private String[] target(Uri uri) {
		List<String> path = uri.getPathSegments();
		String id = uri.getLastPathSegment();
		String phones = "mimetype = '" + PHONE + "'";
		String emails = "mimetype = '" + EMAIL + "'";
		switch (MATCHER.match(uri)) {
		case CONTACTS:
			return new String[] { "contacts", null };
		case CONTACT:
			return new String[] { "contacts", "_id = " + id };
		case CONTACT_DATA:
			return new String[] { "view_data", "contact_id = " + path.get(1) };
		case CONTACT_PHOTO:
			return new String[] { "view_data", "_id = (SELECT photo_id FROM contacts WHERE _id = " + path.get(1) + ")" };
		case RAWS:
			return new String[] { "raw_contacts", null };
		case RAW:
			return new String[] { "raw_contacts", "_id = " + id };
		case RAW_DATA:
			return new String[] { "view_data", "raw_contact_id = " + path.get(1) };
		case DATA:
			return new String[] { "view_data", null };
		case DATA_ROW:
			return new String[] { "view_data", "_id = " + id };
		case PHONES:
			return new String[] { "view_data", phones };
		case PHONE_ROW:
			return new String[] { "view_data", phones + " AND _id = " + id };
		case PHONES_FILTER:
			String like = DatabaseUtils.sqlEscapeString("%" + uri.getLastPathSegment() + "%");
			return new String[] { "view_data", phones + " AND (display_name LIKE " + like + " OR data1 LIKE " + like + ")" };
		case EMAILS:
			return new String[] { "view_data", emails };
		case EMAIL_ROW:
			return new String[] { "view_data", emails + " AND _id = " + id };
		case GROUPS:
			return new String[] { "contact_groups", null };
		case GROUP:
			return new String[] { "contact_groups", "_id = " + id };
		case GROUPS_SUMMARY:
			return new String[] { "view_groups_summary", null };
		case PHONE_LOOKUP:
			String digits = uri.getLastPathSegment().replaceAll("[^0-9]", "");
			digits = digits.substring(Math.max(0, digits.length() - 7));
			return new String[] { "view_phone_lookup", "substr(normalized_number, -7) = " + DatabaseUtils.sqlEscapeString(digits) };
		case STATUS:
			return new String[] { "provider_status", null };
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] target = target(uri);
		return select(target[0], projection, and(target[1], selection), selectionArgs, sortOrder);
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
		int match = MATCHER.match(uri);
		String table = target(uri)[0];
		try {
			Uri result;
			if (table.equals("raw_contacts") && match == RAWS) {
				long raw = db.insertOrThrow("raw_contacts", "sourceid", v);
				aggregate(raw);
				result = ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/raw_contacts"), raw);
			} else if (table.equals("view_data") && match != CONTACT_DATA && match != CONTACT_PHOTO) {
				if (match == RAW_DATA) {
					v.put("raw_contact_id", uri.getPathSegments().get(1));
				}
				if (!v.containsKey("mimetype") && (match == PHONES || match == EMAILS)) {
					v.put("mimetype", match == PHONES ? PHONE : EMAIL);
				}
				Long raw = v.getAsLong("raw_contact_id");
				if (raw == null || v.getAsString("mimetype") == null) {
					throw new IllegalArgumentException("raw_contact_id and mimetype are required");
				}
				if (NAME.equals(v.getAsString("mimetype"))) {
					fillName(v);
				}
				long id = db.insertOrThrow("data", null, v);
				touch(raw);
				result = ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/data"), id);
			} else if (match == GROUPS) {
				result = ContentUris.withAppendedId(uri, db.insertOrThrow("contact_groups", "title", v));
			} else {
				throw new UnsupportedOperationException("Cannot insert into " + uri);
			}
			changed();
			return result;
		} catch (SQLiteException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String[] target = target(uri);
		String table = target[0];
		String where = and(target[1], selection);
		try {
			ArrayList<Long> ids = table.equals("provider_status") ? null : ids(table, where, selectionArgs);
			int count;
			if (ids == null) {
				count = db.update("provider_status", values, where, selectionArgs);
				getContext().getContentResolver().notifyChange(uri, null, false);
				return count;
			} else if (ids.isEmpty()) {
				return 0;
			} else if (table.equals("contacts")) {
				count = db.update("contacts", values, in(ids), null);
				ContentValues shared = new ContentValues();
				for (String column : new String[] { "starred", "custom_ringtone", "send_to_voicemail",
						"times_contacted", "last_time_contacted" }) {
					if (values.containsKey(column)) {
						shared.put(column, values.getAsString(column));
					}
				}
				if (shared.size() > 0) {
					db.update("raw_contacts", shared, "contact_id IN " + list(ids), null);
				}
			} else if (table.equals("raw_contacts")) {
				if (!values.containsKey("version")) {
					db.execSQL("UPDATE raw_contacts SET version = version + 1 WHERE " + in(ids));
				}
				count = db.update("raw_contacts", values, in(ids), null);
				for (long raw : ids) {
					aggregate(raw);
				}
			} else if (table.equals("view_data")) {
				count = 0;
				for (long id : ids) {
					ContentValues row = row(id);
					ContentValues v = new ContentValues(values);
					if (NAME.equals(row.getAsString("mimetype"))) {
						boolean parts = false;
						for (int i = 2; i <= 6; i++) {
							parts |= values.containsKey("data" + i);
						}
						row.putAll(values);
						if (parts && !values.containsKey("data1")) {
							row.putNull("data1");
						} else if (!parts && values.containsKey("data1")) {
							for (int i = 2; i <= 6; i++) {
								row.putNull("data" + i);
							}
						}
						fillName(row);
						for (int i = 1; i <= 6; i++) {
							v.put("data" + i, row.getAsString("data" + i));
						}
					}
					count += db.update("data", v, "_id = " + id, null);
					touch(row.getAsLong("raw_contact_id"));
				}
			} else {
				count = db.update("contact_groups", values, in(ids), null);
			}
			changed();
			return count;
		} catch (SQLiteException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		String[] target = target(uri);
		String table = target[0];
		ArrayList<Long> ids = ids(table, and(target[1], selection), selectionArgs);
		if (ids.isEmpty()) {
			return 0;
		}
		boolean sync = syncAdapter(uri);
		if (table.equals("contacts")) {
			deleteRaws(ids("raw_contacts", "contact_id IN " + list(ids), null), sync);
		} else if (table.equals("raw_contacts")) {
			deleteRaws(ids, sync);
		} else if (table.equals("view_data")) {
			LinkedHashSet<Long> raws = new LinkedHashSet<Long>();
			for (long id : ids) {
				raws.add(row(id).getAsLong("raw_contact_id"));
			}
			db.delete("data", in(ids), null);
			for (long raw : raws) {
				touch(raw);
			}
		} else if (table.equals("contact_groups")) {
			db.delete("data", "mimetype = ? AND data1 IN " + list(ids), new String[] { MEMBERSHIP });
			if (sync) {
				db.delete("contact_groups", in(ids), null);
			} else {
				db.execSQL("UPDATE contact_groups SET deleted = 1, dirty = 1 WHERE " + in(ids));
			}
		} else {
			throw new UnsupportedOperationException("Cannot delete from " + uri);
		}
		changed();
		return ids.size();
	}

	/** A sync adapter removes raw contacts with their data; anyone else only flags them deleted. */
	private void deleteRaws(ArrayList<Long> raws, boolean sync) {
		if (raws.isEmpty()) {
			return;
		}
		if (sync) {
			db.delete("data", "raw_contact_id IN " + list(raws), null);
			db.delete("raw_contacts", in(raws), null);
		} else {
			db.execSQL("UPDATE raw_contacts SET deleted = 1, dirty = 1, contact_id = NULL WHERE " + in(raws));
		}
		db.execSQL("DELETE FROM contacts WHERE _id NOT IN (SELECT contact_id FROM raw_contacts WHERE contact_id IS NOT NULL)");
	}

	private ContentValues row(long dataId) {
		Cursor cursor = db.rawQuery("SELECT * FROM data WHERE _id = " + dataId, null);
		ContentValues row = new ContentValues();
		if (cursor.moveToFirst()) {
			DatabaseUtils.cursorRowToContentValues(cursor, row);
		}
		cursor.close();
		return row;
	}

	/** A change to a raw contact's data: a new version, and the contact made anew from it. */
	private void touch(long raw) {
		db.execSQL("UPDATE raw_contacts SET version = version + 1, dirty = 1 WHERE _id = " + raw);
		aggregate(raw);
	}

	/** Gives a raw contact that is not deleted its contact, and sets the contact's columns from it. */
	private void aggregate(long raw) {
		Cursor cursor = db.rawQuery("SELECT contact_id, deleted, starred, custom_ringtone, send_to_voicemail,"
				+ " times_contacted, last_time_contacted FROM raw_contacts WHERE _id = " + raw, null);
		if (!cursor.moveToFirst() || cursor.getInt(1) != 0) {
			cursor.close();
			return;
		}
		long contact = cursor.isNull(0) ? 0 : cursor.getLong(0);
		ContentValues values = new ContentValues();
		DatabaseUtils.cursorRowToContentValues(cursor, values);
		cursor.close();
		values.remove("contact_id");
		values.remove("deleted");
		if (contact == 0) {
			ContentValues fresh = new ContentValues();
			fresh.put("name_raw_contact_id", raw);
			contact = db.insert("contacts", null, fresh);
			db.execSQL("UPDATE raw_contacts SET contact_id = " + contact + " WHERE _id = " + raw);
		}
		String name = null;
		for (int i = 0; i < NAME_SOURCES.length && name == null; i++) {
			name = DatabaseUtils.stringForQuery(db, "SELECT max(data1) FROM (SELECT data1 FROM data WHERE raw_contact_id = "
					+ raw + " AND mimetype = ? AND data1 != '' ORDER BY is_primary DESC, _id LIMIT 1)",
					new String[] { NAME_SOURCES[i] });
		}
		ContentValues names = new ContentValues();
		names.put("display_name", name);
		names.put("sort_key", sortKey(name));
		db.update("raw_contacts", names, "_id = " + raw, null);
		values.putAll(names);
		values.put("lookup", String.valueOf(raw));
		values.put("has_phone_number", DatabaseUtils.longForQuery(db, "SELECT count(*) FROM data WHERE raw_contact_id = "
				+ raw + " AND mimetype = ?", new String[] { PHONE }) > 0 ? 1 : 0);
		values.put("photo_id", DatabaseUtils.stringForQuery(db, "SELECT max(_id) FROM (SELECT _id FROM data"
				+ " WHERE raw_contact_id = " + raw + " AND mimetype = ? AND data15 IS NOT NULL"
				+ " ORDER BY is_super_primary DESC, _id LIMIT 1)", new String[] { PHOTO }));
		db.update("contacts", values, "_id = " + contact, null);
	}

	/** Fills a name row's display name (data1) from its parts, or its parts from the display name. */
	private static void fillName(ContentValues v) {
		String prefix = v.getAsString("data4"), given = v.getAsString("data2"), middle = v.getAsString("data5");
		String family = v.getAsString("data3"), suffix = v.getAsString("data6"), display = v.getAsString("data1");
		boolean parts = !empty(prefix) || !empty(given) || !empty(middle) || !empty(family) || !empty(suffix);
		if (empty(display) && parts) {
			if (han(nz(family) + nz(middle) + nz(given))) {
				display = nz(family) + nz(middle) + nz(given);
			} else {
				display = (nz(prefix) + " " + nz(given) + " " + nz(middle) + " " + nz(family)).trim().replaceAll(" +", " ");
				display += empty(suffix) ? "" : ", " + suffix;
			}
			v.put("data1", display);
		} else if (!empty(display) && !parts) {
			String name = display.trim();
			if (han(name)) {
				v.put("data3", name.substring(0, 1));
				v.put("data2", name.length() > 1 ? name.substring(1) : null);
			} else {
				String[] words = name.split("\\s+");
				v.put("data2", words[0]);
				if (words.length > 1) {
					v.put("data3", words[words.length - 1]);
					v.put("data5", words.length > 2 ? name.substring(words[0].length(), name.lastIndexOf(' ')).trim() : null);
				}
			}
		}
	}

	/** The phone's sort key: a Chinese character is preceded by its pinyin ("张三" gives "ZHANG 张 SAN 三"). */
	static String sortKey(String name) {
		if (name == null || !han(name)) {
			return name;
		}
		StringBuilder key = new StringBuilder();
		StringBuilder run = new StringBuilder();
		for (int i = 0; i <= name.length(); i++) {
			char c = i < name.length() ? name.charAt(i) : ' ';
			if (i < name.length() && !han(String.valueOf(c))) {
				run.append(c);
				continue;
			}
			if (run.toString().trim().length() > 0) {
				key.append(' ').append(run.toString().trim());
			}
			run.setLength(0);
			if (i < name.length()) {
				key.append(' ').append(pinyin(c)).append(' ').append(c);
			}
		}
		return key.toString().trim();
	}

	private static synchronized String pinyin(char c) {
		try {
			if (pinyin == null) {
				pinyin = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper");
			}
			return pinyin.transliterate(String.valueOf(c));
		} catch (RuntimeException e) {
			return String.valueOf(c);
		}
	}

	private static boolean han(String s) {
		for (int i = 0; i < s.length(); i++) {
			if (Character.UnicodeScript.of(s.charAt(i)) == Character.UnicodeScript.HAN) {
				return true;
			}
		}
		return false;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}
}
