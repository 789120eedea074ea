/*
 * Handles taps on the list rows of RecentCallLogList. For call-log rows and search matches it
 * resolves a phone number and starts a direct call. When the search found nothing, the three
 * option rows instead start adding a new contact, choosing an existing contact, or composing an
 * SMS with the typed digits. Which case applies follows isSearching and the adapter's
 * showingNewNumberOptions flag, which getCount sets.
 */
package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import cn.com.evberia.yunque.model.Stats;
import cn.com.evberia.yunque.utils.UiHelper;

/**
 * 呼叫点击事件
 */
final class RecentCallItemClickListener implements AdapterView.OnItemClickListener {
    final RecentCallLogList callLogList;

    RecentCallItemClickListener(RecentCallLogList recentcalllogview) {
        callLogList = recentcalllogview;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i,
            long l) {
        // Stays null for the option rows, so the call step below is skipped for them.
        String s = null;
        if (callLogList.isSearching) {
            if (callLogList.adapter.showingNewNumberOptions) {
                if (i == 0) {
                    Intent intent = new Intent(
                            "android.intent.action.INSERT",
                            Uri.withAppendedPath(Uri
                                    .parse("content://com.android.contacts"),
                                    "contacts"));
                    // Each setType replaces the type set before it and, as Intent.setType does,
                    // clears the contacts URI given to the constructor, so the intent ends with
                    // only the raw_contact dir type.
                    intent.setType("vnd.android.cursor.dir/person");
                    intent.setType("vnd.android.cursor.dir/contact");
                    intent.setType("vnd.android.cursor.dir/raw_contact");
                    intent.putExtra("phone", callLogList.dialPanel.getInput());
                    callLogList.startActivityForResult(intent, 1002);
                } else if (i == 1) {
                    Intent intent1 = new Intent(callLogList, ChooseContactOperate.class);
                    // operaterType 0 is passed to ChooseContactOperate as is, and the digits typed
                    // in dialPanel travel as phone.
                    intent1.putExtra("operaterType", 0);
                    intent1.putExtra("phone", callLogList.dialPanel.getInput());
                    callLogList.startActivityForResult(intent1, 1002);
                } else if (i == 2) {
                    Intent intent2 = new Intent("android.intent.action.SENDTO",
                            Uri.parse((new StringBuilder("smsto:")).append(
                                    callLogList.dialPanel.getInput()).toString()));
                    // All three options share request code 1002.
                    callLogList.startActivityForResult(intent2, 1002);
                }
            } else {
                ContactMatch contactmatch = (ContactMatch) callLogList.adapter.getItem(i);
                if (contactmatch != null)
                    s = contactmatch.number;
            }
        } else {
            Stats calllog = (Stats) callLogList.adapter.getItem(i);
            if (calllog != null)
                s = calllog.getLabel();
        }
        if (s != null) {
            // ACTION_CALL dials at once, with no confirmation screen, using request code 1001.
            Intent intent3 = new Intent("android.intent.action.CALL", Uri
                    .parse((new StringBuilder("tel:")).append(s).toString()));
            try {
                callLogList.startActivityForResult(intent3, 1001);
            } catch (Exception exception) {
                // Any failure to start the call, such as the SecurityException thrown when call
                // permission is denied, shows a dialog asking the user to allow dialing.
                UiHelper
                        .getInstance(callLogList)
                        .showDialog(
                                "拨号权限被禁止",
                                "拨打电话不会对您的手机产生危害，当系统警告时，请选择“允许”。");
            }
        }
    }
}
