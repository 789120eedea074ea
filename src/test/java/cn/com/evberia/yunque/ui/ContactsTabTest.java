package cn.com.evberia.yunque.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.host.ToolsEndpoints;
import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.model.Point;
import cn.com.evberia.yunque.ui.SMS.PreSms;
import cn.com.evberia.yunque.ui.SMS.SMSActivity;
import cn.com.evberia.yunque.ui.bfh.BFHMainActivity;
import cn.com.evberia.yunque.ui.cloud.CloudDiskRoot;
import cn.com.evberia.yunque.ui.contact.AddLocalContact;
import cn.com.evberia.yunque.ui.picker.ContactPickerEx;
import cn.com.evberia.yunque.ui.wizard.SignIn;
import cn.com.evberia.yunque.utils.TempGroupSaveTask;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Contacts tab, used as the user does, over the phone's contacts and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {

	private long zhang;
	private long li;
	private long alice;

	@Before
	public void phoneWithContacts() throws Exception {
		Host.setUp();
		// the tab keeps its group and search state in statics, as between two visits of the tab
		Contacts.currentGroupId = 0;
		Contacts.reloadPending = false;
		zhang = Host.addContact("张三", new String[] { "13800000001" }, null, "同事");
		li = Host.addContact("李四", new String[] { "13900000002", "010-62345678" }, null, "家人");
		alice = Host.addContact("Alice", "15900001111");
		ContentValues starred = new ContentValues();
		starred.put(RawContacts.STARRED, 1);
		RuntimeEnvironment.getApplication().getContentResolver()
				.update(ContentUris.withAppendedId(RawContacts.CONTENT_URI, li), starred, null, null);
	}

	private ActivityController<MainTabActivity> tabs;

	/** The main tabs with the Contacts tab tapped, its list loaded. */
	private Contacts openTab() throws Exception {
		return openTab(8);
	}

	private Contacts openTab(final int rows) throws Exception {
		YunQueApplication.userPreferences.edit().putString("default_tab", "contacts").commit();
		tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
		tabs.get().findViewById(R.id.contacts_radio_button).performClick();
		final Contacts contacts = (Contacts) tabs.get().getLocalActivityManager().getActivity("contacts");
		CoreTestSupport.until(() -> contacts.app.getSelectedContacts() != null && rows(contacts).size() == rows);
		return contacts;
	}

	private static ArrayList<String> rows(Contacts contacts) {
		ArrayList<String> rows = new ArrayList<String>();
		ListView list = contacts.contactListView;
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			Object o = list.getItemAtPosition(i);
			rows.add(o instanceof Contact2 ? ((Contact2) o).getDisplayName() : String.valueOf(o));
		}
		return rows;
	}

	private static int position(Contacts contacts, String name) {
		for (int i = 0; i < contacts.contactListView.getCount(); i++) {
			Object o = contacts.contactListView.getItemAtPosition(i);
			if (o instanceof Contact2 && name.equals(((Contact2) o).getDisplayName()) || name.equals(o)) {
				return i;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	private static Contact2 cached(Contacts contacts, long rawId) {
		return contacts.app.getContactByKey((int) rawId);
	}

	/** Opens the group pane and taps a group's button (0 all contacts, -1 the ungrouped ones). */
	private static void tapGroup(final Contacts contacts, final long group) throws Exception {
		if (!contacts.groupPaneShown) {
			contacts.findViewById(R.id.action_bar_prev).performClick();
		}
		if (group <= 0) {
			(group == 0 ? contacts.allContactButton : contacts.ungroupedButton).performClick();
			return;
		}
		// the group's button, once the pane has laid it out (the footer's settings icon has id 1 too); a reload
		// of the groups may replace the buttons at the next turn of the looper, so it is tapped at once
		CoreTestSupport.until(() -> {
			View button = contacts.groupListView.findViewById((int) group);
			if (button instanceof Button) {
				button.performClick();
			}
			return button instanceof Button;
		});
	}

	private static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	/** The operate button, then one cell of the selection bar. */
	private static void operate(Contacts contacts, int label) {
		contacts.findViewById(R.id.action_bar_next).performClick();
		GridView bar = (GridView) contacts.findViewById(R.id.selection_op_bar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		for (int i = 0; i < bar.getCount(); i++) {
			if (((Point) bar.getItemAtPosition(i)).getY() == label) {
				bar.performItemClick(null, i, 0);
				return;
			}
		}
		throw new AssertionError("no such operation");
	}

	/** A dialog button; its listener runs from the main looper. */
	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void longPress(Contacts contacts, int row) {
		ListView list = contacts.contactListView;
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static Intent started(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The screen that background work opens, once it is opened. */
	private static Intent waitFor(final Activity activity, final Class<?> screen) throws Exception {
		CoreTestSupport.until(() -> shadowOf(activity).peekNextStartedActivity() != null
				&& screen.getName().equals(shadowOf(activity).peekNextStartedActivity().getComponent().getClassName()));
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Intent picked(String extra, ArrayList<?> list) {
		return new Intent().putExtra(extra, list);
	}

	/** A new account (the server stand-in lives as long as the JVM). */
	private static String user() {
		return String.valueOf(13000000000L + System.nanoTime() % 1000000000L);
	}

	private static AppServer.Account signInBound() throws Exception {
		String user = user();
		Host.signIn(user, "yunque123").profile.put("bindmobile", "1");
		return Host.signIn(user, "yunque123");
	}

	private static int count(String table, String where, String... args) {
		android.net.Uri uri = "groups".equals(table) ? Groups.CONTENT_URI : "raw".equals(table) ? RawContacts.CONTENT_URI : Data.CONTENT_URI;
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, where, args, null);
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	@Test
	public void listShowsFavouritesFirstThenLetterSections() throws Exception {
		final Contacts contacts = openTab();
		assertEquals(Arrays.asList("★", "李四", "A", "Alice", "L", "李四", "Z", "张三"), rows(contacts));
		assertEquals("在3位联系人中搜索", contacts.searchEditText.getHint().toString());
	}

	@Test
	public void groupPaneSwitchesBetweenAllUngroupedAndOneGroup() throws Exception {
		final Contacts contacts = openTab();
		tapGroup(contacts, Host.addGroup("同事"));
		CoreTestSupport.until(() -> rows(contacts).equals(Arrays.asList("Z", "张三")));
		assertEquals("同事", contacts.titleLabel.getText().toString());
		assertFalse(contacts.groupPaneShown);
		tapGroup(contacts, -1);
		CoreTestSupport.until(() -> rows(contacts).equals(Arrays.asList("A", "Alice")));
		tapGroup(contacts, 0);
		CoreTestSupport.until(() -> rows(contacts).size() == 8);
		assertEquals(contacts.getString(R.string.main_contacts), contacts.titleLabel.getText().toString());
	}

	@Test
	public void indexBarJumpsToTheTouchedLetter() throws Exception {
		for (int i = 10; i < 25; i++) {
			Host.addContact("Bob " + i, "1360000" + i);
		}
		final Contacts contacts = openTab(24);
		CoreTestSupport.until(() -> contacts.tagList.getHeight() > 0 && contacts.tagList.getChildCount() == 6);
		// the bar holds the search slot and ★ A B L Z in slots of equal height: touch the slot of B
		float y = contacts.tagList.getHeight() * 3.5f / 6;
		long t = SystemClock.uptimeMillis();
		contacts.tagList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		// the tag row itself cannot be selected, so the list stops at the first contact under B
		CoreTestSupport.until(() -> contacts.contactListView.getFirstVisiblePosition() == position(contacts, "Bob 10"));
	}

	@Test
	public void searchFindsByNameOrNumberAndClearingRestoresTheList() throws Exception {
		final Contacts contacts = openTab();
		contacts.searchEditText.setText("李");
		CoreTestSupport.until(() -> rows(contacts).equals(Arrays.asList("李四")));
		assertEquals("李", contacts.contactAdapter.keyword);
		contacts.searchEditText.setText("1590");
		CoreTestSupport.until(() -> rows(contacts).equals(Arrays.asList("Alice")));
		assertEquals("15900001111", ((Contact2) contacts.contactListView.getItemAtPosition(1)).getSourceKey());
		contacts.searchEditText.setText("");
		CoreTestSupport.until(() -> rows(contacts).size() == 8);
	}

	@Test
	public void tappingAContactOpensItsDetail() throws Exception {
		final Contacts contacts = openTab();
		contacts.contactListView.performItemClick(null, position(contacts, "张三"), 0);
		Intent intent = started(contacts, ContactDetailView.class);
		assertEquals(cached(contacts, zhang).getTypeCode(), intent.getIntExtra("contactId", 0));
	}

	@Test
	public void longPressMenuViewsCallsTextsEditsAndDeletes() throws Exception {
		final Contacts contacts = openTab();
		int row = position(contacts, "张三");
		String[] actions = contacts.getResources().getStringArray(R.array.contact_context_memu_items);
		assertEquals(Arrays.asList("查看", "呼叫", "短信", "编辑", "删除"), Arrays.asList(actions));
		longPress(contacts, row);
		shadowOf(dialog()).clickOnItem(0);
		started(contacts, ContactDetailView.class);
		longPress(contacts, row);
		shadowOf(dialog()).clickOnItem(1);
		Intent call = shadowOf(contacts).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getData().toString());
		longPress(contacts, row);
		shadowOf(dialog()).clickOnItem(2);
		Intent sms = shadowOf(contacts).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000001", sms.getData().toString());
		longPress(contacts, row);
		shadowOf(dialog()).clickOnItem(3);
		Intent edit = started(contacts, AddLocalContact.class);
		assertEquals(zhang, edit.getLongExtra("RAW_Contact_id", 0));
		// the edit screen reads the raw contact (its version too) on a thread of its own
		final AddLocalContact editor = Robolectric.buildActivity(AddLocalContact.class, edit).setup().get();
		CoreTestSupport.until(() -> "张三".equals(((EditText) editor.findViewById(R.id.edit_name)).getText().toString()));
		longPress(contacts, row);
		shadowOf(dialog()).clickOnItem(4);
		assertEquals("确定删除“张三”？", message(dialog()));
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		CoreTestSupport.until(() -> ShadowToast.showedToast("成功删除1位联系人"));
		assertEquals(0, count("raw", "_id = " + zhang));
	}

	// several numbers: the chooser asks which one to call
	@Test
	public void callingAContactWithSeveralNumbersAsksWhichOne() throws Exception {
		final Contacts contacts = openTab();
		longPress(contacts, position(contacts, "Z") - 1);
		shadowOf(dialog()).clickOnItem(1);
		assertEquals("李四", shadowOf(dialog()).getTitle().toString());
		shadowOf(dialog()).clickOnItem(1);
		assertEquals("tel:010-62345678", shadowOf(contacts).getNextStartedActivity().getData().toString());
	}

	// texting a contact with several numbers asks which one, then texts it
	@Test
	public void textingAContactWithSeveralNumbersAsksWhichOne() throws Exception {
		final Contacts contacts = openTab();
		longPress(contacts, position(contacts, "Z") - 1);
		shadowOf(dialog()).clickOnItem(2);
		assertEquals("李四", shadowOf(dialog()).getTitle().toString());
		shadowOf(dialog()).clickOnItem(1);
		Intent sms = shadowOf(contacts).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:010-62345678", sms.getData().toString());
	}

	@Test
	public void addContactStartsInTheCurrentGroup() throws Exception {
		final Contacts contacts = openTab();
		tapGroup(contacts, Host.addGroup("家人"));
		shadowOf(contacts).clickMenuItem(R.id.contacts_menu_add_contact);
		Intent intent = shadowOf(contacts).getNextStartedActivityForResult().intent;
		assertEquals(AddLocalContact.class.getName(), intent.getComponent().getClassName());
		assertEquals(String.valueOf(Contacts.currentGroupId), intent.getStringExtra("KEY_Contact_Group_id"));
	}

	@Test
	public void multiSelectTogglesAndSelectsAll() throws Exception {
		final Contacts contacts = openTab();
		MainTabActivity tabs = this.tabs.get();
		shadowOf(contacts).clickMenuItem(R.id.contacts_menu_mult_select);
		assertTrue(contacts.multiSelectMode);
		assertEquals("完成", ((Button) contacts.findViewById(R.id.action_bar_next)).getText().toString());
		assertEquals(View.GONE, tabs.findViewById(R.id.main_radioGroup).getVisibility());
		contacts.contactListView.performItemClick(null, 0, 0);
		assertEquals(3, contacts.selectedCount);
		assertTrue(contacts.selectAllCheckBox.isChecked());
		contacts.contactListView.performItemClick(null, 0, 0);
		assertEquals(0, contacts.selectedCount);
		shadowOf(contacts).clickMenuItem(R.id.contacts_menu_mult_select);
		assertFalse(contacts.multiSelectMode);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.main_radioGroup).getVisibility());
		// the action bar's button gives the plain select mode, whatever a group's remove session left
		contacts.selectMode = 0;
		contacts.findViewById(R.id.action_bar_next).performClick();
		contacts.contactListView.performItemClick(null, 0, 0);
		contacts.findViewById(R.id.group_con_3).performClick();
		assertEquals("确定删除“3”？", message(dialog()));
	}

	@Test
	public void newGroupFromPickedContacts() throws Exception {
		final Contacts contacts = openTab();
		operate(contacts, R.string.contact_op_new_group);
		Intent pick = shadowOf(contacts).getNextStartedActivityForResult().intent;
		assertEquals(ContactPickerEx.class.getName(), pick.getComponent().getClassName());
		assertEquals("pick_contact", pick.getAction());
		ArrayList<Contact2> chosen = new ArrayList<Contact2>(Arrays.asList(cached(contacts, zhang), cached(contacts, alice)));
		shadowOf(contacts).receiveResult(pick, Activity.RESULT_OK, picked("contacts", chosen));
		((EditText) shadowOf(dialog()).getView()).setText("好友");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		CoreTestSupport.until(() -> ShadowToast.showedToast("操作成功！"));
		assertEquals(1, count("groups", "title = '好友'"));
		final long group = Host.addGroup("好友");
		assertEquals(2, count("data", "mimetype = ? AND data1 = ?", GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(group)));
		CoreTestSupport.until(() -> Contacts.buildGroupNames().contains(group + ":好友"));
	}

	// the group named 临时 is made anew, with the picked members
	@Test
	public void aNewGroupNamedTemporaryKeepsItsPickedMembers() throws Exception {
		final Contacts contacts = openTab();
		operate(contacts, R.string.contact_op_new_group);
		Intent pick = shadowOf(contacts).getNextStartedActivityForResult().intent;
		ArrayList<Contact2> chosen = new ArrayList<Contact2>(Arrays.asList(cached(contacts, zhang), cached(contacts, alice)));
		shadowOf(contacts).receiveResult(pick, Activity.RESULT_OK, picked("contacts", chosen));
		((EditText) shadowOf(dialog()).getView()).setText("临时");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		CoreTestSupport.until(() -> ShadowToast.showedToast("操作成功！"));
		long group = Host.addGroup("临时");
		assertEquals(2, count("data", "mimetype = ? AND data1 = ?", GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(group)));
	}

	@Test
	public void deleteManyPickedContactsWithProgress() throws Exception {
		final Contacts contacts = openTab();
		operate(contacts, R.string.contact_op_del_contact);
		Intent pick = shadowOf(contacts).getNextStartedActivityForResult().intent;
		ArrayList<Contact2> chosen = new ArrayList<Contact2>(Arrays.asList(cached(contacts, zhang), cached(contacts, li)));
		shadowOf(contacts).receiveResult(pick, Activity.RESULT_OK, picked("contacts", chosen));
		assertEquals("确定删除“2”？", message(dialog()));
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("正在删除2位联系人…", shadowOf(contacts.progressDialog).getMessage().toString());
		assertEquals(2, contacts.progressDialog.getMax());
		CoreTestSupport.until(() -> ShadowToast.showedToast("成功删除2位联系人"));
		assertEquals(0, count("raw", "_id IN (" + zhang + "," + li + ")"));
		assertFalse(contacts.progressDialog.isShowing());
		CoreTestSupport.until(() -> rows(contacts).equals(Arrays.asList("A", "Alice")));
	}

	// cancelling the progress stops the deletion and leaves select mode
	@Test
	public void cancellingTheBatchDeleteDismissesItsProgress() throws Exception {
		final Contacts contacts = openTab();
		contacts.findViewById(R.id.action_bar_next).performClick();
		contacts.selectedContacts = new ArrayList(Arrays.asList(cached(contacts, zhang)));
		Contacts.startBatchDelete(contacts);
		press(contacts.progressDialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(contacts.progressDialog.isShowing());
		assertFalse(contacts.multiSelectMode);
	}

	@Test
	public void groupSmsNeedsABoundAccountThenOpensPreSmsWithThePickedNumbers() throws Exception {
		final Contacts contacts = openTab();
		operate(contacts, R.string.contact_op_group_sms);
		started(contacts, SignIn.class);
		String user = user();
		AppServer.Account account = Host.signIn(user, "yunque123");
		operate(contacts, R.string.contact_op_group_sms);
		assertTrue(ShadowToast.showedToast(contacts.getString(R.string.tools_no_phone_msg)));
		account.profile.put("bindmobile", "1");
		Host.signIn(user, "yunque123");
		operate(contacts, R.string.contact_op_group_sms);
		Intent pick = shadowOf(contacts).getNextStartedActivityForResult().intent;
		assertEquals("pick_phone", pick.getAction());
		ArrayList<Contact3> phones = new ArrayList<Contact3>(Arrays.asList(new Contact3("张三", "手机", "13800000001")));
		shadowOf(contacts).receiveResult(pick, Activity.RESULT_OK, picked("phones", phones));
		Intent sms = started(contacts, PreSms.class);
		assertEquals("group_sms", sms.getStringExtra("what"));
		assertEquals("BAIBAO", sms.getStringExtra("KEY_Channel"));
		String[] first = (String[]) ((ArrayList<?>) sms.getSerializableExtra("phones")).get(0);
		assertEquals(Arrays.asList("13800000001", "张三"), Arrays.asList(first));
	}

	@Test
	public void inviteSendsTheServersTextWithTheUsersIdToThePickedNumbers() throws Exception {
		final Contacts contacts = openTab();
		signInBound();
		operate(contacts, R.string.contact_op_invite);
		Intent pick = shadowOf(contacts).getNextStartedActivityForResult().intent;
		ArrayList<Contact3> phones = new ArrayList<Contact3>(Arrays.asList(new Contact3("李四", "手机", "13900000002")));
		shadowOf(contacts).receiveResult(pick, Activity.RESULT_OK, picked("phones", phones));
		Intent sms = waitFor(contacts, SMSActivity.class);
		assertNotNull(AppServer.get().last("/bqv2/inviteinfo.php"));
		String content = sms.getStringExtra("KEY_Content");
		assertTrue(content.contains(YunQueApplication.userPreferences.getString("yq_id", "-1")));
		assertFalse(content.contains("%@"));
		assertEquals("SYSTEMSEND", sms.getStringExtra("KEY_Channel"));
		String[] first = (String[]) ((ArrayList<?>) sms.getSerializableExtra("phones")).get(0);
		assertEquals(Arrays.asList("13900000002", "李四"), Arrays.asList(first));
	}

	private static boolean dialogShowing() {
		return ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing();
	}

	@Test
	public void holidaySmsAndCloudDiskOpenForABoundAccount() throws Exception {
		final Contacts contacts = openTab();
		operate(contacts, R.string.contact_op_could_disk);
		started(contacts, SignIn.class);
		signInBound();
		operate(contacts, R.string.contact_op_hot_sms);
		assertEquals(HolidayWish.class.getName(), shadowOf(contacts).getNextStartedActivityForResult().intent.getComponent()
				.getClassName());
		operate(contacts, R.string.contact_op_could_disk);
		started(contacts, CloudDiskRoot.class);
		assertFalse(contacts.multiSelectMode);
	}

	@Test
	public void bftServiceIsOpenedOnceThenEnteredDirectly() throws Exception {
		final Contacts contacts = openTab();
		AppServer.Account account = signInBound();
		operate(contacts, R.string.contact_op_bft);
		CoreTestSupport.until(() -> dialogShowing() && dialog().getButton(DialogInterface.BUTTON_POSITIVE) != null
				&& "开通".equals(dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString()));
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor(contacts, BFHMainActivity.class);
		String number = ToolsEndpoints.rooms.get(account.id).number;
		assertEquals(number, YunQueApplication.userPreferences.getString("bf_num", null));
		operate(contacts, R.string.contact_op_bft);
		waitFor(contacts, BFHMainActivity.class);
	}

	// a key the server refuses
	@Test
	public void bftRegistrationWithABadKeyShowsTheKeyError() throws Exception {
		final Contacts contacts = openTab();
		signInBound();
		YunQueApplication.userPreferences.edit().putString("account_password", "stale").commit();
		Contacts.showOpenServiceDialog(contacts, "开通？");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		CoreTestSupport.until(() -> ShadowToast.showedToast("通讯密钥错误，请重试！"));
		assertNull(shadowOf(contacts).getNextStartedActivity());
	}

	@Test
	public void groupSettingsOpenAndTheirResultReloadsTheGroups() throws Exception {
		final Contacts contacts = openTab();
		operate(contacts, R.string.contact_op_group_setting);
		Intent setting = shadowOf(contacts).getNextStartedActivityForResult().intent;
		assertEquals(GroupSettingDrag.class.getName(), setting.getComponent().getClassName());
		GroupListAdapter before = contacts.groupAdapter;
		shadowOf(contacts).receiveResult(setting, Activity.RESULT_OK, null);
		assertNotSame(before, contacts.groupAdapter);
	}

	@Test
	public void groupMenuRenamesAddsMembersAndDissolves() throws Exception {
		final Contacts contacts = openTab();
		// the contact as the picker hands it back (the rename below makes the app load its contacts again)
		Contact2 aliceAsPicked = cached(contacts, alice);
		final long family = Host.addGroup("家人");
		tapGroup(contacts, family);
		CoreTestSupport.until(() -> rows(contacts).equals(Arrays.asList("L", "李四")));
		tapGroup(contacts, family);
		assertEquals("分组操作：家人", shadowOf(dialog()).getTitle().toString());
		shadowOf(dialog()).clickOnItem(1);
		((EditText) shadowOf(dialog()).getView()).setText("亲人");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, count("groups", "_id = " + family + " AND title = '亲人'"));
		assertEquals("亲人", contacts.titleLabel.getText().toString());

		tapGroup(contacts, family);
		shadowOf(dialog()).clickOnItem(2);
		Intent pick = shadowOf(contacts).getNextStartedActivityForResult().intent;
		assertEquals("pick_contact", pick.getAction());
		shadowOf(contacts).receiveResult(pick, Activity.RESULT_OK,
				picked("contacts", new ArrayList<Contact2>(Arrays.asList(aliceAsPicked))));
		assertEquals(1, count("data", "raw_contact_id = " + alice + " AND mimetype = ? AND data1 = ?",
				GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(family)));

		// group SMS: select mode, tap a member, the select mode's SMS button
		tapGroup(contacts, family);
		shadowOf(dialog()).clickOnItem(0);
		// the new member's row makes the app load the phone's contacts again; the list shows when it is done
		CoreTestSupport.until(() -> !contacts.app.isContactLoading() && contacts.contactListView.getVisibility() == View.VISIBLE
				&& rows(contacts).contains("Alice"));
		contacts.contactListView.performItemClick(null, position(contacts, "Alice"), 0);
		contacts.findViewById(R.id.group_con_2).performClick();
		ArrayList<?> texted = (ArrayList<?>) started(contacts, SMSActivity.class).getSerializableExtra("KEY_DATA");
		assertEquals(1, texted.size());
		assertEquals("Alice", ((Contact2) texted.get(0)).getDisplayName());
		assertFalse(contacts.multiSelectMode);

		// remove members: select mode, tap a member, a button, confirm
		tapGroup(contacts, family);
		shadowOf(dialog()).clickOnItem(3);
		contacts.contactListView.performItemClick(null, position(contacts, "Alice"), 0);
		contacts.findViewById(R.id.group_con_1).performClick();
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		CoreTestSupport.until(() -> count("data", "raw_contact_id = " + alice + " AND mimetype = ? AND data1 = ?",
				GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(family)) == 0);

		tapGroup(contacts, family);
		shadowOf(dialog()).clickOnItem(4);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, count("groups", "_id = " + family));
		CoreTestSupport.until(() -> Contacts.currentGroupId == 0 && rows(contacts).size() == 8);
	}

	@Test
	public void emptyGroupPromptPicksItsFirstMembers() throws Exception {
		final long empty = Host.addGroup("空组");
		final Contacts contacts = openTab();
		tapGroup(contacts, empty);
		CoreTestSupport.until(() -> contacts.loadingLayout.getVisibility() == View.VISIBLE);
		assertEquals("该分组暂无成员，点击添加成员", contacts.loadingText.getText().toString());
		contacts.loadingBar.performClick();
		Intent pick = shadowOf(contacts).getNextStartedActivityForResult().intent;
		assertEquals(ContactPickerEx.class.getName(), pick.getComponent().getClassName());
		shadowOf(contacts).receiveResult(pick, Activity.RESULT_OK,
				picked("contacts", new ArrayList<Contact2>(Arrays.asList(cached(contacts, zhang), cached(contacts, li)))));
		assertEquals(2, count("data", "mimetype = ? AND data1 = ?", GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(empty)));
	}

	@Test
	public void companyDirectoryIsOfferedToGroupUsersOnly() throws Exception {
		final Contacts contacts = openTab();
		assertFalse(contacts.actionLabelContainer.isClickable());
		YunQueApplication.userPreferences.edit().putInt("isgroupuser", 7).commit();
		tabs.pause().resume();
		assertTrue(contacts.actionLabelContainer.isClickable());
		contacts.actionLabelContainer.performClick();
		PopupWindow popup = contacts.popupWindow;
		assertTrue(popup.isShowing());
		contacts.companyButton.performClick();
		started(contacts, CompanyContactsActivity.class);
		assertFalse(popup.isShowing());
	}

	@Test
	public void recentPicksListTheTempGroupsAndOpenOneForSms() throws Exception {
		final Contacts contacts = openTab();
		contacts.findViewById(R.id.action_bar_prev).performClick();
		CoreTestSupport.until(() -> contacts.groupListView.findViewById(R.id.iv_temp_group) != null);
		contacts.groupListView.findViewById(R.id.iv_temp_group).performClick();
		started(contacts, SignIn.class);
		Host.signIn(user(), "yunque123");
		final TempGroupSaveTask save = new TempGroupSaveTask(contacts);
		save.execute(new ArrayList[] { new ArrayList<Contact2>(Arrays.asList(cached(contacts, zhang), cached(contacts, li))) });
		CoreTestSupport.until(() -> save.getStatus() == android.os.AsyncTask.Status.FINISHED);
		contacts.groupListView.findViewById(R.id.iv_temp_group).performClick();
		Intent recent = started(contacts, TempGroupActivity.class);
		TempGroupActivity activity = Robolectric.buildActivity(TempGroupActivity.class, recent).setup().get();
		activity.listView.performItemClick(null, 0, 0);
		Intent sms = started(activity, ChooseContact2.class);
		assertEquals(3, sms.getIntExtra("selectOpType", -1));
		assertEquals(cached(contacts, zhang).getTypeCode() + "," + cached(contacts, li).getTypeCode(), sms.getStringExtra("contactIds"));
	}

	@Test
	public void changeBroadcastsRefreshTheList() throws Exception {
		final Contacts contacts = openTab();
		// the phone's change reloads the app's cache, whose broadcast refreshes the tab
		Host.addContact("王五", "13700000003");
		CoreTestSupport.until(() -> rows(contacts).contains("王五"));
		tapGroup(contacts, Host.addGroup("同事"));
		contacts.sendBroadcast(new Intent("BROADCAST_GROUP_DEL").putExtra("groupId", Contacts.currentGroupId));
		CoreTestSupport.until(() -> Contacts.currentGroupId == 0);
	}
}
