/*
 * Handles message code 1 for GroupSettingDrag by reloading the groups and then refreshing the
 * list, in that order so the refresh sees the reloaded data. Other codes are ignored.
 */
package cn.com.evberia.yunque.ui;

import android.os.Handler;
import android.os.Message;

//重新加载并刷新分组列表
final class DragHandler extends Handler {
	DragHandler(GroupSettingDrag setting) {
		this.activity = setting;
	}

	private final GroupSettingDrag activity;

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.loadGroups();
			activity.refreshGroupList();
			break;
		}
	}
}
