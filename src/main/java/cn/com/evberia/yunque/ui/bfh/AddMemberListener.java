/*
 * Handles a choice in a dialog about one participant. Choosing item 0 builds a request map with
 * the target under "url" and the form fields under "value" (account id, signed key, the
 * participant's phone and cid "0"), then hands it to a MemberRequestTask in "add" mode. Any other
 * item index does nothing.
 */
package cn.com.evberia.yunque.ui.bfh;

import android.content.DialogInterface;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.QuerySigner;

import java.util.HashMap;
import java.util.Map;

final class AddMemberListener implements android.content.DialogInterface.OnClickListener {
    final BFHMainActivity activity;
    private final Participant member;

    AddMemberListener(BFHMainActivity activity, Participant participant) {
        this.activity = activity;
        member = participant;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        Map bftadd = new HashMap();
        switch (i) {
        case 0:
            bftadd.put("url", "http://www.conference-app.example/bf/bft_add.php");
            Map bftvalueadd = new HashMap();
            // "-1" is sent when no account id is stored in the preferences.
            bftvalueadd.put("userid", YunQueApplication.userPreferences.getString("account_id", "-1"));
            bftvalueadd.put("key",
                    QuerySigner.getInstance(activity).buildAuthQuery());
            bftvalueadd.put("phones", member.phone);
            bftvalueadd.put("cid", "0");

            bftadd.put("value", bftvalueadd);
            new MemberRequestTask(activity, "add").execute(new Map[] { bftadd });
            break;
        }
    }
}
