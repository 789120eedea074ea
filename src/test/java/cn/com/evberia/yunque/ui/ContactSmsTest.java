package cn.com.evberia.yunque.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.ui.SMS.SMSActivity;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** SMS to contacts from the contacts tab and from a contact's detail. */
@RunWith(RobolectricTestRunner.class)
public class ContactSmsTest {

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		Host.addContact("李四", "13900000002", "13900000003");
	}

	@Test
	public void aGroupSmsAsksWhichNumbersOfAContactWithSeveral() throws Exception {
		YunQueApplication.userPreferences.edit().putString("default_tab", "contacts").commit();
		Robolectric.buildActivity(MainTabActivity.class).setup();
		final Contacts contacts = Robolectric.buildActivity(Contacts.class).setup().get();
		final ListView list = contacts.contactListView;
		CoreTestSupport.until(() -> contacts.app.getSelectedContacts() != null && position(list) >= 0);
		sendKeepingTheFirstNumber(contacts);

		Intent sms = shadowOf(contacts).getNextStartedActivity();
		assertEquals(SMSActivity.class.getName(), sms.getComponent().getClassName());
		assertEquals("SYSTEMSEND", sms.getStringExtra("KEY_Channel"));
		ArrayList<?> sent = (ArrayList<?>) sms.getSerializableExtra("KEY_DATA");
		ArrayList<?> phones = ((Contact2) sent.get(0)).getPhones();
		assertEquals(1, phones.size());
		assertEquals("13900000002", ((Contact3) phones.get(0)).getNumber());
	}

	// the numbers picked for one group SMS are not kept for the next
	@Test
	public void aSecondGroupSmsAsksAgainAndTheContactKeepsItsNumbers() throws Exception {
		YunQueApplication.userPreferences.edit().putString("default_tab", "contacts").commit();
		Robolectric.buildActivity(MainTabActivity.class).setup();
		final Contacts contacts = Robolectric.buildActivity(Contacts.class).setup().get();
		CoreTestSupport.until(() -> contacts.app.getSelectedContacts() != null && position(contacts.contactListView) >= 0);
		sendKeepingTheFirstNumber(contacts);
		Contact2 cached = (Contact2) contacts.contactListView.getItemAtPosition(position(contacts.contactListView));
		assertEquals(2, cached.getPhones().size());
		sendKeepingTheFirstNumber(contacts);
	}

	// a contact unticked after a group SMS cancelled halfway leaves the selection
	@Test
	public void aContactUntickedAfterACancelledGroupSmsLeavesTheSelection() throws Exception {
		Host.addContact("王五", "13900000005", "13900000006");
		YunQueApplication.userPreferences.edit().putString("default_tab", "contacts").commit();
		Robolectric.buildActivity(MainTabActivity.class).setup();
		final Contacts contacts = Robolectric.buildActivity(Contacts.class).setup().get();
		final ListView list = contacts.contactListView;
		CoreTestSupport.until(() -> contacts.app.getSelectedContacts() != null && position(list) >= 0);
		shadowOf(contacts).clickMenuItem(R.id.contacts_menu_mult_select);
		list.performItemClick(null, position(list), 0);
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof Contact2 && "王五".equals(((Contact2) list.getItemAtPosition(i)).getDisplayName())) {
				list.performItemClick(null, i, 0);
			}
		}
		contacts.findViewById(R.id.group_con_2).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();

		list.performItemClick(null, position(list), 0);
		assertEquals(1, contacts.selectedContacts.size());
		assertEquals("王五", ((Contact2) contacts.selectedContacts.get(0)).getDisplayName());
	}

	/** 操作, tick 李四, 群发短信, then untick the second of the two numbers the chooser lists and confirm. */
	private static void sendKeepingTheFirstNumber(Contacts contacts) {
		ListView list = contacts.contactListView;
		shadowOf(contacts).clickMenuItem(R.id.contacts_menu_mult_select);
		list.performItemClick(null, position(list), 0);
		contacts.findViewById(R.id.group_con_2).performClick();

		AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(chooser.isShowing());
		assertEquals(2, chooser.getListView().getAdapter().getCount());
		chooser.getListView().getAdapter().getView(1, null, chooser.getListView()).findViewById(R.id.cb_send_msg_phone)
				.performClick();
		chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static int position(ListView list) {
		for (int i = 0; i < list.getCount(); i++) {
			Object o = list.getItemAtPosition(i);
			if (o instanceof Contact2 && "李四".equals(((Contact2) o).getDisplayName())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void aContactsDetailTextsOrCallsItsNumber() throws Exception {
		Contact2 contact = new Contact2();
		contact.setDisplayName("王五");
		contact.setPhones(new ArrayList<Contact3>(Arrays.asList(new Contact3("王五", "手机", "13800000005"))));
		CompanyContactDetail detail = Robolectric.buildActivity(CompanyContactDetail.class,
				new Intent().putExtra("contact", contact)).setup().get();

		((ViewGroup) detail.findViewById(R.id.smsTableView)).getChildAt(0).performClick();
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals("smsto:13800000005", sms.getDataString());
		assertEquals("", sms.getStringExtra("sms_body"));

		((ViewGroup) detail.findViewById(R.id.phoneTableView)).getChildAt(0).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000005", call.getDataString());
	}
}
