/*
 * Acts on the item chosen from a group's option menu in GroupSettingDrag, where which is the menu
 * position. Items 0, 2 and 3 open ChooseContact2 for the group with selectOpType 3, 1 and 0. Items
 * 2 and 3 wait for a result under request code 2000, while item 0 starts without one and adds the
 * SYSTEMSEND channel. Item 1 opens the rename dialog, and item 4 opens the delete confirmation,
 * which also receives op.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.content.Intent;

//群组操作监听器
final class GroupDragOptionListener implements android.content.DialogInterface.OnClickListener {
	GroupDragOptionListener(GroupSettingDrag setting, String groupId, String groupName, String op) {
		this.activity = setting;
		this.op = op;
		this.groupId = groupId;
		this.groupName = groupName;
	}

	private final String op, groupId, groupName;
	private final GroupSettingDrag activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			Intent intent0 = new Intent(activity, ChooseContact2.class);
			intent0.putExtra("selectOpType", 3);
			// Each ChooseContact2 item sends the group id as an int extra, so groupId must parse
			// as a decimal integer.
			intent0.putExtra("groupID", Integer.parseInt(groupId));
			intent0.putExtra("groupName", groupName);
			intent0.putExtra("KEY_Channel", "SYSTEMSEND");
			activity.startActivity(intent0);
			break;
		/** 重命名分组 */
		case 1:
			String op = this.op;
			GroupSettingDrag.showRenameDialog(activity, groupId, groupName);
			break;
		case 2:
			Intent intent2 = new Intent(activity, ChooseContact2.class);
			intent2.putExtra("selectOpType", 1);
			intent2.putExtra("groupID", Integer.parseInt(groupId));
			intent2.putExtra("groupName", groupName);
			activity.startActivityForResult(intent2, 2000);
			break;
		case 3:
			Intent intent = new Intent(activity, ChooseContact2.class);
			intent.putExtra("selectOpType", 0);
			intent.putExtra("groupID", Integer.parseInt(groupId));
			intent.putExtra("groupName", groupName);
			activity.startActivityForResult(intent, 2000);
			break;
		/** 删除该分组 */
		case 4:
			GroupSettingDrag.showDismissConfirmDialog(activity, groupId, this.op, groupName);
			break;
		// Positions outside 0 to 4 do nothing.
		default:
			break;
		}
	}
}
