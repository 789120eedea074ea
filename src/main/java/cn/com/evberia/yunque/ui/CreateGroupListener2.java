/*
 * Handles the OK button of GroupSetting's new-group dialog. It looks the name up, creates the
 * group in the contacts provider when no positive id exists, adds {id, name} to the static
 * GroupSetting.groupList, and sets a new adapter so the row appears.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.ContactsHelper;

//创建分组监听器
final class CreateGroupListener2 implements android.content.DialogInterface.OnClickListener {
	CreateGroupListener2(GroupSetting setting, EditText et) {
		this.activity = setting;
		nameInput = et;
	}

	private final EditText nameInput;
	private final GroupSetting activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Long groupID;
		String groupName = nameInput.getText().toString();
		if (groupName == null || groupName.trim().length() == 0) {
			Toast.makeText(activity, "请输入组名称", Toast.LENGTH_SHORT).show();
			return;
		}
		// A null result skips both branches, so nothing happens. A positive id means the title is
		// taken, and any other value, zero or negative, leads to creation.
		groupID = ContactsHelper.getGroupIdByTitle(activity.resolver, groupName);
		if (groupID != null) {
			if (groupID > 0) {
				Toast.makeText(activity, "组名已经存在！", Toast.LENGTH_SHORT).show();
			} else {
				int newGroupId = (int) ContactsHelper.getOrCreateGroup(activity.resolver, groupName);
				String gp[] = { "" + newGroupId, groupName };
				GroupSetting.groupList.add(gp);
				// A new GroupAdapter2 is installed instead of a notify, so the list reads
				// groupList again from the start.
				activity.adapter = new GroupAdapter2(activity, activity);
				activity.setListAdapter(activity.adapter);
			}
		}
	}
}
