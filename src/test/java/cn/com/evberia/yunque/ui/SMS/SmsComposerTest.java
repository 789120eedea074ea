package cn.com.evberia.yunque.ui.SMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.DialSmsEndpoints;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.ui.YunQueSmsList;
import cn.com.evberia.yunque.ui.picker.ContactPickerEx;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The SMS composers (SMSActivity, PreSms, CompanySMSActivity). */
@RunWith(RobolectricTestRunner.class)
public class SmsComposerTest {

	@Before
	public void setUp() {
		Host.setUp();
	}

	private static SMSActivity compose(String channel, String content, String... numbers) {
		ArrayList<String[]> phones = new ArrayList<String[]>();
		for (String n : numbers) {
			phones.add(new String[] { n, "友" });
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SMSActivity.class)
				.putExtra("KEY_Channel", channel).putExtra("KEY_Content", content).putExtra("phones", phones);
		return Robolectric.buildActivity(SMSActivity.class, intent).setup().get();
	}

	private static ShadowSmsManager phone() {
		return shadowOf(SmsManager.getDefault());
	}

	/** The last message sent for the account. */
	private static List<DialSmsEndpoints.Message> sent(AppServer.Account account) {
		List<DialSmsEndpoints.Message> sent = DialSmsEndpoints.sent.get(account.id);
		return sent.subList(sent.size() - 1, sent.size());
	}

