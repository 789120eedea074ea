package cn.com.evberia.yunque.ui.bfh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.host.ToolsEndpoints;
import cn.com.evberia.yunque.model.App;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.ui.WebViewActivity;
import cn.com.evberia.yunque.ui.SMS.SMSActivity;
import cn.com.evberia.yunque.ui.appstore.AppStore;

import com.unicom.yunque.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The BFH conference room, its members, the server-dialled conference and the invitation SMS. */
@RunWith(RobolectricTestRunner.class)
public class BfhTest {

	private AppServer.Account account;

	@Before
	public void signIn() throws Exception {
		account = Host.signIn("13900000015", "tools15");
		YunQueApplication.userPreferences.edit().putInt("is_mobile_bind", 1).putBoolean("is_show_ad", false).commit();
	}

	/** A room as bfh_reg.php leaves it, known to the app. */
	private ToolsEndpoints.Room room() {
		ToolsEndpoints.Room room = new ToolsEndpoints.Room();
		room.number = "8" + account.id;
		room.password = "1357";
		ToolsEndpoints.rooms.put(account.id, room);
		YunQueApplication.userPreferences.edit().putString("bf_num", room.number).commit();
		return room;
	}

	private static ArrayList<Contact3> members(int count) {
		ArrayList<Contact3> list = new ArrayList<Contact3>();
		for (int i = 0; i < count; i++) {
			list.add(new Contact3("成员" + i, "手机", "1380000000" + i));
		}
		return list;
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Intent awaitNext(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		CoreTestSupport.until(() -> (next[0] = next(activity)) != null);
		return next[0];
	}

	private static BFHMainActivity withMembers(int count) {
		BFHMainActivity main = Robolectric.buildActivity(BFHMainActivity.class).setup().get();
		main.footerView.performClick();
		Intent pick = next(main);
		assertEquals("pick_phone", pick.getAction());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("phones", members(count)));
		return main;
	}

	@Test
	public void enrolsFromTheStoreAndOpensTheRoom() throws Exception {
		final AppStore store = Robolectric.buildActivity(AppStore.class).setup().get();
		CoreTestSupport.until(() -> store.findViewById(R.id.apps_lv).getVisibility() == android.view.View.VISIBLE);
		android.view.View row = ((android.widget.ListView) store.findViewById(R.id.apps_lv)).getAdapter().getView(0, null, null);
		android.widget.GridView grid = (android.widget.GridView) ((android.view.ViewGroup) row.findViewById(R.id.apptype_viewflow))
				.getChildAt(1).findViewById(R.id.apps_gv);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("bfh".equals(((App) grid.getAdapter().getItem(i)).getName())) {
				grid.performItemClick(null, i, 0);
			}
		}
		CoreTestSupport.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent open = awaitNext(store);
		assertEquals(BFHMainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(ToolsEndpoints.rooms.get(account.id).number, YunQueApplication.userPreferences.getString("bf_num", ""));
	}

