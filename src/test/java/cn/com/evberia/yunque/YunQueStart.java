package cn.com.evberia.yunque;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog.Calls;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.ui.MainTabActivity;
import cn.com.evberia.yunque.ui.SplashScreen;
import cn.com.evberia.yunque.ui.whatsnew.WhatsNew;

import com.unicom.yunque.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: the host's part around the app. A phone with a few contacts, groups and calls, the
 * server stand-in and the push broker; the launcher's first run through what's new to the main tabs,
 * a later run through the splash, and each of the five tabs. Every screen shown is written as a PNG
 * into screens/ of the build folder (target/screens/). Its category keeps it out of the tests' JVM:
 * the pom runs it in a surefire execution of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Category(YunQueStart.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-port-hdpi")
public class YunQueStart {

	@Test
	public void start() throws Exception {
		Host.setUp();
		Host.addContact("张三", new String[] { "13800138000" }, new String[] { "zhangsan@example.com" }, "同事");
		Host.addContact("李四", new String[] { "13900139000", "010-66558899" }, null, "家人");
		Host.addContact("Alice Wang", new String[] { "15900001111" }, null, "同事");
		long now = System.currentTimeMillis();
		Host.addCall("13800138000", Calls.INCOMING_TYPE, now - 3600000, 125);
		Host.addCall("13900139000", Calls.MISSED_TYPE, now - 600000, 0);
		Host.addCall("10086", Calls.OUTGOING_TYPE, now - 60000, 30);
		Host.startBroker();

		// first run: the launcher leads to what's new; past its last page come the main tabs
		Activity splash = Robolectric.buildActivity(SplashScreen.class, launcher()).setup().get();
		Intent next = next(splash, WhatsNew.class);
		Activity whatsNew = Robolectric.buildActivity(WhatsNew.class, next).setup().get();
		ViewPager pager = (ViewPager) whatsNew.findViewById(R.id.pager);
		for (int page = 0; page < 4; page++) {
			pager.setCurrentItem(page, false);
			screen(whatsNew.getWindow().getDecorView(), "1-whatsnew-" + (page + 1));
		}
		swipeLeft(pager);
		next = next(whatsNew, MainTabActivity.class);
		Activity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
		AlertDialog shortcut = (AlertDialog) ShadowDialog.getLatestDialog();
		screen(shortcut.getWindow().getDecorView(), "2-shortcut-offer");
		shortcut.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		screen(main.getWindow().getDecorView(), "3-main-first-run");

		// a later run, signed in: the splash for a second, then the main tabs and each tab
		Host.signIn("13800000000", "yunque123");
		splash = Robolectric.buildActivity(SplashScreen.class, launcher()).setup().get();
		screen(splash.getWindow().getDecorView(), "4-splash");
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		next = next(splash, MainTabActivity.class);
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
		int[] buttons = { R.id.dial_radio_button, R.id.contacts_radio_button, R.id.cloud_radio_button,
				R.id.setting_radio_button, R.id.tools_radio_button };
		String[] names = { "dial", "contacts", "cloud", "setting", "tools" };
		for (int i = 0; i < buttons.length; i++) {
			tabs.findViewById(buttons[i]).performClick();
			screen(tabs.getWindow().getDecorView(), (5 + i) + "-tab-" + names[i]);
			assertEquals(names[i], tabs.getTabHost().getCurrentTabTag());
		}
	}

	private static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	/** The screen that an activity started, which must be the one expected. */
	private static Intent next(Activity activity, Class<?> expected) {
		settle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** A finger drawn from right to left across a view. */
	private static void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		float from = view.getWidth() * 0.9f;
		float to = view.getWidth() * 0.1f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, to, y, 0));
		settle();
	}

	/** Lets the app's background work answer and its main thread catch up. */
	private static void settle() {
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/** Draws a window 480 wide, 800 high (a dialog as high as it needs), into screens/NAME.png of the build folder. */
	private static void screen(View decor, String name) throws Exception {
		settle();
		boolean wrap = decor.getLayoutParams() != null && decor.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, wrap ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, decor.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(480, decor.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		URL classes = YunQueStart.class.getClassLoader().getResource("robolectric.properties");
		File build = classes == null ? new File("target") : new File(classes.toURI()).getParentFile().getParentFile();
		File dir = new File(build, "screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
