/*
 * On confirm, shows the typed password on the SMS page at once. It sends the password with the
 * account id and signed key, in the same url/value map shape, through ResetResultCallback, and
 * then closes the dialog.
 */
package cn.com.evberia.yunque.ui.bfh;

import android.content.DialogInterface;
import android.widget.EditText;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.QuerySigner;

import java.util.HashMap;
import java.util.Map;

final class PasswordConfirmListener implements android.content.DialogInterface.OnClickListener {
    final BFSMSActivity activity;
    private final EditText passwordEdit;

    PasswordConfirmListener(BFSMSActivity bfsmsactivity, EditText editText) {
        activity = bfsmsactivity;
        passwordEdit = editText;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        String newPwd = passwordEdit.getText().toString();
        // The label is updated before the request is sent. An empty entry is sent as it is.
        activity.pwdView.setText(newPwd);
        Map bftrepwd = new HashMap();
        bftrepwd.put("url", "http://www.conference-app.example/bf/bfh_repwd.php");
        Map bftvaluerepwd = new HashMap();
        bftvaluerepwd.put("userid", YunQueApplication.userPreferences
                .getString("account_id", "-1"));
        bftvaluerepwd.put("pwd", newPwd);
        bftvaluerepwd.put("key",
                QuerySigner.getInstance(activity)
                        .buildAuthQuery());
        bftrepwd.put("value", bftvaluerepwd);

        new ResetResultCallback(activity, (byte) 0).execute(new Map[] { bftrepwd });
        dialoginterface.dismiss();
    }
}
