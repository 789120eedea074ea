package cn.com.evberia.yunque.ui;

import static cn.com.evberia.yunque.CoreTestSupport.until;
import static cn.com.evberia.yunque.ui.GroupsTestSupport.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.ContactEndpoints;
import cn.com.evberia.yunque.host.ContactEndpoints.CustomGroup;
import cn.com.evberia.yunque.host.ContactEndpoints.Person;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.utils.HashUtil;

import com.unicom.yunque.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CompanyContactsTest {

	private static int enterprises = 700;
	private AppServer.Account me;
	private Person wang;

	@Before
	public void setUp() throws Exception {
		String enterprise = String.valueOf(++enterprises);
		AppServer server = Host.setUp();
		String user = "1380000" + enterprise;
		me = server.createAccount(user, HashUtil.hash("secret".getBytes()));
		me.profile.put("isGroupUser", enterprise);
		Host.signIn(user, "secret");
		wang = ContactEndpoints.addPerson(enterprise, "总公司", "研发部", "王五", "工程师", "13700000001");
		ContactEndpoints.addPerson(enterprise, "总公司", "市场部", "赵六", "经理", "13700000002");
		ContactEndpoints.addPerson(enterprise, "分公司", "研发部", "钱七", "工程师", "13700000003");
	}

	private static CompanyContactsActivity open() throws Exception {
		final CompanyContactsActivity company = Robolectric.buildActivity(CompanyContactsActivity.class).setup().get();
		until(() -> company.contactAdapter.getCount() == 2);
		return company;
	}

	/** Taps a row of a list as it shows it. */
	private static void tap(ListView list, int position) {
		ShadowLooper.idleMainLooper();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	/** Opens 总公司 and its 研发部 (list positions count the search header). */
	private static void browseToRnD(final CompanyContactsActivity company) throws Exception {
		ListView list = (ListView) company.findViewById(R.id.con_contact);
		tap(list, 1);
		until(() -> company.contactAdapter.getCount() == 4);
		tap(list, 2);
		until(() -> company.contactAdapter.getCount() >= 5);
	}

	private static String nameAt(CompanyContactsActivity company, int item) {
		return ((ContactViewState) company.contactAdapter.getItem(item)).photoPath;
	}

	private static void typeInDialog(String text) {
		((EditText) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).setText(text);
		confirm();
	}

	@Test
	public void browsesCompaniesDepartmentsAndPersons() throws Exception {
		CompanyContactsActivity company = open();
		assertEquals("总公司", nameAt(company, 0));
		browseToRnD(company);
		assertEquals("总公司#@#研发部", nameAt(company, 1));
		assertEquals("王五", nameAt(company, 2));
		assertEquals("13700000001", ((ContactViewState) company.contactAdapter.getItem(2)).remark);
	}

	@Test
	public void searchesTheDirectory() throws Exception {
		final CompanyContactsActivity company = open();
		company.searchEdit.setText("工程师");
		company.searchButton.performClick();
		until(() -> company.contactAdapter.getCount() == 2 && ((ContactViewState) company.contactAdapter.getItem(0)).contactId == 2);
		assertEquals("钱七", nameAt(company, 1));
	}

	@Test
	public void showsACustomGroupsMembers() throws Exception {
		CustomGroup group = new CustomGroup();
		group.id = 9001;
		group.name = "项目组";
		group.members.add(wang.id);
		ContactEndpoints.customGroups(me.id).put(group.id, group);
		final CompanyContactsActivity company = open();
		until(() -> company.groupAdapter.getCount() == 1);

		tap(company.groupList, 1);
		until(() -> company.contactAdapter.getCount() == 1);
		assertEquals("王五", nameAt(company, 0));
		assertEquals("项目组", company.titleLabel.getText().toString());
	}

	@Test
	public void createsAGroupOfTheSelectedPersons() throws Exception {
		final CompanyContactsActivity company = open();
		company.nextButton.performClick();
		assertEquals(View.VISIBLE, company.toolbarView.getVisibility());
		browseToRnD(company);
		// select mode puts a "whole department" row above the persons
		ListView list = (ListView) company.findViewById(R.id.con_contact);
		ShadowLooper.idleMainLooper();
		((CheckBox) list.getChildAt(3).findViewById(R.id.cb_select)).performClick();
		assertEquals(company.getString(R.string.creategroup) + "(1)", company.createGroupButton.getText().toString());

		company.createGroupButton.performClick();
		typeInDialog("研发组");
		final Map<Integer, CustomGroup> groups = ContactEndpoints.customGroups(me.id);
		until(() -> groups.size() == 1 && groups.values().iterator().next().members.contains(wang.id));
		assertEquals("研发组", groups.values().iterator().next().name);
		assertEquals(1, company.groupAdapter.getCount());
	}

	@Test
	public void wholeDepartmentRowsAreTickedOneByOne() throws Exception {
		final CompanyContactsActivity company = open();
		browseToRnD(company);
		ListView list = (ListView) company.findViewById(R.id.con_contact);
		tap(list, 4);
		until(() -> company.contactAdapter.getCount() == 6);
		company.nextButton.performClick();
		ShadowLooper.idleMainLooper();
		// rows: 总公司, 研发部, whole 研发部, 王五, 市场部, whole 市场部, 赵六, 分公司
		((CheckBox) list.getChildAt(3).findViewById(R.id.cb_select)).performClick();
		assertFalse(((ContactViewState) company.contactAdapter.getItem(5)).selected);
	}

	@Test
	public void textsTheSelectionAndKeepsItAsRecentPicks() throws Exception {
		final CompanyContactsActivity company = open();
		company.nextButton.performClick();
		browseToRnD(company);
		ListView list = (ListView) company.findViewById(R.id.con_contact);
		tap(list, 3);
		company.sendSmsButton.performClick();

		Intent sms = shadowOf(company).getNextStartedActivity();
		assertEquals("cn.com.evberia.yunque.ui.SMS.CompanySMSActivity", sms.getComponent().getClassName());
		assertEquals("王五<13700000001>,", sms.getStringExtra("sendTo"));
		assertTrue(company.getSharedPreferences("tempgroup", Context.MODE_PRIVATE).getString("tempgroup", "").contains("王五"));

		company.tempGroupView.performClick();
		assertEquals(1, company.contactAdapter.getCount());
		assertEquals("王五", nameAt(company, 0));
		company.companySmsView.performClick();
		Intent history = shadowOf(company).getNextStartedActivity();
		assertEquals(YunQueSmsList.class.getName(), history.getComponent().getClassName());
		assertEquals(0, history.getIntExtra("type", -1));
	}

	@Test
	public void renamesAndDissolvesACustomGroup() throws Exception {
		CustomGroup group = new CustomGroup();
		group.id = 9002;
		group.name = "项目组";
		group.members.add(wang.id);
		final Map<Integer, CustomGroup> groups = ContactEndpoints.customGroups(me.id);
		groups.put(group.id, group);
		final CompanyContactsActivity company = open();
		until(() -> company.groupAdapter.getCount() == 1);
		tap(company.groupList, 1);
		until(() -> company.contactAdapter.getCount() == 1);
		// a second tap on the selected group, once its members show, opens its menu
		tap(company.groupList, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowLooper.idleMainLooper();
		typeInDialog("新项目组");
		until(() -> "新项目组".equals(group.name) && "新项目组".equals(((cn.com.evberia.yunque.model.GroupInfo) company.groups.get(0)).getName()));

		// the renamed group is still the selected one
		tap(company.groupList, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		ShadowLooper.idleMainLooper();
		confirm();
		until(() -> groups.isEmpty() && company.groupAdapter.getCount() == 0);
	}

	@Test
	public void groupSettingsOpenOnTheCompanyGroups() throws Exception {
		CompanyContactsActivity company = open();
		company.groupSettingView.performClick();
		Intent settings = shadowOf(company).getNextStartedActivity();
		assertEquals(GroupSettingDrag.class.getName(), settings.getComponent().getClassName());
		assertEquals(1, settings.getIntExtra("datasource", 0));
	}
}
