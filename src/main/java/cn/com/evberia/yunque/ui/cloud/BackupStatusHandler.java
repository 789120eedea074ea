/*
 * Handles the reply to a backup status request for the shared YunQueCloud screen. A numeric reply
 * becomes the pending count and refreshes the backup info text. Any other reply shows an asterisk
 * in its place, and three known error codes each raise a dialog or a toast.
 */
package cn.com.evberia.yunque.ui.cloud;
import android.widget.Toast;


/**
 * 获取通讯录数目任务
 * <p>Title: BackupStatusHandler.java</p>
 */
final class BackupStatusHandler extends cn.com.evberia.yunque.utils.HttpPostTask {

	final YunQueCloud cloud;

	private BackupStatusHandler(YunQueCloud cloud) {
		this.cloud = cloud;
	}

	/**
	 * The byte parameter is unused; this constructor only forwards to the private one.
	 */
	BackupStatusHandler(YunQueCloud cloud, byte ignored) {
		this(cloud);
	}

	@Override
	protected final void onResult(String result) {
		// The numeric check guards parseInt; contactCount is whatever ContactCountTask last stored
		// on the screen.
		if (cn.com.evberia.yunque.utils.StringUtils.isNumeric(result)) {
			cloud.pendingCount = Integer.parseInt(result);
			cloud.bkInfoText.setText(cloud.getString(
					com.unicom.yunque.R.string.contact_bk_info, cloud.contactCount,
					cloud.pendingCount));
		} else {
			// A reply other than the three codes below only shows the asterisk, with no message.
			cloud.bkInfoText.setText(cloud.getString(
					com.unicom.yunque.R.string.contact_bk_info, cloud.contactCount, "*"));
			// report the error
			if ("keyerr".equals(result)) {
				cn.com.evberia.yunque.utils.UiHelper.getInstance(cloud)
						.showErrorDialog(cloud.getResources().getString(com.unicom.yunque.R.string.net_exception_key_err));
			}else if ("exception".equals(result)) {
				// The instance returned by getInstance is not used; showToast is static and takes
				// only a resource id and a duration.
				cn.com.evberia.yunque.utils.UiHelper.getInstance(cloud);
				cn.com.evberia.yunque.utils.UiHelper.showToast(
						com.unicom.yunque.R.string.net_exception, Toast.LENGTH_SHORT);
			} else if ("HTTP_CLIENT_TIMEOUT".equals(result)) {
				cn.com.evberia.yunque.utils.UiHelper.getInstance(cloud);
				cn.com.evberia.yunque.utils.UiHelper.showToast(
						com.unicom.yunque.R.string.net_exception_time_out, Toast.LENGTH_SHORT);
			}
		}
	}
}
