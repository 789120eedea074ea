/*
 * Calls syncFromServer on the SettingCenter's app and, only when it returns true, sends message 3,
 * which SettingCenterHandler handles by calling refreshProfile.
 */
package cn.com.evberia.yunque.ui;

import android.os.Message;

final class CheckLoginRunnable implements Runnable {
	private CheckLoginRunnable(SettingCenter settingcenter) {
		this.settingCenter = settingcenter;
	}

	@Override
	public final void run() {
		if (this.settingCenter.app.syncFromServer()) {
			Message message = new Message();
			message.what = 3;
			this.settingCenter.handler.sendMessage(message);
		}
	}

	CheckLoginRunnable(SettingCenter settingcenter, byte b) {
		this(settingcenter);
	}

	final SettingCenter settingCenter;
}
