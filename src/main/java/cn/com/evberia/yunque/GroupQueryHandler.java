/*
 * Converts a finished group query into GroupInfo entries appended to the application's groups
 * list, and joins the titles into the comma-separated groupNames. A null or empty cursor sets
 * groups to null and leaves groupNames as it was. In every case it broadcasts
 * BROADCAST_GROUP_CHANGED and clears groupLoading, so reloadGroups can run again.
 */
package cn.com.evberia.yunque;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import cn.com.evberia.yunque.model.GroupInfo;

final class GroupQueryHandler extends AsyncQueryHandler
{
	final YunQueApplication application;

	public GroupQueryHandler(final YunQueApplication application, final ContentResolver cr)
	{
		super(cr);
		this.application = application;
	}

	@Override
	protected final void onQueryComplete(final int token, final Object cookie, final Cursor cursor)
	{
		if(cursor == null || cursor.getCount() <= 0)
		{
			// 没有可见分组(清空所有组信息)
			if(cursor != null)
			{
				cursor.close();
			}
			this.application.groups = null;
		}
		else
		{
			// 遍历所有分组
			final StringBuilder groupNamesBuffer = new StringBuilder();
			while(cursor.moveToNext())
			{
				// 获取分组id、分组名称和分组版本

				final int id = cursor.getInt(cursor.getColumnIndex("_id"));
				final String name = cursor.getString(cursor.getColumnIndex("title"));
				final int version = cursor.getInt(cursor.getColumnIndex("version"));

				// 将分组的名称添加到分组名称序列
				groupNamesBuffer.append(",").append(name);

				final GroupInfo groupInfo = new GroupInfo();
				groupInfo.setId(id);
				groupInfo.setName(name);
				groupInfo.setVersion(version);
				// This appends to the list reloadGroups created just before it started the query,
				// so that step must come first.
				this.application.groups.add(groupInfo);
			}

			cursor.close();
			// substring(1) strips the leading comma, so ",Family,Work" becomes "Family,Work".
			this.application.groupNames = groupNamesBuffer.toString().substring(1);
		}

		final Intent gIntent = new Intent("BROADCAST_GROUP_CHANGED");
		this.application.sendBroadcast(gIntent);
		this.application.groupLoading = false;
		Log.d("App", "分组表读取完成。用时：" + (System.currentTimeMillis() - this.application.groupLoadStartTime));
	}
}
