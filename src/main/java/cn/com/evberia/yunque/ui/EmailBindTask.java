/*
 * HTTP post task that binds an email from SettingEmail. onPreExecute shows a progress dialog, and
 * onResult dismisses it and branches on the reply string. On ok it updates the screen, clears the
 * contact cache, stores the email and bind flag, and shows a dialog whose OK button returns
 * through EmailBindOkListener. On email use it shows a notice, and on keyerr, exception or
 * HTTP_CLIENT_TIMEOUT it shows an error.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

final class EmailBindTask extends HttpPostTask {
	private EmailBindTask(SettingEmail settingemail) {
		super();
		this.settingEmail = settingemail;
	}

	@Override
	protected final void onPreExecute() {
		this.progressDialog = new ProgressDialog(this.settingEmail);
		this.progressDialog.setMessage(this.settingEmail
				.getString(R.string.Loading));
		this.progressDialog.show();
	}

	@Override
	protected final void onResult(String jsonString) {
		// The progress dialog is dismissed first, so it closes on every reply, including one that
		// matches no branch below.
		this.progressDialog.dismiss();
		if ("ok".equals(jsonString)) {
			// Swaps the edit field for a read-only text of the email and shows the unbind button.
			settingEmail.emailEdit.setVisibility(View.GONE);
            settingEmail.emailTextView.setText(this.settingEmail.email);
            settingEmail.emailLayout.setVisibility(View.VISIBLE);
            settingEmail.unbindButton.setVisibility(View.VISIBLE);
            settingEmail.app.clearContactCache();
            AlertDialog.Builder dialog = new AlertDialog.Builder(
					this.settingEmail);
			// setCancelable(false) stops the back key from closing the dialog, so the user leaves
			// through OK and EmailBindOkListener delivers the result.
			dialog.setTitle(R.string.title_tip)
					.setMessage(R.string.main_setting_email_set_bind_email_ok)
					.setCancelable(false)
					.setIcon(android.R.drawable.ic_dialog_info);
			dialog.setNeutralButton(R.string.OkButton,
					new EmailBindOkListener(this));
			dialog.create().show();
			// Stores the email with is_email_bind 1 so later reads of userPreferences see the
			// bind.
			SharedPreferences.Editor editor = YunQueApplication
					.userPreferences.edit();
			editor.putString("email",
					this.settingEmail.email);
			editor.putInt("is_email_bind", 1);
			editor.commit();
		} else if ("email use".equals(jsonString)) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(
                    this.settingEmail);
			dialog.setTitle(R.string.title_tip)
					.setMessage(
							this.settingEmail.getResources().getString(
									R.string.email_use_err)).setCancelable(false)
					.setIcon(android.R.drawable.ic_dialog_info);
			dialog.setNeutralButton(R.string.OkButton, new EmailUseOkListener(this));
			dialog.create().show();
		} else if ("keyerr".equals(jsonString)) {
			UiHelper.getInstance(this.settingEmail).showErrorDialog(
					this.settingEmail.getResources().getString(
							R.string.net_exception_key_err));
		} else if ("exception".equals(jsonString)) {
			UiHelper.getInstance(this.settingEmail).showToast(
					R.string.net_exception, Toast.LENGTH_SHORT);
		} else if ("HTTP_CLIENT_TIMEOUT".equals(jsonString)) {
			UiHelper.getInstance(this.settingEmail).showToast(
					R.string.net_exception_time_out,
					Toast.LENGTH_SHORT);
		}
	}

	EmailBindTask(SettingEmail settingemail, byte b) {
		this(settingemail);
	}

	private ProgressDialog progressDialog;
	final SettingEmail settingEmail;
}
