/*
 * Handles the OK button of the rename dialog in GroupSetting. It stores the new title in the
 * contacts provider, replaces the {id, name} entry through updateGroup, and notifies the current
 * adapter so the row shows the new name.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.ContactsHelper;

//重命名组监听器
final class RenameGroupListener2 implements android.content.DialogInterface.OnClickListener {
	RenameGroupListener2(GroupSetting setting, EditText et, String gid) {
		this.activity = setting;
		this.nameInput = et;
		this.groupId = gid;
	}

	private final EditText nameInput;
	private final String groupId;
	private final GroupSetting activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String groupName = nameInput.getText().toString();
		// A blank name only shows a toast and leaves the group unchanged.
		if (groupName == null || groupName.trim().length() == 0) {
			Toast.makeText(activity, "请输入组名称", Toast.LENGTH_SHORT).show();
			return;
		} else {
			ContactsHelper.updateGroupTitle(activity.resolver, groupId, groupName);
			activity.updateGroup(new String[] { groupId, groupName });
			// A notify is enough here because the adapter reads the shared list on every getView,
			// while the create and delete flows install a new adapter instead.
			activity.adapter.notifyDataSetChanged();
		}
	}
}
