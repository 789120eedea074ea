/*
 * Runs when a delete is confirmed in GroupSetting. It deletes the group from the contacts
 * provider, removes it from GroupSetting's static list, and then installs a new GroupAdapter2.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;

import cn.com.evberia.yunque.utils.ContactsHelper;

//删除分组监听器
final class DeleteGroupListener2 implements android.content.DialogInterface.OnClickListener {
	DeleteGroupListener2(GroupSetting setting, String groupID) {
		this.activity = setting;
		this.groupId = groupID;
	}

	private final String groupId;
	private final GroupSetting activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ContactsHelper.deleteGroup(activity.resolver, groupId);
		GroupSetting.removeGroup(groupId);
		// Rebuilding the adapter after removeGroup makes getCount and getView read the shortened
		// list.
		activity.adapter = new GroupAdapter2(activity, activity);
		activity.setListAdapter(activity.adapter);
	}
}
