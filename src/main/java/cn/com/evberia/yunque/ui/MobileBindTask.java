/*
 * HTTP post task for the first step of binding a mobile number in SettingMobile. It shows a
 * progress dialog, then on the reply dismisses it and clears the contact cache whatever the
 * outcome. On ok it shows the number as bound, stores it with is_mobile_bind 1, and opens a
 * verification-code dialog whose OK button is VerifyCodeClickListener. On mobile use it shows a
 * notice, and on keyerr, exception or HTTP_CLIENT_TIMEOUT it shows an error.
 */
package cn.com.evberia.yunque.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

final class MobileBindTask extends HttpPostTask {
	private MobileBindTask(SettingMobile settingmobile) {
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
		// This runs before the branch, so the contact cache is cleared even on an error reply,
		// whereas EmailBindTask clears it only on ok.
		this.settingMobile.app.clearContactCache();
		if ("ok".equals(jsonString)) {
			// Hides the number input and shows the number as read-only text with the unbind
			// button.
			this.settingMobile.mobileEdit.setVisibility(View.GONE);
            this.settingMobile.mobileText
                    .setText(this.settingMobile.mobileNumber);
            this.settingMobile.mobileLayout.setVisibility(View.VISIBLE);
            this.settingMobile.unbindButton.setVisibility(View.VISIBLE);
			// Inflates the code-entry layout, and the EditText found here is handed to
			// VerifyCodeClickListener, which reads it when OK is pressed.
			View dialogView = LayoutInflater.from(settingMobile).inflate(R.layout.setting_mobile_dialog, null);
            EditText codeInput = (EditText) dialogView.findViewById(R.id.dialog_verificode);
            AlertDialog.Builder dialog = new AlertDialog.Builder(
                    this.settingMobile);
			dialog.setTitle(R.string.accountVerifiCode_VerifiCode)
					.setMessage(
							this.settingMobile
									.getString(R.string.main_setting_mobile_set_bind_mobile_ok))
					.setCancelable(false)
					.setIcon(android.R.drawable.ic_dialog_info).setView(dialogView);
			dialog.setNeutralButton(R.string.OkButton,
					new VerifyCodeClickListener(this, codeInput));
			// Cancel has no listener, so it only closes the dialog and sends no code, while the
			// number is still stored as bound below.
			dialog.setNegativeButton(R.string.CancelButton, null);
			dialog.create().show();
			// is_mobile_bind is set to 1 when the dialog is shown, before any code has been
			// entered or sent.
			SharedPreferences.Editor editor = YunQueApplication
					.userPreferences.edit();
			editor.putString("mobile",
					this.settingMobile.mobileNumber);
			editor.putInt("is_mobile_bind", 1);
			editor.commit();
		} else if ("mobile use".equals(jsonString)) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(
                    this.settingMobile);
			dialog.setTitle(R.string.title_tip)
					.setMessage(
							this.settingMobile.getResources().getString(
									R.string.mobile_use_err)).setCancelable(false)
					.setIcon(android.R.drawable.ic_dialog_info);
			dialog.setNeutralButton(R.string.OkButton,
                    new MobileUseOkListener(this));
			dialog.create().show();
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

	MobileBindTask(SettingMobile settingmobile, byte b) {
		this(settingmobile);
	}

	private ProgressDialog progressDialog;
	final SettingMobile settingMobile;
}
