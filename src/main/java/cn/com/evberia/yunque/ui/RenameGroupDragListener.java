/*
 * Handles the OK button of the rename dialog in GroupSettingDrag. It writes the new title to the
 * contacts provider, updates the app's record of the group, and posts message 1 to
 * activity.handler, the code that DragHandler treats as reload and refresh.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.evberia.yunque.model.GroupInfo;
import cn.com.evberia.yunque.utils.ContactsHelper;

//重命名组监听器
final class RenameGroupDragListener implements android.content.DialogInterface.OnClickListener {
	RenameGroupDragListener(GroupSettingDrag setting, EditText et, String gid) {
		this.activity = setting;
		this.nameInput = et;
		this.groupId = gid;
	}

	private final EditText nameInput;
	private final String groupId;
	private final GroupSettingDrag activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String groupName = nameInput.getText().toString();
		// A blank name only shows a toast; unlike the create flow, the dialog is not reopened.
		if (groupName == null || groupName.trim().length() == 0) {
			Toast.makeText(activity, "请输入组名称", Toast.LENGTH_SHORT).show();
			return;
		} else {
			ContactsHelper.updateGroupTitle(activity.getContentResolver(), groupId, groupName);
			// groupId must parse as an int to build the GroupInfo.
			activity.app.renameGroup(new GroupInfo(Integer.parseInt(groupId), groupName));
			// 更新分组列表
			activity.handler.sendEmptyMessage(1);
		}
	}
}
