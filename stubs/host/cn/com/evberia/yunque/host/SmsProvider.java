/*
 * Stand-in for the phone's SMS store (host code of the tests and of the start, not part of the app),
 * authorities sms and mms-sms: messages (sms, sms/#, the boxes inbox, sent, draft, outbox), one thread
 * per address, sms/conversations, and mms-sms/conversations (the last message of each thread, or the
 * threads themselves with simple=true; conversations/# is the thread's messages).
 */
package cn.com.evberia.yunque.host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public class SmsProvider extends SqliteProvider {

	private static final List<String> BOXES = Arrays.asList("", "inbox", "sent", "draft", "outbox");

	@Override
	String[] schema() {
		return new String[] {
			"CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER, message_count INTEGER"
				+ " NOT NULL DEFAULT 0, recipient_ids TEXT, snippet TEXT, read INTEGER NOT NULL DEFAULT 1)",
			"CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT, person INTEGER,"
				+ " date INTEGER, date_sent INTEGER NOT NULL DEFAULT 0, protocol INTEGER, read INTEGER NOT NULL DEFAULT 0,"
				+ " seen INTEGER NOT NULL DEFAULT 0, status INTEGER NOT NULL DEFAULT -1, type INTEGER, subject TEXT,"
				+ " body TEXT, service_center TEXT, locked INTEGER NOT NULL DEFAULT 0, error_code INTEGER NOT NULL DEFAULT 0)",
			"CREATE VIEW view_sms_conversations AS SELECT thread_id, count(*) AS msg_count, (SELECT body FROM sms AS s"
				+ " WHERE s.thread_id = sms.thread_id ORDER BY date DESC, _id DESC LIMIT 1) AS snippet FROM sms GROUP BY thread_id",
			"CREATE VIEW view_conversations AS SELECT * FROM sms WHERE _id IN (SELECT max(_id) FROM sms GROUP BY thread_id)" };
	}

	@Override
	Uri[] observed() {
		return new Uri[] { Uri.parse("content://sms"), Uri.parse("content://mms-sms"),
				Uri.parse("content://mms-sms/conversations") };
	}

	/** The table or view that a URI names, and the rows of it that the URI limits to. */
	private String[] target(Uri uri) {
		List<String> path = uri.getPathSegments();
		String first = path.isEmpty() ? "" : path.get(0);
		String id = path.size() > 1 ? String.valueOf(Long.parseLong(path.get(path.size() - 1))) : null;
		if ("sms".equals(uri.getAuthority())) {
			if ("conversations".equals(first)) {
				return new String[] { "view_sms_conversations", id == null ? null : "thread_id = " + id };
			}
			if (BOXES.contains(first) && path.size() <= 1) {
				return new String[] { "sms", first.isEmpty() ? null : "type = " + BOXES.indexOf(first) };
			}
			if (path.size() == 1 || BOXES.contains(first)) {
				id = path.get(path.size() - 1);
				return new String[] { "sms", "_id = " + Long.parseLong(id) };
			}
		} else if ("conversations".equals(first)) {
			if (id != null) {
				return new String[] { "sms", "thread_id = " + id };
			}
			return new String[] { "true".equals(uri.getQueryParameter("simple")) ? "threads" : "view_conversations", null };
		}
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] target = target(uri);
		return select(target[0], projection, and(target[1], selection), selectionArgs,
				sortOrder == null && !target[0].startsWith("view_sms") ? "date DESC" : sortOrder);
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		List<String> path = uri.getPathSegments();
		int box = path.isEmpty() ? 0 : BOXES.indexOf(path.get(0));
		if (!"sms".equals(uri.getAuthority()) || path.size() > 1 || box < 0) {
			throw new UnsupportedOperationException("Cannot insert into " + uri);
		}
		ContentValues v = new ContentValues(values);
		if (box > 0) {
			v.put("type", box);
		} else if (!v.containsKey("type")) {
			v.put("type", 1);
		}
		if (!v.containsKey("date")) {
			v.put("date", System.currentTimeMillis());
		}
		if (!v.containsKey("read")) {
			v.put("read", v.getAsInteger("type") == 1 ? 0 : 1);
		}
		String address = v.getAsString("address");
		long thread = DatabaseUtils.longForQuery(db, "SELECT ifnull(max(_id), 0) FROM threads WHERE recipient_ids = ?",
				new String[] { address == null ? "" : address });
		if (thread == 0) {
			ContentValues t = new ContentValues();
			t.put("recipient_ids", address == null ? "" : address);
			thread = db.insert("threads", null, t);
		}
		v.put("thread_id", thread);
		try {
			long id = db.insertOrThrow("sms", "body", v);
			written();
			return ContentUris.withAppendedId(Uri.parse("content://sms"), id);
		} catch (SQLiteException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String[] target = target(uri);
		try {
			int count = db.update("sms", values, and(target[1], selection), selectionArgs);
			written();
			return count;
		} catch (SQLiteException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		String[] target = target(uri);
		String where = and(target[1], selection);
		try {
			int count = db.delete("sms", where == null ? "1" : where, selectionArgs);
			written();
			return count;
		} catch (SQLiteException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/** Brings every thread up to its messages, drops the empty ones, and tells the observers. */
	private void written() {
		db.execSQL("UPDATE threads SET message_count = (SELECT count(*) FROM sms WHERE thread_id = threads._id),"
				+ " date = (SELECT max(date) FROM sms WHERE thread_id = threads._id),"
				+ " snippet = (SELECT body FROM sms WHERE thread_id = threads._id ORDER BY date DESC, _id DESC LIMIT 1),"
				+ " read = (SELECT ifnull(min(read), 1) FROM sms WHERE thread_id = threads._id)");
		db.execSQL("DELETE FROM threads WHERE message_count = 0");
		changed();
	}
}
