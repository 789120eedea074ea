/*
 * Runs a POST for share text behind a progress dialog that cannot be cancelled, then opens the SMS
 * screen with that text addressed to the contacts picked in the web view screen. The reply is
 * parsed into a Credentials object whose password field holds the message template. When parsing
 * gives null, a built-in invitation text is used instead.
 */
package cn.com.evberia.yunque.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.model.Credentials;
import cn.com.evberia.yunque.ui.SMS.SMSActivity;
import cn.com.evberia.yunque.utils.HttpPostTask;

import com.unicom.yunque.R;

import java.util.ArrayList;

final class ShareSmsTask
        extends HttpPostTask {
    private ProgressDialog progressDialog;

    public ShareSmsTask(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onResult(String s) {
        // The dialog is dismissed before parsing, so it closes on both success and failure.
        progressDialog.dismiss();
        try {
            Credentials credentials = WebViewActivity.parseShareInfo(s);
            String name = "云雀是个很棒的通讯录助手，快去注册吧. http://www.app-server.example";
            if (credentials != null) {
                name = credentials.getPassword();
            }
            // "%@" in the message is replaced by the user's id
            if (name != null) {
                // When no yq_id is stored, -1 is put in place of each %@.
                String content = name.replace("%@", YunQueApplication.userPreferences.getString("yq_id", "-1"));
                ArrayList arraylist = new ArrayList();
                // Each selected contact becomes a two-element array of phone then name, which is
                // the shape sent as the phones extra.
                for (Contact3 contact : (ArrayList<Contact3>) activity.selectedPhones) {
                    arraylist.add(new String[]{contact.getPhone(), contact.getName()});
                }
                Intent intent = new Intent(activity, SMSActivity.class);
                intent.putExtra("KEY_Content", content);
                intent.putExtra("KEY_Channel", "SYSTEMSEND");
                intent.putExtra("phones", arraylist);
                activity.startActivity(intent);
                return;
            }
        } catch (Exception ex) {
            // Any exception while parsing or building the intent shows a short failure toast, and
            // the SMS screen is not opened.
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.Loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    final WebViewActivity activity;
}
