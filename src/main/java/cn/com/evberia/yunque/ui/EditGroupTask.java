/*
 * Renames a custom group on the server and mirrors the new name locally once the server answers
 * "ok". execute takes the group id and the new name, and the background step posts them with the
 * "edit" action. The post step closes the progress dialog. It then either passes the parsed id and
 * name to the activity's static setGroupName and refreshes the group list, or shows one of three
 * failure messages.
 */
package cn.com.evberia.yunque.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.utils.HttpUtil;

import java.util.HashMap;

final class EditGroupTask extends AsyncTask {
    /**
     * Both fields are filled from the execute parameters in the background step and read again
     * after the reply, so the local rename uses exactly what was sent.
     */
    String groupId;
    String groupName;
    private ProgressDialog progressDialog;
    final CompanyContactsActivity activity;

    EditGroupTask(CompanyContactsActivity companycontactsactivity) {
        this.activity = companycontactsactivity;
    }

    @Override
    protected final Object doInBackground(Object[] aobj) {
        // Expects at least two strings: the group id as a decimal integer string at index 0, and
        // the new name at index 1.
        String[] params = (String[]) aobj;
        groupId = params[0];
        groupName = params[1];
        HashMap hashmap = new HashMap();
        hashmap.put("key", activity.userName);
        hashmap.put("userid", activity.accountId);
        hashmap.put("gid", groupId);
        hashmap.put("gname", groupName);
        hashmap.put("action", "edit");
        System.out.println((new StringBuilder(String.valueOf(CompanyContactsActivity.TAG))).append(" EditGroupTask doInBackground ").append("url:").append("http://service.example/bqv2/custom_group.php").append("?key=").append("***").append("&userid=").append(activity.accountId).append("&gid=").append(groupId).append("&gname=").append(groupName).append("&action=edit").toString());
        return HttpUtil.postFormText("http://service.example/bqv2/custom_group.php", hashmap);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        obj = (String) obj;
        super.onPostExecute(obj);
        progressDialog.dismiss();
        System.out.println((new StringBuilder(String.valueOf(CompanyContactsActivity.TAG))).append(" EditGroupTask onPostExecute result:").append(((String) (obj))).toString());
        if ("ok".equals(obj)) {
            // The id arrives as text and is parsed only here, so the local name changes only on
            // this success path.
            CompanyContactsActivity.setGroupName(activity, Integer.parseInt(groupId), groupName);
            activity.groupAdapter.notifyDataSetChanged();
            return;
        }
        if ("keyerr".equals(obj)) {
            Toast.makeText(activity, R.string.net_exception_key_err, Toast.LENGTH_LONG).show();
            return;
        }
        if ("editerror".equals(obj)) {
            // A fixed literal message is shown for this reply instead of a string resource.
            Toast.makeText(activity, "\u4fee\u6539\u5931\u8d25", Toast.LENGTH_LONG).show();
            return;
        } else {
            // Null, empty or any other reply shows the time-out message.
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
