/*
 * Single process-wide helper for the app's SQLite database file. It supplies the base class with
 * the file name and with matching lists of create and drop statements for eight tables.
 * getInstance builds it once under a lock, so later calls get the same object whatever context
 * they pass.
 */
package cn.com.evberia.yunque.utils;

import android.content.Context;

public final class YunqueDbHelper extends DatabaseHelperBase {

	private final static String DATABASE_NAME = "yunque.db";

	/**
	 * Volatile, so a thread that sees it non-null outside the lock also sees the fully constructed
	 * object.
	 */
	private static volatile YunqueDbHelper instance = null;

	/**
	 * Empty array used only as the monitor for the inner check.
	 */
	private static final byte[] lock = {};

	private YunqueDbHelper(Context context) {
		super(context);
	}

	/**
	 * Double-checked: the outer test skips locking once the helper exists, and the inner test
	 * stops two threads that both saw null from building it twice. The first caller's context is
	 * the one kept.
	 */
	public static YunqueDbHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new YunqueDbHelper(context);
				}
			}
		}
		return instance;
	}

	@Override
	protected final String getDatabaseName() {
		return DATABASE_NAME;
	}

	@Override
	protected final String[] getCreateStatements() {
		// Every create uses if not exists, so running them over existing tables changes nothing.
		// The time columns in temp_group and company_sms default to local date-time when an insert
		// omits them, and the notepad flags default to -1.
		String createLog_ContactsLog = "create table if not exists localGroupLog (gId INTEGER primary key,webGroupId INTEGER,gName chat(32),last_activity_version INTEGER,last_activity_time INTEGER);";
		String createLog_ContactsReverseLog = "create table if not exists localContactsLog (rawId INTEGER primary key,webRawId INTEGER,last_activity_version INTEGER,last_activity_time INTEGER,md5 chat(32));";
		String createTable_CloudLog = "create table if not exists cloudlog (_id INTEGER primary key autoincrement,userId INTEGER,controltype INTEGER,controllabel varchar(50),result varchar(30),localcount INTEGER,remotecount INTEGER,time varchar(100));";
		String createTable_Notepad = "create table if not exists notepad (_id INTEGER primary key autoincrement,userId INTEGER,noteid INTEGER default -1,title text,multimediatag text,input text,time text,upto INTEGER default -1,deletetap INTEGER default -1,edittag INTEGER default -1,autosave INTEGER default 0);";
		String upload_log = "create table if not exists upload_log (_id INTEGER primary key autoincrement,userId INTEGER,name varchar(50),size INTEGER,type varchar(50),state INTEGER NOT NULL DEFAULT 0,time chat(32));";
		String temp_group = "create table if not exists temp_group (_id INTEGER primary key autoincrement,userId INTEGER,name varchar(50),contactIds varchar(500),time timestamp NOT NULL DEFAULT (datetime('now','localtime')));";
		String company_sms = "create table if not exists company_sms (_id INTEGER primary key autoincrement,userId INTEGER,sendTo varchar(50),type INTEGER,content varchar(100),time timestamp NOT NULL DEFAULT (datetime('now','localtime')));";
		String contact_collision = "create table if not exists contact_collision (_id INTEGER primary key autoincrement,userId INTEGER,local_contactId INTEGER,local_rawId INTEGER,collision_name varchar(20),lookup_key varchar(50),local_contact_xml varchar(200),collision_contact_xml varchar(200));";
		// The order matches getDropStatements table for table.
		return new String[] { createLog_ContactsLog,
				createLog_ContactsReverseLog, createTable_CloudLog,
				createTable_Notepad, upload_log, temp_group, company_sms,contact_collision};
	}

	@Override
	protected final String[] getDropStatements() {
		// if exists lets each drop run even when its table was never created.
		String dropTable_ContactsLog = "drop table if exists localGroupLog;";
		String dropTable_ContactsLogReverse = "drop table if exists localContactsLog;";
		String dropTable_CloudLog = "drop table if exists cloudlog;";
		String dropTable_Notepad = "drop table if exists notepad;";
		String drop_upload_log = "drop table if exists upload_log;";
		String drop_temp_group = "drop table if exists temp_group;";
		String drop_company_sms = "drop table if exists company_sms;";
		String drop_contact_collision = "drop table if exists contact_collision;";
		return new String[] { dropTable_ContactsLog,
				dropTable_ContactsLogReverse, dropTable_CloudLog,
				dropTable_Notepad, drop_upload_log, drop_temp_group,
				drop_company_sms ,drop_contact_collision};
	}
}
