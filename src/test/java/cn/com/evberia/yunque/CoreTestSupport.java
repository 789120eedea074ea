package cn.com.evberia.yunque;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Waits for the app's background work (threads, AsyncTasks, the providers' query threads) and reads the services it started. */
public final class CoreTestSupport {

	private CoreTestSupport() {
	}

	/** Runs the main looper until the condition holds; fails after thirty seconds. */
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Waits until the AsyncTasks that the app started so far on the serial executor (AsyncTask.execute) have run. */
	public static void afterTasks() throws Exception {
		final AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... none) {
				return null;
			}
		};
		last.execute();
		until(() -> last.getStatus() == AsyncTask.Status.FINISHED);
	}

	/** The intent of the next start of that service (the app starts others of its own), or null. */
	public static Intent startedService(Class<?> service) {
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (intent != null && !service.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}
}
