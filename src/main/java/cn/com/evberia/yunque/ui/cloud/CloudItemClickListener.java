/*
 * Handles taps on the cloud grid. Without a configured account it opens SignIn, and without a
 * network it shows a warning dialog. Otherwise it picks the action from the tapped App's flags
 * value, the same string resource ID the grid shows as its title: backup and restore store
 * YunQueCloud.pendingAction and call showSipDialog, while the cloud_title_bfh item opens
 * ContactPickerEx.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.App;
import cn.com.evberia.yunque.ui.picker.ContactPickerEx;
import cn.com.evberia.yunque.ui.wizard.SignIn;
import cn.com.evberia.yunque.utils.NetworkUtils;

import com.unicom.yunque.R;

final class CloudItemClickListener implements AdapterView.OnItemClickListener {
	
	final YunQueCloud cloud;
	
	CloudItemClickListener(YunQueCloud cloud) {
		this.cloud = cloud;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
    	if (!YunQueApplication.isAccountConfigured()) {
    		Intent intent = new Intent(cloud, SignIn.class);
    		cloud.startActivity(intent);
    	}
    	else {
    		if (!NetworkUtils.isNetworkAvailable(cloud.getApplicationContext())) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(cloud);
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.setTitle(R.string.title_warning)
				.setMessage(R.string.no_network_connection)
				.setPositiveButton(R.string.OkButton, new DismissClickListener(this)).create().show();
			} else {
	    		App app = (App) parent.getItemAtPosition(position);
	    		switch (Integer.valueOf(app.getFlags())) {
				case R.string.cloud_title_backup:
					// 备份联系人
					if (!cloud.busy) {
						YunQueCloud.pendingAction = CloudAction.ACTION_BACKUP;
						cloud.showSipDialog();
					}
					break;
				case R.string.cloud_title_revert:
					// 恢复联系人
					if (!cloud.busy) {
						YunQueCloud.pendingAction = CloudAction.ACTION_RESTORE;
						cloud.showSipDialog();
					}
					break;
				case R.string.cloud_title_bfh:
					Intent intent = new Intent(cloud, ContactPickerEx.class);
					cloud.startActivity(intent);
					break;
				default:
					break;
				}
			}
    	}
	}
}
