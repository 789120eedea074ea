/*
 * Loads the people of one department and shows them at the person level of the contact list. The
 * department comes from the part of the activity's groupName after "#@#", sent as dname.
 * tempGroupName is sent as bname and also passed to the parser. A usable reply is parsed into
 * persons and cached in selectedPersons under the full groupName. The persons are then added to
 * the adapter as level 2 under the activity's selectedGroupId.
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

final class FetchContactTask extends AsyncTask {
    private ProgressDialog progressDialog;
    final CompanyContactsActivity activity;

    FetchContactTask(CompanyContactsActivity companycontactsactivity) {
        this.activity = companycontactsactivity;
    }

    @Override
    protected final Object doInBackground(Object[] aobj) {
        // the department name follows the "#@#" separator
        int i = activity.groupName.indexOf("#@#");
        HashMap hashmap = new HashMap();
        hashmap.put("key", activity.userName);
        hashmap.put("userid", activity.accountId);
        hashmap.put("gid", String.valueOf(activity.isGroupUser));
        hashmap.put("bname", activity.tempGroupName);
        hashmap.put("dname", activity.groupName.substring(i + 3));
        return HttpUtil.postFormText("http://service.example/bqv2/group_contacts.php", hashmap);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        obj = (String) obj;
        super.onPostExecute(obj);
        progressDialog.dismiss();
        if (!TextUtils.isEmpty(((CharSequence) (obj))) && !"keyerr".equals(obj) && !"not group".equals(obj)) {
            int i;
            List list = (new PersonListParser(activity.tempGroupName)).parsePersons(((String) (obj)));
            StringBuilder stringbuilder = (new StringBuilder(String.valueOf(CompanyContactsActivity.TAG))).append(" FetchContactTask onPostExecute list size:");
            // The size is only logged; a null list counts as 0 and is still stored and passed on.
            if (list == null) {
                i = 0;
            } else {
                i = list.size();
            }
            System.out.println(stringbuilder.append(i).toString());
            // Keyed by the full combined name rather than the part after the separator, so two
            // names sharing that part still get separate entries.
            activity.selectedPersons.put(activity.groupName, list);
            activity.contactAdapter.addData(2, list, activity.selectedGroupId);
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
