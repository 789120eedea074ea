/*
 * Clicking a group row's delete icon asks GroupSettingDrag to show its dismiss confirmation,
 * passing the group id, the raw list entry and the group name.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;

final class GroupDeleteClickListener2 implements View.OnClickListener {
	GroupDeleteClickListener2(GroupListAdapter2 groupListAdapter2,
			String item, String[] groupInfo) {
		adapter = groupListAdapter2;
		this.item = item;
		this.groupInfo = groupInfo;
	}

	@Override
	public final void onClick(View view) {
		GroupSettingDrag.showDismissConfirmDialog(adapter.groupSettingDrag, groupInfo[0], item,
				groupInfo[1]);
	}

	final GroupListAdapter2 adapter;
	private final String item;
	private final String[] groupInfo;

}
