/*
 * HTTP post task, started by MobileBindClickListener, that removes the mobile bind. After showing
 * and then dismissing a progress dialog, it branches on the reply. On ok it clears the contact
 * cache, shows a non-cancelable dialog handled by MobileUnbindOkListener, and clears the stored
 * mobile and bind flags. On keyerr, exception or HTTP_CLIENT_TIMEOUT it shows the matching error,
 * and other replies do nothing more.
 */
package cn.com.evberia.yunque.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

final class MobileUnbindTask extends HttpPostTask {
	private MobileUnbindTask(SettingMobile settingmobile) {
		super();
		this.settingMobile = settingmobile;
	}

	@Override
	protected final void onPreExecute() {
		this.progressDialog = new ProgressDialog(this.settingMobile);
		this.progressDialog.setMessage(this.settingMobile
				.getString(R.string.Loading));
		this.progressDialog.show();
	}

	@Override
	protected final void onResult(String jsonString) {
		this.progressDialog.dismiss();
		// Here the contact cache is cleared only on ok, while MobileBindTask clears it on every
		// reply.
		if ("ok".equals(jsonString)) {
			this.settingMobile.app.clearContactCache();
			AlertDialog.Builder dialog = new AlertDialog.Builder(
                    this.settingMobile);
			dialog.setTitle(R.string.title_tip)
					.setMessage(
							this.settingMobile
									.getString(R.string.main_setting_mobile_del_and_unbind_ok))
					.setCancelable(false)
					.setIcon(android.R.drawable.ic_dialog_info);
			dialog.setNeutralButton(R.string.OkButton,
					new MobileUnbindOkListener(this));
			dialog.create().show();
			SharedPreferences.Editor editor = YunQueApplication
					.userPreferences.edit();
			// Along with blanking mobile and is_mobile_bind, isgroupuser is reset to 0, so
			// removing the number also drops the stored group flag.
			editor.putString("mobile", "");
			editor.putInt("is_mobile_bind", 0);
			editor.putInt("isgroupuser", 0);
			editor.commit();
		} else if ("keyerr".equals(jsonString)) {
			UiHelper.getInstance(this.settingMobile).showErrorDialog(
					this.settingMobile.getResources().getString(
							R.string.net_exception_key_err));
		} else if ("exception".equals(jsonString)) {
			UiHelper.getInstance(this.settingMobile).showToast(
					R.string.net_exception, Toast.LENGTH_SHORT);
		} else if ("HTTP_CLIENT_TIMEOUT".equals(jsonString)) {
			UiHelper.getInstance(this.settingMobile).showToast(
					R.string.net_exception_time_out,
					Toast.LENGTH_SHORT);
		}
	}

	MobileUnbindTask(SettingMobile settingmobile, byte b) {
		this(settingmobile);
	}

	private ProgressDialog progressDialog;
	final SettingMobile settingMobile;
}
