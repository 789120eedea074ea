/*
 * Hosts the app-store screen: a list of app groups read from an XML file in the cache directory,
 * and a slide-out ad panel whose WebView links AdWebViewClient turns into app screens. Helper
 * classes in this package take the activity and read or write its package-private fields. onResume
 * picks the list source: offline it shows the cached file; online with a list loaded before, it
 * shows the cache and checks a version number; otherwise fetchAppList downloads the list. The
 * contact picker reports back to onActivityResult under request codes 1000, 1001, 1004 and 1005.
 */
package cn.com.evberia.yunque.ui.appstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.model.Credentials;
import cn.com.evberia.yunque.service.ContactListHandler;
import cn.com.evberia.yunque.ui.SMS.PreSms;
import cn.com.evberia.yunque.ui.SMS.SMSActivity;
import cn.com.evberia.yunque.ui.customcontrol.widget.Panel;
import cn.com.evberia.yunque.utils.NetworkUtils;
import cn.com.evberia.yunque.utils.QuerySigner;

import com.unicom.yunque.R;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AppStore extends FragmentActivity implements View.OnClickListener{
    String pendingJsCallback;
    /**
     * Contacts picked for requests 1001 and 1005; InviteTask reads them after its request
     * completes.
     */
    ArrayList<Contact3> selectedPhones;
    String shareContent;
    public Button refreshButton;
    static final String TAG=AppStore.class.getSimpleName();
    private CheckBox adCheckBox;
    Panel adPanel;
    private WebView adWebView;
    ProgressBar adLoadingBar;        
    
    /**
     * 解析服务器返回的XML文本
     */
    public static Credentials parseTextResponse(String result)
	throws IOException, ParserConfigurationException, SAXException {
    // A null reply gives null, and InviteTask then falls back to its built-in text.
    if (null == result){
      return null;
    }else{
      // Parses the whole string with a fresh SAX parser and ContactListHandler; parser errors
      // reach the caller as exceptions.
      SAXParserFactory spf = SAXParserFactory.newInstance();
      SAXParser sp = spf.newSAXParser();
      ContactListHandler handler = new ContactListHandler();
      sp.parse(new InputSource(new StringReader(result)), handler);
      return handler.getInfo();
    }
  }
    
    ListView appListView;
    private String appsFileName="apps.xml";
    View refreshView;
    /**
     * LoadLocalListTask fills this list and AppTypeListAdapter reads it by position, so it has to
     * stay the same object that was given to the adapter; loads clear and refill it rather than
     * replace it.
     */
    ArrayList appTypes;
    /**
     * Created on the first list load only; later loads just notify it.
     */
    AppTypeListAdapter appAdapter;
    /**
     * Cached catalogue: AppListTask writes it and LoadLocalListTask reads it.
     */
    File appsFile;
    /**
     * Overlay that catches touches while the ad panel is open.
     */
    View adMask;
    private final WebChromeClient chromeClient=new AppStoreChromeClient(this);     

    private String buildAdUrl(){
        // With an account, the ad URL carries the account id and a key from QuerySigner; without
        // one, the page is requested with no parameters. An account id that is missing from
        // preferences is sent as -1.
        final String url = YunQueApplication.isAccountConfigured()?"https://www.service.example/bqv2/yq_ad.php?userid="+YunQueApplication.userPreferences.getString("account_id", "-1")+"&key="+QuerySigner.getInstance(this).buildAuthQuery():"http://www.service.example/bqv2/yq_ad.php";        
        return url;
    }    
    
    /**
     * When set, the next onResume clears hasLoadedOnes, so the list is downloaded again.
     */
    public boolean needsReload;

    // 转义写入JavaScript单引号字符串的文本
    private static String escapeJsString(String value) {
        // Backslashes are doubled first, so the backslashes added later for quotes and line breaks
        // are not doubled again; for example a'b becomes a\'b, and the string stays inside the
        // page's single quotes.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
  
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Picker result code 1 counts as an empty selection; RESULT_OK carries the picked contacts
        // in the "phones" extra.
        switch (requestCode) {
            case 1001:
                if (resultCode!=Activity.RESULT_CANCELED){
                    selectedPhones = null;
                    if (resultCode==Activity.RESULT_OK){
                        selectedPhones = (ArrayList) intent.getSerializableExtra("phones");
                    }else if (resultCode==1){
                        selectedPhones = new ArrayList();
                    }
                    // Each contact becomes a two-element array of phone number then name, which is
                    // the form passed on in the "phones" extra.
                    ArrayList<String[]> phones = new ArrayList<String[]>();
                    for (Contact3 c3 : selectedPhones){
                        phones.add(new String[]{c3.getPhoneNumber(),c3.getName()});
                    }
                    Intent smsComposerIntent=new Intent(AppStore.this,SMSActivity.class);
                    smsComposerIntent.putExtra("KEY_Channel", "SYSTEMSEND");
                    smsComposerIntent.putExtra("phones", phones);
                    smsComposerIntent.putExtra("KEY_Content", shareContent);
                    startActivity(smsComposerIntent);
                }
                break;
            case 1004:
                if (resultCode!=Activity.RESULT_CANCELED){
                    ArrayList<Contact3> conts = null;
                    if (resultCode==Activity.RESULT_OK){
                        conts = (ArrayList<Contact3>) intent.getSerializableExtra("phones");                   
                    }else if (resultCode==1){
                        conts = new ArrayList<Contact3>();
                    }
                    ArrayList<String[]> phones = new ArrayList<String[]>();
                    for (Contact3 c3 : conts){
                        phones.add(new String[]{c3.getPhoneNumber(),c3.getName()});
                    }
                    Intent smsComposerIntent=new Intent(AppStore.this,PreSms.class);
                    smsComposerIntent.putExtra("what","group_sms");
                    smsComposerIntent.putExtra("KEY_Channel", "BAIBAO");
                    smsComposerIntent.putExtra("phones", phones);
                    startActivity(smsComposerIntent);
                }
                break;
            case 1000:
                if (resultCode!=Activity.RESULT_CANCELED && !TextUtils.isEmpty(pendingJsCallback)){
                    ArrayList<Contact3> conts=null;
                    if (resultCode==Activity.RESULT_OK){
                        conts = (ArrayList<Contact3>) intent.getSerializableExtra("phones");
                    }else if (resultCode==1){
                        conts=new ArrayList<Contact3>();
                    }
                    // Builds one quoted string argument in which each contact adds a comma, then
                    // name|number. For example, Ann 123 and Bo 456 give
                    // callback(',Ann|123,Bo|456') with a leading comma, and no contacts give
                    // callback('').
                    StringBuilder sb=new StringBuilder();
                    sb.append("('");         
                    for (Contact3 cc:conts){
                        sb.append(",").append(escapeJsString(cc.getName())).append("|").append(escapeJsString(cc.getPhoneNumber()));
                    }
                    sb.append("')");
                    adWebView.loadUrl("javascript:"+pendingJsCallback+sb.toString());
                }
                break;
            case 1005:
                if (resultCode!=Activity.RESULT_CANCELED){
                    selectedPhones = null;
                    if (resultCode==Activity.RESULT_OK){
                        selectedPhones = (ArrayList) intent.getSerializableExtra("phones");
                    }else if (resultCode==1){
                        selectedPhones = new ArrayList();
                    }
                    // The invite request sends no fields; InviteTask turns the reply into SMS text
                    // for selectedPhones.
                    Map<String,Object> month = new HashMap<String,Object>();
                    month.put("url","http://www.service.example/bqv2/inviteinfo.php");    
                    month.put("value", new HashMap<String, String>());
                    new InviteTask(this).execute(new Map[]{month});
                }
                break;
        }
    }
    
    final void fetchAppList(){
        // The list stays hidden behind the refresh view until LoadLocalListTask shows it again;
        // with no network the refresh view stays up, and tapping it calls this method again.
        appListView.setVisibility(View.GONE);        
        refreshView.setVisibility(View.VISIBLE);        
        if (NetworkUtils.isNetworkAvailable(this)){
            // Each request here is a map holding the target under "url" and its form fields under
            // "value".
            Map<String,Object> month = new HashMap<String,Object>();
            month.put("url","https://www.service.example/bqv2/get_apps.php");    
            Map<String,String> value=new HashMap<String,String>();
            value.put("userid", YunQueApplication.userPreferences.getString("account_id", "-1"));
            value.put("key", QuerySigner.getInstance(this).buildAuthQuery());
            month.put("value", value);
            new AppListTask(this).execute(new Map[]{month});
        }else{
            Toast.makeText(this, R.string.net_exception, Toast.LENGTH_SHORT).show();
        }

    }
    
    @Override
    public void onClick(View v) {
        // Both the title-bar button and the refresh view reload the list and the ad page.
        if (refreshButton==v){
        	fetchAppList();
        	adWebView.loadUrl(buildAdUrl());
        }else if(refreshView==v){
        	fetchAppList();
        	adWebView.loadUrl(buildAdUrl());
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_store);
        ((TextView) findViewById(R.id.action_bar_lable)).setText(R.string.main_tools);     
        refreshButton = (Button) findViewById(R.id.action_bar_next);
        refreshButton.setText(R.string.refreshButton);
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setOnClickListener(this);
        appListView = (ListView) findViewById(R.id.apps_lv);
        refreshView = findViewById(R.id.apps_refresh);
        refreshView.setOnClickListener(this);
        appTypes = new ArrayList();
        // The file is kept in the cache directory, so the system may delete it; a missing or empty
        // file makes LoadLocalListTask clear hasLoadedOnes.
        appsFile = new File(getCacheDir(),appsFileName);
        try {
            if (!appsFile.exists()){
                appsFile.createNewFile();
            }
        } catch (IOException e1) {
            // the list file is only the saved catalogue: the screen is built without it
            Toast.makeText(this, "创建APP列表文件失败", Toast.LENGTH_LONG).show();
        }
        adMask=findViewById(R.id.mask);
        // PanelTouchListener consumes every touch on the mask and closes an open panel.
        adMask.setOnTouchListener(new PanelTouchListener(this));
        adPanel=(Panel)findViewById(R.id.ad_panel);
        adPanel.setOnPanelListener(new PanelStateListener(this));
        adCheckBox=(CheckBox)findViewById(R.id.cb_ad_is_show);
        adCheckBox.setOnCheckedChangeListener(new AdCheckListener(this));
        // If this changes the box, AdCheckListener writes the same value back to preferences.
        adCheckBox.setChecked(YunQueApplication.userPreferences.getBoolean("is_show_ad", true));
        adLoadingBar=(ProgressBar)findViewById(R.id.ad_webview_loading);
        adWebView = (WebView) findViewById(R.id.ad_webview);
        adWebView.getSettings().setSupportZoom(true);
        // JavaScript has to be on so the page can run the callback that request 1000 calls.
        adWebView.getSettings().setJavaScriptEnabled(true);
        adWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // With no cache, each load fetches the current ad page.
        adWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        adWebView.setWebChromeClient(chromeClient);
        adWebView.setWebViewClient(new AdWebViewClient(this));
        adWebView.loadUrl(buildAdUrl());
        // Unless the user has turned ads off (the default is on), ShowPanelTask opens the panel
        // 300 ms later.
        if (YunQueApplication.userPreferences.getBoolean("is_show_ad", true)){
            new Handler().postDelayed(new ShowPanelTask(this), 300L);        
        }        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open ad panel and is consumed; only the next press leaves the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && adPanel.isOpen()) {
            adPanel.setOpen(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }    

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Reloads the ad page on every return while the panel view is shown, so the URL and its
        // key are built again.
        if (adPanel.isShown()){
        	adWebView.loadUrl(buildAdUrl());
        }       
        // Clearing hasLoadedOnes here sends the online branch below to fetchAppList.
        if (needsReload){
            needsReload = false;
            YunQueApplication.defaultPreferences.edit().putBoolean("hasLoadedOnes", false).commit();
        }
        if (NetworkUtils.isNetworkAvailable(this)){
            if (YunQueApplication.defaultPreferences.getBoolean("hasLoadedOnes", false)){
                // the flag outlives a process that ended without onDestroy: this screen still shows the saved list
                if (appAdapter == null){
                    // Only the first resume loads the cache; later resumes keep the list already
                    // shown.
                    new LoadLocalListTask(this).execute();
                }
                if (NetworkUtils.isNetworkAvailable(this)){
                    Map<String,Object> month = new HashMap<String,Object>();
                    month.put("url","https://www.service.example/bqv2/get_appstore_num.php");    
                    Map<String,String> value=new HashMap<String,String>();
                    value.put("userid", YunQueApplication.userPreferences.getString("account_id", "-1"));
                    value.put("key", QuerySigner.getInstance(this).buildAuthQuery());
                    month.put("value", value);
                    // AppStoreNumTask compares the server's number with the stored one and calls
                    // fetchAppList only when it is larger.
                    new AppStoreNumTask(this).execute(new Map[]{month});
                }else{
                    Toast.makeText(this, R.string.net_exception, Toast.LENGTH_SHORT).show();
                }
                
            }else{
                fetchAppList();
            }
        }else{
            // Offline, the cached file is shown, or an empty list if there is none.
            new LoadLocalListTask(this).execute();
        }
    }
}
