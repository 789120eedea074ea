/*
 * Deletes one custom group on the server. Only when the server answers "ok" does it remove the
 * same GroupInfo object from the activity's shared groups list and refresh the group list. The
 * group is fixed at construction. onPreExecute shows a progress dialog, doInBackground posts the
 * "del" action with the group's id, and onPostExecute closes the dialog before branching on the
 * reply.
 */
package cn.com.evberia.yunque.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.model.GroupInfo;
import cn.com.evberia.yunque.utils.HttpUtil;

import java.util.HashMap;

final class DelGroupTask extends AsyncTask {
    private ProgressDialog progressDialog;
    final CompanyContactsActivity activity;
    /**
     * Kept for the whole task so the post step removes this exact object from the shared list
     * through List.remove(Object).
     */
    GroupInfo group;

    DelGroupTask(CompanyContactsActivity companycontactsactivity, GroupInfo groupinfo) {
        this.activity = companycontactsactivity;
        group = groupinfo;
    }

    @Override
    protected final Object doInBackground(Object[] aobj) {
        HashMap hashmap = new HashMap();
        hashmap.put("key", activity.userName);
        hashmap.put("userid", activity.accountId);
        hashmap.put("gid", String.valueOf(group.getId()));
        hashmap.put("action", "del");
        return HttpUtil.postFormText("http://service.example/bqv2/custom_group.php", hashmap);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        obj = (String) obj;
        super.onPostExecute(obj);
        progressDialog.dismiss();
        System.out.println((new StringBuilder(String.valueOf(CompanyContactsActivity.TAG))).append(" DelGroupTask onPostExecute result:").append(((String) (obj))).toString());
        // The local list changes only after the server confirms, so a failed delete leaves the
        // displayed groups as they were.
        if ("ok".equals(obj)) {
            activity.groups.remove(group);
            activity.groupAdapter.notifyDataSetChanged();
            return;
        }
        if ("keyerr".equals(obj)) {
            Toast.makeText(activity, R.string.net_exception_key_err, Toast.LENGTH_LONG).show();
            return;
        }
        if ("delerror".equals(obj)) {
            // A fixed literal message is shown for this reply instead of a string resource.
            Toast.makeText(activity, "\u5220\u9664\u5931\u8d25", Toast.LENGTH_LONG).show();
            return;
        } else {
            // Null, empty or any unrecognised reply falls through to the time-out message.
            Toast.makeText(activity, R.string.net_exception_time_out, Toast.LENGTH_LONG).show();
            return;
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(R.string.title_tip);
        progressDialog.setMessage(activity.getString(R.string.tools_more_upload_msg));
        progressDialog.show();
    }
}
