/*
 * OK-button handler of the verification dialog from MobileBindTask. It reads the entered code and,
 * when it is non-empty, closes the dialog and posts a bindmobile request through BindMobileTask.
 * The request carries case 2, userid, the code, the mobile number and the signed key.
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

final class VerifyCodeClickListener implements DialogInterface.OnClickListener {
	VerifyCodeClickListener(MobileBindTask task, EditText editText) {
		this.task = task;
		this.codeInput = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int index) {
        String verifyCode = codeInput.getText().toString();
        // An empty code sends nothing and shows a warning toast instead.
        if (!TextUtils.isEmpty(verifyCode)) {
            dialog.cancel();
            Map<String, Object> requestMap = new HashMap<String, Object>();
            requestMap.put("url",
                    "http://www.app-server.example/bqv2/bindmobile.php");
            Map<String, Object> valueMap = new HashMap<String, Object>();
            valueMap.put("case", "2");
            valueMap.put("userid",
                    this.task.settingMobile.accountId);
            valueMap.put("verification", verifyCode);
            valueMap.put("mobile", task.settingMobile.mobileNumber);
            valueMap.put("key",
                    QuerySigner.getInstance(task.settingMobile).buildAuthQuery());
            requestMap.put("value", valueMap);
            // The request map holds the endpoint under url and the form fields under value, the
            // same shape the removebind requests use.
            new BindMobileTask(this.task.settingMobile).execute(new Map[] { requestMap });
        } else {
            Toast.makeText(this.task.settingMobile,
                    R.string.accountVerifiCode_warning, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This field is the input from the inflated dialog layout, read only when OK is pressed, so it
     * holds the final text.
     */
    private final EditText codeInput;
    final MobileBindTask task;
}
