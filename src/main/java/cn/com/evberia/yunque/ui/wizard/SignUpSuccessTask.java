/*
 * Finishes the sign-up flow when the server answers the success screen's post. On "ok" it saves
 * the new account, sends the entered referral id in the background and opens the what's-new
 * screen. An "err" reply clears the referral field, while an error-code or timeout reply opens an
 * error dialog. The progress dialog from onPreExecute is closed at the start of onResult, so the
 * two must run in that order.
 */
package cn.com.evberia.yunque.ui.wizard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.ui.whatsnew.WhatsNew;
import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

import java.util.HashMap;
import java.util.Map;

final class SignUpSuccessTask extends HttpPostTask {

	private ProgressDialog progressDialog;
	final SignUpSuccess activity;

	SignUpSuccessTask(SignUpSuccess ctxt) {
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

		// Replies outside these four strings, such as "exception", only close the dialog and show
		// no message.
		if ("ok".equals(result)) {
			// referral check ok
			YunQueApplication.saveAccount(activity.userid, activity.yqid, activity.md5Password);
			// The referral id is read after the account is saved. An empty field is still sent, as
			// an empty rid.
			String referralInviteId = activity.referralInput.getText().toString();
			
			Map<String, String> params = new HashMap<String, String>();
			Map<String, Object> paras = new HashMap<String, Object>();
			paras.put("url", "http://www.signup-service.example/bqv2/regv3.php");
			params.put("case", "3");//3:'rid' send rid to server
			params.put("rid", referralInviteId);
			params.put("userid", activity.userid);
			// Here the key comes from buildAuthQuery with no arguments, unlike the verification
			// step, which signs the user id and password hash.
			params.put("key", QuerySigner.getInstance(activity).buildAuthQuery());
			paras.put("value", params);
			// SilentPostTask shows nothing and ignores the reply, and execute returns at once, so
			// the navigation below does not wait for this request.
			new SilentPostTask(activity).execute(new Map[]{paras});
			activity.getApplication();
			
			Intent i = new Intent(activity, WhatsNew.class);

			// CLEAR_TOP removes activities above an existing what's-new screen. finish then drops
			// this success screen, so back does not return here.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("start", true);
			
			activity.startActivity(i);
			activity.finish();
			
		} else if ("err".equals(result)) {
			// Clearing the field means a new referral id must be entered before the next attempt.
			activity.referralInput.setText(null);
			Toast.makeText(activity, R.string.referrals_id_err, Toast.LENGTH_LONG).show();
		} else if ("err code".equals(result)) {
			UiHelper.getInstance(activity).showErrorDialog(activity.getResources().getString(R.string.accountVerifiCode_warning));
		} else if ("HTTP_CLIENT_TIMEOUT".equals(result)) {
			UiHelper.getInstance(activity).showErrorDialog(activity.getResources().getString(R.string.net_exception_time_out));
		}
	}

}
