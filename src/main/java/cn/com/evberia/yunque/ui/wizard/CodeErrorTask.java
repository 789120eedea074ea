/*
 * Posts a verification-code request with a loading dialog shown while it runs, then turns the
 * server reply into an error dialog on the SignUpVerifiCode screen. onPreExecute creates and shows
 * the dialog that onResult dismisses, so onResult depends on onPreExecute having run first. A
 * reply of "ok", or any reply other than the two known error strings, only closes the dialog.
 */
package cn.com.evberia.yunque.ui.wizard;

import android.app.ProgressDialog;

import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

/**
 * 验证码请求任务，返回结果不是ok时提示错误
 */
final class CodeErrorTask extends HttpPostTask {
	public CodeErrorTask(SignUpVerifiCode activity) {
		this.activity = activity;
	}
	
	/**
	 * <b>function:</b> 关闭对话框，并根据返回的字符串提示错误
	 * @param result 返回的字符串
	 */
	protected final void onResult(String result) {
		// 返回的结果是ok，错误代码是err code
		this.progressDialog.dismiss();
		if (!"ok".equals(result)) {
			if ("err code".equals(result)) {
				UiHelper.getInstance(activity).showErrorDialog(activity.getResources().getString(R.string.accountVerifiCode_warning));
			} else if ("HTTP_CLIENT_TIMEOUT".equals(result)) {
				UiHelper.getInstance(activity).showErrorDialog(activity.getResources().getString(R.string.net_exception_time_out));
			}
		}
	}
	
	/**
	 * <b>function:</b> 显示Loading
	 */
	protected final void onPreExecute() {
		this.progressDialog = new ProgressDialog(activity);
		this.progressDialog.setMessage(activity.getString(R.string.Loading));
		this.progressDialog.show();
	}
	
	private ProgressDialog progressDialog = null;
	final SignUpVerifiCode activity;
}
