/*
 * Posts an add-contacts request for one group to the contacts service in the background and
 * reports the reply with a toast. onPreExecute shows a progress dialog. doInBackground builds a
 * form map from the activity's userName and accountId plus the group id and contacts value passed
 * as arguments. onPostExecute closes the dialog and turns the reply text into one of three
 * messages.
 */
package cn.com.evberia.yunque.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.unicom.yunque.R;

import java.util.HashMap;
import java.util.Map;

import cn.com.evberia.yunque.utils.HttpUtil;

final class AddGroupMemberTask extends AsyncTask
{

    AddGroupMemberTask(CompanyContactsActivity companycontactsactivity)
    {
        activity = companycontactsactivity;
    }

    protected final Object doInBackground(Object aobj[])
    {
        String result = null;
        // Callers must pass at least two strings: index 0 is sent as "gid" and index 1 as
        // "contacts". With fewer, the array access throws ArrayIndexOutOfBoundsException.
        String as[] = (String[])aobj;
        Map<String, String> map = new HashMap();
        map.put("key", activity.userName);
        map.put("userid", activity.accountId);
        map.put("gid", as[0]);
        map.put("contacts", as[1]);
        map.put("action", "addcontacts");

        System.out.println((new StringBuilder(String.valueOf(CompanyContactsActivity.TAG))).append(" AddGroupMemberTask doInBackground url:").append("http://www.contacts-service.example/bqv2/custom_group.php?key=").append("***").append("&userid=").append(activity.accountId).append("&gid=").append(as[0]).append("&contacts=").append(as[1]).append("&action=addcontacts").toString());
            result = HttpUtil
                .postFormText("http://www.contacts-service.example/bqv2/custom_group.php",
                    map);
        // Whatever postFormText returns, including null, becomes the argument of onPostExecute.
        return result;
    }

    protected final void onPostExecute(Object obj)
    {
        String s = (String)obj;
        super.onPostExecute(s);
        // progressDialog was created in onPreExecute, which runs before doInBackground, so it is
        // set here. It is dismissed before the reply is inspected, so it closes on every outcome.
        progressDialog.dismiss();
        System.out.println((new StringBuilder(String.valueOf(CompanyContactsActivity.TAG))).append(" AddGroupMemberTask onPostExecute result:").append(s).toString());
        // Only the exact replies "keyerr" and "ok" get their own messages. Any other text, and
        // null, falls through to the error toast, because equals is called on the constant.
        if("keyerr".equals(s))
            Toast.makeText(activity, R.string.net_exception_key_err, Toast.LENGTH_LONG).show();
        else
        if("ok".equals(s))
            Toast.makeText(activity, R.string.addgroupmember_success, Toast.LENGTH_LONG).show();
        else
            Toast.makeText(activity, R.string.addgroupmember_error, Toast.LENGTH_LONG).show();
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(R.string.title_tip);
        progressDialog.setMessage(activity.getString(R.string.addgroupmember_hint));
        progressDialog.show();
    }

    private ProgressDialog progressDialog;
    final CompanyContactsActivity activity;
}
