package cn.com.evberia.yunque.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.ui.SMS.CompanySMSActivity;
import cn.com.evberia.yunque.ui.SMS.PreSms;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import com.unicom.yunque.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** SMS history, holiday greetings and invitations. */
@RunWith(RobolectricTestRunner.class)
public class GreetingsTest {

	@Before
	public void setUp() throws Exception {
		Host.signIn("13012341111", "yunque123");
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(final ListView list, final int position) throws Exception {
		CoreTestSupport.until(() -> list.getAdapter() != null && list.getChildCount() > position);
		return list.getChildAt(position);
	}

	@Test
	public void theHolidayListShowsEachHolidayAndATapAsksForItsGreetings() throws Exception {
		HolidayWish wish = Robolectric.buildActivity(HolidayWish.class).setup().get();
		ListView list = (ListView) wish.findViewById(R.id.tools_holiday_list);
		row(list, 1);
		View first = list.getChildAt(0);
		assertEquals("元旦", text(first, R.id.holidaywish_holiday));
		assertEquals("1月1日", text(first, R.id.holidaywish_date));
		CoreTestSupport.until(() -> AppServer.get().last("/bqv2/holiday/2.png") != null);

		list.performItemClick(first, 0, 0);
		Intent choose = shadowOf(wish).getNextStartedActivity();
		assertEquals(ChooseHolidayWishMsg.class.getName(), choose.getComponent().getClassName());
		assertEquals("元旦", choose.getStringExtra("name"));
		assertEquals("1", choose.getStringExtra("id"));
		assertEquals("1.1", choose.getStringExtra("date"));
	}

	@Test
	public void aKeyTheServerRefusesLeavesTheHolidayListEmptyWithANotice() throws Exception {
		YunQueApplication.userPreferences.edit().putString("account_password", "changed").commit();
		final HolidayWish wish = Robolectric.buildActivity(HolidayWish.class).setup().get();
		CoreTestSupport.until(() -> wish.emptyView.getVisibility() == View.VISIBLE);
		assertEquals(wish.getString(R.string.net_exception_time_out), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPickedGreetingOpensTheEditorForAFreeSend() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseHolidayWishMsg.class).putExtra("name", "元旦")
				.putExtra("id", "1").putExtra("date", "1.1")
				.putExtra("userid", YunQueApplication.userPreferences.getString("account_id", ""));
		ChooseHolidayWishMsg choose = Robolectric.buildActivity(ChooseHolidayWishMsg.class, intent).setup().get();
		assertEquals("元旦祝福", ((TextView) choose.findViewById(R.id.action_bar_lable)).getText().toString());
		ListView list = (ListView) choose.findViewById(R.id.tools_holiday_list);
		View second = row(list, 1);
		assertEquals("2", text(second, R.id.chooseholidaywish_holiday_number));
		list.performItemClick(second, 1, 0);
		Intent pre = shadowOf(choose).getNextStartedActivity();
		assertEquals(PreSms.class.getName(), pre.getComponent().getClassName());
		assertEquals("祝你新的一年身体健康，心想事成！", pre.getStringExtra("KEY_Content"));
		assertEquals("BAIBAO", pre.getStringExtra("KEY_Channel"));
		assertEquals("holiday", pre.getStringExtra("what"));
		assertEquals("1.1", pre.getStringExtra("date"));
	}

	@Test
	public void theHistoryListsOneRowPerRecipientAndDeletesTheChecked() throws Exception {
		String account = YunQueApplication.userPreferences.getString("account_id", "-1");
		YunqueDbHelper db = YunqueDbHelper.getInstance(RuntimeEnvironment.getApplication());
		db.openWritable();
		for (String[] sms : new String[][] { { "张三<13012345678>,", "春节快乐" }, { "张三<13012345678>,", "元宵快乐" },
				{ "李四<13112345678>,", "中秋快乐" } }) {
			ContentValues values = new ContentValues();
			values.put("userId", account);
			values.put("sendTo", sms[0]);
			values.put("content", sms[1]);
			values.put("type", 1);
			db.insert("company_sms", values);
		}
		db.close();
		YunQueSmsList history = Robolectric.buildActivity(YunQueSmsList.class,
				new Intent().putExtra("type", 1)).setup().get();
		assertEquals("热门短信", ((TextView) history.findViewById(R.id.action_bar_lable)).getText().toString());
		ListView list = (ListView) history.findViewById(R.id.company_sms_list);
		row(list, 1);
		assertEquals(2, list.getAdapter().getCount());

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(history).getNextStartedActivity();
		assertEquals(CompanySMSActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("type", 0));

		history.editButton.performClick();
		String first = text(list.getChildAt(0), R.id.com_sms_name);
		list.performItemClick(list.getChildAt(0), 0, 0);
		history.opButton.performClick();
		CoreTestSupport.until(() -> history.smsItems.size() == 1);
		assertFalse(first.equals(text(row(list, 0), R.id.com_sms_name)));
		assertFalse(history.editing);
	}

	@Test
	public void inviteSendsTheInvitationWithTheOwnNumber() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Invite.class).putExtra("phone", "13900000003")
				.putExtra("usrename", "王五").putExtra("selfPhone", "13012341111");
		Invite invite = Robolectric.buildActivity(Invite.class, intent).setup().get();
		assertEquals("王五", ((TextView) invite.findViewById(R.id.invite_phone_username)).getText().toString());
		invite.findViewById(R.id.invite_btn).performClick();
		Intent sms = shadowOf(invite).getNextStartedActivity();
		assertEquals("smsto:13900000003", sms.getDataString());
		assertNotNull(sms.getStringExtra("sms_body"));
		assertEquals(invite.getString(R.string.invite_message) + "13012341111", sms.getStringExtra("sms_body"));
	}
}
