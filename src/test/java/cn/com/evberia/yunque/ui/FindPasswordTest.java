package cn.com.evberia.yunque.ui;

import static cn.com.evberia.yunque.ui.AccountTestSupport.newMobile;
import static cn.com.evberia.yunque.ui.AccountTestSupport.next;
import static cn.com.evberia.yunque.ui.AccountTestSupport.text;
import static cn.com.evberia.yunque.ui.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.host.AccountEndpoints;
import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.Host;

import com.unicom.yunque.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Finding the password by the bound mobile or e-mail. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

	private static FindPassWordByClue byClue(FindPassWord findPassWord, int row) throws Exception {
		findPassWord.findViewById(row).performClick();
		Intent intent = next(findPassWord);
		assertEquals(FindPassWordByClue.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(FindPassWordByClue.class, intent).setup().get();
	}

	private static void send(FindPassWordByClue screen, String clue) {
		ShadowAlertDialog.reset();
		type(screen, R.id.findpassword_by_edit, clue);
		screen.findViewById(R.id.action_bar_next).performClick();
	}

	@Test
	public void aBoundMobileOrEmailGetsThePasswordAndAnUnboundOneIsRefused() throws Exception {
		AppServer server = Host.setUp();
		String mobile = newMobile();
		AppServer.Account account = server.createAccount(mobile, "0123456789abcdef0123456789abcdef");
		account.profile.put("username", mobile);
		account.profile.put("bindmobile", "1");
		account.profile.put("email", mobile + "@mail.example");
		account.profile.put("bindemail", "1");
		FindPassWord findPassWord = Robolectric.buildActivity(FindPassWord.class).setup().get();

		final FindPassWordByClue byMobile = byClue(findPassWord, R.id.re1);
		send(byMobile, "1390");
		assertEquals(byMobile.getString(R.string.setting_mobile_wrong), ShadowToast.getTextOfLatestToast());
		send(byMobile, newMobile());
		CoreTestSupport.until(() -> byMobile.getString(R.string.http_authorization_fail_mobile_not_bind)
				.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(byMobile, R.id.findpassword_by_edit));
		send(byMobile, mobile);
		AlertDialog sent = AccountTestSupport.dialog(byMobile.getString(R.string.findpassword_by_mobile_dialog_message));
		assertTrue(AccountEndpoints.sent.contains("sms:" + mobile));
		sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, shadowOf(byMobile).getResultCode());
		assertTrue(byMobile.isFinishing());
		shadowOf(findPassWord).receiveResult(new Intent(findPassWord, FindPassWordByClue.class), 1, null);
		assertTrue(findPassWord.isFinishing());

		FindPassWordByClue byEmail = byClue(Robolectric.buildActivity(FindPassWord.class).setup().get(), R.id.re2);
		send(byEmail, mobile + "@mail.example");
		AccountTestSupport.dialog(byEmail.getString(R.string.findpassword_by_email_dialog_message));
		assertTrue(AccountEndpoints.sent.contains("mail:" + mobile + "@mail.example"));
	}
}
