/*
 * Click handler for a row's content area in GroupSetting's list. It opens the group menu for the
 * id and name captured when the row was bound, reaching the activity through the adapter.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;

//分组内容监听器
final class GroupContentClickListener implements View.OnClickListener {
	GroupContentClickListener(GroupAdapter2 adapter, String groupId, String groupName) {
		this.adapter = adapter;
		this.groupId = groupId;
		this.groupName = groupName;
	}

	private final GroupAdapter2 adapter;
	private final String groupId;
	private final String groupName;

	@Override
	public final void onClick(View view) {
		GroupSetting.showGroupMenu(adapter.activity, groupId, groupName);
	}
}
