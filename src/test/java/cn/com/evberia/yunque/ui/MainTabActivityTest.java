package cn.com.evberia.yunque.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.CoreEndpoints;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.service.PushService;

import com.unicom.yunque.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The main tab frame and what it does on the first run, when signed in and on exit. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

	@Before
	public void thePhone() {
		Host.setUp();
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class))
				.setDeviceId("860000000000001");
	}

	/** The main tabs as the phone starts them. */
	private static ActivityController<MainTabActivity> open() {
		return Robolectric.buildActivity(MainTabActivity.class).setup();
	}

	@Test
	public void theTabOfTheSettingOpensAndTheButtonsSwitchTabs() {
		YunQueApplication.userPreferences.edit().putString("default_tab", "contacts").commit();
		MainTabActivity main = open().get();
		assertEquals("contacts", main.getTabHost().getCurrentTabTag());
		assertTrue(((RadioButton) main.findViewById(R.id.contacts_radio_button)).isChecked());

		main.findViewById(R.id.cloud_radio_button).performClick();
		assertEquals("cloud", main.getTabHost().getCurrentTabTag());
		main.findViewById(R.id.setting_radio_button).performClick();
		assertEquals("setting", main.getTabHost().getCurrentTabTag());
		main.findViewById(R.id.tools_radio_button).performClick();
		assertEquals("tools", main.getTabHost().getCurrentTabTag());
		main.findViewById(R.id.dial_radio_button).performClick();
		assertEquals("dial", main.getTabHost().getCurrentTabTag());

		// Tapping dial again on the dial tab opens the dial pad.
		RecentCallLogList dial = (RecentCallLogList) main.getCurrentActivity();
		assertFalse(dial.dialerPopup.isShowing());
		main.findViewById(R.id.dial_radio_button).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(dial.dialerPopup.isShowing());
	}

	@Test
	public void theFirstRunOffersAShortcutAndReportsTheInstall() throws Exception {
		MainTabActivity main = open().get();

		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.is_cleate_shortcuts), shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent shortcut = null;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				shortcut = sent;
			}
		}
		assertEquals("云雀", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertFalse(shortcut.getBooleanExtra("duplicate", true));
		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());

		// the report is an AsyncTask; one of an earlier test may still be on its way
		CoreTestSupport.afterTasks();
		Map<String, String> install = CoreEndpoints.installs.get(CoreEndpoints.installs.size() - 1);
		assertEquals("860000000000001", install.get("imei"));
		assertEquals("appstore", install.get("channels"));
		// the push service starts, with the IMEI as its device id
		assertEquals(PushService.serviceName + ".START", CoreTestSupport.startedService(PushService.class).getAction());
		assertEquals("860000000000001", main.getSharedPreferences("PushService", 0).getString("deviceID", null));

		// Later runs ask nothing.
		int reports = CoreEndpoints.installs.size();
		ShadowAlertDialog.reset();
		open();
		CoreTestSupport.afterTasks();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(reports, CoreEndpoints.installs.size());
	}

	@Test
	public void whenSignedInTheOwnAvatarIsFetched() throws Exception {
		YunQueApplication app = (YunQueApplication) RuntimeEnvironment.getApplication();
		AppServer.Account account = Host.signIn("13800000001", "secret1");
		byte[] jpg = { (byte) 0xff, (byte) 0xd8, 1, 2, 3 };
		CoreEndpoints.setAvatar(AppServer.get(), account, jpg);
		app.syncFromServer();

		MainTabActivity main = open().get();

		final File avatar = new File(main.avatarDir, account.id + ".jpg");
		CoreTestSupport.until(() -> avatar.length() == jpg.length);
		assertArrayEquals(jpg, Files.readAllBytes(avatar.toPath()));
	}

	@Test
	public void leavingKeepsASnapshotAndForgetsTheLoadedState() {
		YunQueApplication.defaultPreferences.edit().putBoolean("hasLoadedOnes", true).commit();
		ActivityController<MainTabActivity> controller = open();

		controller.pause().stop().destroy();

		assertTrue(new File(controller.get().getCacheDir(), "screenshot.png").length() > 0);
		assertFalse(YunQueApplication.defaultPreferences.getBoolean("hasLoadedOnes", true));
	}
}
