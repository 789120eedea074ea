/*
 * Lists the members of one custom group and replaces the whole contact list with them. execute
 * takes the group id, and the background step posts it with the "contactslist" action to
 * custom_group.php. The post step closes the dialog and shows the key error message for "keyerr".
 * Otherwise it parses the reply into persons, clears the adapter and adds them as level 2 under id
 * 0.
 */
package cn.com.evberia.yunque.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.service.PersonListParser;
import cn.com.evberia.yunque.utils.HttpUtil;

import java.util.HashMap;
import java.util.List;

final class FetchGroupMemberTask extends AsyncTask {
    private ProgressDialog progressDialog;
    final CompanyContactsActivity activity;

    FetchGroupMemberTask(CompanyContactsActivity companycontactsactivity) {
        this.activity = companycontactsactivity;
    }

    @Override
    protected final Object doInBackground(Object[] aobj) {
        // Casting back to String[] means execute must be given strings; the group id is read from
        // index 0.
        aobj = (String[]) aobj;
        HashMap hashmap = new HashMap();
        hashmap.put("key", activity.userName);
        hashmap.put("userid", activity.accountId);
        hashmap.put("gid", aobj[0]);
        hashmap.put("action", "contactslist");
        // Only this logged copy hides the key; the form data carries the real value.
        System.out.println((new StringBuilder(String.valueOf(CompanyContactsActivity.TAG))).append(" FetchGroupMemberTask doInBackground url:").append("http://service.example/bqv2/custom_group.php").append("?key=").append("***").append("&userid=").append(activity.accountId).append("&gid=").append(aobj[0]).append("&action=contactslist").toString());
        return HttpUtil.postFormText("http://service.example/bqv2/custom_group.php", hashmap);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        obj = (String) obj;
        super.onPostExecute(obj);
        progressDialog.dismiss();
        System.out.println((new StringBuilder(String.valueOf(CompanyContactsActivity.TAG))).append(" FetchGroupMemberTask onPostExecute result:").append(((String) (obj))).toString());
        if ("keyerr".equals(obj)) {
            Toast.makeText(activity, R.string.net_exception_key_err, Toast.LENGTH_LONG).show();
            return;
        }
        // There is no empty or "not group" check here. Any reply other than "keyerr", null
        // included, goes to the parser, and the parser's result decides what is shown.
        obj = (new PersonListParser()).parsePersons(((String) (obj)));
        // Clearing first drops any company, department or search rows, so only this group's
        // members remain.
        activity.contactAdapter.clear();
        activity.contactAdapter.addData(2, ((List) (obj)), 0);
        activity.contactAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(R.string.title_tip);
        progressDialog.setMessage(activity.getString(R.string.Loading));
        progressDialog.show();
    }
}
