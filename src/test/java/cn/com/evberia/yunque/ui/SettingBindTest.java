package cn.com.evberia.yunque.ui;

import static cn.com.evberia.yunque.ui.AccountTestSupport.dialog;
import static cn.com.evberia.yunque.ui.AccountTestSupport.newMobile;
import static cn.com.evberia.yunque.ui.AccountTestSupport.next;
import static cn.com.evberia.yunque.ui.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.AccountEndpoints;
import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.utils.HashUtil;

import com.unicom.yunque.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Binding and unbinding the mobile and the e-mail (SettingMobile, SettingEmail). */
@RunWith(RobolectricTestRunner.class)
public class SettingBindTest {
	private AppServer server;

	@Before
	public void setUp() {
		server = Host.setUp();
	}

	/** Signs in with an e-mail name; bound says which of mobile and e-mail the server has bound. */
	private AppServer.Account signIn(boolean mobileBound, boolean emailBound) throws Exception {
		String mobile = newMobile();
		AppServer.Account account = server.createAccount("u" + mobile + "@mail.example", "x");
		account.profile.put("username", mobileBound ? mobile : "");
		account.profile.put("bindmobile", mobileBound ? "1" : "0");
		account.profile.put("email", "u" + mobile + "@mail.example");
		account.profile.put("bindemail", emailBound ? "1" : "0");
		account.passwordHash = cn.com.evberia.yunque.utils.HashUtil.hash("secret1".getBytes());
		Host.signIn(account.username, "secret1");
		return account;
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aMobileIsBoundWithTheCodeTheServerSent() throws Exception {
		AppServer.Account account = signIn(false, false);
		account.profile.put("isGroupUser", "3");
		account.profile.put("company", "云雀科技");
		String mobile = newMobile();
		final SettingMobile screen = Robolectric.buildActivity(SettingMobile.class).setup().get();
		type(screen, R.id.setting_mobile_edit_text_content, mobile);
		screen.findViewById(R.id.btn_mobile_bind).performClick();
		AlertDialog codeDialog = dialog(screen.getString(R.string.main_setting_mobile_set_bind_mobile_ok));
		assertEquals(mobile, YunQueApplication.userPreferences.getString("mobile", ""));

		((EditText) codeDialog.findViewById(R.id.dialog_verificode)).setText("000000".equals(AccountEndpoints.codes.get(mobile)) ? "111111" : "000000");
		press(codeDialog, DialogInterface.BUTTON_NEUTRAL);
		AlertDialog again = dialog(screen.getString(R.string.accountVerifiCode_warning));
		((EditText) again.findViewById(R.id.dialog_verificode)).setText(AccountEndpoints.codes.get(mobile));
		press(again, DialogInterface.BUTTON_NEUTRAL);
		CoreTestSupport.until(() -> screen.isFinishing());
		assertEquals(5, shadowOf(screen).getResultCode());
		assertEquals(mobile, shadowOf(screen).getResultIntent().getStringExtra("mobile"));
		assertEquals("您已加入云雀科技", ShadowToast.getTextOfLatestToast());
		assertEquals(3, YunQueApplication.userPreferences.getInt("isgroupuser", 0));
		assertEquals(mobile, account.profile.get("username"));
		assertEquals("1", account.profile.get("bindmobile"));

		signIn(false, false);
		SettingMobile other = Robolectric.buildActivity(SettingMobile.class).setup().get();
		type(other, R.id.setting_mobile_edit_text_content, mobile);
		other.findViewById(R.id.btn_mobile_bind).performClick();
		dialog(other.getString(R.string.mobile_use_err));
	}

	@Test
	public void theMobileIsUnboundOnlyWhileTheEmailIsBound() throws Exception {
		signIn(true, false);
		SettingMobile screen = Robolectric.buildActivity(SettingMobile.class).setup().get();
		screen.findViewById(R.id.btn_mobile_un_bind).performClick();
		press(dialog("为了您的账号安全，您必须先绑定邮箱（用于找回密码）才能解绑手机。"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(SettingEmail.class.getName(), next(screen).getComponent().getClassName());

		AppServer.Account account = signIn(true, true);
		final SettingMobile bound = Robolectric.buildActivity(SettingMobile.class).setup().get();
		bound.findViewById(R.id.btn_mobile_un_bind).performClick();
		press(dialog("解绑手机号码，将无法通过短信找回密码，确定解绑?"), DialogInterface.BUTTON_POSITIVE);
		press(dialog(bound.getString(R.string.main_setting_mobile_del_and_unbind_ok)), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(bound.isFinishing());
		assertEquals(5, shadowOf(bound).getResultCode());
		assertEquals("", YunQueApplication.userPreferences.getString("mobile", "x"));
		assertEquals(0, YunQueApplication.userPreferences.getInt("is_mobile_bind", 1));
		assertEquals("0", account.profile.get("bindmobile"));
	}

	@Test
	public void anEmailIsBoundAndRefusedWhenAnotherAccountHasIt() throws Exception {
		AppServer.Account first = signIn(true, false);
		first.profile.remove("email");
		YunQueApplication.userPreferences.edit().remove("email").commit();
		String email = "new" + newMobile() + "@mail.example";
		SettingEmail screen = Robolectric.buildActivity(SettingEmail.class).setup().get();
		type(screen, R.id.setting_email_edit_text_content, email);
		screen.findViewById(R.id.btn_email_bind).performClick();
		press(dialog(screen.getString(R.string.main_setting_email_set_bind_email_ok)), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(4, shadowOf(screen).getResultCode());
		assertEquals(email, shadowOf(screen).getResultIntent().getStringExtra("email"));
		assertEquals(email, YunQueApplication.userPreferences.getString("email", ""));
		assertEquals(1, YunQueApplication.userPreferences.getInt("is_email_bind", 0));
		assertEquals("1", first.profile.get("bindemail"));

		signIn(true, false);
		YunQueApplication.userPreferences.edit().remove("email").commit();
		SettingEmail other = Robolectric.buildActivity(SettingEmail.class).setup().get();
		type(other, R.id.setting_email_edit_text_content, email);
		other.findViewById(R.id.btn_email_bind).performClick();
		dialog(other.getString(R.string.email_use_err));
	}

	@Test
	public void theEmailIsUnboundOnlyWhileTheMobileIsBound() throws Exception {
		signIn(false, true);
		SettingEmail screen = Robolectric.buildActivity(SettingEmail.class).setup().get();
		screen.findViewById(R.id.btn_email_un_bind).performClick();
		press(dialog("为了您的账号安全，您必须先绑定手机（用于找回密码）才能解绑邮箱。"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(SettingMobile.class.getName(), next(screen).getComponent().getClassName());

		AppServer.Account account = signIn(true, true);
		SettingEmail bound = Robolectric.buildActivity(SettingEmail.class).setup().get();
		bound.findViewById(R.id.btn_email_un_bind).performClick();
		press(dialog("解绑电邮地址，将无法通过邮件找回密码，确定解绑?"), DialogInterface.BUTTON_POSITIVE);
		press(dialog(bound.getString(R.string.main_setting_email_del_and_unbind_ok)), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(4, shadowOf(bound).getResultCode());
		assertEquals("", YunQueApplication.userPreferences.getString("email", "x"));
		assertEquals("0", account.profile.get("bindemail"));
		assertFalse(account.profile.containsKey("email"));
	}

	@Test
	public void aNumberTypedAfterARefusalIsTheOneBound() throws Exception {
		String held = signIn(true, false).profile.get("username");
		signIn(false, false);
		SettingMobile screen = Robolectric.buildActivity(SettingMobile.class).setup().get();
		type(screen, R.id.setting_mobile_edit_text_content, held);
		screen.findViewById(R.id.btn_mobile_bind).performClick();
		press(dialog(screen.getString(R.string.mobile_use_err)), DialogInterface.BUTTON_NEUTRAL);
		String mobile = newMobile();
		type(screen, R.id.setting_mobile_edit_text_content, mobile);
		screen.findViewById(R.id.btn_mobile_bind).performClick();
		dialog(screen.getString(R.string.main_setting_mobile_set_bind_mobile_ok));
		assertEquals(mobile, YunQueApplication.userPreferences.getString("mobile", ""));
	}

	@Test
	public void anAddressTypedAfterARefusalIsTheOneBound() throws Exception {
		String held = signIn(true, true).profile.get("email");
		AppServer.Account account = signIn(true, false);
		YunQueApplication.userPreferences.edit().remove("email").commit();
		SettingEmail screen = Robolectric.buildActivity(SettingEmail.class).setup().get();
		type(screen, R.id.setting_email_edit_text_content, held);
		screen.findViewById(R.id.btn_email_bind).performClick();
		press(dialog(screen.getString(R.string.email_use_err)), DialogInterface.BUTTON_NEUTRAL);
		String email = "new" + newMobile() + "@mail.example";
		type(screen, R.id.setting_email_edit_text_content, email);
		screen.findViewById(R.id.btn_email_bind).performClick();
		dialog(screen.getString(R.string.main_setting_email_set_bind_email_ok));
		assertEquals(email, account.profile.get("email"));
	}
}
