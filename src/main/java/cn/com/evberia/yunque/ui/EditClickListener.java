/*
 * Opens GroupSettingDrag's create-group dialog on click, passing the activity's current dataSource
 * as the mode.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;

//显示分组对话框
final class EditClickListener implements View.OnClickListener {
	EditClickListener(GroupSettingDrag setting)
    {
    	this.activity = setting;
    }
    private final GroupSettingDrag activity;

	@Override
	public final void onClick(View v) {
		GroupSettingDrag.showCreateGroupDialog(activity, activity.dataSource);
	}

}
