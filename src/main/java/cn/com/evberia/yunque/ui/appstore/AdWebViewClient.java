package cn.com.evberia.yunque.ui.appstore;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.ui.HolidayWish;
import cn.com.evberia.yunque.ui.SettingCenter;
import cn.com.evberia.yunque.ui.SettingMobile;
import cn.com.evberia.yunque.ui.WebViewActivity;
import cn.com.evberia.yunque.ui.picker.ContactPickerEx;
import cn.com.evberia.yunque.ui.wizard.SignIn;

import com.unicom.yunque.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class AdWebViewClient extends WebViewClient {
    final AppStore appStore;

    AdWebViewClient(AppStore appStore) {
        this.appStore = appStore;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean intercepted = true;
        if (url.startsWith("yq://")){
            String[] key = url.substring(5).split("/");
            String index = key[0];
            // Each branch compares against the lower-cased first segment, so action words match in
            // any case.
            if ("contact".equals(index.toLowerCase())){         
                // Remembers the page's JavaScript function name; when request 1000 returns,
                // AppStore.onActivityResult calls it with the picked contacts.
                appStore.pendingJsCallback=key[1];
                String content=appStore.getString(R.string.OkButton);
                if (key.length > 2 && !TextUtils.isEmpty(key[2])){
                    try {
                        content=URLDecoder.decode(key[2], "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                Intent i=new Intent(appStore, ContactPickerEx.class);
                i.setAction("pick_phone");
                appStore.startActivityForResult(i, 1000);
            }else if ("share".equals(index.toLowerCase())){
                if (YunQueApplication.isAccountConfigured()){
                    // The decoded text stays on AppStore until request 1001 returns, where it
                    // becomes the SMS body passed as KEY_Content.
                    appStore.shareContent = URLDecoder.decode(key[1]);
                    Intent i=new Intent(appStore, ContactPickerEx.class);
                    i.setAction("pick_phone");
                    appStore.startActivityForResult(i, 1001);
                }else{
                    // Without an account the app moves to sign-in and finishes this screen, so it
                    // is gone from the back stack.
                    appStore.startActivity(new Intent(appStore, SignIn.class));
                    appStore.finish();
                }
            }else if ("regist".equals(index.toLowerCase())){
                if (YunQueApplication.isAccountConfigured()){
                    Intent settingIntent=new Intent(appStore, SettingMobile.class);
                    // AppStore.onActivityResult has no case for 1007, nor for 1003 and 1006 below,
                    // so those results are dropped.
                    appStore.startActivityForResult(settingIntent, 1007);
                }else{
                    appStore.startActivity(new Intent(appStore, SignIn.class));
                    appStore.finish();
                }
            }else if ("bless".equals(index.toLowerCase())){
                if (YunQueApplication.isAccountConfigured()){
                    Intent i=new Intent(appStore, HolidayWish.class);
                    appStore.startActivityForResult(i, 1003);
                }else{
                    appStore.startActivity(new Intent(appStore, SignIn.class));
                    appStore.finish();
                }
            }else if ("groupsms".equals(index.toLowerCase())){
                if (YunQueApplication.isAccountConfigured()){       
                    Intent i=new Intent(appStore, ContactPickerEx.class);
                    i.setAction("pick_phone");
                    // When request 1004 returns, the picked contacts become the recipients of a
                    // group SMS draft in PreSms.
                    appStore.startActivityForResult(i, 1004);
                }else{
                    appStore.startActivity(new Intent(appStore, SignIn.class));
                    appStore.finish();
                }
            }else if ("invite".equals(index.toLowerCase())){
                if (YunQueApplication.isAccountConfigured()){       
                    Intent i=new Intent(appStore, ContactPickerEx.class);
                    i.setAction("pick_phone");
                    // When request 1005 returns, InviteTask fetches the invite text before the SMS
                    // screen opens.
                    appStore.startActivityForResult(i, 1005);
                }else{
                    appStore.startActivity(new Intent(appStore, SignIn.class));
                    appStore.finish();
                }
            }else if ("setting".equals(index.toLowerCase())){
                // Unlike the other actions, settings opens with no account check.
                Intent i=new Intent(appStore, SettingCenter.class);
                i.putExtra("full_screen", true);
                appStore.startActivityForResult(i, 1006);
            }else if ("adcenter".equals(index.toLowerCase())){     
                // The second segment is a URL-encoded address; splitting happens before decoding,
                // so encoded slashes stay inside this one segment. The page opens in a separate
                // WebViewActivity, not in the ad view.
                String adUrl = URLDecoder.decode(key[1]);
                Intent zIntent = new Intent(appStore, WebViewActivity.class);
                zIntent.putExtra("KEY_URL", adUrl);
                appStore.startActivity(zIntent);
            }
        }else{
            // Links outside the yq scheme are loaded into this same view, and the default
            // WebViewClient answer is returned.
            view.loadUrl(url);
            intercepted=super.shouldOverrideUrlLoading(view, url);
        }
        return intercepted;
    }
}