	@Test
	public void homeShowsTheRoomAndDialsIt() throws Exception {
		ToolsEndpoints.Room room = room();
		BFHMainActivity main = Robolectric.buildActivity(BFHMainActivity.class).setup().get();
		assertEquals(room.number, ((TextView) main.findViewById(R.id.bfh_id)).getText().toString());
		assertEquals(YunQueApplication.userPreferences.getString("yq_id", "?"), ((TextView) main.findViewById(R.id.bfh_yqid)).getText().toString());
		assertEquals("13900000015", ((TextView) main.findViewById(R.id.bfh_phoneNum)).getText().toString());
		main.findViewById(R.id.btn_start_bfh).performClick();
		Intent call = next(main);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + room.number, call.getDataString());
	}

	@Test
	public void picksAtMostSevenAndCallsOneIn() throws Exception {
		final ToolsEndpoints.Room room = room();
		BFHMainActivity main = withMembers(8);
		assertEquals("您最多只能同时与7人开始八方通讯！", ShadowToast.getTextOfLatestToast());
		assertEquals(7, main.participantsAdapter.getCount());
		main.participantsList.getOnItemLongClickListener().onItemLongClick(main.participantsList, null, 2, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		CoreTestSupport.until(() -> room.members.contains("13800000001"));
		// the conference dials the seven listed members only
		main.findViewById(R.id.btn_start_bft).performClick();
		CoreTestSupport.until(() -> !main.isBfhMode);
		assertEquals(7, room.members.size());
		assertEquals(7, main.participantsAdapter.getCount());
	}

	@Test
	public void startsAServerDialledConferenceAndHangsUpAMember() throws Exception {
		final ToolsEndpoints.Room room = room();
		final BFHMainActivity main = withMembers(3);
		main.findViewById(R.id.btn_start_bft).performClick();
		CoreTestSupport.until(() -> main.selectedCount == 3);
		assertEquals(3, room.members.size());
		assertFalse(main.isBfhMode);
		main.participantsList.getOnItemLongClickListener().onItemLongClick(main.participantsList, null, 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		CoreTestSupport.until(() -> main.participantsAdapter.getCount() == 2);
		assertEquals(2, main.participants.size());
		assertFalse(room.members.contains("13800000000"));
	}

	@Test
	public void membersPickedInTwoGoesAreAllCalled() throws Exception {
		final ToolsEndpoints.Room room = room();
		final BFHMainActivity main = withMembers(2);
		main.footerView.performClick();
		ArrayList<Contact3> more = new ArrayList<Contact3>();
		more.add(new Contact3("成员9", "手机", "13800000009"));
		shadowOf(main).receiveResult(next(main), Activity.RESULT_OK, new Intent().putExtra("phones", more));
		assertEquals(3, main.participantsAdapter.getCount());
		main.findViewById(R.id.btn_start_bft).performClick();
		CoreTestSupport.until(() -> main.selectedCount == 3);
		assertEquals(3, room.members.size());
	}

	@Test
	public void aHangUpTheServerRefusesKeepsTheMember() throws Exception {
		ToolsEndpoints.Room room = room();
		final BFHMainActivity main = withMembers(3);
		main.findViewById(R.id.btn_start_bft).performClick();
		CoreTestSupport.until(() -> main.selectedCount == 3);
		ToolsEndpoints.rooms.remove(account.id);
		main.participantsList.getOnItemLongClickListener().onItemLongClick(main.participantsList, null, 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		CoreTestSupport.until(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
		ToolsEndpoints.rooms.put(account.id, room);
		assertEquals(3, main.participantsAdapter.getCount());
	}

	@Test
	public void sendsTheInvitationSmsThenOffersToEnter() throws Exception {
		ToolsEndpoints.Room room = room();
		BFHMainActivity main = Robolectric.buildActivity(BFHMainActivity.class).setup().get();
		main.findViewById(R.id.btn_send_sms).performClick();
		shadowOf(main).receiveResult(next(main), Activity.RESULT_OK, new Intent().putExtra("phones", members(2)));
		Intent toSms = next(main);
		final BFSMSActivity sms = Robolectric.buildActivity(BFSMSActivity.class, toSms).setup().get();
		CoreTestSupport.until(() -> sms.template != null && sms.pwdView.getText().length() > 0);
		((EditText) sms.findViewById(R.id.bfh_sms_title)).setText("季度总结");
		sms.findViewById(R.id.action_bar_next).performClick();
		Intent composer = next(sms);
		assertEquals(SMSActivity.class.getName(), composer.getComponent().getClassName());
		String text = composer.getStringExtra("KEY_Content");
		assertTrue(text, text.contains("季度总结") && text.contains(room.number) && text.contains("1357") && text.contains("成员0、成员1"));
		shadowOf(sms).receiveResult(composer, Activity.RESULT_OK, new Intent());
		assertTrue(sms.isFinishing());
		shadowOf(main).receiveResult(toSms, Activity.RESULT_OK, new Intent());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("tel:" + room.number, next(main).getDataString());
	}

	@Test
	public void setsTheRoomPassword() throws Exception {
		final ToolsEndpoints.Room room = room();
		// the picker's direct input hands over no members
		Robolectric.buildActivity(BFSMSActivity.class, new Intent().putExtra("phones", members(0))).setup();
		Intent intent = new Intent().putExtra("phones", members(1));
		BFSMSActivity sms = Robolectric.buildActivity(BFSMSActivity.class, intent).setup().get();
		sms.pwdView.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("2468");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CoreTestSupport.until(() -> "2468".equals(room.password) && "密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void opensTheSettingsPage() throws Exception {
		room();
		BFHMainActivity main = Robolectric.buildActivity(BFHMainActivity.class).setup().get();
		main.findViewById(R.id.action_bar_next).performClick();
		Intent web = next(main);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("KEY_URL").startsWith("http://conference.example/bf/web/bft_setting.php?userid=" + account.id + "&key="));
	}
}
