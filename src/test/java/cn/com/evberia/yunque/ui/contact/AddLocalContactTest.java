package cn.com.evberia.yunque.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.ui.ContactDetailView;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

/** Adding and editing a contact, and the two test screens. */
@RunWith(RobolectricTestRunner.class)
public class AddLocalContactTest {

	private long colleagues;
	private long family;

	@Before
	public void phoneWithGroups() throws Exception {
		Host.setUp();
		colleagues = Host.addGroup("同事");
		family = Host.addGroup("家人");
	}

	private static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static ContactItemView row(AddLocalContact screen, int index) {
		return (ContactItemView) screen.rowViews.get(index);
	}

	/** Saves and waits for the screen to close with its result. */
	private static Intent save(final AddLocalContact screen) throws Exception {
		screen.findViewById(R.id.button_save).performClick();
		CoreTestSupport.until(() -> screen.isFinishing());
		assertEquals(1, shadowOf(screen).getResultCode());
		return shadowOf(screen).getResultIntent();
	}

	/** The Data rows of a raw contact as "mimetype|data1|data2|data3", by mimetype. */
	private static ArrayList<String> data(long raw) {
		Cursor cursor = resolver().query(Data.CONTENT_URI, new String[] { Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3 },
				Data.RAW_CONTACT_ID + " = " + raw + " AND " + Data.MIMETYPE + " <> ?", new String[] { Photo.CONTENT_ITEM_TYPE },
				Data.MIMETYPE + ", " + Data.DATA1);
		ArrayList<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			rows.add(cursor.getString(0).substring(cursor.getString(0).lastIndexOf('/') + 1) + "|" + cursor.getString(1) + "|"
					+ cursor.getString(2) + "|" + cursor.getString(3));
		}
		cursor.close();
		return rows;
	}

	@Test
	public void addAContactWithTypedRowsCustomLabelGroupsRingtoneAvatarAndSim() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
		Intent add = new Intent(app, AddLocalContact.class).putExtra("KEY_Contact_Group_id", String.valueOf(colleagues));
		AddLocalContact screen = Robolectric.buildActivity(AddLocalContact.class, add).setup().get();
		assertEquals("新建联系人", ((TextView) screen.findViewById(R.id.action_bar_lable)).getText().toString());
		assertEquals("同事", screen.groupNameText.getText().toString());

		screen.nameInput.setText("王五");
		row(screen, 0).editText.setText("13700000003");
		screen.findViewById(R.id.button_addmore).performClick();
		shadowOf(dialog()).clickOnItem(1);
		assertEquals("邮箱", row(screen, 1).getType());
		row(screen, 1).editText.setText("wangwu@example.com");
		row(screen, 1).findViewById(R.id.linear_label).performClick();
		shadowOf(dialog()).clickOnItem(row(screen, 1).labels.size() - 1);
		((EditText) dialog().findViewById(R.id.text)).setText("私人");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("私人", row(screen, 1).labelView.getText().toString());

		screen.findViewById(R.id.relative_group).performClick();
		shadowOf(dialog()).clickOnItem(Arrays.asList(screen.groupNames).indexOf("家人"));
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("同事,家人", screen.groupNameText.getText().toString());

		screen.findViewById(R.id.relative_ring).performClick();
		shadowOf(dialog()).clickOnItem(0);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("默认铃声", screen.ringNameText.getText().toString());

		screen.findViewById(R.id.image_head).performClick();
		shadowOf(dialog()).clickOnItem(1);
		Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap avatar = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", avatar));

		screen.findViewById(R.id.relative_store).performClick();
		shadowOf(dialog()).clickOnItem(1);
		assertEquals("手机与Sim卡", screen.storeTypeText.getText().toString());

		Intent result = save(screen);
		long raw = result.getLongExtra("RAW_Contact_id", 0);
		assertEquals("王五", result.getStringExtra("Name"));
		assertEquals(Arrays.asList("email_v2|wangwu@example.com|0|私人", "group_membership|" + colleagues + "|null|null",
				"group_membership|" + family + "|null|null", "name|王五|王五|", "phone_v2|13700000003|" + Phone.TYPE_MOBILE + "|null"),
				data(raw));
		assertEquals(1, count(Data.RAW_CONTACT_ID + " = " + raw + " AND " + Data.MIMETYPE + " = ?", Photo.CONTENT_ITEM_TYPE));
		Cursor contact = resolver().query(ContactsContract.Contacts.CONTENT_URI, new String[] { ContactsContract.Contacts.CUSTOM_RINGTONE },
				ContactsContract.Contacts._ID + " = (SELECT contact_id FROM raw_contacts WHERE _id = " + raw + ")", null, null);
		assertTrue(contact.moveToFirst());
		assertEquals("content://settings/system/ringtone", contact.getString(0));
		contact.close();
		ShadowContentResolver.InsertStatement sim = null;
		for (ShadowContentResolver.InsertStatement insert : shadowOf(resolver()).getInsertStatements()) {
			if ("content://icc/adn".equals(insert.getUri().toString())) {
				sim = insert;
			}
		}
		assertEquals("王五", sim.getContentValues().getAsString("name"));
		assertEquals("13700000003", sim.getContentValues().getAsString("number"));
	}

	private static int count(String where, String... args) {
		Cursor cursor = resolver().query(Data.CONTENT_URI, null, where, args, null);
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	// a contact needs a name; deleting a row takes exactly that row away
	@Test
	public void saveWithoutANameIsRefusedAndDeletedRowsGoAway() throws Exception {
		AddLocalContact screen = Robolectric.buildActivity(AddLocalContact.class).setup().get();
		screen.findViewById(R.id.button_addmore).performClick();
		shadowOf(dialog()).clickOnItem(1);
		screen.findViewById(R.id.button_addmore).performClick();
		shadowOf(dialog()).clickOnItem(4);
		assertEquals(Arrays.asList("电话", "邮箱", "网站"), Arrays.asList(row(screen, 0).getType(), row(screen, 1).getType(),
				row(screen, 2).getType()));
		row(screen, 1).findViewById(R.id.imagebuttton_delete).performClick();
		assertEquals(Arrays.asList("电话", "网站"), Arrays.asList(row(screen, 0).getType(), row(screen, 1).getType()));
		assertEquals(2, screen.infoContainer.getChildCount());
		screen.findViewById(R.id.button_save).performClick();
		assertTrue(org.robolectric.shadows.ShadowToast.showedToast("联系人姓名不能为空!"));
		assertTrue(!screen.isFinishing());
	}

	// from the detail screen's edit button (a Chinese phone names the custom label 自定义)
	@Test
	@Config(qualifiers = "zh-rCN")
	public void editingReplacesTheContactsDataRows() throws Exception {
		long li = Host.addContact("李四", new String[] { "13900000002" }, new String[] { "lisi@example.com" }, "家人");
		final AddLocalContact screen = Robolectric.buildActivity(AddLocalContact.class, editFromDetail(li, R.id.emailTableView)).setup().get();
		CoreTestSupport.until(() -> screen.rowViews.size() == 2);
		assertEquals("李四", screen.nameInput.getText().toString());
		assertEquals("家人", screen.groupNameText.getText().toString());
		assertEquals("13900000002", row(screen, 0).getValue());
		screen.nameInput.setText("李小四");
		row(screen, 0).editText.setText("13900000009");
		Intent result = save(screen);
		assertEquals(li, result.getLongExtra("RAW_Contact_id", 0));
		assertEquals("李小四", result.getStringExtra("Name"));
		String mobile = Phone.getTypeLabel(screen.getResources(), Phone.TYPE_MOBILE, "").toString();
		String home = Email.getTypeLabel(screen.getResources(), Email.TYPE_HOME, "").toString();
		assertEquals(Arrays.asList("email_v2|lisi@example.com|0|" + home, "group_membership|" + family + "|null|null",
				"name|李小四|李小四|", "phone_v2|13900000009|0|" + mobile), data(li));
	}

	// a contact with an address, a website without a label, a company and a birthday opens in the editor
	@Test
	@Config(qualifiers = "zh-rCN")
	public void editingKeepsAddressWebsiteCompanyAndBirthdayRows() throws Exception {
		long zhao = Host.addContact("赵六", "13900000006");
		String[][] rows = { { StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.TYPE_WORK + "", StructuredPostal.CITY, "上海",
				StructuredPostal.STREET, "南京路8号" }, { Website.CONTENT_ITEM_TYPE, Website.TYPE_BLOG + "", Website.URL, "blog.example.com" },
				{ Organization.CONTENT_ITEM_TYPE, Organization.TYPE_WORK + "", Organization.COMPANY, "七星贸易" },
				{ Event.CONTENT_ITEM_TYPE, Event.TYPE_BIRTHDAY + "", Event.START_DATE, "1990-05-01" } };
		for (String[] row : rows) {
			android.content.ContentValues values = new android.content.ContentValues();
			values.put(Data.RAW_CONTACT_ID, zhao);
			values.put(Data.MIMETYPE, row[0]);
			values.put(Data.DATA2, Integer.valueOf(row[1]));
			for (int i = 2; i < row.length; i += 2) {
				values.put(row[i], row[i + 1]);
			}
			resolver().insert(Data.CONTENT_URI, values);
		}
		AddLocalContact screen = Robolectric.buildActivity(AddLocalContact.class, editFromDetail(zhao, R.id.websiteTableView)).setup().get();
		assertEquals("[电话|手机, 地址|单位, 生日|生日, 公司|公司, 网站|博客]", labels(screen));
		ArrayList<String> saved = data(save(screen).getLongExtra("RAW_Contact_id", 0));
		assertTrue(saved.toString(), saved.contains("website|blog.example.com|0|博客") && saved.contains("contact_event|1990-05-01|3|null")
				&& saved.contains("organization|七星贸易|0|公司") && saved.size() == 6);

		// the long press's 编辑 opens the saved contact, now with its website's label stored as text
		screen = Robolectric.buildActivity(AddLocalContact.class, new Intent().putExtra("RAW_Contact_id", zhao)).setup().get();
		assertEquals("[电话|手机, 地址|单位, 生日|生日, 公司|公司, 网站|博客]", labels(screen));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void anAnniversaryStoredBeforeTheBirthdayIsNotTakenForIt() throws Exception {
		long qian = Host.addContact("钱七", "13900000007");
		for (String[] event : new String[][] { { Event.TYPE_ANNIVERSARY + "", "2015-10-01" }, { Event.TYPE_BIRTHDAY + "", "1990-05-01" } }) {
			android.content.ContentValues values = new android.content.ContentValues();
			values.put(Data.RAW_CONTACT_ID, qian);
			values.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
			values.put(Event.TYPE, Integer.valueOf(event[0]));
			values.put(Event.START_DATE, event[1]);
			resolver().insert(Data.CONTENT_URI, values);
		}
		final AddLocalContact screen = Robolectric.buildActivity(AddLocalContact.class, new Intent().putExtra("RAW_Contact_id", qian)).setup().get();
		CoreTestSupport.until(() -> screen.rowViews.size() == 2);
		assertEquals("生日", row(screen, 1).getType());
		assertEquals("1990-05-01", row(screen, 1).getValue());
	}

	/**
	 * Loads the phone's contacts, opens the raw contact's detail until the given table shows, and
	 * presses its edit button; returns the intent it starts.
	 */
	private static Intent editFromDetail(long raw, int table) throws Exception {
		final YunQueApplication app = (YunQueApplication) RuntimeEnvironment.getApplication();
		app.reloadData();
		CoreTestSupport.until(() -> app.getContactByKey((int) raw) != null && app.getContactByKey((int) raw).getPhones() != null);
		Intent show = new Intent().putExtra("contactId", app.getContactByKey((int) raw).getTypeCode());
		final ContactDetailView detail = Robolectric.buildActivity(ContactDetailView.class, show).setup().get();
		CoreTestSupport.until(() -> ((ViewGroup) detail.findViewById(table)).getChildCount() > 0);
		detail.findViewById(R.id.action_bar_next).performClick();
		return shadowOf(detail).getNextStartedActivity();
	}

	/** Each row of the editor as "type|label", once the screen has loaded the contact. */
	private static String labels(final AddLocalContact screen) throws Exception {
		CoreTestSupport.until(() -> screen.rowViews.size() == 5);
		ArrayList<String> shown = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			shown.add(row(screen, i).getType() + "|" + row(screen, i).labelView.getText());
		}
		return shown.toString();
	}

	@Test
	public void theTwoTestScreensOpen() {
		Activity todo = Robolectric.buildActivity(cn.com.evberia.yunque.ui.Contact.class).setup().get();
		assertEquals(15, ((ListView) todo.findViewById(R.id.c_list)).getAdapter().getCount());
		Activity slide = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		assertTrue(slide.findViewById(R.id.c_list) instanceof ListView);
	}
}
