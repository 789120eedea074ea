/*
 * Routes a tap on a tools grid item. Items without a package name are built-in tools chosen by
 * their flags resource id. Several of these first send users without a configured account to
 * sign-in. The SMS, call and holiday tools also need a bound mobile number and a stored preference
 * flag, and show a prompt dialog when the flag is not set. Items with a package name are links:
 * the user id and a signed key are appended as query parameters, and the URL opens either in the
 * in-app web view or in an external viewer, depending on the item type.
 */
package cn.com.evberia.yunque.ui;

import android.widget.Toast;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.App;
import cn.com.evberia.yunque.ui.NotePad.NoteList;
import cn.com.evberia.yunque.ui.ocr.OcrFace;
import cn.com.evberia.yunque.ui.wizard.SignIn;
import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

final class ToolsItemClickListener
implements AdapterView.OnItemClickListener {
@Override
public final void onItemClick(AdapterView parent, View view, int position, long rowId) {
    App app = (App)parent.getItemAtPosition(position);
    String link = app.getPackageName();
    // A null package name marks a built-in tool, whose flags field holds the label's string
    // resource id that both switches use.
    if (link == null) {
        // These tools require a signed-in account
        switch (app.getFlags()) {
            case R.string.tools_group_sms:
            case R.string.tools_group_call:
            case R.string.tools_friend_group:
            case R.string.tools_ocr:
            case R.string.tools_note:
            case R.string.tools_add:
            case R.string.tools_holiday:
                // With no account set, the sign-in screen opens and the tap ends; otherwise
                // control continues to the second switch.
                if (!YunQueApplication.isAccountConfigured()) {
                    Intent signInIntent = new Intent(tools, SignIn.class);
                    tools.startActivity(signInIntent);
                    return;
                }
                break;

            // tools_wo_service is not in this list, so it opens without an account check.
            default:
                break;

        }
        switch (app.getFlags()) {
            case R.string.tools_group_sms:
                // Without a bound mobile number, a long toast is shown and nothing opens; the call
                // and holiday cases use the same check.
                if (!tools.isMobileBound) {
                    UiHelper.getInstance(tools);
                    UiHelper.showToast(R.string.tools_no_phone_msg, Toast.LENGTH_LONG);
                    return;
                }
                // The group_sms flag defaults to false, so until it is true, showPromptDialog runs
                // with that key instead of the contact chooser opening.
                if (YunQueApplication.userPreferences.getBoolean("group_sms", false)) {
                    Intent groupSmsIntent = new Intent(tools, ChooseContactGroupSms.class);
                    groupSmsIntent.putExtra("what", "holiday");
                    groupSmsIntent.putExtra("KEY_Channel", "BAIBAO");
                    tools.startActivity(groupSmsIntent);
                    return;
                }
                tools.showPromptDialog(R.string.tools_group_sms, R.string.tools_sms_group_send_dialog_msg, "group_sms");
                return;

            case R.string.tools_group_call:
                if (!tools.isMobileBound) {
                    UiHelper.getInstance(tools);
                    UiHelper.showToast(R.string.tools_no_phone_msg, Toast.LENGTH_LONG);
                    return;
                }
                if (YunQueApplication.userPreferences.getBoolean("group_call", false)) {
                    Intent groupCallIntent = new Intent(tools, ChooseContactOperate.class);
                    groupCallIntent.putExtra("lable", tools.getString(R.string.tools_group_call));
                    tools.startActivity(groupCallIntent);
                    return;
                }
                tools.showPromptDialog(R.string.tools_group_call, R.string.tools_group_chat_dialog_msg, "group_call");
                return;

            case R.string.tools_friend_group:
                Intent friendGroupIntent = new Intent(tools, WebViewActivity.class);
                friendGroupIntent.putExtra("KEY_LABLE_TITLE", tools.getString(R.string.tools_friend_group));
                friendGroupIntent.putExtra("KEY_PREVBTN_TITLE", "\u9000\u51FA");
                // The friend group page gets the stored account_username as its phoneNum
                // parameter, or an empty string when none is stored.
                friendGroupIntent.putExtra("KEY_URL", (new StringBuilder("http://www.app-server.example/bqv2/friend_group.php?phoneNum=")).append(YunQueApplication.userPreferences.getString("account_username", "")).toString());
                tools.startActivity(friendGroupIntent);
                return;

            case R.string.tools_ocr:
                Intent ocrIntent = new Intent(tools, OcrFace.class);
                tools.startActivity(ocrIntent);
                return;

            case R.string.tools_note:
                Intent noteIntent = new Intent(tools, NoteList.class);
                tools.startActivity(noteIntent);
                return;

            case R.string.tools_wo_service:
                // Opens a fixed page through the generic VIEW action, which leaves the choice of
                // handler to the system.
                Intent woServiceIntent = new Intent("android.intent.action.VIEW");
                woServiceIntent.setData(Uri.parse("http://www.app-server.example/bqv2/getwo.php"));
                tools.startActivity(woServiceIntent);
                return;

            case R.string.tools_add:
                // The add tile opens the screen's options menu instead of starting an activity.
                tools.showOptionsMenu();
                return;

            case R.string.tools_holiday:
                if (!tools.isMobileBound) {
                    UiHelper.getInstance(tools);
                    UiHelper.showToast(R.string.tools_no_phone_msg, Toast.LENGTH_LONG);
                    return;
                }
                if (YunQueApplication.userPreferences.getBoolean("holiday", false)) {
                    tools.startActivity(new Intent(tools, HolidayWish.class));
                    return;
                }
                tools.showPromptDialog(R.string.tools_holiday, R.string.tools_holiday_dialog_msg, "holiday");
                return;

            default:
                return;
        }
    } else
    {
        StringBuilder urlBuilder = new StringBuilder(link);
        String separator;
        // The separator depends on whether the link already has a query: a link x?a=1 becomes
        // x?a=1&userid=<id>&key=<signature>, while a link x becomes x?userid=<id>&key=<signature>.
        if (link.contains("?"))
        {
            separator = "&";
        } else
        {
            separator = "?";
        }
        urlBuilder.append(separator).append((new StringBuilder("userid=")).append(tools.accountId).append("&key=").append(QuerySigner.getInstance(tools).buildAuthQuery()).toString());
        String url = urlBuilder.toString();

        // The log records the link before the parameters are added, so the key is not written to
        // the log.
        Log.d(Tools.TAG, (new StringBuilder("url = ")).append(link).toString());
        switch (app.getType()) {
            // Type 2 opens the signed URL inside WebViewActivity, titled with the item's
            // description.
            case 2:
                Intent webIntent = new Intent(tools, WebViewActivity.class);
                webIntent.putExtra("KEY_LABLE_TITLE", app.getDescription());
                webIntent.putExtra("KEY_PREVBTN_TITLE", "\u9000\u51FA");
                webIntent.putExtra("KEY_URL", url);
                tools.startActivity(webIntent);
                return;

            // Type 3 hands the URL to any app that can view it; when none can,
            // ActivityNotFoundException is caught and a long error toast is shown.
            case 3:
                Intent browserIntent = new Intent("android.intent.action.VIEW");
                browserIntent.setData(Uri.parse(url));
                try {
                    tools.startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    UiHelper.getInstance(tools);
                    UiHelper.showToast("出错：无法打开该应用！", Toast.LENGTH_LONG);
                }
                return;

            // Any other type is ignored.
            default:
                return;
        }
    }
}

final Tools tools;

ToolsItemClickListener(final Tools tools) {
    this.tools = tools;
}
}
