package cn.com.evberia.yunque.ui;

import static cn.com.evberia.yunque.CoreTestSupport.until;
import static cn.com.evberia.yunque.ui.GroupsTestSupport.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.Groups;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.ContactEndpoints;
import cn.com.evberia.yunque.host.Host;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.Map;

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
public class GroupSettingDragTest {

	private long colleagues;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		Host.addContact("张三", new String[] { "13900000001" }, null, "同事");
		Host.addContact("李四", new String[] { "13900000002" }, null, "同事");
		colleagues = Host.addGroup("同事");
		Host.addGroup("家人");
		GroupsTestSupport.loadContacts(2);
	}

	private static GroupSettingDrag open() {
		GroupSettingDrag drag = Robolectric.buildActivity(GroupSettingDrag.class).setup().get();
		ShadowLooper.idleMainLooper();
		return drag;
	}

	/** The row of a group (headers come first), laid out as the list shows it. */
	private static View row(GroupSettingDrag drag, String name) {
		ListView list = drag.getListView();
		for (int i = 0; i < drag.sortAdapter.getCount(); i++) {
			if (drag.sortAdapter.getItem(i).endsWith("," + name + ";")) {
				return drag.sortAdapter.getView(i, null, list);
			}
		}
		throw new AssertionError(name);
	}

	private static String title(long groupId) {
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(Groups.CONTENT_URI,
				new String[] { Groups.TITLE }, Groups._ID + "=" + groupId + " and " + Groups.DELETED + "=0", null, null);
		String title = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return title;
	}

	private static void typeInDialog(String text) {
		((EditText) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).setText(text);
		confirm();
	}

	@Test
	public void listsGroupsWithMemberCountsAndCreatesOne() {
		GroupSettingDrag drag = open();
		assertEquals(2, drag.sortAdapter.getCount());
		// the member-count badge sits over the group name
		View name = row(drag, "同事").findViewById(R.id.group_name);
		assertEquals("2", ((TextView) ((ViewGroup) name.getParent()).getChildAt(1)).getText().toString());

		drag.findViewById(R.id.action_bar_next).performClick();
		typeInDialog("朋友");
		assertEquals(3, drag.sortAdapter.getCount());
		assertEquals("朋友", title(Long.parseLong(drag.sortAdapter.getItem(2).split(",")[0])));

		drag.findViewById(R.id.action_bar_next).performClick();
		typeInDialog("同学,校友");
		assertEquals("同学,校友", ((TextView) row(drag, "同学,校友").findViewById(R.id.group_name)).getText().toString());
	}

	@Test
	public void renamesThroughTheGroupMenuAndDissolvesWithTheDeleteIcon() {
		GroupSettingDrag drag = open();
		row(drag, "同事").findViewById(R.id.group_name).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowLooper.idleMainLooper();
		typeInDialog("老同事");
		assertEquals("老同事", title(colleagues));

		row(drag, "老同事").findViewById(R.id.group_del).performClick();
		confirm();
		assertNull(title(colleagues));
		assertEquals(1, drag.sortAdapter.getCount());
		boolean told = false;
		for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			told |= "BROADCAST_GROUP_DEL".equals(broadcast.getAction()) && broadcast.getIntExtra("groupId", 0) == colleagues;
		}
		assertTrue(told);
	}

	@Test
	public void groupMenuOpensTheMemberChooser() {
		GroupSettingDrag drag = open();
		row(drag, "同事").findViewById(R.id.group_name).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		ShadowLooper.idleMainLooper();

		Intent next = shadowOf(drag).getNextStartedActivity();
		assertEquals(ChooseContact2.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("selectOpType", -1));
		assertEquals((int) colleagues, next.getIntExtra("groupID", 0));
	}

	/** Drags a row by its handle to the height of another row, as a finger does. */
	private static void drag(ListView list, int fromChild, int toChild) {
		View from = list.getChildAt(fromChild);
		View handle = from.findViewById(R.id.group_bar);
		float x = handle.getLeft() + handle.getWidth() / 2f;
		float y = from.getTop() + from.getHeight() / 2f;
		float to = list.getChildAt(toChild).getTop() + list.getChildAt(toChild).getHeight() / 2f + 40;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, (y + to) / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x, to, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x, to, 0));
	}

	@Test
	public void dragToReorderComesBackAsTheGroupSort() {
		GroupSettingDrag drag = open();
		String first = drag.sortAdapter.getItem(0);
		String second = drag.sortAdapter.getItem(1);
		drag(drag.getListView(), 1, 2);

		drag.findViewById(R.id.action_bar_prev).performClick();
		ArrayList sort = shadowOf(drag).getResultIntent().getStringArrayListExtra("groupSort");
		assertEquals(second, sort.get(0));
		assertEquals(first, sort.get(1));
		assertEquals(Activity.RESULT_OK, shadowOf(drag).getResultCode());
	}

	@Test
	public void aFlungRowLeavesEachGroupOnceAndDragsWorking() {
		GroupSettingDrag drag = open();
		ListView list = drag.getListView();
		View handle = list.getChildAt(1).findViewById(R.id.group_bar);
		float x = handle.getLeft() + handle.getWidth() / 2f;
		float y = list.getChildAt(1).getTop() + list.getChildAt(1).getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + 200, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + 400, y, 0));
		ShadowLooper.idleMainLooper();
		// header, the groups, footer
		assertEquals(drag.sortAdapter.getCount() + 2, list.getCount());

		String first = drag.sortAdapter.getItem(0);
		drag(list, 1, 2);
		assertEquals(first, drag.sortAdapter.getItem(1));
	}

	@Test
	public void companyGroupsAreKeptOnTheServer() throws Exception {
		AppServer.Account me = Host.signIn("13800000099", "secret");
		final Map<Integer, ContactEndpoints.CustomGroup> groups = ContactEndpoints.customGroups(me.id);
		groups.clear();
		ContactEndpoints.CustomGroup project = new ContactEndpoints.CustomGroup();
		project.id = 9101;
		project.name = "项目组";
		groups.put(project.id, project);
		final GroupSettingDrag drag = Robolectric.buildActivity(GroupSettingDrag.class,
				new Intent().putExtra("datasource", 1)).setup().get();
		until(() -> drag.sortAdapter != null && drag.sortAdapter.getCount() == 1);

		drag.findViewById(R.id.action_bar_next).performClick();
		typeInDialog("市场组");
		until(() -> groups.size() == 2 && drag.sortAdapter.getCount() == 2);

		row(drag, "项目组").findViewById(R.id.group_del).performClick();
		confirm();
		until(() -> !groups.containsKey(9101) && drag.sortAdapter.getCount() == 1);
	}
}
