package cn.com.evberia.yunque.ui;

import static cn.com.evberia.yunque.ui.AccountTestSupport.newMobile;
import static cn.com.evberia.yunque.ui.AccountTestSupport.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebViewClient;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.ui.SMS.SMSActivity;
import cn.com.evberia.yunque.ui.picker.ContactPickerEx;
import cn.com.evberia.yunque.ui.wizard.SignIn;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The yq:// commands of the web pages that WebViewActivity shows. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
	private WebViewActivity page;

	@Before
	public void setUp() {
		Host.setUp();
		page = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("KEY_URL", "http://www.app.example/bqv2/yq_ad.php")).setup().get();
	}

	/** The page's link as the WebView hands it to the app's client. */
	private Intent open(String link) throws Exception {
		WebViewClient client = shadowOf(page.webView).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(page.webView, link));
		return next(page);
	}

	/** The picker's answer: one contact. */
	private void pick(Intent picker) {
		assertEquals(ContactPickerEx.class.getName(), picker.getComponent().getClassName());
		assertEquals("pick_phone", picker.getAction());
		ArrayList<Contact3> phones = new ArrayList<Contact3>();
		phones.add(new Contact3("Bob", "mobile", "13912340000"));
		shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("phones", phones));
	}

	private static void assertPhones(Intent sms) {
		assertEquals(SMSActivity.class.getName(), sms.getComponent().getClassName());
		assertArrayEquals(new String[] { "13912340000", "Bob" }, (String[]) ((ArrayList<?>) sms.getSerializableExtra("phones")).get(0));
	}

	@Test
	public void theCommandsOfASignedInUserOpenTheirScreens() throws Exception {
		Host.signIn(newMobile(), "secret1");
		pick(open("yq://contact/onPicked/%E9%80%89%E6%8B%A9"));
		assertEquals("javascript:onPicked(',Bob|13912340000')", shadowOf(page.webView).getLastLoadedUrl());

		pick(open("yq://share/%E4%BD%A0%E5%A5%BD"));
		Intent shared = next(page);
		assertPhones(shared);
		assertEquals("你好", shared.getStringExtra("KEY_Content"));

		pick(open("yq://groupsms"));
		Intent group = next(page);
		assertPhones(group);
		assertEquals("group_sms", group.getStringExtra("what"));
		assertEquals("BAIBAO", group.getStringExtra("KEY_Channel"));

		pick(open("yq://invite"));
		Intent invite = next(page);
		assertPhones(invite);
		assertTrue(invite.getStringExtra("KEY_Content").contains(YunQueApplication.userPreferences.getString("yq_id", "-")));

		assertEquals(SettingMobile.class.getName(), open("yq://regist").getComponent().getClassName());
		assertEquals(HolidayWish.class.getName(), open("yq://bless").getComponent().getClassName());
		Intent setting = open("yq://setting");
		assertEquals(SettingCenter.class.getName(), setting.getComponent().getClassName());
		assertTrue(setting.getBooleanExtra("full_screen", false));

		WebViewClient client = shadowOf(page.webView).getWebViewClient();
		client.shouldOverrideUrlLoading(page.webView, "yq://adcenter/http%3A%2F%2Fwww.app.example%2Fad.php");
		assertEquals("http://www.app.example/ad.php", shadowOf(page.webView).getLastLoadedUrl());
	}

	@Test
	public void withoutAnAccountTheCommandsLeadToSignIn() throws Exception {
		for (String command : new String[] { "share/x", "bless", "groupsms", "invite", "regist" }) {
			page = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("KEY_URL", "http://www.app.example")).setup().get();
			assertEquals(SignIn.class.getName(), open("yq://" + command).getComponent().getClassName());
			assertTrue(page.isFinishing());
		}
	}
}
