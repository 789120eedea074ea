package cn.com.evberia.yunque;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.util.Log;

import cn.com.evberia.yunque.model.Contact2;

import java.util.ArrayList;

/**
 * RawContact表：本地id、版本号和收藏标记，本地id作为contactsByKey的key；收藏的联系人放入selectedContacts
 */
final class RawContactLoader extends AsyncTask
{
	final YunQueApplication application;

	RawContactLoader(final YunQueApplication application)
	{
		super();
		this.application = application;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		final Cursor cursor = ((Cursor[]) params)[0];
		this.application.selectedContacts = new ArrayList();
		if(cursor != null)
		{
			while(cursor.moveToNext())
			{
				final int rawId = cursor.getInt(cursor.getColumnIndex("_id"));
				final Contact2 contact = (Contact2) this.application.contactsById.get(cursor.getInt(cursor
					.getColumnIndex("contact_id")));
				if(contact == null)
				{
					continue;
				}
				contact.setRawContactId(rawId);
				contact.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
				contact.setStarred(cursor.getInt(cursor.getColumnIndex("starred")) == 1);
				this.application.contactsByKey.put(rawId, contact);
				if(contact.isStarred() && !this.application.selectedContacts.contains(contact))
				{
					this.application.selectedContacts.add(contact);
				}
			}
			cursor.close();
		}
		Log.d("App", "RawContact表读取完成。用时：" + (System.currentTimeMillis() - this.application.contactLoadStartTime));
		// 分组成员记录
		this.application.contactQueryHandler.startQuery(3, null, ContactsContract.Data.CONTENT_URI, new String[] {
			"raw_contact_id",
			"data1"
			}, "mimetype = ?", new String[] { ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE },
			null);
		return null;
	}
}
