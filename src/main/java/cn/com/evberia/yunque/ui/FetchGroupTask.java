/*
 * Loads the user's custom groups and replaces the activity's shared groups list, which the group
 * adapter reads directly. The background step posts the "list" action with ver set to "1". The
 * post step closes the dialog. Unless the reply is empty, null or "keyerr", it then parses the
 * reply, refreshes the group list and logs the new size.
 */
package cn.com.evberia.yunque.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.service.GroupListParser;
import cn.com.evberia.yunque.utils.HttpUtil;

import java.util.HashMap;

final class FetchGroupTask extends AsyncTask {
    private ProgressDialog progressDialog;
    final CompanyContactsActivity activity;

    FetchGroupTask(CompanyContactsActivity companycontactsactivity) {
        this.activity = companycontactsactivity;
    }

    @Override
    protected final Object doInBackground(Object[] aobj) {
        HashMap hashmap = new HashMap();
        hashmap.put("key", activity.userName);
        hashmap.put("userid", activity.accountId);
        hashmap.put("action", "list");
        hashmap.put("ver", "1");
        return HttpUtil.postFormText("http://service.example/bqv2/custom_group.php", hashmap);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String s = (String) obj;
        super.onPostExecute(s);
        progressDialog.dismiss();
        System.out.println((new StringBuilder(String.valueOf(CompanyContactsActivity.TAG))).append(" FetchGroupTask onPostExecute result:").append(s).toString());
        if (!TextUtils.isEmpty(s) && !"keyerr".equals(s)) {
            obj = new GroupListParser();
            // Assigned wholesale, so groups added locally beforehand are replaced by what the
            // server lists. A null result is treated as zero groups by GroupAdapter.getCount.
            activity.groups = ((GroupListParser) (obj)).parseGroups(s);
            activity.groupAdapter.notifyDataSetChanged();
            StringBuilder stringbuilder = (new StringBuilder(String.valueOf(CompanyContactsActivity.TAG))).append(" FetchGroupTask onPostExecute list size:");
            obj = activity.groups;
            int i;
            // A null list is logged as size 0.
            if (obj == null) {
                i = 0;
            } else {
                i = activity.groups.size();
            }
            System.out.println(stringbuilder.append(i).toString());
        }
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
