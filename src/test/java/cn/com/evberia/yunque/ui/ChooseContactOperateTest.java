package cn.com.evberia.yunque.ui;

import static cn.com.evberia.yunque.CoreTestSupport.until;
import static cn.com.evberia.yunque.ui.GroupsTestSupport.confirm;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.ContactEndpoints;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.ui.contact.AddLocalContact;

import com.unicom.yunque.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChooseContactOperateTest {

	private long zhang;

	@Before
	public void setUp() throws Exception {
		Host.signIn("13800000077", "secret");
		YunQueApplication.userPreferences.edit().putString("account_username", "13800000077").commit();
		zhang = Host.addContact("张三", "13900000001");
		Host.addContact("李四", "13900000002");
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_READY);
	}

	private static ChooseContactOperate open(Intent intent) throws Exception {
		final ChooseContactOperate operate = Robolectric.buildActivity(ChooseContactOperate.class, intent).setup().get();
		until(() -> operate.adapter != null);
		return operate;
	}

	private static void tap(ChooseContactOperate operate, String name) {
		ListView list = operate.listView;
		for (int i = 0; i < list.getCount(); i++) {
			if (((ContactInfo) list.getItemAtPosition(i)).name.equals(name)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError(name);
	}

	private static Intent intent() {
		return new Intent(RuntimeEnvironment.getApplication(), ChooseContactOperate.class);
	}

	@Test
	public void addsTheNumberToTheChosenContact() throws Exception {
		ChooseContactOperate operate = open(intent().putExtra("operaterType", 0).putExtra("phone", "13600000000"));
		tap(operate, "张三");
		operate.chooseOneButton.performClick();

		Intent edit = shadowOf(operate).getNextStartedActivity();
		assertEquals(AddLocalContact.class.getName(), edit.getComponent().getClassName());
		assertEquals(zhang, edit.getLongExtra("RAW_Contact_id", 0));
		assertEquals("13600000000", edit.getStringExtra("phone"));
	}

	@Test
	public void sendsTheInvitationBySms() throws Exception {
		ChooseContactOperate operate = open(intent().putExtra("operaterType", 1));
		tap(operate, "李四");
		operate.chooseOneButton.performClick();
		confirm();

		assertEquals("13900000002", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(true, operate.isFinishing());
	}

	@Test
	public void groupCallAsksTheServerThenDials() throws Exception {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setSimOperator("46001");
		int before = ContactEndpoints.groupCalls.size();
		ChooseContactOperate operate = open(intent().putExtra("lable", RuntimeEnvironment.getApplication().getString(R.string.tools_group_call)));
		tap(operate, "张三");
		tap(operate, "李四");
		operate.chooseOneButton.performClick();

		until(() -> shadowOf(operate).peekNextStartedActivity() != null);
		assertEquals(before + 1, ContactEndpoints.groupCalls.size());
		assertEquals("13900000001*13900000002*", ContactEndpoints.groupCalls.get(before)[1]);
		Intent call = shadowOf(operate).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550100", call.getData().toString());
	}
}
