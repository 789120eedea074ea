/*
 * Creates a named custom group on the server, then adds the currently selected contacts to it.
 * execute is called with the group name as its only parameter. onPreExecute shows a progress
 * dialog on the UI thread, doInBackground posts the "add" action to custom_group.php, and
 * onPostExecute closes the dialog and reads the reply. A reply made only of digits is taken as the
 * new group id. The group is then appended to the activity's shared groups list, the group list is
 * refreshed, and an AddGroupMemberTask is started with that id and the selected contact keys.
 */
package cn.com.evberia.yunque.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.model.GroupInfo;
import cn.com.evberia.yunque.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class CreateGroupTask extends AsyncTask {
    /**
     * Saved in the background step so that onPostExecute builds the local GroupInfo with the same
     * name that was sent.
     */
    String groupName;
    private ProgressDialog progressDialog;
    final CompanyContactsActivity activity;

    CreateGroupTask(CompanyContactsActivity companycontactsactivity) {
        this.activity = companycontactsactivity;
    }

    @Override
    protected final Object doInBackground(Object[] aobj) {
        // Expects execute(String...) with the name at index 0; any further entries are ignored.
        String[] params = (String[]) aobj;
        groupName = params[0];
        HashMap hashmap = new HashMap();
        hashmap.put("key", activity.userName);
        hashmap.put("userid", activity.accountId);
        hashmap.put("gname", groupName);
        hashmap.put("action", "add");
        // The logged URL masks the key value with asterisks, while the real value travels in the
        // form data.
        System.out.println((new StringBuilder(String.valueOf(CompanyContactsActivity.TAG))).append(" CreateGroupTask doInBackground url:").append("http://service.example/bqv2/custom_group.php").append("?key=").append("***").append("&userid=").append(activity.accountId).append("&gname=").append(groupName).append("&action=add").toString());
        return HttpUtil.postFormText("http://service.example/bqv2/custom_group.php", hashmap);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        obj = (String) obj;
        super.onPostExecute(obj);
        progressDialog.dismiss();
        System.out.println((new StringBuilder(String.valueOf(CompanyContactsActivity.TAG))).append(" CreateGroupTask onPostExecute result:").append(((String) (obj))).toString());
        // Known error replies are matched before the numeric check, so each gets its own message
        // instead of the time-out one.
        if ("keyerr".equals(obj)) {
            Toast.makeText(activity, R.string.net_exception_key_err, Toast.LENGTH_LONG).show();
            return;
        }
        if ("editerror".equals(obj)) {
            Toast.makeText(activity, R.string.creategroup_error, Toast.LENGTH_LONG).show();
            return;
        }
        int i;
        Iterator iterator;
        if (obj == null) {
            i = 0;
        } else {
            i = ((String) (obj)).length();
        }
        System.out.println((new StringBuilder("CreateGroupTask result :")).append(((String) (obj))).append(" len:").append(i).toString());
        // Null, empty and any reply with a non-digit character, such as "12a", all end here with
        // the time-out message.
        if (TextUtils.isEmpty(((CharSequence) (obj))) || !TextUtils.isDigitsOnly(((CharSequence) (obj)))) {
            Toast.makeText(activity, R.string.net_exception_time_out, Toast.LENGTH_LONG).show();
            return;
        }
        // the server answers with the id of the new group
        String groupId = (String) obj;
        i = Integer.parseInt(((String) (obj)));
        obj = new GroupInfo(i, groupName);
        // The shared list can be null if no group list was loaded yet; it is created here so the
        // new group can be added.
        if (activity.groups == null) {
            activity.groups = new ArrayList();
        }
        activity.groups.add(obj);
        activity.groupAdapter.notifyDataSetChanged();
        // Joins the keys of the selected contacts, each followed by a comma: keys 12 and 34 give
        // "12,34,". With nothing selected the string is empty, and the member task still runs.
        obj = new StringBuilder();
        iterator = activity.contactAdapter.selectedContacts.entrySet().iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            ((StringBuilder) (obj)).append(entry.getKey()).append(",");
        } while (true);
        (new AddGroupMemberTask(activity)).execute(new String[] {
            groupId, ((StringBuilder) (obj)).toString()
        });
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
