/*
 * Dialog click handler in SettingEmail for removing the email bind. When mobileBindState is 0 it
 * opens SettingMobile instead. Otherwise it posts an email removebind request through
 * EmailUnbindTask and clears the local bind flag.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.QuerySigner;

import java.util.HashMap;
import java.util.Map;

final class EmailBindClickListener implements DialogInterface.OnClickListener {
	EmailBindClickListener(SettingEmail settingemail) {
		this.settingEmail = settingemail;
	}

	@Override
	public final void onClick(DialogInterface dialog, int index) {
        // A mobileBindState of 0 opens SettingMobile with request code 1 and returns before any
        // request is built.
        if (this.settingEmail.mobileBindState == 0) {
            Intent intent = new Intent(this.settingEmail, SettingMobile.class);
            this.settingEmail.startActivityForResult(intent, 1);
            return;
        }

        // The request map carries the endpoint under url and the form fields under value, and
        // EmailUnbindTask receives it as its only argument.
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("url", "http://www.app-server.example/bqv2/removebind.php");

        Map<String, Object> valueMap = new HashMap<String, Object>();
        valueMap.put("case", "email");
        valueMap.put("userid", this.settingEmail.accountId);
        valueMap.put("key", QuerySigner.getInstance(this.settingEmail).buildAuthQuery());

        requestMap.put("value", valueMap);
        new EmailUnbindTask(this.settingEmail, (byte) 0).execute(new Map[] { requestMap });

        // is_email_bind is set to 0 as soon as the task is started, before onResult has seen the
        // server's reply.
        SharedPreferences.Editor editor = YunQueApplication.userPreferences
                .edit();
        editor.putInt("is_email_bind", 0);
        editor.commit();
    }

    final SettingEmail settingEmail;
}
