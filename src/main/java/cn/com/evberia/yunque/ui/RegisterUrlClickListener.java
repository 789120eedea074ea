/*
 * When the dialog button is pressed, starts a BfhActivationTask with one map. The map holds the
 * address under "url" and, under "value", the request parameters: userid is the stored account id
 * ("-1" if unset) and key is a signed query from QuerySigner.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.QuerySigner;

import java.util.HashMap;
import java.util.Map;

final class RegisterUrlClickListener implements DialogInterface.OnClickListener {

  RegisterUrlClickListener(Contacts outer) {
    contacts = outer;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Map<String, Object> extras = new HashMap<String, Object>();
    String registerUrl = "http://www.service-host.example/bf/bfh_reg.php";
    extras.put("url", registerUrl);
    Map<String, String> params = new HashMap<String, String>();
    params.put("userid", YunQueApplication.userPreferences.getString("account_id", "-1"));
    params.put("key", QuerySigner.getInstance(contacts).buildAuthQuery());
    extras.put("value", params);
    BfhActivationTask task = new BfhActivationTask(contacts, (byte) 0);
    task.execute(new Map[]{extras});
  }
  
  final Contacts contacts;

}
