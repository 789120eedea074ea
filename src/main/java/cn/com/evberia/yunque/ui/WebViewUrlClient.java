package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.ui.picker.ContactPickerEx;
import cn.com.evberia.yunque.ui.wizard.SignIn;

import com.unicom.yunque.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class WebViewUrlClient
extends WebViewClient {

@Override
public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
    boolean handled = true;
    // yq:// links carry commands from the page
    if (url.startsWith("yq://")) {
        String[] parts = url.substring(5).split("/");
        String command = parts[0];
        if ("contact".equals(command.toLowerCase())) {
            // parts[1] is stored in the activity's jsCallback field before the contact picker
            // starts.
            activity.jsCallback = parts[1];
            String title = activity.getString(R.string.OkButton);
            // An optional third segment is URL-decoded as UTF-8 into title in place of the OK
            // button text; a decoding failure keeps the default.
            if (parts.length > 2 && !TextUtils.isEmpty(parts[2]))
                try {
                    title = URLDecoder.decode(parts[2], "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            Intent intent = new Intent(activity, ContactPickerEx.class);
            intent.setAction("pick_phone");
            activity.startActivityForResult(intent, 1000);
        } else
        if ("share".equals(command.toLowerCase())) {
            if (YunQueApplication.isAccountConfigured()) {
                // The share text is decoded with the one-argument URLDecoder.decode, which uses
                // the platform's default charset.
                activity.content = URLDecoder.decode(parts[1]);
                Intent intent = new Intent(activity, ContactPickerEx.class);
                intent.setAction("pick_phone");
                activity.startActivityForResult(intent, 1001);
            } else {
                activity.startActivity(new Intent(activity, SignIn.class));
                activity.finish();
            }
        } else
        if ("regist".equals(command.toLowerCase())) {
            if (YunQueApplication.isAccountConfigured()) {
                Intent intent = new Intent(activity, SettingMobile.class);
                activity.startActivityForResult(intent, 1007);
            } else {
                Intent intent = new Intent(activity, SignIn.class);
                activity.startActivityForResult(intent, 1002);
                activity.finish();
            }
        } else
        if ("bless".equals(command.toLowerCase())) {
            if (YunQueApplication.isAccountConfigured()) {
                Intent intent = new Intent(activity, HolidayWish.class);
                activity.startActivityForResult(intent, 1003);
            } else {
                activity.startActivity(new Intent(activity, SignIn.class));
                activity.finish();
            }
        } else
        if ("groupsms".equals(command.toLowerCase())) {
            if (YunQueApplication.isAccountConfigured()) {
                Intent intent = new Intent(activity, ContactPickerEx.class);
                intent.setAction("pick_phone");
                activity.startActivityForResult(intent, 1004);
            } else {
                activity.startActivity(new Intent(activity, SignIn.class));
                activity.finish();
            }
        } else
        if ("invite".equals(command.toLowerCase())) {
            if (YunQueApplication.isAccountConfigured()) {
                Intent intent = new Intent(activity, ContactPickerEx.class);
                intent.setAction("pick_phone");
                activity.startActivityForResult(intent, 1005);
            } else {
                activity.startActivity(new Intent(activity, SignIn.class));
                activity.finish();
            }
        } else
        if ("setting".equals(command.toLowerCase())) {
            Intent intent = new Intent(activity, SettingCenter.class);
            intent.putExtra("full_screen", true);
            // The setting command needs no account and opens its screen with a full_screen extra
            // and the NEW_TASK flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(intent, 1006);
        } else
        if ("adcenter".equals(command.toLowerCase()))
            activity.webView.loadUrl(URLDecoder.decode(parts[1]));
    } else {
        // An ordinary URL is loaded into the web view directly, and the return value then comes
        // from the base WebViewClient.
        webview.loadUrl(url);
        handled = super.shouldOverrideUrlLoading(webview, url);
    }
    return handled;
}

final WebViewActivity activity;

WebViewUrlClient(final WebViewActivity activity) {
    this.activity = activity;
}
}
