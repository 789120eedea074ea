/*
 * Handles the server reply to a mobile-binding request made from SettingMobile. A progress dialog
 * is shown before the request and dismissed when the reply arrives. An ok reply stores the
 * group-user flag in user preferences, returns the number to the caller through setResult and
 * closes the screen. An err code reply opens a dialog asking for the verification code, and its OK
 * button starts a fresh BindMobileTask through VerifyCodeClickListener2. Other replies become
 * error dialogs or toasts.
 */
package cn.com.evberia.yunque.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

final class BindMobileTask extends HttpPostTask {
	final SettingMobile settings;
	/**
	 * Created in onPreExecute and dismissed in onResult, so onPreExecute must have run before any
	 * reply is handled.
	 */
	private ProgressDialog progressDialog;

	BindMobileTask(SettingMobile settings) {
		this.settings = settings;
	}

	@Override
	protected final void onResult(String resultStr) {
		// The contact cache is cleared on every reply, successful or not.
		settings.app.clearContactCache();
        this.progressDialog.dismiss();
        if (resultStr.startsWith("ok")) {
        	// Replies look like ok:<id> or ok:<id>,<company>. For ok:3,Name the comma is at index
        	// 4, idStr is 3 and companyName is Name.
        	int seperator = resultStr.indexOf(",");
        	String idStr;
        	if(seperator > 0){
        		idStr = resultStr.substring(resultStr.indexOf(":") + 1, resultStr.indexOf(","));
        	}else{
        		idStr = resultStr.substring(resultStr.indexOf(":") + 1);
        	}
    		// An empty id, as in ok:, leaves isgroupuser unchanged, but the screen still closes.
    		if(!TextUtils.isEmpty(idStr)){
    			int isGroupUser = Integer.parseInt(idStr);
    			SharedPreferences.Editor edit = YunQueApplication.userPreferences.edit();
    			// A positive id marks the user as a group member and is stored as it is; zero or
    			// negative ids are stored as 0.
    			if(isGroupUser > 0){
    				String companyName = resultStr.substring(seperator + 1);
    				UiHelper.getInstance(settings).showToast(settings.getString(R.string.join_company,companyName),Toast.LENGTH_LONG);
    				edit.putInt("isgroupuser", isGroupUser);
    			}else{
    				edit.putInt("isgroupuser", 0);
    			}
    			edit.commit();
    		}
    		Intent mobileIntent = new Intent(settings,SettingPersonal.class);
    		mobileIntent.putExtra("mobile", settings.mobileNumber);
    		// Result code 5 with the mobile extra tells the starting activity which number was
    		// bound.
    		settings.setResult(5, mobileIntent);
    		settings.finish();
		} else if ("err code".equals(resultStr)) {
			LayoutInflater inflater = LayoutInflater.from(settings);
			View dialogLayout = inflater.inflate(R.layout.setting_mobile_dialog, null);
			final EditText verificationText = (EditText) dialogLayout.findViewById(R.id.dialog_verificode);
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(settings);
			alertDialogBuilder
					.setTitle(R.string.accountVerifiCode_VerifiCode)
					.setMessage(settings.getString(R.string.accountVerifiCode_warning))
					.setCancelable(false)
					.setIcon(android.R.drawable.ic_dialog_info).setView(dialogLayout);
			alertDialogBuilder.setNeutralButton(R.string.OkButton,
					new VerifyCodeClickListener2(this, verificationText));
			// Cancel has no listener, so it only closes the dialog.
			alertDialogBuilder.setNegativeButton(R.string.CancelButton, null);
			alertDialogBuilder.create().show();
		} else if ("code expired".equals(resultStr)) {
			UiHelper.getInstance(settings).showErrorDialog(
					settings.getResources().getString(R.string.code_expired_err));
		} else if ("keyerr".equals(resultStr)) {
			UiHelper.getInstance(settings).showErrorDialog(
					settings.getResources().getString(R.string.net_exception_key_err));
		} else if ("exception".equals(resultStr)) {
			UiHelper.getInstance(settings).showToast(R.string.net_exception,
					Toast.LENGTH_SHORT);
		} else if ("HTTP_CLIENT_TIMEOUT".equals(resultStr)) {// 请求超时
			UiHelper.getInstance(settings).showToast(
					R.string.net_exception_time_out, Toast.LENGTH_SHORT);
		} else {// 请求失败
			UiHelper.getInstance(settings).showToast(
					resultStr, Toast.LENGTH_SHORT);
		}
	}
	
	@Override
	protected final void onPreExecute() {
        this.progressDialog = new ProgressDialog(settings);
        progressDialog.setMessage(settings
                .getString(R.string.Loading));
        progressDialog.show();
	}
}
