/*
 * Dialog click handler in SettingMobile for removing the mobile bind. When emailBindStatus is 0 it
 * opens SettingEmail instead. Otherwise it posts a mobile removebind request with userid and the
 * signed key through MobileUnbindTask.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.evberia.yunque.utils.QuerySigner;

import java.util.HashMap;
import java.util.Map;

final class MobileBindClickListener implements DialogInterface.OnClickListener {
	MobileBindClickListener(SettingMobile settingmobile) {
		this.settingMobile = settingmobile;
	}

	@Override
	public final void onClick(DialogInterface dialog, int index) {
        // An emailBindStatus of 0 opens SettingEmail with request code 1 and returns before any
        // request is built.
        if (this.settingMobile.emailBindStatus == 0) {
            Intent intent = new Intent(this.settingMobile, SettingEmail.class);
            this.settingMobile.startActivityForResult(intent, 1);
            return;
        }
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("url", "http://www.app-server.example/bqv2/removebind.php");

        Map<String, Object> valueMap = new HashMap<String, Object>();
        valueMap.put("case", "mobile");
        valueMap.put("userid", this.settingMobile.accountId);
        valueMap.put("key", QuerySigner.getInstance(this.settingMobile).buildAuthQuery());
        requestMap.put("value", valueMap);
        // No preference is changed here; MobileUnbindTask clears is_mobile_bind only after an ok
        // reply.
        new MobileUnbindTask(this.settingMobile, (byte) 0).execute(new Map[] { requestMap });
    }

    final SettingMobile settingMobile;
}
