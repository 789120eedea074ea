package cn.com.evberia.yunque.ui;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.service.PushService;
import cn.com.evberia.yunque.service.UpdateCheckTask;
import cn.com.evberia.yunque.ui.appstore.AppStore;
import cn.com.evberia.yunque.ui.cloud.YunQueCloud;
import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.NetworkUtils;
import cn.com.evberia.yunque.utils.QuerySigner;

import com.unicom.yunque.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class MainTabActivity extends TabActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private static String currentTab;
	private static String defaultTab;
	File avatarDir;
	private TabHost tabHost;
	private HashMap tabButtons;
	String accountId;
	private RadioButton dialButton;
	private RadioButton contactsButton;
	private RadioButton toolsButton;
	private RadioButton cloudButton;
	private RadioButton settingButton;
	private RadioGroup tabGroup;
	private YunQueApplication app;

	private TabHost.TabSpec createTabSpec(String tag, int titleRes, int iconRes,
			Intent content) {
		return tabHost.newTabSpec(tag)
				.setIndicator(getString(titleRes), getResources().getDrawable(iconRes))
				.setContent(content);
	}

	// 发送创建桌面快捷图标的广播
	static void addShortcut(MainTabActivity activity) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		Intent launchIntent = new Intent(activity, SplashScreen.class);
		launchIntent.setAction(Intent.ACTION_MAIN);
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				activity.getResources().getString(R.string.app_name));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity, R.drawable.icon));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		activity.sendBroadcast(shortcut);
	}

	public final void hideTabs() {
		tabGroup.setVisibility(View.GONE);
	}

	public final void selectTab(String tag) {
		if (TextUtils.isEmpty(tag)) {
			return;
		}
		tabHost.setCurrentTabByTag(tag);
		((RadioButton) tabButtons.get(tag)).performClick();
	}

	public final void showTabs() {
		tabGroup.setVisibility(View.VISIBLE);
	}

	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked) {
			return;
		}

		switch (buttonView.getId()) {
		case R.id.contacts_radio_button:
			tabHost.setCurrentTabByTag("contacts");
			break;
		case R.id.dial_radio_button:
			tabHost.setCurrentTabByTag("dial");
			break;
		case R.id.cloud_radio_button:
			tabHost.setCurrentTabByTag("cloud");
			break;
		case R.id.tools_radio_button:
			tabHost.setCurrentTabByTag("tools");
			break;
		case R.id.setting_radio_button:
			tabHost.setCurrentTabByTag("setting");
			break;
		}

		currentTab = tabHost.getCurrentTabTag();

		if (TextUtils.isEmpty(currentTab)) {
			currentTab = defaultTab;
		}
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(defaultTab)) {
			defaultTab = "dial";
		}
		
		if (TextUtils.isEmpty(currentTab)) {
			currentTab = defaultTab;
		}

		switch (v.getId()) {
		case R.id.dial_radio_button:
			Log.d("MainTab", "mainTab dialView.show();");
			if (currentTab.equals(defaultTab)) {
				((RecentCallLogList) getCurrentActivity()).showEditPopup();
			}
			break;
		}
		defaultTab = currentTab;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("MainTab", "onCreate()");
		app = (YunQueApplication) getApplication();
		app.setMainTab(this);
		// 检查网络
		if (NetworkUtils.isNetworkAvailable(getApplicationContext()) == true) {
			if (!YunQueApplication.userPreferences.getBoolean("show_update_notice", false)) {
				new UpdateCheckTask(this)
						.execute(new Boolean[] { Boolean.valueOf(false) });
			}
		} else {
			// 未开启网络
			Toast.makeText(this, R.string.net_exception, Toast.LENGTH_LONG)
					.show();
		}
		
		/*
		  * 创建桌面快捷图标
		*/
		if(!YunQueApplication.defaultPreferences.getBoolean("shortcut", false)){
			YunQueApplication.defaultPreferences.edit().putBoolean("shortcut", true).commit();
			new AlertDialog.Builder(this)
			.setTitle(getString(R.string.title_tip))
			.setMessage(getString(R.string.is_cleate_shortcuts))
			.setPositiveButton(R.string.OkButton, new MainTabDialogClickListener(this))
			.setNegativeButton(R.string.CancelButton, null)
			.create().show();
		}

		 //反馈安装数据
		if(!YunQueApplication.defaultPreferences.getBoolean("collect", false)){
			YunQueApplication.defaultPreferences.edit().putBoolean("collect", true).commit();
			Map m1 = new HashMap();
			String url = "http://www.sample-host.example/bqv2/imei.php";
			m1.put("url", url);
			
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE); 
			Map<String,String> value=new HashMap<String,String>();
			value.put("imei", tm.getDeviceId()); 
			// 以IMEI作为推送服务的设备标识
			getSharedPreferences("PushService", MODE_PRIVATE).edit().putString("deviceID", tm.getDeviceId()).commit();
			value.put("simcode",tm.getSimSerialNumber());
			value.put("imsi",tm.getSubscriberId());
			value.put("operators",tm.getNetworkOperatorName());
			value.put("channels","appstore");

			value.put("key",QuerySigner.getInstance(this).buildSimpleQuery());
			
			m1.put("value", value);
			HttpPostTask task = new HttpPostTask();
			task.execute(m1);
		}
		startService(new Intent(this, PushService.class).setAction(PushService.serviceName + ".START"));
		
		setContentView(R.layout.maintabs);
		tabHost = getTabHost();
		defaultTab = currentTab = YunQueApplication.userPreferences.getString(
				"default_tab", "dial");
		tabButtons = new HashMap();
		tabGroup = (RadioGroup) findViewById(R.id.main_radioGroup);
		dialButton = (RadioButton) findViewById(R.id.dial_radio_button);
		dialButton.setOnCheckedChangeListener(this);

		contactsButton = (RadioButton) findViewById(R.id.contacts_radio_button);
		contactsButton.setOnCheckedChangeListener(this);

		toolsButton = (RadioButton) findViewById(R.id.tools_radio_button);
		toolsButton.setOnCheckedChangeListener(this);
		
		cloudButton = (RadioButton) findViewById(R.id.cloud_radio_button);
		cloudButton.setOnCheckedChangeListener(this);

		settingButton = (RadioButton) findViewById(R.id.setting_radio_button);
		settingButton.setOnCheckedChangeListener(this);

		dialButton.setOnClickListener(this);
		contactsButton.setOnClickListener(this);
		toolsButton.setOnClickListener(this);
		cloudButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);

		tabButtons.put("dial", dialButton);
		tabButtons.put("contacts", contactsButton);
		tabButtons.put("cloud", cloudButton);
		tabButtons.put("tools", toolsButton);
		tabButtons.put("setting", settingButton);

		Intent dialIntent = new Intent(this, RecentCallLogList.class);
		Intent contactsIntent = new Intent(this, Contacts.class);
		Intent toolsIntent = new Intent(this, AppStore.class);
		Intent cloudIntent = new Intent(this, YunQueCloud.class);
		Intent settingIntent = new Intent(this, SettingCenter.class);

		TabHost.TabSpec contacts = createTabSpec("contacts", R.string.main_contacts,
				R.drawable.main_tabs_icon_contact, contactsIntent);
		tabHost.addTab(contacts);

		TabHost.TabSpec dial = createTabSpec("dial", R.string.main_dial,
				R.drawable.main_tabs_icon_dial, dialIntent);
		tabHost.addTab(dial);

		TabHost.TabSpec cloud = createTabSpec("cloud", R.string.main_cloud,
				R.drawable.main_tabs_icon_cloud, cloudIntent);
		tabHost.addTab(cloud);
		
		TabHost.TabSpec settings = createTabSpec("setting", R.string.main_setting,
				R.drawable.main_tabs_icon_setting, settingIntent);
		tabHost.addTab(settings);
		
		TabHost.TabSpec more = createTabSpec("tools", R.string.main_tools,
				R.drawable.main_tabs_ic_tools, toolsIntent);
		tabHost.addTab(more);

		selectTab(currentTab);

		if (YunQueApplication.isSdCardMounted()) {
			avatarDir = new File(this.getExternalFilesDir(
					Environment.DIRECTORY_PICTURES) + "/avatar/");
		} else {
			avatarDir = new File(this.getFilesDir() + "/avatar/");
		}

		if (!avatarDir.exists()) {
			avatarDir.mkdirs();
		}

		if (YunQueApplication.isAccountConfigured()) {
			accountId = YunQueApplication.userPreferences.getString(
					"account_id", "-1");
			new Thread(new PhotoDownloadTask(this)).start();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("MainTab", "onDestroy()");
		YunQueApplication.defaultPreferences.edit().putBoolean("hasLoadedOnes", false).commit();
		try {
			File file = new File(getCacheDir(), "screenshot.png");
			View dView = getWindow().getDecorView();
			dView.setDrawingCacheEnabled(true);
			dView.buildDrawingCache();
			Bitmap bitmap = dView.getDrawingCache();
			if (bitmap != null) {
				Log.d("MainTab", "截屏成功！");
				Rect frame = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				int statusBarHeight = frame.top;
				Bitmap b = Bitmap.createBitmap(
						bitmap,
						0,
						statusBarHeight,
						getWindowManager().getDefaultDisplay().getWidth(),
						(getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight));
				dView.destroyDrawingCache();
				try {
					FileOutputStream os = new FileOutputStream(file);
					b.compress(Bitmap.CompressFormat.PNG, 100, os);
					Log.d("MainTab", "截屏文件保存到： " + file);
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("MainTab", "截屏文件 Exception" + e.getMessage());
				}
			} else {
				Log.d("MainTab", "无法获得截屏文件！");
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("MainTab", "onPause()");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("MainTab", "onRestart()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("MainTab", "onResume()");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("MainTab", "onStart()");
	}

	@Override
	protected void onStop() {
		super.onStop();

		Log.d("MainTab", "onStop()");
	}
}
