package cn.com.evberia.yunque.ui.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.host.ToolsEndpoints;
import cn.com.evberia.yunque.model.App;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.model.ItemGroup;
import cn.com.evberia.yunque.ui.HolidayWish;
import cn.com.evberia.yunque.ui.NotePad.NoteList;
import cn.com.evberia.yunque.ui.SettingCenter;
import cn.com.evberia.yunque.ui.WebViewActivity;
import cn.com.evberia.yunque.ui.ocr.OcrFace;
import cn.com.evberia.yunque.ui.SMS.PreSms;
import cn.com.evberia.yunque.ui.SMS.SMSActivity;
import cn.com.evberia.yunque.ui.picker.ContactPickerEx;
import cn.com.evberia.yunque.ui.wizard.SignIn;

import com.unicom.yunque.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The app catalogue, its tools, the ad panel and its yq:// links. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {

	private AppServer server;
	private AppServer.Account account;

	@Before
	public void signIn() throws Exception {
		server = Host.setUp();
		account = Host.signIn("13900000014", "tools14");
		YunQueApplication.userPreferences.edit().putInt("is_mobile_bind", 1).putBoolean("is_show_ad", false).commit();
	}

	private AppStore open() throws Exception {
		final AppStore store = Robolectric.buildActivity(AppStore.class).setup().get();
		// the list is filled on the task's thread, and its adapter set when the task is done
		CoreTestSupport.until(() -> store.appAdapter != null && store.appTypes.size() == ToolsEndpoints.catalogue.size());
		return store;
	}

	/** The grid of the first page of a category row, as the list shows it. */
	private static GridView grid(AppStore store, int category) {
		View row = store.appAdapter.getView(category, null, store.appListView);
		View page = ((android.view.ViewGroup) row.findViewById(R.id.apptype_viewflow)).getChildAt(0);
		return (GridView) page.findViewById(R.id.apps_gv);
	}

	private static void tap(GridView grid, String label) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (label.equals(((App) grid.getAdapter().getItem(i)).getIcon())) {
				grid.performItemClick(null, i, 0);
				return;
			}
		}
		throw new AssertionError("no app " + label);
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Intent picked(Contact3... contacts) {
		ArrayList<Contact3> list = new ArrayList<Contact3>();
		for (Contact3 c : contacts) {
			list.add(c);
		}
		return new Intent().putExtra("phones", list);
	}

	@Test
	public void browsesTheCatalogueAndCachesIt() throws Exception {
		AppStore store = open();
		assertEquals("雀应用", ((ItemGroup) store.appTypes.get(0)).getTitle());
		assertEquals(4, grid(store, 0).getAdapter().getCount());
		assertTrue(new String(java.nio.file.Files.readAllBytes(store.appsFile.toPath()), "UTF-8").contains("名片识别"));
		// two pages of four for the six tools: the second page holds two
		View row = store.appAdapter.getView(0, null, store.appListView);
		assertEquals(2, ((android.view.ViewGroup) row.findViewById(R.id.apptype_viewflow)).getChildCount());
	}

	@Test
	public void aStoreOpenedAfterTheAppEndedWithoutItsTabsClosingShowsTheSavedCatalogue() throws Exception {
		open();
		assertTrue(YunQueApplication.defaultPreferences.getBoolean("hasLoadedOnes", false));
		YunQueApplication.userPreferences.edit().putInt("app_store_num", ToolsEndpoints.catalogueVersion).commit();
		open();
	}

	@Test
	public void reloadsWhenTheServerReportsANewerCatalogue() throws Exception {
		YunQueApplication.defaultPreferences.edit().putBoolean("hasLoadedOnes", true).commit();
		YunQueApplication.userPreferences.edit().putInt("app_store_num", 1).commit();
		int before = server.requests.size();
		open();
		assertEquals(ToolsEndpoints.catalogueVersion, YunQueApplication.userPreferences.getInt("app_store_num", 0));
		boolean fetched = false;
		for (AppServer.Request r : server.requests.subList(before, server.requests.size())) {
			fetched |= r.path.equals("/bqv2/get_apps.php");
		}
		assertTrue(fetched);
	}

	@Test
	public void showsTheCachedCatalogueOffline() throws Exception {
		File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "apps.xml");
		FileOutputStream out = new FileOutputStream(cache);
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><apptypes><apptype id=\"7\" name=\"离线分类\"><apps><app id=\"9\" open=\"2\" fun=\"\" icon=\"\" name=\"离线应用\" title=\"t\" url=\"http://www.app.example/x\"/></apps></apptype></apptypes>".getBytes("UTF-8"));
		out.close();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		final AppStore store = Robolectric.buildActivity(AppStore.class).setup().get();
		CoreTestSupport.until(() -> store.appTypes.size() == 1);
		assertEquals("离线分类", ((ItemGroup) store.appTypes.get(0)).getTitle());
		assertTrue(YunQueApplication.defaultPreferences.getBoolean("hasLoadedOnes", false));
	}

	@Test
	public void opensACatalogueAppInTheWebViewOrTheSystemViewer() throws Exception {
		AppStore store = open();
		tap(grid(store, 1), "天气");
		Intent web = next(store);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.app.example/bqv2/apps/weather.php", web.getStringExtra("KEY_URL"));
		tap(grid(store, 1), "地图");
		Intent view = next(store);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.app.example/bqv2/apps/map.apk", view.getDataString());
	}

	@Test
	public void launchesABuiltInToolAfterTheFirstUsePrompt() throws Exception {
		AppStore store = open();
		tap(grid(store, 0), "节日祝福");
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) prompt.findViewById(R.id.no_longer_prompted)).setChecked(true);
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(HolidayWish.class.getName(), next(store).getComponent().getClassName());
		assertTrue(YunQueApplication.userPreferences.getBoolean("holiday", false));
		// asked no more: the tool opens at once
		tap(grid(store, 0), "节日祝福");
		assertEquals(HolidayWish.class.getName(), next(store).getComponent().getClassName());
		tap(grid(store, 0), "名片识别");
		assertEquals(OcrFace.class.getName(), next(store).getComponent().getClassName());
		View secondPage = ((android.view.ViewGroup) store.appAdapter.getView(0, null, store.appListView).findViewById(R.id.apptype_viewflow)).getChildAt(1);
		tap((GridView) secondPage.findViewById(R.id.apps_gv), "记事本");
		assertEquals(NoteList.class.getName(), next(store).getComponent().getClassName());
	}

	@Test
	public void toolsNeedABoundMobileAndAnAccount() throws Exception {
		YunQueApplication.userPreferences.edit().putInt("is_mobile_bind", 0).commit();
		AppStore store = open();
		tap(grid(store, 0), "群发短信");
		assertEquals(null, next(store));
		assertEquals(store.getString(R.string.tools_no_phone_msg), ShadowToast.getTextOfLatestToast());
		YunQueApplication.saveAccount("", "", "");
		tap(grid(store, 0), "群发短信");
		assertEquals(SignIn.class.getName(), next(store).getComponent().getClassName());
	}

	@Test
	public void theAdPanelShowsTheSignedAdPageAndItsSettingIsKept() throws Exception {
		YunQueApplication.userPreferences.edit().putBoolean("is_show_ad", true).commit();
		AppStore store = open();
		ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(store.adPanel.isOpen());
		assertEquals(View.VISIBLE, store.adMask.getVisibility());
		WebView web = (WebView) store.findViewById(R.id.ad_webview);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.service.example/bqv2/yq_ad.php?userid=" + account.id + "&key="));
		store.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(store.adPanel.isOpen());
		assertEquals(View.GONE, store.adMask.getVisibility());
		((CheckBox) store.findViewById(R.id.cb_ad_is_show)).setChecked(false);
		assertFalse(YunQueApplication.userPreferences.getBoolean("is_show_ad", true));
	}

	private static ShadowWebView ad(AppStore store) {
		return shadowOf((WebView) store.findViewById(R.id.ad_webview));
	}

	@Test
	public void yqLinksDriveTheApp() throws Exception {
		AppStore store = open();
		WebView web = (WebView) store.findViewById(R.id.ad_webview);
		ad(store).getWebViewClient().shouldOverrideUrlLoading(web, "yq://contact/onContactsPicked/%E9%80%89%E6%8B%A9");
		Intent pick = next(store);
		assertEquals(ContactPickerEx.class.getName(), pick.getComponent().getClassName());
		assertEquals("pick_phone", pick.getAction());
		shadowOf(store).receiveResult(pick, Activity.RESULT_OK, picked(new Contact3("张三", "手机", "13911112222")));
		assertEquals("javascript:onContactsPicked(',张三|13911112222')", ad(store).getLastLoadedUrl());
		ad(store).getWebViewClient().shouldOverrideUrlLoading(web, "yq://setting");
		Intent setting = next(store);
		assertEquals(SettingCenter.class.getName(), setting.getComponent().getClassName());
		assertTrue(setting.getBooleanExtra("full_screen", false));
		ad(store).getWebViewClient().shouldOverrideUrlLoading(web, "yq://adcenter/http%3A%2F%2Fwww.app.example%2Fad.php");
		assertEquals("http://www.app.example/ad.php", next(store).getStringExtra("KEY_URL"));
		// a contact link without the button text
		ad(store).getWebViewClient().shouldOverrideUrlLoading(web, "yq://contact/onContactsPicked");
		assertEquals(ContactPickerEx.class.getName(), next(store).getComponent().getClassName());
	}

	@Test
	public void groupSmsFromTheStoreGoesToPreSms() throws Exception {
		AppStore store = open();
		ad(store).getWebViewClient().shouldOverrideUrlLoading((WebView) store.findViewById(R.id.ad_webview), "yq://groupsms");
		Intent pick = next(store);
		shadowOf(store).receiveResult(pick, Activity.RESULT_OK, picked(new Contact3("李四", "手机", "13933334444")));
		Intent sms = next(store);
		assertEquals(PreSms.class.getName(), sms.getComponent().getClassName());
		assertEquals("group_sms", sms.getStringExtra("what"));
		assertEquals("13933334444", ((String[]) ((ArrayList) sms.getSerializableExtra("phones")).get(0))[0]);
	}

	@Test
	public void invitesFriendsWithTheServersText() throws Exception {
		final AppStore store = open();
		ad(store).getWebViewClient().shouldOverrideUrlLoading((WebView) store.findViewById(R.id.ad_webview), "yq://invite");
		shadowOf(store).receiveResult(next(store), Activity.RESULT_OK, picked(new Contact3("王五", "手机", "13955556666")));
		final Intent[] sms = new Intent[1];
		CoreTestSupport.until(() -> (sms[0] = next(store)) != null);
		assertEquals(SMSActivity.class.getName(), sms[0].getComponent().getClassName());
		assertTrue(sms[0].getStringExtra("KEY_Content").contains(YunQueApplication.userPreferences.getString("yq_id", "?")));
		assertEquals("SYSTEMSEND", sms[0].getStringExtra("KEY_Channel"));
	}

	@Test
	public void sharedTextReachesTheSmsComposer() throws Exception {
		AppStore store = open();
		ad(store).getWebViewClient().shouldOverrideUrlLoading((WebView) store.findViewById(R.id.ad_webview), "yq://share/%E4%BA%91%E9%9B%80%E5%A5%BD%E7%94%A8");
		Intent pick = next(store);
		assertEquals(ContactPickerEx.class.getName(), pick.getComponent().getClassName());
		shadowOf(store).receiveResult(pick, Activity.RESULT_OK, picked(new Contact3("赵六", "手机", "13977778888")));
		Intent sms = next(store);
		assertEquals(SMSActivity.class.getName(), sms.getComponent().getClassName());
		assertEquals("云雀好用", sms.getStringExtra("KEY_Content"));
	}
}
