package cn.com.evberia.yunque;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.util.Log;

import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.Contact3;

import java.util.ArrayList;

/**
 * 电话号码记录：每个号码一个Contact3，放入联系人的phones
 */
final class PhoneDataLoader extends AsyncTask
{
	final YunQueApplication application;

	PhoneDataLoader(final YunQueApplication application)
	{
		super();
		this.application = application;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		final Cursor cursor = ((Cursor[]) params)[0];
		if(cursor != null)
		{
			while(cursor.moveToNext())
			{
				final int rawId = cursor.getInt(cursor.getColumnIndex("raw_contact_id"));
				final Contact2 contact = (Contact2) this.application.contactsByKey.get(rawId);
				if(contact == null)
				{
					continue;
				}
				final int type = cursor.getInt(cursor.getColumnIndex("data2"));
				// 自定义类型(0)使用用户的标签，其他类型使用系统的类型名
				final String label = type == 0 ? cursor.getString(cursor.getColumnIndex("data3"))
					: (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(this.application.getResources(), type, "");
				ArrayList phones = contact.getPhones();
				if(phones == null)
				{
					phones = new ArrayList();
					contact.setPhones(phones);
				}
				phones.add(new Contact3(contact.getDisplayName(), cursor.getInt(cursor.getColumnIndex("contact_id")), rawId,
					type, label, cursor.getString(cursor.getColumnIndex("data1")),
					cursor.getInt(cursor.getColumnIndex("is_primary")) == 1,
					cursor.getInt(cursor.getColumnIndex("is_super_primary")) == 1));
			}
			cursor.close();
		}
		Log.d("App", "电话号码读取完成。用时：" + (System.currentTimeMillis() - this.application.contactLoadStartTime));
		// 最近联系过的联系人
		this.application.contactQueryHandler.startQuery(5, null, ContactsContract.Contacts.CONTENT_URI, new String[] {
			"_id"
			}, "last_time_contacted > 0", null, "last_time_contacted desc");
		return null;
	}
}