	/** The signed-in account's rows of the history table company_sms of a type: "sendTo|content". */
	private static List<String> history(int type) {
		YunqueDbHelper db = YunqueDbHelper.getInstance(RuntimeEnvironment.getApplication());
		db.openWritable();
		Cursor c = db.query("company_sms", new String[] { "sendTo", "content" }, "type = " + type + " and userId = ?",
				new String[] { YunQueApplication.userPreferences.getString("account_id", "") }, null, "_id", null);
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			rows.add(c.getString(0) + "|" + c.getString(1));
		}
		c.close();
		return rows;
	}

	@Test
	public void sendingThroughThePhoneSendsEachNumberAndCloses() throws Exception {
		final SMSActivity sms = compose("SYSTEMSEND", "明天见", "13800000001", "13800000002");
		assertEquals("友<13800000001>,友<13800000002>,", sms.phoneEdit.getText().toString());
		sms.sendButton.performClick();
		CoreTestSupport.until(() -> sms.isFinishing());
		assertEquals("13800000002", phone().getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("明天见", phone().getLastSentTextMessageParams().getText());
		assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
	}

	@Test
	public void sendingThroughTheServerKeepsTheMessageInTheHistory() throws Exception {
		AppServer.Account account = Host.signIn("13012340000", "yunque123");
		final SMSActivity sms = compose("BAIBAO", "中秋快乐", "13012345678");
		sms.sendButton.performClick();
		CoreTestSupport.until(() -> sms.isFinishing());
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		DialSmsEndpoints.Message message = sent(account).get(0);
		assertEquals(Arrays.asList("13012345678"), message.to);
		assertEquals("中秋快乐", message.content);
		assertEquals(Arrays.asList("友<13012345678>,|中秋快乐"), history(1));
	}

	@Test
	public void theChecksAndTheServersAnswersAreShown() throws Exception {
		SMSActivity sms = compose("BAIBAO", "", "13012345678");
		sms.sendButton.performClick();
		assertEquals("请输入短信内容", ShadowToast.getTextOfLatestToast());
		sms = compose("BAIBAO", "你好", "12345");
		sms.sendButton.performClick();
		assertEquals("无法给非手机号码发送短信：12345", ShadowToast.getTextOfLatestToast());

		sms = compose("BAIBAO", "你好", "13012345678");
		sms.sendButton.performClick();
		CoreTestSupport.until(() -> "用户鉴权失败".equals(ShadowToast.getTextOfLatestToast()));

		// a number of another carrier goes by the phone instead
		Host.signIn("13012340000", "yunque123");
		final SMSActivity other = compose("BAIBAO", "你好", "13800000001");
		other.sendButton.performClick();
		CoreTestSupport.until(() -> other.isFinishing());
		assertEquals("13800000001", phone().getLastSentTextMessageParams().getDestinationAddress());
	}

	@Test
	public void recipientsAreTypedOrPickedAndBackspaceRemovesAWholeOne() throws Exception {
		SMSActivity sms = compose("SYSTEMSEND", "你好");
		EditText phones = sms.phoneEdit;
		phones.setText("13800000001");
		phones.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("13800000001,", phones.getText().toString());

		sms.contactButton.performClick();
		Intent pick = shadowOf(sms).getNextStartedActivityForResult().intent;
		assertEquals(ContactPickerEx.class.getName(), pick.getComponent().getClassName());
		assertEquals("pick_phone", pick.getAction());
		ArrayList<Contact3> picked = new ArrayList<Contact3>(Arrays.asList(new Contact3("王五", "手机", "13900000003")));
		shadowOf(sms).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("phones", picked));
		assertEquals("13800000001,王五<13900000003>,", phones.getText().toString());
		assertEquals(2, sms.phoneEntries.size());

		phones.setSelection(phones.length());
		phones.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		phones.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		assertEquals("13800000001,", phones.getText().toString());
		assertEquals("13800000001", sms.phoneEntries.get(0).getNumber());
		assertEquals(1, sms.phoneEntries.size());
	}

	@Test
	public void aTimedSendPassesThePickedTimeAndIsKeptAsScheduled() throws Exception {
		AppServer.Account account = Host.signIn("13012340002", "yunque123");
		final SMSActivity sms = compose("BAIBAO", "生日快乐", "13112345678");
		sms.timerButton.performClick();
		assertEquals(View.VISIBLE, sms.timePicker.getVisibility());
		sms.sendButton.performClick();
		CoreTestSupport.until(() -> sms.isFinishing());
		assertEquals(sms.timePicker.getDateTime(), sent(account).get(0).sendTime);
		assertEquals(1, history(2).size());
	}

	@Test
	public void preSmsHandsTheEditedTextToTheComposer() {
		ArrayList<String[]> phones = new ArrayList<String[]>();
		phones.add(new String[] { "13012345678", "李四" });
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreSms.class).putExtra("what", "holiday")
				.putExtra("KEY_Channel", "BAIBAO").putExtra("date", "8.15").putExtra("KEY_Content", "中秋快乐")
				.putExtra("phones", phones);
		PreSms pre = Robolectric.buildActivity(PreSms.class, intent).setup().get();
		((EditText) pre.findViewById(R.id.sms_content)).setText("中秋快乐，阖家团圆");
		pre.findViewById(R.id.sms_remote).performClick();
		Intent remote = shadowOf(pre).getNextStartedActivity();
		assertEquals(SMSActivity.class.getName(), remote.getComponent().getClassName());
		assertEquals("中秋快乐，阖家团圆", remote.getStringExtra("KEY_Content"));
		assertEquals("BAIBAO", remote.getStringExtra("KEY_Channel"));
		assertEquals("8.15", remote.getStringExtra("date"));
		assertEquals(phones.size(), ((ArrayList<?>) remote.getSerializableExtra("phones")).size());
		pre.findViewById(R.id.sms_local).performClick();
		assertEquals("SYSTEMSEND", shadowOf(pre).getNextStartedActivity().getStringExtra("KEY_Channel"));
		pre.findViewById(R.id.sms_log).performClick();
		Intent log = shadowOf(pre).getNextStartedActivity();
		assertEquals(YunQueSmsList.class.getName(), log.getComponent().getClassName());
		assertEquals(1, log.getIntExtra("type", 0));
	}

	@Test
	public void companySmsGoesFreeToThePickedMembersAndIsKept() throws Exception {
		AppServer.Account account = Host.signIn("13012340003", "yunque123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanySMSActivity.class)
				.putExtra("sendTo", "张三<13800000001>,");
		final CompanySMSActivity sms = Robolectric.buildActivity(CompanySMSActivity.class, intent).setup().get();
		sms.contentEdit.setText("下午三点开会");
		sms.sendButton.performClick();
		final ListView list = (ListView) sms.findViewById(R.id.company_sms_messages);
		CoreTestSupport.until(() -> list.getAdapter().getCount() == 1);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("13800000001"), sent(account).get(0).to);
		assertEquals(Arrays.asList("张三<13800000001>,|下午三点开会"), history(0));
		assertTrue(sms.contentEdit.getText().length() == 0);
	}

	@Test
	public void aCompanySmsTheServerRefusesKeepsItsText() throws Exception {
		Host.signIn("13012340005", "yunque123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanySMSActivity.class)
				.putExtra("sendTo", "总机<01012345678>,");
		final CompanySMSActivity sms = Robolectric.buildActivity(CompanySMSActivity.class, intent).setup().get();
		sms.contentEdit.setText("下午三点开会");
		sms.sendButton.performClick();
		CoreTestSupport.until(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("下午三点开会", sms.contentEdit.getText().toString());
	}

	@Test
	public void aTickedCompanySmsJustSentIsDeletedAndTheOtherStays() throws Exception {
		Host.signIn("13012340004", "yunque123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanySMSActivity.class)
				.putExtra("sendTo", "张三<13800000001>,李四<13800000002>,");
		final CompanySMSActivity sms = Robolectric.buildActivity(CompanySMSActivity.class, intent).setup().get();
		final ListView list = (ListView) sms.findViewById(R.id.company_sms_messages);
		for (final String text : new String[] { "上午开会", "下午开会" }) {
			final int count = list.getAdapter().getCount() + 1;
			sms.contentEdit.setText(text);
			sms.sendButton.performClick();
			CoreTestSupport.until(() -> list.getAdapter().getCount() == count);
		}
		sms.editButton.performClick();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		sms.deleteButton.performClick();
		CoreTestSupport.until(() -> !sms.editMode);
		CoreTestSupport.afterTasks();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("下午开会", ((SmsItem) list.getAdapter().getItem(0)).getContent());
		assertEquals(Arrays.asList("张三<13800000001>,李四<13800000002>,|下午开会"), history(0));
	}
}
