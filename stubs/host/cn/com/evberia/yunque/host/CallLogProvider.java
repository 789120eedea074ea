/*
 * Stand-in for the phone's call log (host code of the tests and of the start, not part of the app),
 * authority call_log: the calls table (number, date, duration, type, new, cached name), calls/#, and
 * calls/filter/<number>.
 */
package cn.com.evberia.yunque.host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

public class CallLogProvider extends SqliteProvider {

	public static final String AUTHORITY = "call_log";

	@Override
	String[] schema() {
		return new String[] { "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
			+ " presentation INTEGER NOT NULL DEFAULT 1, date INTEGER, duration INTEGER NOT NULL DEFAULT 0,"
			+ " type INTEGER, new INTEGER NOT NULL DEFAULT 1, is_read INTEGER NOT NULL DEFAULT 0, name TEXT,"
			+ " numbertype INTEGER, numberlabel TEXT, countryiso TEXT, geocoded_location TEXT)" };
	}

	@Override
	Uri[] observed() {
		return new Uri[] { Uri.parse("content://call_log/calls"), Uri.parse("content://call_log") };
	}

	/** The rows that a URI limits to: one call, the calls of a number, or all. */
	private String where(Uri uri) {
		String last = uri.getLastPathSegment();
		if (uri.getPathSegments().size() == 3 && "filter".equals(uri.getPathSegments().get(1))) {
			return "number = " + DatabaseUtils.sqlEscapeString(last);
		}
		if (uri.getPathSegments().size() == 2) {
			return "_id = " + Long.parseLong(last);
		}
		if (uri.getPathSegments().size() != 1 || !"calls".equals(last)) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return select("calls", projection, and(where(uri), selection), selectionArgs,
				sortOrder == null ? "date DESC" : sortOrder);
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		where(uri);
		ContentValues v = new ContentValues(values);
		if (!v.containsKey("date")) {
			v.put("date", System.currentTimeMillis());
		}
		try {
			long id = db.insertOrThrow("calls", "number", v);
			changed();
			return ContentUris.withAppendedId(Uri.parse("content://call_log/calls"), id);
		} catch (SQLiteException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		try {
			int count = db.update("calls", values, and(where(uri), selection), selectionArgs);
			changed();
			return count;
		} catch (SQLiteException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		try {
			String where = and(where(uri), selection);
			int count = db.delete("calls", where == null ? "1" : where, selectionArgs);
			changed();
			return count;
		} catch (SQLiteException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}
