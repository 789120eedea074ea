package cn.com.evberia.yunque.ui.cloud;

import static cn.com.evberia.yunque.ui.cloud.CloudTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.CloudEndpoints;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.ui.dialog.MyProgressDialog;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CloudTabTest {

	private AppServer.Account me;
	private YunQueApplication app;

	@Before
	public void setUp() throws Exception {
		CloudTestSupport.usePhoneParser();
		Host.setUp();
		me = Host.signIn("13800000001", "secret");
		app = (YunQueApplication) RuntimeEnvironment.getApplication();
	}

	private YunQueCloud openTab(final int contacts) throws Exception {
		waitFor(() -> {
			if (app.contactsLoaded && app.getContacts().size() != contacts) {
				app.reloadData();
			}
			return app.getContacts().size() == contacts;
		});
		return Robolectric.buildActivity(YunQueCloud.class).setup().get();
	}

	private static void tap(YunQueCloud cloud, int grid, int position) {
		GridView view = (GridView) cloud.findViewById(grid);
		view.performItemClick(view.getAdapter().getView(position, null, view), position, 0);
	}

	private static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("DIALOG " + shadowOf(dialog).getMessage() + " / " + shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private int logRows(String result) {
		YunqueDbHelper db = YunqueDbHelper.getInstance(app);
		db.openReadable();
		Cursor c = db.query("cloudlog", new String[] { "_id" }, "result = ?", new String[] { result }, null, null, null);
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	@Test
	public void openTabShowsCountsAndSharedBadge() throws Exception {
		Host.addContact("张三", "13900000001");
		Host.addContact("李四", "13900000002");
		AppServer.Account friend = Host.signIn("13800000002", "secret");
		CloudEndpoints.addFile(friend.id, "myphotos", "a.jpg", new byte[] { 1 }).sharedTo.add(me.id);
		Host.signIn("13800000001", "secret");

		final YunQueCloud cloud = openTab(2);
		final TextView info = (TextView) cloud.findViewById(R.id.cloud_bk_info);
		waitFor(() -> info.getText().toString().equals(cloud.getString(R.string.contact_bk_info, 2, 0)) && cloud.counter == 1);
		assertEquals(9, ((GridView) cloud.findViewById(R.id.cloud_disk_grid)).getAdapter().getCount());
	}

	@Test
	public void backupUploadsGroupsAndContactsThenRestoreGivesThemBack() throws Exception {
		Host.addContact("张三", new String[] { "13900000001" }, null, "同事");
		Host.addContact("李四", "13900000002");
		final YunQueCloud cloud = openTab(2);
		tap(cloud, R.id.cloud_contact_grid, 0);
		confirm();
		assertTrue(ShadowDialog.getLatestDialog() instanceof MyProgressDialog);
		waitFor(() -> logRows("成功") == 1);
		String backup = CloudEndpoints.backup(me.id);
		assertTrue(backup, backup.contains("gn='同事'") && backup.contains("13900000001") && backup.contains("李四"));
		final TextView info = (TextView) cloud.findViewById(R.id.cloud_bk_info);
		waitFor(() -> info.getText().toString().equals(cloud.getString(R.string.contact_bk_info, 2, 2)));

		// the phone is emptied, then the backup is restored
		ContentResolver resolver = app.getContentResolver();
		resolver.delete(ContactsContract.RawContacts.CONTENT_URI.buildUpon()
				.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), null, null);
		resolver.delete(ContactsContract.Groups.CONTENT_URI.buildUpon()
				.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), null, null);
		tap(openTab(0), R.id.cloud_contact_grid, 1);
		confirm();
		waitFor(() -> logRows("成功") == 2);
		Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI, new String[] { "display_name", "data1" },
				"mimetype = ?", new String[] { ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE }, "data1");
		List<String> phones = new ArrayList<String>();
		while (c.moveToNext()) {
			phones.add(c.getString(0) + " " + c.getString(1));
		}
		c.close();
		assertEquals("[张三 13900000001, 李四 13900000002]", phones.toString());
		c = resolver.query(ContactsContract.Data.CONTENT_URI, new String[] { "display_name" }, "mimetype = ? and data1 = ?",
				new String[] { ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE,
						String.valueOf(Host.addGroup("同事")) }, null);
		assertTrue(c.moveToFirst());
		assertEquals("张三", c.getString(0));
		c.close();
	}

	@Test
	public void cancelStopsTheBackupBeforeItUploads() throws Exception {
		final List<Runnable> held = new ArrayList<Runnable>();
		Host.addContact("张三", "13900000001");
		final YunQueCloud cloud = openTab(1);
		app.groupsLoaded = true;
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable r) {
				held.add(r);
			}
		});
		tap(cloud, R.id.cloud_contact_grid, 0);
		confirm();
		Dialog progress = ShadowDialog.getLatestDialog();
		((MyProgressDialog) progress).getCancelButton().performClick();
		assertFalse(progress.isShowing());
		for (Runnable r : held) {
			r.run();
		}
		waitFor(() -> !cloud.busy);
		assertNull(CloudEndpoints.backup(me.id));
		assertEquals(0, logRows("成功") + logRows("失败"));
	}
}
