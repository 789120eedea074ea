package cn.com.evberia.yunque.ui.wizard;

import static cn.com.evberia.yunque.ui.AccountTestSupport.newMobile;
import static cn.com.evberia.yunque.ui.AccountTestSupport.next;
import static cn.com.evberia.yunque.ui.AccountTestSupport.text;
import static cn.com.evberia.yunque.ui.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.ui.AccountTestSupport;
import cn.com.evberia.yunque.ui.FindPassWord;
import cn.com.evberia.yunque.ui.MainTabActivity;
import cn.com.evberia.yunque.utils.HashUtil;

import com.unicom.yunque.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Signing in on the SignIn screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	private AppServer server;

	@Before
	public void setUp() {
		server = Host.setUp();
	}

	@Test
	public void aKnownAccountLandsInTheMainTabsWithItsProfileStored() throws Exception {
		String mobile = newMobile();
		AppServer.Account account = server.createAccount(mobile, HashUtil.hash("secret1".getBytes()));
		account.profile.put("nickname", "小李");
		SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
		type(signIn, R.id.et_account, mobile);
		type(signIn, R.id.et_password, "secret1");
		signIn.findViewById(R.id.btn_sign_in).performClick();

		assertEquals(MainTabActivity.class.getName(), next(signIn).getComponent().getClassName());
		assertEquals(String.valueOf(account.id), YunQueApplication.userPreferences.getString("account_id", ""));
		assertEquals("小李", YunQueApplication.userPreferences.getString("nickname", ""));
		assertEquals(mobile, YunQueApplication.defaultPreferences.getString("last_user_id", ""));
		assertTrue(YunQueApplication.isAccountConfigured());
	}

	@Test
	public void aWrongPasswordAndAnEmptyFieldAreRefused() throws Exception {
		final String mobile = newMobile();
		server.createAccount(mobile, HashUtil.hash("secret1".getBytes()));
		final SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
		signIn.findViewById(R.id.btn_sign_in).performClick();
		assertEquals(signIn.getString(R.string.invalid_format), ShadowToast.getTextOfLatestToast());

		type(signIn, R.id.et_account, mobile);
		type(signIn, R.id.et_password, "secret2");
		signIn.findViewById(R.id.btn_sign_in).performClick();
		CoreTestSupport.until(() -> text(signIn, R.id.login_msg).equals(signIn.getString(R.string.http_authorization_fail)));
		assertFalse(YunQueApplication.isAccountConfigured());

		signIn.findViewById(R.id.tv_findpassword).performClick();
		assertEquals(FindPassWord.class.getName(), next(signIn).getComponent().getClassName());
	}

	@Test
	public void aServerErrorSignsNobodyIn() throws Exception {
		String mobile = newMobile();
		server.createAccount(mobile, HashUtil.hash("secret1".getBytes()));
		Map<String, AppServer.Endpoint> endpoints = ReflectionHelpers.getField(server, "endpoints");
		AppServer.Endpoint login = endpoints.get("/bqv2/loginv2.php");
		server.on("/bqv2/loginv2.php", r -> AppServer.Response.status(500));
		try {
			SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
			type(signIn, R.id.et_account, mobile);
			type(signIn, R.id.et_password, "secret1");
			signIn.findViewById(R.id.btn_sign_in).performClick();
			CoreTestSupport.afterTasks();
			assertNull(shadowOf(signIn).peekNextStartedActivity());
			assertFalse(YunQueApplication.isAccountConfigured());
		} finally {
			server.on("/bqv2/loginv2.php", login);
		}
	}
}
