/*
 * Posts one request through HttpPostTask, showing a progress dialog before it starts and
 * dismissing it when the result arrives. It then acts on the action. For "start_bft", a numeric
 * reply is stored as selectedCount, the participant list is built, and refreshTask is scheduled.
 * For "del", an "ok" reply removes the member and rebuilds the list. An "add" result only closes
 * the dialog.
 */
package cn.com.evberia.yunque.ui.bfh;

import android.app.ProgressDialog;
import android.widget.Toast;

import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.StringUtils;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.Iterator;

final class MemberRequestTask extends HttpPostTask {
    private ProgressDialog progressDialog;
    private String action;
    final BFHMainActivity activity;

    public MemberRequestTask(BFHMainActivity activity, String action) {
        super();
        this.activity = activity;
        this.action = action;
    }

    @Override
    protected final void onResult(String s) {
        // The dialog is created in onPreExecute, so this relies on onPreExecute having run first.
        progressDialog.dismiss();
        if ("start_bft".equals(action)) {// 开始会议
            if (StringUtils.isNumeric(s)) {
                activity.selectedCount = Integer.parseInt(s);

                activity.createParticipantList();

                activity.handler.postDelayed(activity.refreshTask,
                        activity.refreshDelayMs);
            } else if ("err_phone_not_bind".equals(s)) {
                Toast.makeText(activity, "开始会议失败", Toast.LENGTH_SHORT).show();
            } else if ("err".equals(s)) {
                Toast.makeText(activity, "开始会议失败", Toast.LENGTH_SHORT).show();
            } else if ("keyerr".equals(s)) {
                Toast.makeText(activity, "开始会议失败", Toast.LENGTH_SHORT).show();
            }
        } else if (!"add".equals(action) && "del".equals(action)) {
            if (!"ok".equals(s)) {
                Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Contact3 c;
            // Removes the first contact whose phone equals activity.account, which
            // RemoveMemberListener sets before sending the request. The break right after remove
            // keeps the iterator from being used after the list has changed.
            for (Iterator it = activity.selectedPhones.iterator(); it.hasNext();) {
                c = (Contact3) it.next();
                if (activity.account.equals(c.getPhone())) {
                    activity.selectedPhones.remove(c);
                    break;
                }
            }

            // The participant list is rebuilt from the remaining contacts and given to both
            // activity.participants and the adapter, which also updates the footer.
            ArrayList list = new ArrayList();
            Participant p;
            Contact3 contact;
            for (Iterator it2 = activity.selectedPhones.iterator(); it2.hasNext();) {
                contact = (Contact3) it2.next();
                p = new Participant(activity);
                p.name = contact.getName();
                p.phone = contact.getPhone();
                list.add(p);
            }

            activity.participants = list;
            activity.participantsAdapter.setParticipants(list);
        }
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.Loading));
        progressDialog.show();
    }
}
