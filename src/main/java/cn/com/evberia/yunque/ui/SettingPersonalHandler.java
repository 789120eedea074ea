/*
 * Main-thread handler through which SettingPersonal's worker tasks report back. It turns message
 * codes into toasts or view refreshes, so that UI work stays on the looper thread.
 */
package cn.com.evberia.yunque.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.unicom.yunque.R;

final class SettingPersonalHandler extends Handler {
	final SettingPersonal personal;

	SettingPersonalHandler(SettingPersonal personal) {
		this.personal = personal;
	}

	public final void handleMessage(Message message) {
		// The codes are 1 for avatar uploaded, 3 for state sync done (reload the profile), 4, 5
		// and 6 for password replies ok, other and fail, and 7 for avatar downloaded. Any other
		// code is ignored.
		switch (message.what) {
		case 1: // 上传头像刷新
			Toast.makeText(
					personal,
					personal.getResources().getString(
							R.string.main_setting_face_success), Toast.LENGTH_SHORT).show();
			break;

		case 3: // 状态查询结束
			personal.loadProfile();
			break;

		case 4: // 修改密码
			Toast.makeText(personal, R.string.modifysuccess, Toast.LENGTH_SHORT).show();
			break;

		case 5: // 修改密码
			Toast.makeText(
					personal,
					personal.getResources().getString(
							R.string.main_setting_editpwd_no_pass), Toast.LENGTH_SHORT).show();
			break;

		case 6: // 修改密码
			Toast.makeText(personal, "与服务连接超时,请检查网络设置",
					Toast.LENGTH_LONG).show();
			break;
		case 7: // 下载头像刷新
			personal.refreshAvatar();
			break;
		default:
			break;
		}
		super.handleMessage(message);
	}
}
