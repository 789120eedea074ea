/*
 * Searches contacts by a text query and shows the hits as the only rows of the contact list.
 * execute takes the search string, and the background step posts it with the key and user id to
 * search_contacts.php. The post step closes the searching dialog. For a usable reply, it parses
 * persons, clears the adapter and adds them as level 2 under id 0.
 */
package cn.com.evberia.yunque.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.service.PersonListParser;
import cn.com.evberia.yunque.utils.HttpUtil;

import java.util.HashMap;
import java.util.List;

final class FindTask extends AsyncTask {
    private ProgressDialog progressDialog;
    final CompanyContactsActivity activity;

    FindTask(CompanyContactsActivity companycontactsactivity) {
        this.activity = companycontactsactivity;
    }

    @Override
    protected final Object doInBackground(Object[] aobj) {
        // The query is read from index 0 of the String array given to execute and sent unchanged
        // as "search".
        aobj = (String[]) aobj;
        HashMap hashmap = new HashMap();
        hashmap.put("key", activity.userName);
        hashmap.put("userid", activity.accountId);
        hashmap.put("search", aobj[0]);
        return HttpUtil.postFormText("http://service.example/bqv2/search_contacts.php", hashmap);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        obj = (String) obj;
        super.onPostExecute(obj);
        progressDialog.dismiss();
        // A rejected or empty reply leaves the previous rows on screen, because clear is only
        // reached after this check.
        if (!TextUtils.isEmpty(((CharSequence) (obj))) && !"keyerr".equals(obj) && !"not group".equals(obj)) {
            int i;
            obj = (new PersonListParser()).parsePersons(((String) (obj)));
            StringBuilder stringbuilder = (new StringBuilder(String.valueOf(CompanyContactsActivity.TAG))).append(" FindTask onPostExecute list size:");
            if (obj == null) {
                i = 0;
            } else {
                i = ((List) (obj)).size();
            }
            System.out.println(stringbuilder.append(i).toString());
            // Clearing before adding keeps earlier rows from staying next to the new hits.
            activity.contactAdapter.clear();
            activity.contactAdapter.addData(2, ((List) (obj)), 0);
            activity.contactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(R.string.title_tip);
        progressDialog.setMessage(activity.getString(R.string.find_run_hint));
        progressDialog.show();
    }
}
