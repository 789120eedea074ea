/*
 * Receives the messages sent by the SettingCenter runnables and runs them on the Looper of the
 * thread that created it. Message 1 toasts upload success, 3 refreshes the profile, 7 loads the
 * avatar, and other codes are ignored.
 */
package cn.com.evberia.yunque.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.unicom.yunque.R;

final class SettingCenterHandler extends Handler {
	SettingCenterHandler(SettingCenter settingCenter) {
		super();
		this.settingCenter = settingCenter;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(settingCenter,
					settingCenter.getResources().getString(
							R.string.main_setting_face_success),
					Toast.LENGTH_SHORT).show();
			break;
		case 3:
			settingCenter.refreshProfile();
			break;
		case 7:
			settingCenter.loadAvatar();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

    final SettingCenter settingCenter;
}
