/*
 * OK button handler of the verification-code dialog that BindMobileTask shows. An empty code gets
 * a warning toast. Otherwise the dialog is cancelled and a new BindMobileTask posts case 2 with
 * the userid, code, mobile number and signed key to the bind-mobile endpoint.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.QuerySigner;

import com.unicom.yunque.R;

import java.util.HashMap;
import java.util.Map;

final class VerifyCodeClickListener2 implements
		DialogInterface.OnClickListener {
	final BindMobileTask host;
	private final EditText codeInputText;

	VerifyCodeClickListener2(BindMobileTask task, EditText input) {
		host = task;
		codeInputText = input;
	}

	public final void onClick(DialogInterface dialog, int id) {
		String verificationCode = codeInputText.getText()
				.toString();
		if (TextUtils.isEmpty(verificationCode)) {
			Toast.makeText(host.settings, R.string.accountVerifiCode_warning,
					Toast.LENGTH_LONG).show();
		} else {
			dialog.cancel();
			// The request map holds url and value entries, the shape that HttpPostTask receives
			// through execute.
			Map<String, Object> request = new HashMap<String, Object>();
			request.put("url", "http://www.server.example/bqv2/bindmobile.php");
			Map<String, String> params = new HashMap<String, String>();
			params.put("case", "2");
			params.put("userid", host.settings.accountId);
			params.put("verification", verificationCode);
			params.put("mobile", host.settings.mobileNumber);
			params.put("key", QuerySigner.getInstance(host.settings)
					.buildAuthQuery());
			request.put("value", params);
			// The reply is handled by the new task's onResult, so another err code reply brings
			// this dialog up again.
			new BindMobileTask(host.settings).execute(request);
		}
	}
}
