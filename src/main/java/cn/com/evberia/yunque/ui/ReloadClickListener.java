/*
 * Opens GroupSetting's new-group dialog when the bound view is clicked.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	ReloadClickListener(GroupSetting setting)
    {
    	this.activity=setting;
    }
	private final GroupSetting activity;

	@Override
	public final void onClick(View view) {
		GroupSetting.showNewGroupDialog(activity);
	}
}
