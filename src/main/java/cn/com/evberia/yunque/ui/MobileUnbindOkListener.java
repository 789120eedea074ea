/*
 * Closes the unbind-success dialog, returns result code 5 with an empty mobile extra, then
 * finishes SettingMobile; the email screens use result code 4 instead.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.content.Intent;

//解绑手机的dialog框中“确定”按钮的监听器类
final class MobileUnbindOkListener implements DialogInterface.OnClickListener {
	MobileUnbindOkListener(MobileUnbindTask mobileUnbindTask) {
		this.task = mobileUnbindTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int index) {
		dialog.cancel();
		Intent intent = new Intent(this.task.settingMobile,
				SettingPersonal.class);
		intent.putExtra("mobile", "");
		this.task.settingMobile.setResult(5, intent);
		this.task.settingMobile.finish();
	}

	final MobileUnbindTask task;
}
