/*
 * Turns the cursor from the first contacts query into Contact2 objects on a background thread and
 * then starts the next query. Each row becomes one Contact2, which is appended to the
 * application's contacts list and stored in contactsById under its _id. The display names are
 * joined into contactNames. A non-empty result starts the raw contacts query with token 2. An
 * empty or null cursor sets the contact collections to null and clears contactLoading. Both paths
 * close the cursor and broadcast BROADCAST_CONTACT_CHANGED.
 */
package cn.com.evberia.yunque;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.util.Log;

import cn.com.evberia.yunque.model.Contact2;

final class ContactLoadTask extends AsyncTask
{
	final YunQueApplication application;

	ContactLoadTask(final YunQueApplication application)
	{
		super();
		this.application = application;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		// The cast works because ContactQueryHandler passes a Cursor[] to execute, and that array
		// arrives here as the varargs array itself.
		final Cursor cursor = ((Cursor[]) params)[0];
		Log.d("App", "Contact表读取完成。用时：" + (System.currentTimeMillis() - this.application.contactLoadStartTime));
		// Restarting the timer makes the final log line measure only this task's own work.
		this.application.contactLoadStartTime = System.currentTimeMillis();
		if(cursor != null && cursor.getCount() > 0)
		{
			// 头像id、联系人标识和联系人名称
			int typeCode;
			int photoId;
			String displayName;
			String phoneticName;
			int contactIndex;

			final StringBuilder contactNamesBuffer = new StringBuilder();
			long start = System.currentTimeMillis();
			while(cursor.moveToNext())
			{
				typeCode = cursor.getInt(cursor.getColumnIndex("_id"));
				photoId = cursor.getInt(cursor.getColumnIndex("photo_id"));
				displayName = cursor.getString(cursor.getColumnIndex("display_name"));
				contactIndex = cursor.getInt(cursor.getColumnIndex("has_phone_number"));
				phoneticName = cursor.getString(cursor.getColumnIndex("sort_key"));

				// 将联系人名字添加到串
				contactNamesBuffer.append(",").append(displayName);

				// 创建联系人对象，并添加到列表和id为key的map
				final Contact2 contact = new Contact2();
				contact.setTypeCode(typeCode);
				contact.setDisplayName(displayName);
				contact.setContactIndex(contactIndex);
				contact.setPhotoId(photoId);
				contact.setNameAlias(phoneticName);
				// The group letter comes from sort_key: "wang" gives "W", while a key starting
				// with a digit or a non-Latin character gives "#".
				contact.setDelimiter(YunQueApplication.getFirstLetter(phoneticName));
				this.application.contacts.add(contact);

				// 将联系人对象添加到id为key的map
				this.application.contactsById.put(typeCode, contact);
			}
			System.currentTimeMillis();
			Log.d("App", "while 用时：" + (System.currentTimeMillis() - start));
			// Next, contactNames is built: substring(1) drops the leading comma and cannot fail,
			// because getCount() > 0 means at least one append happened. Example: "Ann Lee" and
			// "Bo" give ",Ann Lee,Bo", which becomes "AnnLee,Bo".
			cursor.close();
			// 将Contact中的名字去掉所有空格
			this.application.contactNames = contactNamesBuffer.toString().substring(1).replaceAll(" ", "");
			// Token 2 makes ContactQueryHandler hand the raw contacts cursor to RawContactLoader.
			this.application.contactQueryHandler.startQuery(2, null, ContactsContract.RawContacts.CONTENT_URI, new String[] { // Define which columns we want to get
				"_id", // 本地id
					"contact_id", // 标识
					"version", // 版本号
					"starred"
				}, null, // Get all raw contacts
				null,
				null);
		}
		else
		{
			if(cursor != null) cursor.close();
			// Null, not empty, collections mark that there are no contacts; getContacts later
			// creates an empty list on demand.
			this.application.contacts = null;
			this.application.contactsById = null;
			this.application.contactsByKey = null;
			this.application.filterCache = null;
			this.application.contactLoading = false;
		}
		final Intent cIntent = new Intent("BROADCAST_CONTACT_CHANGED");
		this.application.sendBroadcast(cIntent);
		Log.d("App", "Contact表加载完成。用时："
			+ (System.currentTimeMillis() - this.application.contactLoadStartTime) + "; 加载"
			+ (this.application.contactsById == null ? 0 : this.application.contactsById.size()) + "位");
		this.application.contactLoadStartTime = System.currentTimeMillis();
		return null;
	}
}
