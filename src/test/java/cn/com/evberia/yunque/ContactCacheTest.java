package cn.com.evberia.yunque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.ContactsContract.RawContacts;

import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.model.GroupInfo;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone's groups and contacts loaded into the app's cache, and the cache's edits and queries. */
@RunWith(RobolectricTestRunner.class)
public class ContactCacheTest {

	private YunQueApplication app;
	private long zhang;
	private long li;
	private long wang;
	private int friends;

	@Before
	public void loadThePhonesContacts() throws Exception {
		Host.setUp();
		zhang = Host.addContact("张三", new String[] { "13800000001", "010-62345678" }, null, "朋友");
		li = Host.addContact("李四", new String[] { "13900000002" }, null, "朋友");
		wang = Host.addContact("王五", "13700000003");
		friends = (int) Host.addGroup("朋友");
		ContentValues values = new ContentValues();
		values.put(RawContacts.STARRED, 1);
		values.put(RawContacts.LAST_TIME_CONTACTED, 1000L);
		RuntimeEnvironment.getApplication().getContentResolver()
				.update(ContentUris.withAppendedId(RawContacts.CONTENT_URI, li), values, null, null);

		app = (YunQueApplication) RuntimeEnvironment.getApplication();
		app.reloadData();
		CoreTestSupport.until(() -> app.contactsLoaded && !app.isContactLoading() && !app.groupLoading);
	}

	@Test
	public void reloadFillsGroupsContactsPhonesFavouritesAndMemberships() {
		assertEquals(1, app.getGroups().size());
		assertEquals("朋友", ((GroupInfo) app.getGroups().get(0)).getName());
		assertEquals(3, app.getContacts().size());

		Contact2 contact = app.getContactByKey((int) zhang);
		assertEquals("张三", contact.getDisplayName());
		assertEquals(2, contact.getPhones().size());
		assertEquals("13800000001", ((Contact3) contact.getPhones().get(0)).getNumber());
		assertEquals("张三", ((Contact3) contact.getPhones().get(0)).getName());
		assertTrue(contact.getExtraRecords().contains(friends));

		assertEquals(1, app.getSelectedContacts().size());
		assertSame(app.getContactByKey((int) li), app.getSelectedContacts().get(0));
		assertSame(app.getContactByKey((int) li), app.getRecentContacts().get(0));
		assertSame(contact, app.getContactById(contact.getTypeCode()));
	}

	@Test
	public void groupQueriesAndEditsWorkOnTheCache() {
		assertEquals(2, app.getContactsInGroup(friends).size());
		ArrayList ungrouped = app.getContactsInGroup(-1);
		assertEquals(1, ungrouped.size());
		assertSame(app.getContactByKey((int) wang), ungrouped.get(0));
		assertEquals(1, app.getContactsNotInGroup(friends).size());
		assertNull(app.getContactsInGroup(12345));

		GroupInfo colleagues = new GroupInfo(77, "同事");
		app.addGroup(colleagues);
		app.renameGroup(new GroupInfo(77, "老同事"));
		assertEquals("老同事", colleagues.getName());
		app.addGroupToContacts(77, ungrouped);
		assertEquals(1, app.getContactsInGroup(77).size());
		app.removeGroupFromContacts(77, app.getContactsInGroup(77));
		assertNull(app.getContactsInGroup(77));
		app.removeGroup(77);
		assertEquals(1, app.getGroups().size());

		Contact2 zhangContact = app.getContactByKey((int) zhang);
		app.addContact(zhangContact);
		assertEquals(2, app.getSelectedContacts().size());
		app.removeContact(zhangContact);
		assertEquals(1, app.getSelectedContacts().size());

		ArrayList removed = new ArrayList();
		removed.add(zhangContact);
		app.removeContacts(removed);
		assertEquals(2, app.getContacts().size());
		assertNull(app.getContactByKey((int) zhang));
		assertSame(app.getContactByKey((int) li), app.findContactBySortKey("李四"));
	}

	@Test
	public void aContactStarredWhileTheContactsReloadJoinsTheFavourites() {
		Contact2 zhangContact = app.getContactByKey((int) zhang);
		app.reloadContacts();
		app.addContact(zhangContact);
		assertTrue(app.getSelectedContacts().contains(zhangContact));
	}
}
