package cn.com.evberia.yunque.ui.picker;

import static cn.com.evberia.yunque.CoreTestSupport.afterTasks;
import static cn.com.evberia.yunque.CoreTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.model.SelectableItem;
import cn.com.evberia.yunque.ui.GroupsTestSupport;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import com.unicom.yunque.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContactPickerExTest {

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		Host.addContact("张三", new String[] { "13900000001" }, null, "同事");
		Host.addContact("李四", "13900000002", "13900000003");
		GroupsTestSupport.loadContacts(2);
	}

	private static ContactPickerEx open(String action) {
		ContactPickerEx picker = Robolectric.buildActivity(ContactPickerEx.class, new Intent(action)).setup().get();
		ShadowLooper.idleMainLooper();
		return picker;
	}

	/** Taps the row of a contact on the all-contacts page. */
	private static void tap(ContactPickerEx picker, String name) {
		ListView list = (ListView) picker.findViewById(R.id.section_list_view);
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			if (((SelectableItem) list.getAdapter().getItem(i)).item.getDisplayName().equals(name)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void pickContactReturnsContactsAndKeepsTheTempGroup() throws Exception {
		ContactPickerEx picker = open("pick_contact");
		tap(picker, "张三");
		picker.findViewById(R.id.action_bar_next).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		ArrayList picked = (ArrayList) shadowOf(picker).getResultIntent().getSerializableExtra("contacts");
		assertEquals(1, picked.size());
		Contact2 contact = (Contact2) picked.get(0);
		assertEquals("张三", contact.getDisplayName());
		final String ids = String.valueOf(contact.getTypeCode());
		// the temp group is saved by an AsyncTask, which opens and closes the app's shared database helper
		afterTasks();
		YunqueDbHelper db = YunqueDbHelper.getInstance(RuntimeEnvironment.getApplication());
		db.openReadable();
		Cursor cursor = db.query("temp_group", new String[] { "contactIds" }, "contactIds = ?", new String[] { ids }, null, null, null);
		assertEquals(1, cursor.getCount());
		cursor.close();
	}

	@Test
	public void pickPhoneReturnsTheNumberOfAOneNumberContact() {
		ContactPickerEx picker = open("pick_phone");
		tap(picker, "张三");
		picker.findViewById(R.id.action_bar_next).performClick();

		ArrayList phones = (ArrayList) shadowOf(picker).getResultIntent().getSerializableExtra("phones");
		assertEquals("13900000001", ((Contact3) phones.get(0)).getNumber());
	}

	@Test
	public void pickPhoneOfAContactWithSeveralNumbersAsksWhichNumbers() {
		ContactPickerEx picker = open("pick_phone");
		tap(picker, "李四");
		picker.findViewById(R.id.action_bar_next).performClick();

		Intent next = shadowOf(picker).getNextStartedActivity();
		assertEquals(ContactDataFilter.class.getName(), next.getComponent().getClassName());
		Intent chosen = new Intent().putExtra("phones", new ArrayList());
		shadowOf(picker).receiveResult(next, Activity.RESULT_OK, chosen);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
	}

	@Test
	public void okWithNothingPickedLetsTheCallerTypeNumbers() {
		ContactPickerEx picker = open("pick_phone");
		picker.findViewById(R.id.action_bar_next).performClick();
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(picker).getResultCode());
	}

	@Test
	public void selectBarSelectsEveryContact() {
		ContactPickerEx picker = open("pick_contact");
		ListView list = (ListView) picker.findViewById(R.id.section_list_view);
		list.getAdapter().getView(0, null, list).performClick();
		picker.findViewById(R.id.action_bar_next).performClick();
		assertEquals(2, ((ArrayList) shadowOf(picker).getResultIntent().getSerializableExtra("contacts")).size());
	}

	@Test
	public void picksAWholeGroupFromTheGroupsPage() {
		ContactPickerEx picker = open("pick_contact");
		picker.findViewById(R.id.picker_tab_1).performClick();
		ShadowLooper.idleMainLooper();
		ExpandableListView groups = (ExpandableListView) picker.findViewById(R.id.group_expandable_list_view);
		groups.getExpandableListAdapter().getGroupView(0, false, null, groups).findViewById(R.id.group_is_check).performClick();
		picker.findViewById(R.id.action_bar_next).performClick();

		ArrayList picked = (ArrayList) shadowOf(picker).getResultIntent().getSerializableExtra("contacts");
		assertEquals(1, picked.size());
		assertEquals("张三", ((Contact2) picked.get(0)).getDisplayName());
	}

	@Test
	public void theGroupsPageIsBuiltAgainWhenThePickerIsRecreated() {
		ActivityController<ContactPickerEx> controller = Robolectric.buildActivity(ContactPickerEx.class, new Intent("pick_contact")).setup();
		ShadowLooper.idleMainLooper();
		controller.recreate();
		ShadowLooper.idleMainLooper();
		ContactPickerEx picker = controller.get();
		picker.findViewById(R.id.picker_tab_1).performClick();
		ShadowLooper.idleMainLooper();
		assertNotNull(picker.findViewById(R.id.group_expandable_list_view));
	}

	@Test
	public void searchPicksAndTheSelectedPageShowsIt() throws Exception {
		ContactPickerEx picker = open("pick_contact");
		picker.findViewById(R.id.picker_search).performClick();
		Intent searchIntent = shadowOf(picker).getNextStartedActivity();
		final ContactPickerSearch search = Robolectric.buildActivity(ContactPickerSearch.class, searchIntent).setup().get();
		((EditText) search.findViewById(R.id.search_key)).setText("1390000000");
		until(() -> search.items.size() == 2);
		((EditText) search.findViewById(R.id.search_key)).setText("13900000003");
		until(() -> search.items.size() == 1);
		search.listView.performItemClick(search.listView.getAdapter().getView(1, null, search.listView), 1, 1);
		search.findViewById(R.id.action_bar_next).performClick();
		shadowOf(picker).receiveResult(searchIntent, Activity.RESULT_OK, null);

		picker.findViewById(R.id.picker_tab_3).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, picker.getSelectedItems().size());
		assertEquals(picker.getString(R.string.ok_and_count, 1), ((Button) picker.findViewById(R.id.action_bar_next)).getText().toString());
		picker.findViewById(R.id.action_bar_next).performClick();
		ArrayList picked = (ArrayList) shadowOf(picker).getResultIntent().getSerializableExtra("contacts");
		assertEquals("李四", ((Contact2) picked.get(0)).getDisplayName());
	}

	@Test
	public void aShorterSearchFindsAgainWhatTheLongerOneLeftOut() throws Exception {
		ContactPickerEx picker = open("pick_contact");
		picker.findViewById(R.id.picker_search).performClick();
		final ContactPickerSearch search = Robolectric.buildActivity(ContactPickerSearch.class,
				shadowOf(picker).getNextStartedActivity()).setup().get();
		((EditText) search.findViewById(R.id.search_key)).setText("13900000003");
		until(() -> search.items.size() == 1);
		((EditText) search.findViewById(R.id.search_key)).setText("1390000000");
		until(() -> search.items.size() == 2);
	}

	@Test
	public void recentPicksPageOffersTheTempGroups() throws Exception {
		ContactPickerEx first = open("pick_contact");
		tap(first, "李四");
		first.findViewById(R.id.action_bar_next).performClick();
		afterTasks();
		YunqueDbHelper db = YunqueDbHelper.getInstance(RuntimeEnvironment.getApplication());
		db.openReadable();
		Cursor cursor = db.query("temp_group", new String[] { "name" }, null, null, null, null, null);
		assertEquals(1, cursor.getCount());
		cursor.close();

		ContactPickerEx picker = open("pick_contact");
		picker.findViewById(R.id.picker_tab_2).performClick();
		ShadowLooper.idleMainLooper();
		ExpandableListView recent = (ExpandableListView) picker.pagerAdapter.getItem(2).getView()
				.findViewById(R.id.group_expandable_list_view);
		recent.getExpandableListAdapter().getGroupView(0, false, null, recent).findViewById(R.id.group_is_check).performClick();
		picker.findViewById(R.id.action_bar_next).performClick();

		ArrayList picked = (ArrayList) shadowOf(picker).getResultIntent().getSerializableExtra("contacts");
		assertEquals(1, picked.size());
		assertEquals("李四", ((Contact2) picked.get(0)).getDisplayName());
	}
}
