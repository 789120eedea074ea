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
public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
    App app = (App)adapterview.getItemAtPosition(i);
    String link = app.getPackageName();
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
                if (!YunQueApplication.isAccountConfigured()) {
                    Intent signInIntent = new Intent(tools, SignIn.class);
                    tools.startActivity(signInIntent);
                    return;
                }
                break;

            default:
                break;

        }
        switch (app.getFlags()) {
            case R.string.tools_group_sms:
                if (!tools.isMobileBound) {
                    UiHelper.getInstance(tools);
                    UiHelper.showToast(R.string.tools_no_phone_msg, Toast.LENGTH_LONG);
                    return;
                }
                if (YunQueApplication.userPreferences.getBoolean("group_sms", false)) {
                    Intent intent1 = new Intent(tools, ChooseContactGroupSms.class);
                    intent1.putExtra("what", "holiday");
                    intent1.putExtra("KEY_Channel", "BAIBAO");
                    tools.startActivity(intent1);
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
                    Intent intent = new Intent(tools, ChooseContactOperate.class);
                    intent.putExtra("lable", tools.getString(R.string.tools_group_call));
                    tools.startActivity(intent);
                    return;
                }
                tools.showPromptDialog(R.string.tools_group_call, R.string.tools_group_chat_dialog_msg, "group_call");
                return;

            case R.string.tools_friend_group:
                Intent intent2 = new Intent(tools, WebViewActivity.class);
                intent2.putExtra("KEY_LABLE_TITLE", tools.getString(R.string.tools_friend_group));
                intent2.putExtra("KEY_PREVBTN_TITLE", "\u9000\u51FA");
                intent2.putExtra("KEY_URL", (new StringBuilder("http://www.app-server.example/bqv2/friend_group.php?phoneNum=")).append(YunQueApplication.userPreferences.getString("account_username", "")).toString());
                tools.startActivity(intent2);
                return;

            case R.string.tools_ocr:
                Intent intent3 = new Intent(tools, OcrFace.class);
                tools.startActivity(intent3);
                return;

            case R.string.tools_note:
                Intent intent4 = new Intent(tools, NoteList.class);
                tools.startActivity(intent4);
                return;

            case R.string.tools_wo_service:
                Intent intent5 = new Intent("android.intent.action.VIEW");
                intent5.setData(Uri.parse("http://www.app-server.example/bqv2/getwo.php"));
                tools.startActivity(intent5);
                return;

            case R.string.tools_add:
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
        StringBuilder stringbuilder = new StringBuilder(link);
        String s;
        if (link.contains("?"))
        {
            s = "&";
        } else
        {
            s = "?";
        }
        stringbuilder.append(s).append((new StringBuilder("userid=")).append(tools.accountId).append("&key=").append(QuerySigner.getInstance(tools).buildAuthQuery()).toString());
        String url = stringbuilder.toString();

        Log.d(Tools.TAG, (new StringBuilder("url = ")).append(link).toString());
        switch (app.getType()) {
            case 2:
                Intent intent6 = new Intent(tools, WebViewActivity.class);
                intent6.putExtra("KEY_LABLE_TITLE", app.getDescription());
                intent6.putExtra("KEY_PREVBTN_TITLE", "\u9000\u51FA");
                intent6.putExtra("KEY_URL", url);
                tools.startActivity(intent6);
                return;

            case 3:
                Intent intent7 = new Intent("android.intent.action.VIEW");
                intent7.setData(Uri.parse(url));
                try {
                    tools.startActivity(intent7);
                } catch (ActivityNotFoundException e) {
                    UiHelper.getInstance(tools);
                    UiHelper.showToast("出错：无法打开该应用！", Toast.LENGTH_LONG);
                }
                return;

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
