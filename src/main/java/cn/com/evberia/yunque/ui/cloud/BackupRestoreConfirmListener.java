/*
 * Starts a backup or a restore task on the given Cloud screen when the dialog's confirm button is
 * pressed, choosing between them by the static Cloud.action value.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.DialogInterface;

final class BackupRestoreConfirmListener implements DialogInterface.OnClickListener {
	
	final Cloud cloud;
	
	BackupRestoreConfirmListener(Cloud mcloud){
		cloud = mcloud;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The screen is marked busy before either task starts; if action matches neither value,
		// busy is still set and no task runs.
		cloud.busy = true;
		if (Cloud.action == CloudAction.ACTION_BACKUP) {
			cloud.backupTask = new CloudBackupTask(cloud);
			cloud.backupTask.execute(new Void[0]);
		} else if (Cloud.action == CloudAction.ACTION_RESTORE) {
			cloud.restoreTask = new ContactRestoreTask(cloud);
			cloud.restoreTask.execute(new Void[0]);
		}
	}
}
