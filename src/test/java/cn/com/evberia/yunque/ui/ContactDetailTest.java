package cn.com.evberia.yunque.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.ui.contact.AddLocalContact;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The local, older and company contact detail screens. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {

	private YunQueApplication app;
	private long zhang;
	private long li;

	@Before
	public void contactWithEveryKindOfRow() throws Exception {
		Host.setUp();
		zhang = Host.addContact("张三", new String[] { "13800000001", "010-62345678" }, new String[] { "zhang@example.com" }, "同事");
		li = Host.addContact("李四", "13900000002");
		row(Event.CONTENT_ITEM_TYPE, Event.TYPE, Event.TYPE_BIRTHDAY, Event.START_DATE, "1990-05-01");
		row(StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.TYPE, StructuredPostal.TYPE_HOME, StructuredPostal.CITY, "北京",
				StructuredPostal.STREET, "中关村大街1号");
		row(Im.CONTENT_ITEM_TYPE, Im.TYPE, Im.TYPE_HOME, Im.PROTOCOL, Im.PROTOCOL_QQ, Im.DATA, "10001");
		row(Website.CONTENT_ITEM_TYPE, Website.TYPE, Website.TYPE_HOMEPAGE, Website.URL, "http://zhang.example");
		row(Organization.CONTENT_ITEM_TYPE, Organization.TYPE, Organization.TYPE_WORK, Organization.COMPANY, "云雀科技");
		app = (YunQueApplication) RuntimeEnvironment.getApplication();
		app.reloadData();
		CoreTestSupport.until(() -> app.getContactByKey((int) zhang) != null && app.getContactByKey((int) zhang).getPhones() != null);
	}

	private void row(String mimetype, Object... pairs) {
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, zhang);
		values.put(Data.MIMETYPE, mimetype);
		for (int i = 0; i < pairs.length; i += 2) {
			values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		resolver().insert(Data.CONTENT_URI, values);
	}

	private static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	private ContactDetailView openDetail() throws Exception {
		Intent intent = new Intent().putExtra("contactId", app.getContactByKey((int) zhang).getTypeCode());
		final ContactDetailView view = Robolectric.buildActivity(ContactDetailView.class, intent).setup().get();
		CoreTestSupport.until(() -> view.orgTable.getChildCount() > 0);
		return view;
	}

	/** A table's rows as "title|subtitle". */
	private static ArrayList<String> rows(View table) {
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i < ((ViewGroup) table).getChildCount(); i++) {
			View row = ((ViewGroup) table).getChildAt(i);
			rows.add(((TextView) row.findViewById(R.id.title)).getText() + "|" + ((TextView) row.findViewById(R.id.subtitle)).getText());
		}
		return rows;
	}

	private static View row(View table, int index) {
		return ((ViewGroup) table).getChildAt(index);
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static String clipboard() {
		return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Activity.CLIPBOARD_SERVICE)).getText().toString();
	}

	/** The mail chooser that a send button opens, with the address it sends to. */
	private static String mailedTo(Activity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return Arrays.asList(send.getStringArrayExtra(Intent.EXTRA_EMAIL)).toString();
	}

	private static String label(int type) {
		return Phone.getTypeLabel(RuntimeEnvironment.getApplication().getResources(), type, "").toString();
	}

	@Test
	public void detailShowsEveryKindOfRowAndTextsMobilesOnly() throws Exception {
		ContactDetailView view = openDetail();
		assertEquals("张三", view.nameView.getText().toString());
		assertEquals(Arrays.asList(label(Phone.TYPE_MOBILE) + "|13800000001", label(Phone.TYPE_MOBILE) + "|010-62345678"),
				rows(view.phoneTable));
		assertEquals(Arrays.asList("13800000001"), Arrays.asList(view.phoneNumbers));
		assertEquals(1, rows(view.smsTable).size());
		assertEquals(Arrays.asList("分组|同事"), rows(view.groupTable));
		assertEquals(Arrays.asList("生日|1990-05-01"), rows(view.birthdayTable));
		assertTrue(rows(view.addTable).get(0).endsWith("|北京中关村大街1号"));
		assertTrue(rows(view.emailTable).get(0).endsWith("|zhang@example.com"));
		assertTrue(rows(view.imTable).get(0).startsWith(Im.getTypeLabel(view.getResources(), Im.TYPE_HOME, "") + "|10001（"));
		assertEquals(Arrays.asList("个人主页|http://zhang.example"), rows(view.websiteTable));
		assertEquals(Arrays.asList(Organization.getTypeLabel(view.getResources(), Organization.TYPE_WORK, "") + "|云雀科技"),
				rows(view.orgTable));
	}

	@Test
	public void starringMarksTheRawContactAndTheFavourites() throws Exception {
		ContactDetailView view = openDetail();
		view.findViewById(R.id.is_starred).performClick();
		Cursor cursor = resolver().query(RawContacts.CONTENT_URI, new String[] { RawContacts.STARRED }, "_id = " + zhang, null, null);
		cursor.moveToFirst();
		assertEquals(1, cursor.getInt(0));
		cursor.close();
		assertTrue(app.getSelectedContacts().contains(view.contact));
		assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());
		view.findViewById(R.id.is_starred).performClick();
		assertTrue(!app.getSelectedContacts().contains(view.contact));
	}

	@Test
	public void rowsCallTextMailAndCopy() throws Exception {
		ContactDetailView view = openDetail();
		row(view.phoneTable, 0).performClick();
		Intent call = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getData().toString());
		row(view.phoneTable, 1).performLongClick();
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("010-62345678", clipboard());
		row(view.phoneTable, 1).performLongClick();
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("tel:010-62345678", shadowOf(view).getNextStartedActivity().getData().toString());
		row(view.smsTable, 0).performClick();
		Intent sms = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000001", sms.getData().toString());
		row(view.emailTable, 0).performClick();
		assertEquals("[zhang@example.com]", mailedTo(view));
		row(view.emailTable, 0).performLongClick();
		assertTrue(String.valueOf(shadowOf(dialog()).getTitle()).startsWith("电邮("));
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("[zhang@example.com]", mailedTo(view));
		row(view.emailTable, 0).performLongClick();
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("zhang@example.com", clipboard());
		row(view.websiteTable, 0).performLongClick();
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("http://zhang.example", clipboard());
		row(view.orgTable, 0).performLongClick();
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("云雀科技", clipboard());
	}

	// several mobiles, the SMS row asks which one
	@Test
	public void smsRowAsksWhichMobileWhenThereAreSeveral() throws Exception {
		ContentValues values = new ContentValues();
		values.put(Phone.NUMBER, "15900001111");
		resolver().update(Data.CONTENT_URI, values, Phone.NUMBER + " = '010-62345678'", null);
		ContactDetailView view = openDetail();
		row(view.smsTable, 0).performClick();
		assertEquals(view.getString(R.string.choose_phone), String.valueOf(shadowOf(dialog()).getTitle()));
		shadowOf(dialog()).clickOnItem(1);
		assertEquals("smsto:15900001111", shadowOf(view).getNextStartedActivity().getData().toString());
	}

	@Test
	public void shareSendsTheContactAsTextAndEditOpensTheEditor() throws Exception {
		ContactDetailView view = openDetail();
		view.findViewById(R.id.tv_share_contact).performClick();
		Intent share = shadowOf(view).getNextStartedActivity();
		assertEquals(ChooseContactGroupSms.class.getName(), share.getComponent().getClassName());
		String mobile = label(Phone.TYPE_MOBILE);
		assertEquals("张三\n" + mobile + "-13800000001\n" + mobile + "-010-62345678\n", share.getStringExtra("KEY_Content"));
		assertEquals("SYSTEMSEND", share.getStringExtra("KEY_Channel"));
		view.findViewById(R.id.action_bar_next).performClick();
		Intent edit = shadowOf(view).getNextStartedActivity();
		assertEquals(AddLocalContact.class.getName(), edit.getComponent().getClassName());
		assertEquals((int) zhang, ((Contact2) edit.getSerializableExtra("contact")).getRawContactId());
	}

	@Test
	public void olderDetailFromTheCallLogShowsTheCachedContact() throws Exception {
		Intent intent = new Intent().putExtra("rawId", String.valueOf(li)).putExtra("name", "李四").putExtra("phone", "13900000002");
		ContactDetail detail = Robolectric.buildActivity(ContactDetail.class, intent).setup().get();
		assertEquals("李四", ((TextView) detail.findViewById(R.id.tv_content_name)).getText().toString());
		View phones = detail.findViewById(R.id.phoneTableView);
		assertEquals(Arrays.asList(label(Phone.TYPE_MOBILE) + "|13900000002"), rows(phones));
		row(phones, 0).performClick();
		assertEquals("tel:13900000002", shadowOf(detail).getNextStartedActivity().getData().toString());
		row(detail.findViewById(R.id.smsTableView), 0).performClick();
		assertEquals("smsto:13900000002", shadowOf(detail).getNextStartedActivity().getData().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.emailTableView).getVisibility());
	}

	// e-mail rows of the older screen send or copy
	@Test
	public void olderDetailMailsAndCopiesAnAddress() throws Exception {
		Contact2 contact = app.getContactByKey((int) zhang);
		contact.setEmails(list(new String[] { "Home", "zhang@example.com" }));
		ContactDetail detail = Robolectric.buildActivity(ContactDetail.class, new Intent().putExtra("contact", contact)).setup().get();
		assertEquals(View.GONE, detail.findViewById(R.id.smsTableView).getVisibility());
		row(detail.findViewById(R.id.emailTableView), 0).performClick();
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("[zhang@example.com]", mailedTo(detail));
		row(detail.findViewById(R.id.emailTableView), 0).performClick();
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("zhang@example.com", clipboard());
	}

	private static ArrayList<String[]> list(String[] row) {
		ArrayList<String[]> list = new ArrayList<String[]>();
		list.add(row);
		return list;
	}

	/** A person of the company directory, as the directory hands it to the detail screen. */
	private static Contact2 companyPerson() {
		Contact2 person = new Contact2();
		person.setDisplayName("王经理");
		person.setPhones(new ArrayList<Contact3>(Arrays.asList(new Contact3(null, "手机", "13912345678"))));
		person.setEmails(list(new String[] { "工作", "wang@corp.example", "2" }));
		person.setOrganizations(list(new String[] { "公司", "云雀科技", "市场部" }));
		return person;
	}

	@Test
	public void companyPersonCanBeCalledTextedMailedAndShared() throws Exception {
		Activity detail = Robolectric.buildActivity(CompanyContactDetail.class, new Intent().putExtra("contact", companyPerson()))
				.setup().get();
		View phones = detail.findViewById(R.id.phoneTableView);
		assertEquals(Arrays.asList("手机|13912345678"), rows(phones));
		assertEquals(Arrays.asList("公司|云雀科技"), rows(detail.findViewById(R.id.orgTableView)));
		row(phones, 0).performClick();
		assertEquals("tel:13912345678", shadowOf(detail).getNextStartedActivity().getData().toString());
		row(detail.findViewById(R.id.smsTableView), 0).performClick();
		assertEquals("smsto:13912345678", shadowOf(detail).getNextStartedActivity().getData().toString());
		row(detail.findViewById(R.id.emailTableView), 0).performClick();
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("[wang@corp.example]", mailedTo(detail));
		row(detail.findViewById(R.id.emailTableView), 0).performClick();
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("wang@corp.example", clipboard());
		detail.findViewById(R.id.tv_share_contact).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(ChooseContactGroupSms.class.getName(), share.getComponent().getClassName());
		assertEquals("王经理\n手机-13912345678\n", share.getStringExtra("KEY_Content"));
	}

	@Test
	public void companyPersonIsSavedToThePhone() throws Exception {
		Activity detail = Robolectric.buildActivity(CompanyContactDetail.class, new Intent().putExtra("contact", companyPerson()))
				.setup().get();
		detail.findViewById(R.id.action_bar_next).performClick();
		assertTrue(ShadowToast.showedToast("转存成功"));
		Cursor name = resolver().query(Data.CONTENT_URI, new String[] { Data.RAW_CONTACT_ID },
				Data.MIMETYPE + " = ? AND " + StructuredName.FAMILY_NAME + " = ?", new String[] { StructuredName.CONTENT_ITEM_TYPE, "王经理" }, null);
		assertTrue(name.moveToFirst());
		long raw = name.getLong(0);
		name.close();
		Cursor data = resolver().query(Data.CONTENT_URI, new String[] { Data.MIMETYPE, Data.DATA1 }, Data.RAW_CONTACT_ID + " = " + raw
				+ " AND " + Data.MIMETYPE + " <> ?", new String[] { StructuredName.CONTENT_ITEM_TYPE }, Data.MIMETYPE);
		ArrayList<String> rows = new ArrayList<String>();
		while (data.moveToNext()) {
			rows.add(data.getString(1));
		}
		data.close();
		assertEquals(Arrays.asList("wang@corp.example", "云雀科技", "13912345678"), rows);
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
