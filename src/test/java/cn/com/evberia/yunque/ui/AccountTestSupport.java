package cn.com.evberia.yunque.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.utils.HashUtil;

import java.util.Set;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowAlertDialog;

/** What the account and settings tests share: a signed-in account, typing, the next screen, waiting for the server. */
public final class AccountTestSupport {

	private static int nextMobile = (int) (System.nanoTime() % 10000000);

	private AccountTestSupport() {
	}

	/** A mobile number that no other test of this run uses. */
	public static synchronized String newMobile() {
		return "139" + String.format("%08d", nextMobile++ % 100000000);
	}

	/** A new account with a mobile of its own and that profile (name, value, ...), signed in with password secret1. */
	public static AppServer.Account signIn(String... profile) throws Exception {
		String mobile = newMobile();
		AppServer.Account account = Host.setUp().createAccount(mobile, HashUtil.hash("secret1".getBytes()));
		for (int i = 0; i < profile.length; i += 2) {
			account.profile.put(profile[i], profile[i + 1]);
		}
		Host.signIn(mobile, "secret1");
		return account;
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits until the activity started another one and hands its intent on. */
	public static Intent next(final Activity activity) throws Exception {
		CoreTestSupport.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The message of the dialog shown last (a ProgressDialog counts too), or null. */
	public static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence message = dialog == null ? null : shadowOf(dialog).getMessage();
		return message == null ? null : message.toString();
	}

	/** Waits until the dialog shown last has that message and hands it on. */
	public static AlertDialog dialog(final String message) throws Exception {
		CoreTestSupport.until(() -> message.equals(dialogMessage()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Waits until the server served that path count times in all. */
	public static void served(final AppServer server, final String path, final int count) throws Exception {
		CoreTestSupport.until(() -> requests(server, path) >= count);
	}

	/**
	 * Opens a screen that checks the account with the server (YunQueApplication.syncFromServer, on a thread
	 * of its own) and waits until the check has been answered and its answer shown.
	 */
	public static <T> T synced(AppServer server, Callable<T> open) throws Exception {
		int before = requests(server, "/bqv2/getmyfilesv2.php");
		final Set<Thread> earlier = Host.accountChecks();
		T screen = open.call();
		served(server, "/bqv2/getmyfilesv2.php", before + 1);
		CoreTestSupport.until(() -> {
			Set<Thread> threads = Host.accountChecks();
			threads.removeAll(earlier);
			return threads.isEmpty();
		});
		return screen;
	}

	public static int requests(AppServer server, String path) {
		int n = 0;
		synchronized (server.requests) {
			for (AppServer.Request request : server.requests) {
				if (request.path.equals(path)) {
					n++;
				}
			}
		}
		return n;
	}
}
