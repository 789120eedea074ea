/*
 * Handles the server reply to the submitted SMS code. If the leading field is numeric, it opens
 * SignUpSuccess with the mobile number, the returned yqid, and the user id and MD5 password read
 * from the SignUpVerifiCode screen, then finishes that screen. The two known error replies show
 * error dialogs. Any other reply only closes the loading dialog shown by onPreExecute.
 */
package cn.com.evberia.yunque.ui.wizard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

/**
 * 短信验证码验证成功，跳转到成功界面
 */
final class SignUpResultTask extends HttpPostTask {
	public SignUpResultTask(SignUpVerifiCode activity) {
		this.activity = activity;
	}
	
	protected final void onResult(String result) {
		Log.d("VerfiCode", "result = " + result);
		// 返回的结果形如 code,yqid
		String[] msg = {""};
		// A reply such as "123,456" splits into code "123" and yqid "456". The error replies
		// contain no comma, so they leave msg at its one-element default.
		if (result.contains(",")) {
			msg = result.split(",");
		}
		this.progressDialog.dismiss();
		if (YunQueApplication.isNumericCode(msg[0])) {
			Intent intent = new Intent(activity, SignUpSuccess.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("mobile", this.activity.mobile);
			intent.putExtra("yqid", msg[1]);
			intent.putExtra("userid", this.activity.userId);
			intent.putExtra("md5Password", this.activity.md5Password);
			activity.startActivity(intent);
			activity.finish();
		} else if ("err code".equals(result)) {
			UiHelper.getInstance(activity).showErrorDialog(activity.getResources().getString(R.string.accountVerifiCode_warning));
		} else if ("HTTP_CLIENT_TIMEOUT".equals(result)) {
			UiHelper.getInstance(activity).showErrorDialog(activity.getResources().getString(R.string.net_exception_time_out));
		}
	}
	
	protected final void onPreExecute() {
		this.progressDialog = new ProgressDialog(activity);
		this.progressDialog.setMessage(activity.getString(R.string.Loading));
		this.progressDialog.show();
	}
	
	private ProgressDialog progressDialog = null;
	final SignUpVerifiCode activity;
}
