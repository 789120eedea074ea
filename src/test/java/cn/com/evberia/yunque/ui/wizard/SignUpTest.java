package cn.com.evberia.yunque.ui.wizard;

import static cn.com.evberia.yunque.ui.AccountTestSupport.newMobile;
import static cn.com.evberia.yunque.ui.AccountTestSupport.next;
import static cn.com.evberia.yunque.ui.AccountTestSupport.text;
import static cn.com.evberia.yunque.ui.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.AccountEndpoints;
import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.ui.AccountTestSupport;
import cn.com.evberia.yunque.ui.MainTabActivity;
import cn.com.evberia.yunque.ui.Referrals;
import cn.com.evberia.yunque.ui.WebViewActivity;
import cn.com.evberia.yunque.ui.whatsnew.WhatsNew;
import cn.com.evberia.yunque.utils.HashUtil;

import com.unicom.yunque.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The three steps of sign-up, the terms page, the referral screen. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
	private AppServer server;

	@Before
	public void setUp() {
		server = Host.setUp();
	}

	/** Step 1 as the user fills it in; returns the intent of the verification screen. */
	private static Intent stepOne(String mobile, String password) throws Exception {
		SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
		type(signUp, R.id.et_mobile, mobile);
		type(signUp, R.id.et_password, password);
		type(signUp, R.id.et_confirm_password, password);
		signUp.findViewById(R.id.btn_sign_up).performClick();
		return next(signUp);
	}

	/** Step 2 with the code the server sent; returns the intent of the success screen. */
	private static Intent stepTwo(Intent verify) throws Exception {
		SignUpVerifiCode screen = Robolectric.buildActivity(SignUpVerifiCode.class, verify).setup().get();
		type(screen, R.id.account_verificode, AccountEndpoints.codes.get(verify.getStringExtra("mobile")));
		screen.findViewById(R.id.account_verificode_ok).performClick();
		return next(screen);
	}

	private static SignUpSuccess stepThree(Intent success, String referral) {
		SignUpSuccess screen = Robolectric.buildActivity(SignUpSuccess.class, success).setup().get();
		type(screen, R.id.referrals_id, referral);
		screen.findViewById(R.id.ok).performClick();
		return screen;
	}

	@Test
	public void stepOneChecksTheFormThenOpensTheVerificationScreen() throws Exception {
		String mobile = newMobile();
		SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
		signUp.findViewById(R.id.terms_of_service).performClick();
		signUp.findViewById(R.id.btn_sign_up).performClick();
		assertEquals(signUp.getString(R.string.setPassword_AgreeTerms_err), ShadowToast.getTextOfLatestToast());
		signUp.findViewById(R.id.terms_of_service).performClick();
		type(signUp, R.id.et_mobile, "1390000");
		signUp.findViewById(R.id.btn_sign_up).performClick();
		assertEquals(signUp.getString(R.string.accountPhone_pattern_err), ShadowToast.getTextOfLatestToast());
		type(signUp, R.id.et_mobile, mobile);
		type(signUp, R.id.et_password, "pass12");
		type(signUp, R.id.et_confirm_password, "pass13");
		signUp.findViewById(R.id.btn_sign_up).performClick();
		assertEquals(signUp.getString(R.string.setPassword_confirm_err), ShadowToast.getTextOfLatestToast());
		type(signUp, R.id.et_password, "pass123");
		ShadowToast.reset();
		signUp.findViewById(R.id.btn_sign_up).performClick();
		assertEquals(signUp.getString(R.string.setPassword_confirm_err), ShadowToast.getTextOfLatestToast());
		type(signUp, R.id.et_password, "pass12");
		type(signUp, R.id.et_confirm_password, "pass12");
		signUp.findViewById(R.id.btn_sign_up).performClick();

		Intent verify = next(signUp);
		assertEquals(SignUpVerifiCode.class.getName(), verify.getComponent().getClassName());
		assertEquals(mobile, verify.getStringExtra("mobile"));
		assertEquals(String.valueOf(server.accountByName(mobile).id), verify.getStringExtra("userid"));
		assertEquals(HashUtil.hash("pass12".getBytes()), verify.getStringExtra("md5Password"));
		assertNotNull(AccountEndpoints.codes.get(mobile));
	}

	@Test
	public void stepTwoTakesTheSentCodeRefusesAnotherAndResendsWithACountdown() throws Exception {
		String mobile = newMobile();
		Intent verify = stepOne(mobile, "pass12");
		final SignUpVerifiCode screen = Robolectric.buildActivity(SignUpVerifiCode.class, verify).setup().get();
		String code = AccountEndpoints.codes.get(mobile);
		type(screen, R.id.account_verificode, code.equals("123456") ? "654321" : "123456");
		screen.findViewById(R.id.account_verificode_ok).performClick();
		AccountTestSupport.dialog(screen.getString(R.string.accountVerifiCode_warning));

		int before = AccountTestSupport.requests(server, "/bqv2/regv3.php");
		screen.findViewById(R.id.action_bar_next).performClick();
		AccountTestSupport.served(server, "/bqv2/regv3.php", before + 1);
		CoreTestSupport.until(() -> text(screen, R.id.action_bar_next).startsWith("剩余"));
		assertFalse(screen.findViewById(R.id.action_bar_next).isEnabled());
		screen.countdown = 0;

		type(screen, R.id.account_verificode, AccountEndpoints.codes.get(mobile));
		screen.findViewById(R.id.account_verificode_ok).performClick();
		Intent success = next(screen);
		assertEquals(SignUpSuccess.class.getName(), success.getComponent().getClassName());
		assertEquals("8" + mobile.substring(3), success.getStringExtra("yqid"));
		assertEquals(HashUtil.hash("pass12".getBytes()), success.getStringExtra("md5Password"));
	}

	@Test
	public void stepThreeSavesTheAccountWithOrWithoutAReferralAndTheUserCanSignIn() throws Exception {
		String first = newMobile();
		SignUpSuccess done = stepThree(stepTwo(stepOne(first, "pass12")), "");
		Intent whatsNew = next(done);
		assertEquals(WhatsNew.class.getName(), whatsNew.getComponent().getClassName());
		assertTrue(whatsNew.getBooleanExtra("start", false));
		assertTrue(YunQueApplication.isAccountConfigured());
		assertEquals("8" + first.substring(3), YunQueApplication.userPreferences.getString("yq_id", ""));

		String second = newMobile();
		final SignUpSuccess referred = stepThree(stepTwo(stepOne(second, "word34")), "12345");
		CoreTestSupport.until(() -> referred.getString(R.string.referrals_id_err).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(referred, R.id.referrals_id));
		type(referred, R.id.referrals_id, "8" + first.substring(3));
		referred.findViewById(R.id.ok).performClick();
		assertEquals(WhatsNew.class.getName(), next(referred).getComponent().getClassName());
		final int id = server.accountByName(second).id;
		CoreTestSupport.until(() -> AccountEndpoints.referrals.containsKey(id));
		assertEquals("8" + first.substring(3), AccountEndpoints.referrals.get(id));

		YunQueApplication.userPreferences.edit().clear().commit();
		SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
		type(signIn, R.id.et_account, second);
		type(signIn, R.id.et_password, "word34");
		signIn.findViewById(R.id.btn_sign_in).performClick();
		assertEquals(MainTabActivity.class.getName(), next(signIn).getComponent().getClassName());
		assertEquals(String.valueOf(id), YunQueApplication.userPreferences.getString("account_id", ""));
	}

	@Test
	public void theTermsOpenInTheWebPageAndTheReferralScreenLeadsToSignUp() throws Exception {
		SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
		signUp.findViewById(R.id.action_bar_next).performClick();
		Intent terms = next(signUp);
		assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
		assertEquals("http://www.service.example/bqv2/provision.php", terms.getStringExtra("KEY_URL"));

		Referrals referrals = Robolectric.buildActivity(Referrals.class).setup().get();
		type(referrals, R.id.referrals_id, "812345678");
		referrals.findViewById(R.id.referrals_id_ok).performClick();
		Intent intent = next(referrals);
		assertEquals(SignUp.class.getName(), intent.getComponent().getClassName());
		assertEquals("812345678", intent.getStringExtra("referrals_id"));
		assertTrue(referrals.isFinishing());
	}

	@Test
	public void theMailConfirmationResendsTheMailAndOpensTheMailSite() throws Exception {
		Intent intent = new Intent().putExtra("account", "li@mail.example");
		AccountEmailSuccess screen = Robolectric.buildActivity(AccountEmailSuccess.class, intent).setup().get();
		assertTrue(text(screen, R.id.account_email_success_label).contains("li@mail.example"));
		screen.findViewById(R.id.account_email_success_resend).performClick();
		CoreTestSupport.until(() -> AccountEndpoints.sent.contains("mail:li@mail.example"));

		screen.findViewById(R.id.ok).performClick();
		Intent browser = next(screen);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://mail.mail.example", browser.getDataString());
		assertEquals("com.android.browser", browser.getComponent().getPackageName());
	}
}
