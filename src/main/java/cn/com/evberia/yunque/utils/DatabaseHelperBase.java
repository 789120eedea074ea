/*
 * Base for SQLite wrappers: subclasses name the database and supply its create and drop
 * statements, and the constructor builds a DatabaseHelper that is given this instance. Callers
 * must call openWritable or openReadable before any update, delete, insert or query, because
 * database stays null until then. close closes the helper but leaves the database field set.
 */
package cn.com.evberia.yunque.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 *	<b>description:</b> 数据库帮助类的基类
 */
public abstract class DatabaseHelperBase {
	/**
	 * <b>function:</b> 构造函数
	 * @param context 传入的Context对象
	 */
	public DatabaseHelperBase(Context context) {
		this.helper = new DatabaseHelper(this, context);
	}

	// 抽象方法
	protected abstract String[] getDropStatements();
	protected abstract String getDatabaseName();
	protected abstract String[] getCreateStatements();

	public final int update(String tableName, ContentValues values, String whereClause,
			String[] whereArgs) {
		return this.database.update(tableName, values, whereClause, whereArgs);
	}
	
	public final int delete(String tableName, String where, String[] whereArgs) {
		return this.database.delete(tableName, where, whereArgs);
	}
	
	public final long insert(String tableName, ContentValues values) {
		// Failures raise SQLException here rather than returning -1.
		return this.database.insertOrThrow(tableName, null, values);
	}

	public final Cursor rawQuery(String sql) {
		return this.database.rawQuery(sql, null);
	}

	public final Cursor query(String tn, String[] columns, String where, String[] whereArgs,
			String groupBy, String orderBy, String limit) {
		// The HAVING argument is always null, so grouped results cannot be filtered by group.
		return this.database.query(tn, columns, where, whereArgs, groupBy, null, orderBy, limit);
	}
	
	public final void openWritable() {
		this.database = this.helper.getWritableDatabase();
	}

	public final void openReadable() {
		this.database = this.helper.getReadableDatabase();
	}

	public final void close() {
		if (this.helper != null) {
			this.helper.close();
		}
	}

	protected SQLiteDatabase database = null;
	protected DatabaseHelper helper = null;
}
