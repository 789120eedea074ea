package cn.com.evberia.yunque.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.CallLog.Calls;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.ui.dialer.Dialer;
import cn.com.evberia.yunque.utils.ContactsUri;

import com.unicom.yunque.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCallLogCalls;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The dial tab (RecentCallLogList) and the Dialer screen over the call-log and contacts stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DialTabTest {
	private static final long NOW = System.currentTimeMillis();
	private static final int[] KEYS = { R.id.dialpad_0, R.id.dialpad_1, R.id.dialpad_2, R.id.dialpad_3, R.id.dialpad_4,
			R.id.dialpad_5, R.id.dialpad_6, R.id.dialpad_7, R.id.dialpad_8, R.id.dialpad_9 };

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		Host.addContact("Alice Smith", "13912345678");
		Host.addCall("13912345678", Calls.OUTGOING_TYPE, NOW - 60000, 30);
		Host.addCall("13800000001", Calls.MISSED_TYPE, NOW - 120000, 0);
		Host.addCall("13912345678", Calls.INCOMING_TYPE, NOW - 180000, 45);
	}

	private static RecentCallLogList open(int rows) throws Exception {
		RecentCallLogList list = Robolectric.buildActivity(RecentCallLogList.class).setup().get();
		waitRows(list.getListView(), rows);
		return list;
	}

	private static void waitRows(final ListView listView, final int rows) throws Exception {
		CoreTestSupport.until(() -> listView.getAdapter().getCount() == rows && listView.getChildCount() == rows);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Opens the pad as the dial tab's re-tap does, and types the digits on it. */
	private static void type(RecentCallLogList list, String digits) {
		list.showEditPopup();
		View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (char c : digits.toCharArray()) {
			pad.findViewById(KEYS[c - '0']).performClick();
		}
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static int calls(String number) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Calls.CONTENT_URI, null,
				number == null ? null : "number=?", number == null ? null : new String[] { number }, null);
		int count = c.getCount();
		c.close();
		return count;
	}

	@Test
	public void recentCallsAreGroupedByNumberWhenTheTabOpens() throws Exception {
		RecentCallLogList list = open(2);
		View first = list.getListView().getChildAt(0);
		assertEquals("Alice Smith", text(first, R.id.name));
		assertEquals("(2)", text(first, R.id.count));
		assertEquals("13912345678", text(first, R.id.number));
		View second = list.getListView().getChildAt(1);
		assertEquals("13800000001", text(second, R.id.name));
		assertEquals("(1)", text(second, R.id.count));
	}

	@Test
	public void theTitlePopupFiltersMissedCalls() throws Exception {
		RecentCallLogList list = open(2);
		list.findViewById(R.id.action_bar_lable_contaner).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.call_popup_miss).performClick();
		waitRows(list.getListView(), 1);
		assertEquals("未接通话", list.titleLabel.getText().toString());
		assertEquals("13800000001", text(list.getListView().getChildAt(0), R.id.number));
	}

	@Test
	public void digitsOnThePadFindContactsByTheirInitialsAndATapCallsTheMatch() throws Exception {
		RecentCallLogList list = open(2);
		type(list, "25");
		waitRows(list.getListView(), 1);
		assertEquals("搜索结果", list.titleLabel.getText().toString());
		View match = list.getListView().getChildAt(0);
		assertEquals("AliceSmith", text(match, R.id.name));

		list.getListView().performItemClick(match, 0, 0);
		assertEquals("tel:13912345678", next(list).getDataString());
		match.findViewById(R.id.go).performClick();
		Intent detail = next(list);
		assertEquals(ContactDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("13912345678", detail.getStringExtra("phone"));
	}

	@Test
	public void theCallButtonDialsTheDigitsOrRedialsTheLastNumber() throws Exception {
		RecentCallLogList list = open(2);
		type(list, "10086");
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.dialpad_call).performClick();
		Intent call = next(list);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10086", call.getDataString());

		ShadowCallLogCalls.setLastOutgoingCall("13912345678");
		list = open(2);
		list.showEditPopup();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.dialpad_call).performClick();
		assertEquals("tel:13912345678", next(list).getDataString());
	}

	@Test
	public void aNumberWithoutMatchOffersNewContactExistingContactAndSms() throws Exception {
		RecentCallLogList list = open(2);
		type(list, "999");
		waitRows(list.getListView(), 3);
		assertEquals("新号码", list.titleLabel.getText().toString());
		list.getListView().performItemClick(list.getListView().getChildAt(1), 1, 0);
		Intent existing = next(list);
		assertEquals(ChooseContactOperate.class.getName(), existing.getComponent().getClassName());
		assertEquals("999", existing.getStringExtra("phone"));
		list.getListView().performItemClick(list.getListView().getChildAt(2), 2, 0);
		assertEquals("smsto:999", next(list).getDataString());
	}

	@Test
	public void aTappedRowOffersCopyAndSms() throws Exception {
		RecentCallLogList list = open(2);
		list.getListView().performItemClick(list.getListView().getChildAt(1), 1, 0);
		assertTrue(list.editPopup.isShowing());
		list.copyButton.performClick();
		ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Activity.CLIPBOARD_SERVICE);
		assertEquals("13800000001", clipboard.getText().toString());
		assertEquals("号码已复制", ShadowToast.getTextOfLatestToast());
		list.pasteButton.performClick();
		assertEquals("smsto:13800000001", next(list).getDataString());
	}

	@Test
	public void theLongPressMenuDeletesTheCallsOfTheNumber() throws Exception {
		RecentCallLogList list = open(2);
		list.getListView().showContextMenuForChild(list.getListView().getChildAt(1));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.add_contacts), menu.getListView().getAdapter().getItem(5).toString());
		assertEquals(list.getString(R.string.del_call_log), menu.getListView().getAdapter().getItem(6).toString());
		shadowOf(menu).clickOnItem(6);
		assertEquals(0, calls("13800000001"));
		assertEquals(list.getString(R.string.del_call_log_success), ShadowToast.getTextOfLatestToast());
		waitRows(list.getListView(), 1);
	}

	@Test
	public void theOptionsMenuClearsTheWholeLog() throws Exception {
		RecentCallLogList list = open(2);
		shadowOf(list).clickMenuItem(0);
		assertEquals(0, calls(null));
		waitRows(list.getListView(), 0);
		assertEquals("无通话记录", list.emptyView.getText().toString());
		RoboMenu menu = new RoboMenu(list);
		list.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(0).isEnabled());
	}

	@Test
	public void theDetailListsTheCallsOfANumberAndDeletesThem() throws Exception {
		RecentCallLogList list = open(2);
		list.getListView().getChildAt(0).findViewById(R.id.go).performClick();
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals("13912345678", intent.getStringExtra("number"));
		final CallLogDetail detail = Robolectric.buildActivity(CallLogDetail.class, intent).setup().get();
		final TextView count = (TextView) detail.findViewById(R.id.calllog_detail_count);
		CoreTestSupport.until(() -> count.getText().length() > 0);
		assertEquals("共2次通话", count.getText().toString());
		assertEquals("Alice Smith", text(detail.getWindow().getDecorView(), R.id.calllog_detail_name));
		detail.findViewById(R.id.calllog_detail_delete).performClick();
		assertEquals(0, calls("13912345678"));
		assertEquals(1, shadowOf(detail).getResultCode());
		assertTrue(detail.isFinishing());
	}

	private static List<View> windows(Activity activity) {
		return ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Activity.WINDOW_SERVICE))).getViews();
	}

	@Test
	public void theDialPadTipsShowOnTheFirstRunOnlyAndATouchRemovesThem() throws Exception {
		RecentCallLogList list = open(2);
		View tips = null;
		for (View v : windows(list)) {
			if (v != list.getWindow().getDecorView()) {
				tips = v;
			}
		}
		assertTrue(YunQueApplication.defaultPreferences.getBoolean("is_diapad_tips_showed", false));
		long t = SystemClock.uptimeMillis();
		tips.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertFalse(windows(list).contains(tips));
		int others = windows(list).size();
		open(2);
		assertEquals(others + 1, windows(list).size());
	}

	@Test
	public void aBusyContactsProviderEmptiesTheListUntilItIsBack() throws Exception {
		RecentCallLogList list = open(2);
		ContentValues status = new ContentValues();
		status.put("status", 1);
		list.getContentResolver().update(ContactsUri.PROVIDER_STATUS_URI, status, null, null);
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getListView().getAdapter().getCount());
		status.put("status", 0);
		list.getContentResolver().update(ContactsUri.PROVIDER_STATUS_URI, status, null, null);
		waitRows(list.getListView(), 2);
	}

	@Test
	public void theDialerFindsAGivenNameSpelledInFullAfterAFamilyNameThatStartsIt() throws Exception {
		Host.addContact("李琳", "13700000008");
		Dialer dialer = Robolectric.buildActivity(Dialer.class).setup().get();
		ListView listView = (ListView) dialer.findViewById(android.R.id.list);
		waitRows(listView, 2);
		ShadowLooper.idleMainLooper();
		View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (char c : "546".toCharArray()) {
			pad.findViewById(KEYS[c - '0']).performClick();
		}
		waitRows(listView, 1);
		assertEquals("李琳", text(listView.getChildAt(0), R.id.name));
	}

	@Test
	public void theDialerScreenListsFiltersSearchesCallsAndClears() throws Exception {
		Dialer dialer = Robolectric.buildActivity(Dialer.class).setup().get();
		ListView listView = (ListView) dialer.findViewById(android.R.id.list);
		waitRows(listView, 2);
		dialer.findViewById(R.id.segmentation_right).performClick();
		waitRows(listView, 1);
		dialer.findViewById(R.id.segmentation_left).performClick();
		waitRows(listView, 2);
		listView.performItemClick(listView.getChildAt(1), 1, 0);
		assertEquals("tel:13800000001", next(dialer).getDataString());
		ShadowLooper.idleMainLooper();
		View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pad.findViewById(R.id.dialpad_2).performClick();
		pad.findViewById(R.id.dialpad_5).performClick();
		waitRows(listView, 1);
		listView.performItemClick(listView.getChildAt(0), 0, 0);
		assertEquals("tel:13912345678", next(dialer).getDataString());
		pad.findViewById(R.id.dialpad_delete).performClick();
		pad.findViewById(R.id.dialpad_delete).performClick();
		waitRows(listView, 2);
		pad.findViewById(R.id.dialpad_hide).performClick();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		shadowOf(dialer).clickMenuItem(0);
		assertEquals(0, calls(null));
		waitRows(listView, 0);
	}
}
