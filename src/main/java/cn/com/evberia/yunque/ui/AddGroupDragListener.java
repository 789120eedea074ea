/*
 * Handles the OK button of GroupSettingDrag's create-group dialog, and the mode decides where the
 * group is stored. In mode 0 the group is created through ContactsHelper, added to the app's group
 * list, and appended to sortAdapter as an "id,name;" entry. In mode 1 the name goes to
 * CreateGroupTask2, which posts it to the server and adds the same kind of entry when it succeeds.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.evberia.yunque.model.GroupInfo;
import cn.com.evberia.yunque.utils.ContactsHelper;

//创建分组监听器
final class AddGroupDragListener implements android.content.DialogInterface.OnClickListener {
	AddGroupDragListener(GroupSettingDrag setting, EditText et, int mode) {
		this.activity = setting;
		this.nameInput = et;
		this.dataSource = mode;
	}

	private final EditText nameInput;
	private final GroupSettingDrag activity;
	/**
	 * Mode 0 means the contacts provider and mode 1 means the server; any other value does nothing
	 * once the name check passes.
	 */
	private final int dataSource;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String groupName = nameInput.getText().toString();
		// A blank or all-space name shows a toast and reopens the dialog in the same mode, so the
		// user can try again.
		if (groupName.trim().length() == 0) {
			Toast.makeText(activity, "请输入组名称", Toast.LENGTH_SHORT).show();
			GroupSettingDrag.showCreateGroupDialog(activity, dataSource);
			return;
		}
		if (dataSource == 0) {
			int groupId = (int) ContactsHelper.getOrCreateGroup(activity.getContentResolver(), groupName);
			// A negative id from getOrCreateGroup is read as "name already exists", and nothing is
			// added.
			if (groupId < 0) {
				Toast.makeText(activity, "组名已经存在！", Toast.LENGTH_SHORT).show();
				return;
			}
			activity.app.addGroup(new GroupInfo(groupId, groupName));

			// Example: id 7 and name "Work" give "7,Work;", the same form CreateGroupTask2 builds
			// from a server reply.
			String s = groupId + "," + groupName + ";";
			activity.sortAdapter.add(s);
			activity.sortAdapter.notifyDataSetChanged();
		} else if (dataSource == 1) {
			CreateGroupTask2 task = new CreateGroupTask2(activity);
			task.execute(new String[] { groupName });
		}
	}
}
