/*
 * Runs when a group delete is confirmed in GroupSettingDrag. In mode 0 it deletes the group from
 * the contacts provider, removes it from the app's list and from sortAdapter, and broadcasts
 * "BROADCAST_GROUP_DEL" with the numeric id. In mode 1 it passes the name and id to
 * DeleteGroupTask for the server.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.evberia.yunque.utils.ContactsHelper;

//删除组监听器
final class DeleteGroupDragListener implements android.content.DialogInterface.OnClickListener {
	DeleteGroupDragListener(GroupSettingDrag setting, String groupId, String groupName) {
		this.activity = setting;
		this.groupId = groupId;
		this.groupName = groupName;
	}

	private final String groupId, groupName;
	private final GroupSettingDrag activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.dataSource == 0) {
			ContactsHelper.deleteGroup(activity.getContentResolver(), groupId);
			// groupId must be a decimal integer string, or parseInt throws.
			activity.app.removeGroup(Integer.parseInt(groupId));
			activity.sortAdapter.remove(groupName);
			activity.sortAdapter.notifyDataSetChanged();

			Intent intent = new Intent("BROADCAST_GROUP_DEL");
			intent.putExtra("groupId", Integer.parseInt(groupId));
			activity.sendBroadcast(intent);
		} else if (activity.dataSource == 1) {
			DeleteGroupTask task = new DeleteGroupTask(activity);
			// Order matters: DeleteGroupTask reads the name at index 0 and the id at index 1.
			task.execute(new String[] { groupName, groupId });
		}
	}
}
