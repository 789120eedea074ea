package cn.com.evberia.yunque.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.YunQueApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** What the group and picker tests share: confirming a dialog, the app's contact cache. */
public final class GroupsTestSupport {

	private GroupsTestSupport() {
	}

	/** Taps the positive button of the dialog on screen (its handler runs on the main looper). */
	public static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Lets the app load the phone's groups and contacts into its cache: its observer of the contacts
	 * starts one load for the changes made so far (idle first, so that no second load overlaps it).
	 */
	public static YunQueApplication loadContacts(final int count) throws Exception {
		final YunQueApplication app = (YunQueApplication) RuntimeEnvironment.getApplication();
		ShadowLooper.idleMainLooper();
		app.reloadData();
		CoreTestSupport.until(() -> app.contactsLoaded && app.getContacts().size() == count);
		return app;
	}
}
