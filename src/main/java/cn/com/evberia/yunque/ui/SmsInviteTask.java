/*
 * Fetches invitation text by HTTP post and opens the SMS screen with that text, addressed to the
 * screen's invitePhones. A non-cancelable progress dialog is shown from onPreExecute until
 * onResult runs. When Contacts.parseResponse yields credentials, their password field replaces the
 * built-in message text.
 */
package cn.com.evberia.yunque.ui;

import android.app.ProgressDialog;
import android.content.Intent;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.model.Credentials;
import cn.com.evberia.yunque.ui.SMS.SMSActivity;
import cn.com.evberia.yunque.utils.HttpPostTask;

import com.unicom.yunque.R;

import java.util.ArrayList;

final class SmsInviteTask extends HttpPostTask {

  public SmsInviteTask(Contacts outer) {
    super();
    contacts = outer;
  }

  @Override
  protected final void onPreExecute() {
    progressDialog = new ProgressDialog(contacts);
    progressDialog.setMessage(contacts.getString(R.string.Loading));
    progressDialog.setCancelable(false);
    progressDialog.show();
  }

  @Override
  protected final void onResult(String result) {
    progressDialog.dismiss();
    try {
      Credentials credentials = Contacts.parseResponse(result);
      String content = "云雀是个很棒的通讯录助手，快去注册吧. http://www.service-host.example";
      if (credentials != null) {
        content = credentials.getPassword();
      }
      // A %@ placeholder in the text is replaced by yq_id ("-1" if unset); the built-in text has
      // none and opens the SMS screen as it is.
      if (content != null) {
        content = content.replace("%@", YunQueApplication.userPreferences.getString("yq_id", "-1"));
        ArrayList<String[]> phones = new ArrayList<String[]>();
        String[] s;
        // Each recipient becomes a {phone, name} pair, and the list goes to SMSActivity under
        // "phones" with the text and the SYSTEMSEND channel.
        for (Contact3 c : (ArrayList<Contact3>) contacts.invitePhones) {
          s = new String[]{c.getPhone(), c.getName()};
          phones.add(s);
        }
        Intent i = new Intent(contacts, SMSActivity.class);
        i.putExtra("KEY_Content", content);
        i.putExtra("KEY_Channel", "SYSTEMSEND");
        i.putExtra("phones", phones);
        contacts.startActivity(i);
      }
    } catch (Exception e) { ; }
  }

  private ProgressDialog progressDialog;
  final Contacts contacts;

}
