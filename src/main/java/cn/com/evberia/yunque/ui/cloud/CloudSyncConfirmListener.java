/*
 * When the sync dialog is confirmed, marks YunQueCloud busy and starts the action held in the
 * static pendingAction. Once contact groups are loaded, backup runs a BackupTask and restore runs
 * a RestoreContactsTask. Before that, fillContacts is called instead, with 0 for backup and 1 for
 * restore. Any other action only sets busy.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.DialogInterface;

final class CloudSyncConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final YunQueCloud cloud;

	CloudSyncConfirmListener(YunQueCloud yunQueCloud) {
		cloud = yunQueCloud;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		cloud.busy = true;
		if (YunQueCloud.pendingAction == CloudAction.ACTION_BACKUP) {
			if (!cloud.app.groupsLoaded) {
				cloud.fillContacts(0);
			} else {
				cloud.contactLoader = new BackupTask(cloud,
						(byte) 0);
				cloud.contactLoader
						.execute(new Void[0]);
			}
			return;
		}
		if (YunQueCloud.pendingAction == CloudAction.ACTION_RESTORE) {
			if (!cloud.app.groupsLoaded) {
				cloud.fillContacts(1);
			} else {
				cloud.fileUploader = new RestoreContactsTask(cloud,
						(byte) 0);
				cloud.fileUploader
						.execute(new Void[0]);
			}
		}
	}
}
