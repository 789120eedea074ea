/*
 * Handles the reply to the sign-up post. A reply that YunQueApplication.isNumericCode accepts is
 * taken as the new user id and opens the code verification screen, and other replies show a dialog
 * or a toast. The mobile number, the id and a hash of the typed password go on as intent extras,
 * which SignUpVerifiCode reads in onResume. The loading dialog from onPreExecute is dismissed
 * before any branch runs.
 */
package cn.com.evberia.yunque.ui.wizard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.HashUtil;
import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

final class SignUpTask extends HttpPostTask {

	private ProgressDialog progressDialog;
	final SignUp activity;

	SignUpTask(SignUp ctxt) {
		activity = ctxt;
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.Loading));
		progressDialog.show();
	}

	@Override
	protected final void onResult(String result) {
		Log.d("Reg", "result = " + result);
		progressDialog.dismiss();
		if (YunQueApplication.isNumericCode(result)) {
			Intent intent = new Intent(activity, SignUpVerifiCode.class);
			intent.putExtra("mobile", activity.mobileInput.getText().toString());
			intent.putExtra("userid", result);
			// The password leaves this screen only as the HashUtil hash of its bytes in the
			// default charset. The verification screen later signs its request with it.
			intent.putExtra("md5Password", HashUtil.hash(activity.passwordInput.getText().toString().getBytes()));
			activity.startActivity(intent);
			// finish removes the sign-up form, so back from verification does not return to it.
			activity.finish();
		} else if ("mobile error".equals(result)) { // handle different error code
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.title_tip).setMessage(activity.getResources().getString(R.string.mobile_use_err))
					.setCancelable(false).setIcon(android.R.drawable.ic_dialog_info);
			// The dialog cannot be closed with back or an outside touch, so the neutral OK button,
			// which cancels the dialog, is the only way to close it.
			builder.setNeutralButton(R.string.OkButton, new DialogCancelListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		} else if ("keyerr".equals(result)) {
			UiHelper.getInstance(activity).showErrorDialog(activity.getResources().getString(R.string.net_exception_key_err));
		} else if ("exception".equals(result)) {
			Toast.makeText(activity, R.string.net_exception, Toast.LENGTH_SHORT).show();
		} else if ("HTTP_CLIENT_TIMEOUT".equals(result)) {
			Toast.makeText(activity, R.string.net_exception_time_out, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, R.string.unkown_err, Toast.LENGTH_SHORT).show();
		}
	}
}
