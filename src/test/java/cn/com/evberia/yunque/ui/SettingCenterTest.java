package cn.com.evberia.yunque.ui;

import static cn.com.evberia.yunque.ui.AccountTestSupport.next;
import static cn.com.evberia.yunque.ui.AccountTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.ui.SMS.SMSActivity;
import cn.com.evberia.yunque.ui.picker.ContactPickerEx;
import cn.com.evberia.yunque.ui.wizard.SignIn;

import com.unicom.yunque.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings tab (SettingCenter): overview, sign out, avatar, invitation, its pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingCenterTest {
	private AppServer server;

	@Before
	public void setUp() {
		server = Host.setUp();
	}

	/** An account with a bound mobile, signed in through the stand-in. */
	private static AppServer.Account signIn(String nickname) throws Exception {
		return AccountTestSupport.signIn("nickname", nickname, "bindmobile", "1");
	}

	private static void clickPositive() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theOverviewShowsTheProfileRefreshesItAndBadgesTheInvitation() throws Exception {
		AppServer.Account account = signIn("老王");
		account.profile.put("nickname", "王老五");
		final SettingCenter center = Robolectric.buildActivity(SettingCenter.class).setup().get();
		assertEquals("云雀号：" + account.profile.get("cloudid"), text(center, R.id.setting_content_tv_number));
		assertEquals(account.username, text(center, R.id.setting_content_moblie));
		assertEquals(View.VISIBLE, center.findViewById(R.id.mobile_bind_status).getVisibility());
		assertEquals(View.VISIBLE, center.findViewById(R.id.btnLogout).getVisibility());
		assertEquals(View.GONE, center.findViewById(R.id.btnLogin).getVisibility());

		CoreTestSupport.until(() -> text(center, R.id.setting_content_tv_name).equals("王老五"));
		CoreTestSupport.until(() -> center.inviteInfo != null);
		TextView badge = (TextView) ((ViewGroup) center.inviteBadge.getParent()).getChildAt(1);
		assertEquals("奖", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());
	}

	@Test
	public void signingOutClearsTheSettingsAndShowsTheDialTab() throws Exception {
		signIn("老李");
		YunQueApplication.userPreferences.edit().putString("default_tab", "setting").commit();
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// the account check that the screen starts is answered before the user signs out
		SettingCenter center = AccountTestSupport.synced(server, () -> Robolectric.buildActivity(SettingCenter.class).setup().get());
		File cloudCache = new File(center.getCacheDir(), "Cloud.xml");
		assertTrue(cloudCache.createNewFile());

		center.findViewById(R.id.btnLogout).performClick();
		clickPositive();
		assertFalse(YunQueApplication.isAccountConfigured());
		assertEquals("", YunQueApplication.userPreferences.getString("default_tab", ""));
		assertFalse(cloudCache.exists());
		assertEquals("dial", tabs.getTabHost().getCurrentTabTag());

		SettingCenter signedOut = Robolectric.buildActivity(SettingCenter.class).setup().get();
		assertEquals(View.VISIBLE, signedOut.findViewById(R.id.btnLogin).getVisibility());
		signedOut.findViewById(R.id.avatar).performClick();
		assertEquals(SignIn.class.getName(), next(signedOut).getComponent().getClassName());
		signedOut.findViewById(R.id.btnLogin).performClick();
		assertEquals(SignIn.class.getName(), next(signedOut).getComponent().getClassName());
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void aNewAvatarIsUploadedAndDownloadedAgain() throws Exception {
		final AppServer.Account account = signIn("小张");
		SettingCenter center = AccountTestSupport.synced(server, () -> Robolectric.buildActivity(SettingCenter.class).setup().get());
		// the camera's photo goes to the crop first
		center.findViewById(R.id.avatar).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = next(center);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertEquals(Uri.fromFile(center.avatarFile), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(center).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = next(center);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(center.avatarFile), crop.getData());

		center.findViewById(R.id.avatar).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = next(center);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		final byte[] image = jpeg.toByteArray();
		FileOutputStream out = new FileOutputStream(center.avatarFile);
		out.write(image);
		out.close();
		shadowOf(center).receiveResult(gallery, Activity.RESULT_OK, null);
		CoreTestSupport.until(() -> account.profile.containsKey("pic"));

		File avatar = center.avatarFile;
		assertTrue(avatar.delete());
		YunQueApplication.userPreferences.edit().putString("pic", account.profile.get("pic")).commit();
		Robolectric.buildActivity(SettingCenter.class).setup();
		CoreTestSupport.until(() -> avatar.exists() && avatar.length() == image.length);
		assertArrayEquals(image, Files.readAllBytes(avatar.toPath()));
	}

	@Test
	public void invitingFriendsSendsTheInvitationTextBySms() throws Exception {
		signIn("小赵");
		final SettingCenter center = Robolectric.buildActivity(SettingCenter.class).setup().get();
		CoreTestSupport.until(() -> center.inviteInfo != null);
		center.findViewById(R.id.setting_invite).performClick();
		Intent pick = next(center);
		assertEquals(ContactPickerEx.class.getName(), pick.getComponent().getClassName());
		assertEquals("pick_phone", pick.getAction());

		ArrayList<Contact3> phones = new ArrayList<Contact3>();
		phones.add(new Contact3("Alice", "mobile", "13912345678"));
		shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("phones", phones));
		Intent sms = next(center);
		assertEquals(SMSActivity.class.getName(), sms.getComponent().getClassName());
		assertEquals("SYSTEMSEND", sms.getStringExtra("KEY_Channel"));
		String yqId = YunQueApplication.userPreferences.getString("yq_id", "");
		assertTrue(sms.getStringExtra("KEY_Content").contains(yqId));
		assertFalse(sms.getStringExtra("KEY_Content").contains("%@"));
		ArrayList<?> pairs = (ArrayList<?>) sms.getSerializableExtra("phones");
		assertArrayEquals(new String[] { "13912345678", "Alice" }, (String[]) pairs.get(0));
	}

	@Test
	public void theRowsOpenMyAccountTheServicePageTheForumAndAbout() throws Exception {
		AppServer.Account account = signIn("小钱");
		SettingCenter center = Robolectric.buildActivity(SettingCenter.class).setup().get();
		center.findViewById(R.id.re30).performClick();
		Intent myAccount = next(center);
		assertEquals(WebViewActivity.class.getName(), myAccount.getComponent().getClassName());
		String url = myAccount.getStringExtra("KEY_URL");
		assertTrue(url.startsWith("http://www.service-host.example/bqv2/myaccount.php?userid=" + account.id + "&key="));
		assertTrue(server.verify(String.valueOf(account.id), url.substring(url.indexOf("&key=") + 5)) == account);

		center.findViewById(R.id.re31).performClick();
		Intent wo = next(center);
		assertEquals("http://www.service-host.example/bqv2/getwo.php", wo.getStringExtra("KEY_URL"));
		assertEquals("退出", wo.getStringExtra("KEY_PREVBTN_TITLE"));

		center.findViewById(R.id.re32).performClick();
		Intent feedback = next(center);
		assertEquals(SettingFeedback.class.getName(), feedback.getComponent().getClassName());
		SettingFeedback forum = Robolectric.buildActivity(SettingFeedback.class, feedback).setup().get();
		forum.findViewById(R.id.re12).performClick();
		assertEquals("http://www.app-portal.example/bqv2/bbs.php?username=" + account.id + "&password=" + account.passwordHash,
				next(forum).getStringExtra("KEY_URL"));
		forum.findViewById(R.id.is_show_guide).performClick();
		assertTrue(YunQueApplication.userPreferences.getBoolean("is_show_guide", false));

		center.findViewById(R.id.re34).performClick();
		assertEquals(About.class.getName(), next(center).getComponent().getClassName());
		center.findViewById(R.id.setting_safe).performClick();
		assertEquals(SettingSystem.class.getName(), next(center).getComponent().getClassName());
		center.findViewById(R.id.setting_card).performClick();
		assertEquals(SettingPersonal.class.getName(), next(center).getComponent().getClassName());
	}
}
