package cn.com.evberia.yunque.model;

import static org.junit.Assert.assertEquals;

import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.utils.ContactsHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A contact written as backup XML reads back as the same contact, with the groups list beside it. */
@RunWith(RobolectricTestRunner.class)
public class ContactBackupXmlTest {

	@Test
	public void aContactSurvivesTheBackupFormat() throws Exception {
		Host.setUp();
		Contact2 contact = new Contact2();
		contact.setRawContactId(12);
		contact.setDisplayName("张三");
		contact.setNickname("小张");
		contact.setBirthday("1990-05-01");
		contact.setNote("老同学");
		contact.setVersion(3);
		ArrayList phones = new ArrayList();
		phones.add(new Contact3("张三", "手机", "13800000001"));
		phones.add(new Contact3("张三", "单位", "010-62345678"));
		contact.setPhones(phones);
		ArrayList emails = new ArrayList();
		emails.add(new String[] { "工作", "zhang@mail.example" });
		contact.setEmails(emails);
		ArrayList groups = new ArrayList();
		groups.add(new GroupInfo(7, "朋友"));
		contact.setGroups(groups);
		GroupInfo group = new GroupInfo(7, "朋友");
		group.setVersion(2);

		String xml = "<root><gs>" + group.toXml() + "</gs><ps>" + contact.toXml(RuntimeEnvironment.getApplication()
				.getContentResolver()) + "</ps></root>";
		ArrayList persons = ContactsHelper.parseXml(xml);

		Contact2 back = (Contact2) persons.get(0);
		assertEquals(contact.toString(), back.toString());
		assertEquals(contact.getMd5Hash(), back.getMd5Hash());
		assertEquals(12, back.getRawContactId());
		assertEquals("张三", back.getDisplayName());
		assertEquals(3, back.getVersion());
		assertEquals("手机", ((Contact3) back.getPhones().get(1)).getLabel());
		assertEquals("朋友", ((GroupInfo) back.getGroups().get(0)).getName());
		GroupInfo groupBack = (GroupInfo) ContactsHelper.getLastParsedList().get(0);
		assertEquals(7, groupBack.getId());
		assertEquals(2, groupBack.getVersion());
	}

	@Test
	public void aGroupNamedWithAnAmpersandSurvivesTheBackupFormat() throws Exception {
		Host.setUp();
		Contact2 contact = new Contact2();
		contact.setRawContactId(12);
		contact.setDisplayName("张三");
		ArrayList groups = new ArrayList();
		groups.add(new GroupInfo(8, "R&D"));
		contact.setGroups(groups);

		String xml = "<root><gs>" + new GroupInfo(8, "R&D").toXml() + "</gs><ps>" + contact.toXml(RuntimeEnvironment
				.getApplication().getContentResolver()) + "</ps></root>";
		Contact2 back = (Contact2) ContactsHelper.parseXml(xml).get(0);

		assertEquals("R&D", ((GroupInfo) back.getGroups().get(0)).getName());
		assertEquals("R&D", ((GroupInfo) ContactsHelper.getLastParsedList().get(0)).getName());
	}

	@Test
	public void aContactWithoutAnIdIsSkippedWithItsPhonesAndTheNextIsRead() throws Exception {
		String xml = "<root><ps><p fn=\"李\" gn=\"四\"><phs><ph l=\"手机\" v=\"13800000002\"/></phs></p>"
				+ "<p i=\"13\" fn=\"王\" gn=\"五\"><phs><ph l=\"手机\" v=\"13800000003\"/></phs></p></ps></root>";
		ArrayList persons = ContactsHelper.parseXml(xml);

		assertEquals(1, persons.size());
		assertEquals("王五", ((Contact2) persons.get(0)).getDisplayName());
		assertEquals("13800000003", ((Contact3) ((Contact2) persons.get(0)).getPhones().get(0)).getValue());
	}
}
