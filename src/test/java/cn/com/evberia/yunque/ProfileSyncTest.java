package cn.com.evberia.yunque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.Host;

import com.unicom.yunque.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The own profile fetched from the server into the profile settings, with the signed request it needs. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSyncTest {

	private YunQueApplication app;
	private AppServer.Account account;

	@Before
	public void signIn() throws Exception {
		Host.setUp();
		app = (YunQueApplication) RuntimeEnvironment.getApplication();
		account = Host.signIn("13800000001", "secret1");
	}

	@Test
	public void syncWritesTheServersProfileIntoTheSettings() {
		account.profile.put("nickname", "小张");
		account.profile.put("school", "北京大学");
		account.profile.put("bindmobile", "1");

		assertTrue(app.syncFromServer());

		assertEquals("小张", YunQueApplication.userPreferences.getString("nickname", ""));
		assertEquals("北京大学", YunQueApplication.userPreferences.getString("school", ""));
		assertEquals(1, YunQueApplication.userPreferences.getInt("is_mobile_bind", 0));
		assertEquals(String.valueOf(account.id), YunQueApplication.userPreferences.getString("account_id", ""));
	}

	@Test
	public void aKeyTheServerRefusesShowsTheKeyErrorAndKeepsTheProfile() {
		YunQueApplication.userPreferences.edit().putString("nickname", "旧昵称")
				.putString("account_password", AppServer.md5("wrong")).commit();

		assertTrue(app.syncFromServer());
		ShadowLooper.idleMainLooper();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.net_exception_key_err), shadowMessage(dialog));
		assertEquals("旧昵称", YunQueApplication.userPreferences.getString("nickname", ""));
	}

	@Test
	public void withoutAnAccountNothingIsAsked() {
		YunQueApplication.userPreferences.edit().clear().commit();
		YunQueApplication.refreshAccountState(null);
		int served = AppServer.get().requests.size();

		assertFalse(app.syncFromServer());
		assertEquals(served, AppServer.get().requests.size());
	}

	private static String shadowMessage(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
	}
}
