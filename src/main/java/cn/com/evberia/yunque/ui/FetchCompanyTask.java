/*
 * Loads the company list for the current account and places it at the top level of the contact
 * list. The background step posts the key, user id and isGroupUser value to branch.php. The post
 * step closes the loading dialog and parses a usable reply into a list. It caches that list in the
 * activity's selectedPersons map under "allcompany" and hands it to the contact adapter as level
 * 0.
 */
package cn.com.evberia.yunque.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.service.CompanyListParser;
import cn.com.evberia.yunque.utils.HttpUtil;

import java.util.HashMap;
import java.util.List;

final class FetchCompanyTask extends AsyncTask {
    private ProgressDialog progressDialog;
    final CompanyContactsActivity activity;

    FetchCompanyTask(CompanyContactsActivity companycontactsactivity) {
        this.activity = companycontactsactivity;
    }

    @Override
    protected final Object doInBackground(Object[] aobj) {
        HashMap hashmap = new HashMap();
        hashmap.put("key", activity.userName);
        hashmap.put("userid", activity.accountId);
        // String.valueOf turns the isGroupUser field into text for the form.
        hashmap.put("gid", String.valueOf(activity.isGroupUser));
        return HttpUtil.postFormText("http://service.example/bqv2/branch.php", hashmap);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        obj = (String) obj;
        super.onPostExecute(obj);
        progressDialog.dismiss();
        // Null, empty, "keyerr" and "not group" replies change nothing beyond the dialog already
        // being closed.
        if (!TextUtils.isEmpty(((CharSequence) (obj))) && !"keyerr".equals(obj) && !"not group".equals(obj)) {
            List list = (new CompanyListParser()).parseCompanies(((String) (obj)));
            activity.selectedPersons.put("allcompany", list);
            activity.contactAdapter.addData(0, list, 0);
            activity.contactAdapter.notifyDataSetChanged();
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
