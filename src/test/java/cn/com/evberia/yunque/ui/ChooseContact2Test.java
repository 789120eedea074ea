package cn.com.evberia.yunque.ui;

import static cn.com.evberia.yunque.CoreTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;
import android.widget.ListView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import com.unicom.yunque.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChooseContact2Test {

	private long group;
	private long zhang;
	private YunQueApplication app;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		zhang = Host.addContact("张三", new String[] { "13900000001" }, null, "同事");
		Host.addContact("李四", "13900000002", "13900000003");
		group = Host.addGroup("同事");
		app = GroupsTestSupport.loadContacts(2);
	}

	private static ChooseContact2 open(Intent intent) {
		ChooseContact2 chooser = Robolectric.buildActivity(ChooseContact2.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return chooser;
	}

	private static void tap(ChooseContact2 chooser, int position) {
		ListView list = (ListView) chooser.findViewById(R.id.choose_list);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static boolean member(long rawId, long groupId) {
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(Data.CONTENT_URI,
				new String[] { Data._ID }, Data.RAW_CONTACT_ID + "=" + rawId + " and " + Data.MIMETYPE + "='"
						+ GroupMembership.CONTENT_ITEM_TYPE + "' and " + GroupMembership.GROUP_ROW_ID + "=" + groupId, null, null);
		boolean found = cursor.getCount() > 0;
		cursor.close();
		return found;
	}

	private static Intent groupIntent(int opType, long groupId) {
		return new Intent(RuntimeEnvironment.getApplication(), ChooseContact2.class).putExtra("selectOpType", opType)
				.putExtra("groupID", (int) groupId).putExtra("groupName", "同事");
	}

	@Test
	public void addsChosenContactsToTheGroup() throws Exception {
		ChooseContact2 chooser = open(groupIntent(1, group));
		ListView list = (ListView) chooser.findViewById(R.id.choose_list);
		assertEquals(1, list.getAdapter().getCount());
		Contact2 li = (Contact2) list.getAdapter().getItem(0);
		tap(chooser, 0);
		chooser.findViewById(R.id.choose_btn_one).performClick();
		GroupsTestSupport.confirm();

		assertTrue(member(li.getRawContactId(), group));
		assertEquals(1, shadowOf(chooser).getResultCode());
		// the cache knows it too (the change also makes the app reload it)
		until(() -> app.getContactsInGroup((int) group) != null && app.getContactsInGroup((int) group).size() == 2);
	}

	@Test
	public void removesChosenMembersFromTheGroup() {
		ChooseContact2 chooser = open(groupIntent(0, group));
		tap(chooser, 0);
		chooser.findViewById(R.id.choose_btn_one).performClick();
		GroupsTestSupport.confirm();

		assertTrue(!member(zhang, group));
		assertEquals(0, shadowOf(chooser).getResultCode());
	}

	@Test
	public void textsATempGroupAskingTheNumbersOfContactsWithSeveral() {
		Contact2 first = (Contact2) app.getContacts().get(0);
		Contact2 second = (Contact2) app.getContacts().get(1);
		ChooseContact2 chooser = open(new Intent(RuntimeEnvironment.getApplication(), ChooseContact2.class)
				.putExtra("selectOpType", 3).putExtra("contactIds", first.getTypeCode() + "," + second.getTypeCode()));
		chooser.findViewById(R.id.choose_btn_two).performClick();
		chooser.findViewById(R.id.choose_btn_one).performClick();
		// 李四 has two numbers: keep the first only
		chooser.unusedFlags[1] = false;
		GroupsTestSupport.confirm();

		Intent sms = shadowOf(chooser).getNextStartedActivity();
		assertEquals("cn.com.evberia.yunque.ui.SMS.SMSActivity", sms.getComponent().getClassName());
		ArrayList sent = (ArrayList) sms.getSerializableExtra("KEY_DATA");
		assertEquals(2, sent.size());
		for (Object contact : sent) {
			assertEquals(1, ((Contact2) contact).getPhones().size());
		}
		// the numbers chosen went to copies: the app's contacts keep theirs
		assertEquals(3, first.getPhones().size() + second.getPhones().size());
	}

	@Test
	public void recentPicksOpenTheChooserForSms() {
		YunqueDbHelper db = YunqueDbHelper.getInstance(RuntimeEnvironment.getApplication());
		db.openWritable();
		ContentValues row = new ContentValues();
		row.put("userId", YunQueApplication.userPreferences.getString("account_id", "-1"));
		row.put("name", "张三, 李四");
		row.put("contactIds", "1,2");
		db.insert("temp_group", row);
		TempGroupActivity recent = Robolectric.buildActivity(TempGroupActivity.class).setup().get();
		recent.listView.performItemClick(recent.listView.getAdapter().getView(0, null, recent.listView), 0, 0);

		Intent next = shadowOf(recent).getNextStartedActivity();
		assertEquals(ChooseContact2.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("selectOpType", -1));
		assertEquals("1,2", next.getStringExtra("contactIds"));

		// another account has no recent picks
		YunQueApplication.userPreferences.edit().putString("account_id", "900001").commit();
		recent = Robolectric.buildActivity(TempGroupActivity.class).setup().get();
		assertEquals(0, recent.listView.getAdapter().getCount());
	}
}
