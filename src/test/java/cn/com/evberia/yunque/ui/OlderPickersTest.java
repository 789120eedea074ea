package cn.com.evberia.yunque.ui;

import static cn.com.evberia.yunque.CoreTestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract.Contacts;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.model.Contact2;

import com.unicom.yunque.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pickers older than ContactPickerEx. */
@RunWith(RobolectricTestRunner.class)
public class OlderPickersTest {

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		Host.addContact("张三", "13900000001");
		Host.addContact("李四", "13900000002");
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_READY);
	}

	private static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void groupSmsPickerOpensTheSmsScreenWithTheText() throws Exception {
		final ChooseContactGroupSms picker = Robolectric.buildActivity(ChooseContactGroupSms.class,
				new Intent().putExtra("KEY_Content", "张三\n手机-13900000001").putExtra("KEY_Channel", "SYSTEMSEND")).setup().get();
		until(() -> picker.adapter != null);
		tapRow(picker.listView, 1);
		picker.chooseBtnOne.performClick();

		Intent sms = shadowOf(picker).getNextStartedActivity();
		assertEquals("cn.com.evberia.yunque.ui.SMS.SMSActivity", sms.getComponent().getClassName());
		assertEquals("group_sms", sms.getStringExtra("what"));
		assertEquals("张三\n手机-13900000001", sms.getStringExtra("KEY_Content"));
		ArrayList phones = (ArrayList) sms.getSerializableExtra("phones");
		// sorted by pinyin: 李四, 张三
		assertArrayEquals(new String[] { "13900000001", "张三" }, (String[]) phones.get(0));
	}

	@Test
	public void recentContactsPickerTextsTheChosen() throws Exception {
		ContentValues recent = new ContentValues();
		recent.put(Contacts.LAST_TIME_CONTACTED, System.currentTimeMillis());
		RuntimeEnvironment.getApplication().getContentResolver().update(Contacts.CONTENT_URI, recent,
				Contacts.DISPLAY_NAME + "=?", new String[] { "李四" });
		GroupsTestSupport.loadContacts(2);
		final ChoosePhones picker = Robolectric.buildActivity(ChoosePhones.class).setup().get();
		until(() -> picker.adapter != null);
		assertEquals(1, picker.listView.getCount());
		tapRow(picker.listView, 0);
		picker.chooseBtnOne.performClick();

		Intent sms = shadowOf(picker).getNextStartedActivity();
		assertEquals("cn.com.evberia.yunque.ui.SMS.SMSActivity", sms.getComponent().getClassName());
		assertEquals("李四", ((Contact2) ((ArrayList) sms.getSerializableExtra("KEY_DATA")).get(0)).getDisplayName());
	}

	@Test
	public void recentContactsPickerSelectsAllAfterOnePick() throws Exception {
		ContentValues recent = new ContentValues();
		recent.put(Contacts.LAST_TIME_CONTACTED, System.currentTimeMillis());
		RuntimeEnvironment.getApplication().getContentResolver().update(Contacts.CONTENT_URI, recent, null, null);
		GroupsTestSupport.loadContacts(2);
		final ChoosePhones picker = Robolectric.buildActivity(ChoosePhones.class).setup().get();
		until(() -> picker.adapter != null);
		tapRow(picker.listView, 0);
		picker.chooseBtnTwo.performClick();
		picker.chooseBtnOne.performClick();

		Intent sms = shadowOf(picker).getNextStartedActivity();
		assertEquals(2, ((ArrayList) sms.getSerializableExtra("KEY_DATA")).size());
	}

	@Test
	public void numberPickersReturnPhonesOrDirectInput() throws Exception {
		final PhoneNumPicker picker = Robolectric.buildActivity(PhoneNumPicker.class).setup().get();
		until(() -> picker.adapter != null);
		tapRow(picker.listView, 0);
		picker.findViewById(R.id.choose_btn_one).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		ArrayList phones = (ArrayList) shadowOf(picker).getResultIntent().getSerializableExtra("phones");
		assertEquals("13900000002", ((String[]) phones.get(0))[0]);

		final YunQueUserPhonePicker users = Robolectric.buildActivity(YunQueUserPhonePicker.class).setup().get();
		until(() -> users.adapter != null);
		users.findViewById(R.id.action_bar_next).performClick();
		assertEquals(1, shadowOf(users).getResultCode());
	}

	@Test
	public void numbersPickerReturnsTheTickedNumbers() throws Exception {
		final YunQueApplication app = GroupsTestSupport.loadContacts(2);
		// the numbers come with the load's second stage
		until(() -> ((Contact2) app.getContacts().get(0)).getPhones() != null && ((Contact2) app.getContacts().get(1)).getPhones() != null);
		ChoosePhonesNum0 picker = Robolectric.buildActivity(ChoosePhonesNum0.class).setup().get();
		ListView list = picker.getListView();
		// rows: letter, name, number, ...
		tapRow(list, 2);
		picker.nextButton.performClick();
		assertEquals(1, shadowOf(picker).getResultCode());
		ArrayList phones = (ArrayList) shadowOf(picker).getResultIntent().getSerializableExtra("phones");
		assertEquals(1, phones.size());
		assertEquals("13900000002", ((String[]) phones.get(0))[0]);
	}
}
