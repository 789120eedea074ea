package cn.com.evberia.yunque.ui;

import static cn.com.evberia.yunque.ui.GroupsTestSupport.confirm;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.model.ContactItem;

import com.unicom.yunque.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GroupSettingTest {

	private long colleagues;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		Host.addContact("张三", new String[] { "13900000001" }, null, "同事");
		Host.addContact("李四", "13900000002");
		colleagues = Host.addGroup("同事");
	}

	private static View row(GroupSetting setting, int position) {
		ListView list = setting.getListView();
		return list.getAdapter().getView(position, null, list);
	}

	private static void typeInDialog(String text) {
		((EditText) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).setText(text);
		confirm();
	}

	private static int groups(String title) {
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(Groups.CONTENT_URI, null,
				Groups.TITLE + "=? and " + Groups.DELETED + "=0", new String[] { title }, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void createsRenamesAndDeletesLocalGroups() {
		GroupSetting setting = Robolectric.buildActivity(GroupSetting.class).setup().get();
		assertEquals("1", ((TextView) row(setting, 0).findViewById(R.id.group_contact_count)).getText().toString());

		setting.findViewById(R.id.action_bar_next).performClick();
		typeInDialog("家人");
		assertEquals(1, groups("家人"));
		assertEquals(2, setting.getListAdapter().getCount());

		row(setting, 0).findViewById(R.id.group_content).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowLooper.idleMainLooper();
		typeInDialog("老同事");
		assertEquals(1, groups("老同事"));

		row(setting, 1).findViewById(R.id.group_del).performClick();
		confirm();
		assertEquals(0, groups("家人"));
		assertEquals(1, setting.getListAdapter().getCount());
	}

	@Test
	public void memberMenuHandsTheGroupsMembersToTheChooser() {
		GroupSetting setting = Robolectric.buildActivity(GroupSetting.class).setup().get();
		row(setting, 0).findViewById(R.id.group_content).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		ShadowLooper.idleMainLooper();

		Intent next = shadowOf(setting).getNextStartedActivity();
		assertEquals(ChooseContact2.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("selectOpType", -1));
		assertEquals(1, ((ArrayList) next.getSerializableExtra("contacts")).size());
	}

	@Test
	public void aWorkEmailIsNotHandedOnAsTheMobile() throws Exception {
		long raw = Host.addContact("王五");
		addData(raw, Email.CONTENT_ITEM_TYPE, "wangwu@work.example", Email.TYPE_WORK);
		addData(raw, Phone.CONTENT_ITEM_TYPE, "01012345678", Phone.TYPE_WORK);
		GroupSetting setting = Robolectric.buildActivity(GroupSetting.class).setup().get();
		row(setting, 0).findViewById(R.id.group_content).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		ShadowLooper.idleMainLooper();

		Intent next = shadowOf(setting).getNextStartedActivity();
		String phone = null;
		for (Object item : (ArrayList) next.getSerializableExtra("contacts")) {
			if ("王五".equals(((ContactItem) item).getName())) {
				phone = ((ContactItem) item).getPhone();
			}
		}
		assertEquals("01012345678", phone);
	}

	private static void addData(long raw, String mimetype, String value, int type) {
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, raw);
		values.put(Data.MIMETYPE, mimetype);
		values.put(Data.DATA1, value);
		values.put(Data.DATA2, type);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Data.CONTENT_URI, values);
	}
}
