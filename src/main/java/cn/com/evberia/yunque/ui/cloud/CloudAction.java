/*
 * Lists the kinds of cloud action; CloudSyncConfirmListener branches on the backup and restore
 * values.
 */
package cn.com.evberia.yunque.ui.cloud;

enum CloudAction {
	ACTION_UNKNOWN, ACTION_BACKUP, ACTION_RESTORE, ACTION_COGRADIENT;
}
