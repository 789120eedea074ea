/*
 * Stand-in for the phone's providers (host code of the tests and of the start, not part of the app):
 * the part that the contacts, call-log and SMS stand-ins share. Each keeps its rows in an in-memory
 * SQLite database, answers queries from what was inserted, and tells the change observers of its
 * URIs after every write (once per batch).
 */
package cn.com.evberia.yunque.host;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

abstract class SqliteProvider extends ContentProvider {

	SQLiteDatabase db;
	private int batchDepth;
	private boolean changedInBatch;

	/** CREATE statements of the provider's tables and views. */
	abstract String[] schema();

	/** The URIs whose observers hear of a write; the first one is also the cursors' notification URI. */
	abstract Uri[] observed();

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		for (String sql : schema()) {
			db.execSQL(sql);
		}
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** A query on a table or view; an unknown column is an IllegalArgumentException, as on the phone. */
	Cursor select(String table, String[] projection, String where, String[] args, String order) {
		try {
			Cursor cursor = db.query(table, projection, where, args, null, null, order);
			cursor.setNotificationUri(getContext().getContentResolver(), observed()[0]);
			return cursor;
		} catch (SQLiteException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/** The _id values of the rows of a table or view that a selection picks. */
	ArrayList<Long> ids(String table, String where, String[] args) {
		ArrayList<Long> ids = new ArrayList<Long>();
		Cursor cursor = select(table, new String[] { "_id" }, where, args, null);
		while (cursor.moveToNext()) {
			ids.add(cursor.getLong(0));
		}
		cursor.close();
		return ids;
	}

	static String and(String a, String b) {
		if (a == null || a.trim().length() == 0) {
			return b;
		}
		return b == null ? a : "(" + a + ") AND (" + b + ")";
	}

	static String in(ArrayList<Long> ids) {
		return "_id IN " + list(ids);
	}

	static String list(ArrayList<Long> ids) {
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; i < ids.size(); i++) {
			sb.append(i == 0 ? "" : ",").append(ids.get(i));
		}
		return sb.append(")").toString();
	}

	static boolean syncAdapter(Uri uri) {
		return "true".equals(uri.getQueryParameter("caller_is_syncadapter"));
	}

	/**
	 * Tells the observers, or does so at the end of the batch that runs. On the phone the change reaches
	 * them through the system's content service, after what the writer's own thread does next: here it
	 * is posted to the main looper (Robolectric would tell them inside the write).
	 */
	void changed() {
		if (batchDepth > 0) {
			changedInBatch = true;
			return;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			for (Uri uri : observed()) {
				getContext().getContentResolver().notifyChange(uri, null, false);
			}
		});
	}

	/** One transaction for the whole batch, each operation applied through this provider. */
	@Override
	public ContentProviderResult[] applyBatch(final ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		return inBatch(new Batch<ContentProviderResult[]>() {
			public ContentProviderResult[] run() throws OperationApplicationException {
				return SqliteProvider.super.applyBatch(operations);
			}
		});
	}

	@Override
	public int bulkInsert(final Uri uri, final ContentValues[] values) {
		try {
			return inBatch(new Batch<Integer>() {
				public Integer run() {
					return SqliteProvider.super.bulkInsert(uri, values);
				}
			});
		} catch (OperationApplicationException e) {
			throw new IllegalStateException(e);
		}
	}

	interface Batch<T> {
		T run() throws OperationApplicationException;
	}

	private synchronized <T> T inBatch(Batch<T> batch) throws OperationApplicationException {
		batchDepth++;
		db.beginTransaction();
		try {
			T result = batch.run();
			db.setTransactionSuccessful();
			return result;
		} finally {
			db.endTransaction();
			batchDepth--;
			if (batchDepth == 0 && changedInBatch) {
				changedInBatch = false;
				changed();
			}
		}
	}
}
