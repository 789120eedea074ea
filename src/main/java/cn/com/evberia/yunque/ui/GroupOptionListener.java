/*
 * Acts on the item chosen from a group's option menu in GroupSetting, where which is the menu
 * position. Item 1 opens the rename dialog. Items 2 and 3 query the group's contacts from the
 * provider and open ChooseContact2 with them under request code 2000. Item 4 opens the delete
 * confirmation, and position 0 or any other value does nothing.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

import cn.com.evberia.yunque.utils.ContactsHelper;

//群组选项监听器
final class GroupOptionListener implements android.content.DialogInterface.OnClickListener {
	GroupOptionListener(GroupSetting setting, String gid, String gname) {
		this.activity = setting;
		groupID = gid;
		groupName = gname;
	}

	private final String groupID, groupName;
	final GroupSetting activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		/** 重命名分组 */
		case 1:
			GroupSetting.showRenameDialog(activity, groupID, groupName);
			break;
		case 2:
			Intent intent = new Intent(activity, ChooseContact2.class);
			intent.putExtra("selectOpType", 1);
			// parseInt throws if groupID is not a decimal integer.
			intent.putExtra("groupID", Integer.parseInt(groupID));
			intent.putExtra("groupName", groupName);
			// The third argument to queryContactsByGroup matches selectOpType, 1 here and 0 for
			// item 3. The ArrayList is passed as a Serializable extra.
			ArrayList<String[]> list = ContactsHelper.queryContactsByGroup(activity.resolver, groupID, 1);
			intent.putExtra("contacts", list);
			activity.startActivityForResult(intent, 2000);
			break;
		case 3:
			Intent intent2 = new Intent(activity, ChooseContact2.class);
			intent2.putExtra("selectOpType", 0);
			intent2.putExtra("groupID", Integer.parseInt(groupID));
			intent2.putExtra("groupName", groupName);
			ArrayList<String[]> list2 = ContactsHelper.queryContactsByGroup(activity.resolver, groupID, 0);
			intent2.putExtra("contacts", list2);
			activity.startActivityForResult(intent2, 2000);
			break;
		/** 删除该分组 */
		case 4:
			GroupSetting.showDismissConfirmDialog(activity, groupID, groupName);
			break;
		default:
			break;
		}
	}

}
