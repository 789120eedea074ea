/*
 * Shows a loading dialog while an HttpPostTask request runs, then reacts to the reply string. A
 * key error opens an error dialog, and an exception or a client timeout each raise a short toast.
 * The dialog is created in onPreExecute and dismissed in onResult, so onResult depends on
 * onPreExecute having run first.
 */
package cn.com.evberia.yunque.ui.wizard;

import android.app.ProgressDialog;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

final class AccountEmailSuccessTask extends HttpPostTask {

	private ProgressDialog progressDialog;
	final AccountEmailSuccess activity;

	AccountEmailSuccessTask(AccountEmailSuccess ctxt) {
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

		progressDialog.dismiss();

		// Any reply other than these four strings, including null, ends here with no message.
		if ("ok".equals(result)) {
			// nothing to show on success
		} else if ("keyerr".equals(result)) {
			UiHelper.getInstance(activity).showErrorDialog(activity.getResources().getString(R.string.net_exception_key_err));
		} else if ("exception".equals(result)) {
			UiHelper.getInstance(activity).showToast(R.string.net_exception, Toast.LENGTH_SHORT);
		} else if ("HTTP_CLIENT_TIMEOUT".equals(result)) {
			UiHelper.getInstance(activity).showToast(R.string.net_exception_time_out, Toast.LENGTH_SHORT);
		}
	}

}
