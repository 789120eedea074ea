package cn.com.evberia.yunque;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import cn.com.evberia.yunque.model.Contact2;

import java.util.ArrayList;

/**
 * 最近联系过的联系人(recentContacts)，按最近联系时间排序；读取完成后通知联系人数据已全部加载
 */
final class AdditionalDataLoader extends AsyncTask
{
	final YunQueApplication application;

	AdditionalDataLoader(final YunQueApplication application)
	{
		super();
		this.application = application;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		final Cursor cursor = ((Cursor[]) params)[0];
		final ArrayList recent = new ArrayList();
		if(cursor != null)
		{
			while(cursor.moveToNext())
			{
				final Contact2 contact = (Contact2) this.application.contactsById.get(cursor.getInt(cursor
					.getColumnIndex("_id")));
				if(contact != null)
				{
					recent.add(contact);
				}
			}
			cursor.close();
		}
		this.application.recentContacts = recent;
		this.application.contactsLoaded = true;
		// 整个加载过程(token 1-5)结束之后才允许再次加载，以免两次加载交错
		this.application.contactLoading = false;
		this.application.sendBroadcast(new Intent("BROADCAST_CONTACT_CHANGED"));
		Log.d("App", "联系人数据加载完成。用时：" + (System.currentTimeMillis() - this.application.contactLoadStartTime));
		return null;
	}
}
