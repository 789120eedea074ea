package cn.com.evberia.yunque;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.util.Log;

import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.GroupInfo;

import java.util.ArrayList;

/**
 * 分组成员记录：把分组id加到联系人的extraRecords（getContactsInGroup读取），分组加到groups（备份toXml读取）
 */
final class GroupDataLoader extends AsyncTask
{
	final YunQueApplication application;

	GroupDataLoader(final YunQueApplication application)
	{
		super();
		this.application = application;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		final Cursor cursor = ((Cursor[]) params)[0];
		// 分组表可能同时在主线程重新读取：遍历其快照
		final Object[] groups = this.application.getGroups().toArray();
		if(cursor != null)
		{
			while(cursor.moveToNext())
			{
				final Contact2 contact = (Contact2) this.application.contactsByKey.get(cursor.getInt(cursor
					.getColumnIndex("raw_contact_id")));
				if(contact == null)
				{
					continue;
				}
				final Integer groupId = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("data1")));
				ArrayList groupList = contact.getExtraRecords();
				if(groupList == null)
				{
					groupList = new ArrayList();
					contact.setExtraRecords(groupList);
				}
				if(!groupList.contains(groupId))
				{
					groupList.add(groupId);
					for(final Object group : groups)
					{
						if(((GroupInfo) group).getId() == groupId.intValue())
						{
							if(contact.getGroups() == null)
							{
								contact.setGroups(new ArrayList());
							}
							contact.getGroups().add(group);
						}
					}
				}
			}
			cursor.close();
		}
		this.application.filterCache = null;
		Log.d("App", "分组成员读取完成。用时：" + (System.currentTimeMillis() - this.application.contactLoadStartTime));
		// 电话号码记录
		this.application.contactQueryHandler.startQuery(4, null, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
			new String[] {
				"raw_contact_id",
				"contact_id",
				"data1",
				"data2",
				"data3",
				"is_primary",
				"is_super_primary"
			}, null, null, null);
		return null;
	}
}
