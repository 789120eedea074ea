package cn.com.evberia.yunque.ui.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What the cloud tests share: a fresh start of the app, and waiting for its background work. */
public final class CloudTestSupport {

	private CloudTestSupport() {
	}

	/**
	 * Each test is a fresh start of the app on a phone with a memory card: the phone's parser, and
	 * the app's database helper (a process-wide singleton) made again for this test's application.
	 */
	public static void freshStart() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		YunQueApplication.setSdCardMounted(true);
		CoreTestSupport.usePhoneParser();
		Field instance = YunqueDbHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** The intent of the last start of that service (the app starts others of its own). */
	public static Intent startedService(Class<?> service) {
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!service.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}

	/** Runs the main looper until the condition holds (the app's tasks run on real threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
