package cn.com.evberia.yunque.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.ui.whatsnew.WhatsNew;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The launcher shows what's new on the first run, later the splash and then the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

	@Test
	public void theFirstRunOpensWhatsNew() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(WhatsNew.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("start", false));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void laterRunsShowTheSplashForASecondThenTheMainTabs() {
		YunQueApplication.defaultPreferences.edit().putBoolean("showed_whats_new", true).commit();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertNull(shadowOf(splash).getNextStartedActivity());

		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(splash.isFinishing());
	}
}
