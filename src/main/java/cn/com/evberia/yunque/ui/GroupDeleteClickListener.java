/*
 * Click handler for a row's delete icon in GroupSetting's list. It opens the delete confirmation
 * for the id and name captured when the row was bound, reaching the activity through the adapter.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;

//删除图标监听器:删除该组
final class GroupDeleteClickListener implements View.OnClickListener {
	GroupDeleteClickListener(GroupAdapter2 adapter, String groupId, String groupName) {
		this.adapter = adapter;
		this.groupId = groupId;
		this.groupName = groupName;
	}

	private final GroupAdapter2 adapter;
	private final String groupId;
	private final String groupName;

	@Override
	public final void onClick(View view) {
		GroupSetting.showDismissConfirmDialog(adapter.activity, groupId, groupName);
	}
}
