package cn.com.evberia.yunque.ui.cloud;

import static cn.com.evberia.yunque.CoreTestSupport.afterTasks;
import static cn.com.evberia.yunque.CoreTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.CloudEndpoints;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.ui.WebViewActivity;
import cn.com.evberia.yunque.ui.dialog.MyProgressDialog;
import cn.com.evberia.yunque.utils.ContactsHelper;

import com.unicom.yunque.R;

import java.io.File;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CloudTabTest {

	private static int accounts = 1000;
	private AppServer.Account me;
	private YunQueApplication app;

	@Before
	public void setUp() throws Exception {
		me = Host.signIn("1380000" + (++accounts), "secret");
		app = (YunQueApplication) RuntimeEnvironment.getApplication();
	}

	/** Waits until the app has loaded that many contacts of the phone, with their details (the whole load has ended). */
	private void loaded(final int contacts) throws Exception {
		until(() -> {
			if (app.contactsLoaded && app.getContacts().size() != contacts) {
				app.reloadData();
			}
			return !app.isContactLoading() && app.getContacts().size() == contacts;
		});
	}

	private YunQueCloud openTab(int contacts) throws Exception {
		loaded(contacts);
		return Robolectric.buildActivity(YunQueCloud.class).setup().get();
	}

	private static void tap(YunQueCloud cloud, int grid, int position) {
		GridView view = (GridView) cloud.findViewById(grid);
		view.performItemClick(view.getAdapter().getView(position, null, view), position, 0);
	}

	private static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Waits until the backup or restore has ended with that toast and its log row is written. */
	private static void finished(final String toast) throws Exception {
		until(() -> {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if ((t instanceof CloudLogWriter || t instanceof CloudLogThread) && t.isAlive()) {
					return false;
				}
			}
			return toast.equals(ShadowToast.getTextOfLatestToast());
		});
	}

	/** Rows of the app's table cloudlog with that result, read beside the app's own connection. */
	static int logRows(String result) {
		File file = RuntimeEnvironment.getApplication().getDatabasePath("yunque.db");
		if (!file.exists()) {
			return 0;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select _id from cloudlog where result = ?", new String[] { result });
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	@Test
	public void openTabShowsCountsAndSharedBadge() throws Exception {
		Host.addContact("张三", "13900000001");
		Host.addContact("李四", "13900000002");
		AppServer.Account friend = AppServer.get().createAccount("13700000001", "");
		CloudEndpoints.addFile(friend.id, "myphotos", "a.jpg", new byte[] { 1 }).sharedTo.add(me.id);

		final YunQueCloud cloud = openTab(2);
		final TextView info = (TextView) cloud.findViewById(R.id.cloud_bk_info);
		until(() -> info.getText().toString().equals(cloud.getString(R.string.contact_bk_info, 2, 0)) && cloud.counter == 1);
		assertEquals(9, ((GridView) cloud.findViewById(R.id.cloud_disk_grid)).getAdapter().getCount());
	}

	@Test
	public void backupUploadsGroupsAndContactsThenRestoreGivesThemBack() throws Exception {
		Host.addContact("张三", new String[] { "13900000001" }, null, "同事");
		Host.addContact("李四", "13900000002");
		final YunQueCloud cloud = openTab(2);
		tap(cloud, R.id.cloud_contact_grid, 0);
		confirm();
		finished("备份成功！");
		assertEquals(1, logRows("成功"));
		assertTrue(ShadowDialog.getShownDialogs().get(1) instanceof MyProgressDialog);
		String backup = CloudEndpoints.backup(me.id);
		assertTrue(backup, backup.contains("gn='同事'") && backup.contains("v='13900000001'") && backup.contains("v='13900000002'"));
		final TextView info = (TextView) cloud.findViewById(R.id.cloud_bk_info);
		until(() -> info.getText().toString().equals(cloud.getString(R.string.contact_bk_info, 2, 2)));

		// the phone is emptied, then the backup is restored
		ContentResolver resolver = app.getContentResolver();
		resolver.delete(ContactsContract.RawContacts.CONTENT_URI.buildUpon()
				.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), null, null);
		resolver.delete(ContactsContract.Groups.CONTENT_URI.buildUpon()
				.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), null, null);
		final YunQueCloud emptied = openTab(0);
		tap(emptied, R.id.cloud_contact_grid, 1);
		confirm();
		finished("还原成功！");
		assertEquals(2, logRows("成功"));
		Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI, new String[] { "display_name", "data1" },
				"mimetype = ?", new String[] { ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE }, "data1");
		List<String> phones = new ArrayList<String>();
		while (c.moveToNext()) {
			phones.add(c.getString(0) + " " + c.getString(1));
		}
		c.close();
		assertEquals("[张三 13900000001, 李四 13900000002]", phones.toString());
		c = resolver.query(ContactsContract.Groups.CONTENT_URI, new String[] { "_id" }, "title = ? and deleted = 0", new String[] { "同事" }, null);
		assertEquals(1, c.getCount());
		assertTrue(c.moveToFirst());
		String group = c.getString(0);
		c.close();
		c = resolver.query(ContactsContract.Data.CONTENT_URI, new String[] { "display_name" }, "mimetype = ? and data1 = ?",
				new String[] { ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, group }, null);
		assertTrue(c.moveToFirst());
		assertEquals("张三 1", c.getString(0) + " " + c.getCount());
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
		until(() -> !cloud.busy);
		assertNull(CloudEndpoints.backup(me.id));
		assertEquals(0, logRows("成功") + logRows("失败"));
	}

	@Test
	public void restoreSkipsIdenticalContactsAndRecordsChangedOnes() throws Exception {
		final long zhang = Host.addContact("张三", "13900000001");
		Host.addContact("李四", "13900000002");
		final YunQueCloud cloud = openTab(2);
		tap(cloud, R.id.cloud_contact_grid, 0);
		confirm();
		finished("备份成功！");
		ContentValues number = new ContentValues();
		number.put("data1", "13900000009");
		ContentResolver resolver = app.getContentResolver();
		resolver.update(ContactsContract.Data.CONTENT_URI, number, "data1 = ?", new String[] { "13900000001" });
		// the app's observer of the contacts reloads them
		until(() -> app.getContactByKey((int) zhang) != null && app.getContactByKey((int) zhang).getPhones() != null
				&& "13900000009".equals(((Contact3) app.getContactByKey((int) zhang).getPhones().get(0)).getNumber()));
		afterTasks();
		tap(cloud, R.id.cloud_contact_grid, 1);
		confirm();
		finished("还原成功！没有新增联系人。");
		assertEquals(2, logRows("成功"));
		assertEquals(2, ContactsHelper.countContacts(resolver));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("yunque.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select collision_name from contact_collision", null);
		assertTrue(c.moveToFirst());
		assertEquals("张三", c.getString(0));
		assertEquals(1, c.getCount());
		c.close();
		db.close();
	}

	/** Renames the phone's group 同事 to 老同事, so the backed-up group's id stands under another name. */
	private void renameGroupToOldColleagues() throws Exception {
		ContentValues title = new ContentValues();
		title.put("title", "老同事");
		app.getContentResolver().update(ContactsContract.Groups.CONTENT_URI, title, "title = ?", new String[] { "同事" });
		app.reloadGroups();
		until(() -> "老同事".equals(app.getGroupNames()));
	}

	@Test
	public void restoreAddsABackedUpGroupWhoseNameIsPartOfALocalOne() throws Exception {
		Host.addContact("张三", new String[] { "13900000001" }, null, "同事");
		final YunQueCloud cloud = openTab(1);
		tap(cloud, R.id.cloud_contact_grid, 0);
		confirm();
		finished("备份成功！");
		renameGroupToOldColleagues();
		ContentResolver resolver = app.getContentResolver();
		tap(cloud, R.id.cloud_contact_grid, 1);
		confirm();
		until(() -> logRows("成功") == 2);
		Cursor c = resolver.query(ContactsContract.Groups.CONTENT_URI, new String[] { "_id" }, "title = ? and deleted = 0",
				new String[] { "同事" }, null);
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void aBackupAfterTheContactsReloadStillCarriesTheirDetails() throws Exception {
		Host.addContact("张三", new String[] { "13900000001" }, new String[] { "zhang@example.com" }, null);
		final YunQueCloud cloud = openTab(1);
		tap(cloud, R.id.cloud_contact_grid, 0);
		confirm();
		finished("备份成功！");
		app.reloadData();
		until(() -> !app.isContactLoading() && app.getContacts().size() == 1);
		tap(cloud, R.id.cloud_contact_grid, 0);
		confirm();
		until(() -> logRows("成功") == 2);
		assertTrue(CloudEndpoints.backup(me.id).contains("zhang@example.com"));
	}

	@Test
	public void olderCloudScreenBacksUpAndComparesCounts() throws Exception {
		Host.addContact("张三", "13900000001");
		Host.addContact("李四", "13900000002");
		loaded(2);
		final Cloud cloud = Robolectric.buildActivity(Cloud.class).setup().get();
		assertEquals(cloud.getString(R.string.local_contact_count, 2), text(cloud, R.id.cloud_local_count));
		until(() -> text(cloud, R.id.cloud_web_count).equals(cloud.getString(R.string.web_contact_count, 0)));
		cloud.findViewById(R.id.contact_backup).performClick();
		confirm();
		finished("备份成功！");
		assertEquals(1, logRows("成功"));
		final Cloud again = Robolectric.buildActivity(Cloud.class).setup().get();
		until(() -> text(again, R.id.cloud_web_count).equals(again.getString(R.string.web_contact_count, 2)));
	}

	@Test
	public void olderCloudScreenRestoresBesideARenamedGroupAndALongerName() throws Exception {
		Host.addContact("张三", new String[] { "13900000001" }, null, "同事");
		Host.addContact("李四", "13900000002");
		loaded(2);
		final Cloud cloud = Robolectric.buildActivity(Cloud.class).setup().get();
		cloud.findViewById(R.id.contact_backup).performClick();
		confirm();
		finished("备份成功！");
		renameGroupToOldColleagues();
		ContentResolver resolver = app.getContentResolver();
		resolver.delete(ContactsContract.RawContacts.CONTENT_URI.buildUpon()
				.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), null, null);
		loaded(0);
		Host.addContact("张三丰", "13900000003");
		loaded(1);
		final Cloud again = Robolectric.buildActivity(Cloud.class).setup().get();
		again.findViewById(R.id.contact_revert).performClick();
		confirm();
		finished("还原成功！");
		assertEquals(3, ContactsHelper.countContacts(resolver));
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void syncLogListsTheBackupsAndClears() throws Exception {
		final YunQueCloud cloud = openTab(0);
		tap(cloud, R.id.cloud_contact_grid, 0);
		confirm();
		finished("本地没有联系人可以备份！");
		cloud.findViewById(R.id.action_bar_next).performClick();
		Intent next = shadowOf(cloud).getNextStartedActivity();
		assertEquals(CloudLog.class.getName(), next.getComponent().getClassName());
		CloudLog log = Robolectric.buildActivity(CloudLog.class, next).setup().get();
		final ListView list = (ListView) log.findViewById(R.id.listview_log);
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		log.findViewById(R.id.button_clearlog).performClick();
		assertEquals(0, logRows("失败"));
		assertEquals(View.VISIBLE, log.findViewById(R.id.relative_norecord).getVisibility());
	}

	@Test
	public void securityLinkOpensTheSecurityPage() throws Exception {
		YunQueCloud cloud = openTab(0);
		cloud.findViewById(R.id.cloud_safely_control).performClick();
		Intent next = shadowOf(cloud).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://www.contacts.example/bqv2/security.htm", next.getStringExtra("KEY_URL"));
	}

	@Test
	public void pickerItemOpensTheContactPicker() throws Exception {
		YunQueCloud cloud = openTab(0);
		tap(cloud, R.id.cloud_contact_grid, 2);
		assertEquals("cn.com.evberia.yunque.ui.picker.ContactPickerEx",
				shadowOf(cloud).getNextStartedActivity().getComponent().getClassName());
	}
}
