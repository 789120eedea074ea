package cn.com.evberia.yunque.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The schema version is fixed at 14. Any change in the stored version runs onUpgrade.
 */
final class DatabaseHelper extends SQLiteOpenHelper {

	final DatabaseHelperBase schema;

	public DatabaseHelper (DatabaseHelperBase schema, Context context) {
		super(context, schema.getDatabaseName(), null, 14);
		this.schema = schema;
	}

	/**
	 * Runs all statements in one transaction. An exception rolls back the whole batch and is
	 * rethrown. A null array does nothing.
	 */
	private static void executeStatements(String[] statements, SQLiteDatabase db) {
		if (statements != null) {
			db.beginTransaction();
			try {
				for (String statement : statements) {
					db.execSQL(statement);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				throw e;
			} finally {
				db.endTransaction();
			}
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		executeStatements(schema.getCreateStatements(), db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops every table and recreates it, so all stored data is lost on
		// upgrade.
		executeStatements(schema.getDropStatements(), db); // discard old data and tables
		onCreate(db); // create all table(s) after upgrade
	}
}
