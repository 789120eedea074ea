/*
 * Handles a two-item member dialog: item 0 deletes the member and item 1 adds it again. Both build
 * url/value maps holding the account id ("-1" if none), the signed key, the phone and cid "0", and
 * hand them to MemberRequestTask.
 */
package cn.com.evberia.yunque.ui.bfh;

import android.content.DialogInterface;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.QuerySigner;

import java.util.HashMap;
import java.util.Map;

final class RemoveMemberListener implements android.content.DialogInterface.OnClickListener {
    final BFHMainActivity activity;
    private final Participant member;

    RemoveMemberListener(BFHMainActivity activity, Participant participant) {
        this.activity = activity;
        member = participant;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        Map bftdel = new HashMap();
        switch (i) {
        case 0:
            // The phone is stored in activity.account before the request, because
            // MemberRequestTask reads that field on an "ok" reply to choose which contact to drop
            // from selectedPhones. A second delete started before the first one replies overwrites
            // the field.
            activity.account = member.phone;
            bftdel.put("url", "http://www.conference-app.example/bf/bft_del.php");
            Map bftvaluedel = new HashMap();
            bftvaluedel.put("userid", YunQueApplication.userPreferences.getString("account_id", "-1"));
            bftvaluedel.put("key",
                    QuerySigner.getInstance(activity).buildAuthQuery());
            bftvaluedel.put("phones", activity.account);
            bftvaluedel.put("cid", "0");

            bftdel.put("value", bftvaluedel);
            new MemberRequestTask(activity, "del").execute(new Map[] { bftdel });
            break;

        case 1:
            // Item 1 sends the same request as item 0 of AddMemberListener.
            bftdel.put("url", "http://www.conference-app.example/bf/bft_add.php");
            Map bftvalueadd = new HashMap();
            bftvalueadd.put("userid", YunQueApplication.userPreferences.getString("account_id", "-1"));
            bftvalueadd.put("key",
                    QuerySigner.getInstance(activity).buildAuthQuery());
            bftvalueadd.put("phones", member.phone);
            bftvalueadd.put("cid", "0");

            bftdel.put("value", bftvalueadd);
            new MemberRequestTask(activity, "add").execute(new Map[] { bftdel });
            break;
        }
    }
}
