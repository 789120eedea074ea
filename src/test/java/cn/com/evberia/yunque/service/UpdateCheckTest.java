package cn.com.evberia.yunque.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.CoreEndpoints;
import cn.com.evberia.yunque.host.Host;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The update check, the offer of a newer version, and its download and install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	private Activity activity;
	private final byte[] apk = "PK new version".getBytes();

	@Before
	public void start() {
		Host.setUp();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void withdrawTheRelease() {
		CoreEndpoints.publish(AppServer.get(), 1, new byte[0], false);
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		CoreEndpoints.publish(AppServer.get(), 2, apk, false);

		new UpdateCheckTask(activity).execute(new Boolean[] { Boolean.FALSE });
		final AlertDialog offer = latestDialog();
		assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		CoreTestSupport.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void aDownloadThatFailsClosesItsProgressAndSaysSo() throws Exception {
		CoreEndpoints.publish(AppServer.get(), 2, apk, false);
		// the link answers 404
		AppServer.get().on("/apk/yunque-2.apk", request -> AppServer.Response.status(404));
		new UpdateCheckTask(activity).execute(new Boolean[] { Boolean.FALSE });
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final Dialog failed = ShadowDialog.getLatestDialog();
		CoreTestSupport.until(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(failed.isShowing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		ShadowToast.reset();
		ShadowAlertDialog.reset();
		CoreEndpoints.publish(AppServer.get(), 2, apk, false);
		// a folder of the update's name, with a file in it, stands where the download is saved
		File taken = new File(YunQueApplication.isSdCardMounted() ? Environment.getExternalStorageDirectory() : activity.getCacheDir(),
				"yunque-2.apk");
		File inside = new File(taken, "在用");
		inside.mkdirs();
		try {
			new UpdateCheckTask(activity).execute(new Boolean[] { Boolean.FALSE });
			latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			final Dialog progress = ShadowDialog.getLatestDialog();
			CoreTestSupport.until(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(progress.isShowing());
		} finally {
			inside.delete();
			taken.delete();
		}
	}

	@Test
	public void declinedWithoutReminderTheAutomaticCheckIsTurnedOff() throws Exception {
		CoreEndpoints.publish(AppServer.get(), 2, apk, false);

		new UpdateCheckTask(activity).execute(new Boolean[] { Boolean.FALSE });
		AlertDialog offer = latestDialog();
		((CheckBox) shadowOf(offer).getView()).setChecked(false);
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertTrue(YunQueApplication.userPreferences.getBoolean("show_update_notice", false));
	}

	@Test
	public void aManualCheckWhenUpToDateSaysSo() throws Exception {
		new UpdateCheckTask(activity).execute(new Boolean[] { Boolean.TRUE });

		assertEquals("已是最新版本", shadowOf(latestDialog()).getMessage().toString());
	}

	private static AlertDialog latestDialog() throws Exception {
		CoreTestSupport.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
