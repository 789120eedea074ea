/*
 * Runs the invite request that AppStore starts for request 1005. A progress dialog that cannot be
 * cancelled is shown during the request; the XML reply is then parsed, and its text becomes the
 * body of an SMS to the contacts in AppStore.selectedPhones.
 */
package cn.com.evberia.yunque.ui.appstore;

import android.app.ProgressDialog;
import android.content.Intent;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.model.Credentials;
import cn.com.evberia.yunque.ui.SMS.SMSActivity;
import cn.com.evberia.yunque.utils.HttpPostTask;

import com.unicom.yunque.R;

import java.util.ArrayList;

final class InviteTask extends HttpPostTask {
    final AppStore appStore;
    private ProgressDialog progressDialog;

    public InviteTask(AppStore appStore) {
        this.appStore = appStore;
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = new ProgressDialog(appStore);
        progressDialog.setMessage(appStore.getString(R.string.Loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected final void onResult(String result) {
        // Dismissed before parsing, so the dialog closes even when parsing fails; on any exception
        // no SMS screen opens.
        progressDialog.dismiss();
        try {
            Credentials cedentials = AppStore.parseTextResponse(result);
            String content = "云雀是个很棒的通讯录助手，快去注册吧. http://www.service.example";
            // Without a parsed reply, the built-in default text is used; otherwise the invite text
            // is the parsed object's password field.
            if (cedentials != null)
                content = cedentials.getPassword();

            if (content != null) {
                // Each %@ in the text is replaced with the user's yq_id, or -1 if none is stored.
                String smsContent = content.replace("%@",YunQueApplication.userPreferences.getString("yq_id", "-1"));
                ArrayList<String[]> phones = new ArrayList<String[]>();
                for (Contact3 c3 : appStore.selectedPhones) {
                    phones.add(new String[]{c3.getPhoneNumber(),c3.getName()});
                }
                Intent smsComposerIntent = new Intent(appStore,SMSActivity.class);
                smsComposerIntent.putExtra("KEY_Content", smsContent);
                smsComposerIntent.putExtra("KEY_Channel", "SYSTEMSEND");
                smsComposerIntent.putExtra("phones", phones);
                appStore.startActivity(smsComposerIntent);
            }
        } catch (Exception e) {
        }
    }
}
