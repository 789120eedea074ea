package cn.com.evberia.yunque.ui;

import static cn.com.evberia.yunque.ui.AccountTestSupport.next;
import static cn.com.evberia.yunque.ui.AccountTestSupport.text;
import static cn.com.evberia.yunque.ui.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.utils.HashUtil;

import com.unicom.yunque.R;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The profile editor SettingPersonal, its password dialog and the region screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingPersonalTest {
	private AppServer server;
	private AppServer.Account account;

	@Before
	public void setUp() throws Exception {
		server = Host.setUp();
		// a static of the app: each test starts it as a new process does
		SettingPersonal.profileSynced = true;
		account = AccountTestSupport.signIn("nickname", "阿明", "sex", "1");
	}

	private SettingPersonal open() throws Exception {
		// the profile as the server has it is shown again once it is answered
		return AccountTestSupport.synced(server, () -> Robolectric.buildActivity(SettingPersonal.class).setup().get());
	}

	@Test
	public void theNicknameIsSavedOnTheServerOrKeptUntilTheNetworkIsBack() throws Exception {
		SettingPersonal personal = open();
		assertEquals("阿明", text(personal, R.id.personal_nickname));
		type(personal, R.id.personal_nickname, "阿明明");
		personal.findViewById(R.id.action_bar_next).performClick();
		assertTrue(personal.isFinishing());
		CoreTestSupport.until(() -> "阿明明".equals(account.profile.get("nickname")));
		CoreTestSupport.until(() -> "阿明明".equals(YunQueApplication.userPreferences.getString("nickname", "")));

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		SettingPersonal offline = Robolectric.buildActivity(SettingPersonal.class).setup().get();
		type(offline, R.id.personal_nickname, "离线的阿明");
		offline.findViewById(R.id.action_bar_next).performClick();
		CoreTestSupport.until(() -> "离线的阿明".equals(YunQueApplication.userPreferences.getString("nickname", "")));
		assertFalse(SettingPersonal.profileSynced);
		assertEquals("阿明明", account.profile.get("nickname"));

		shadowOf(cm).setActiveNetworkInfo(network);
		Robolectric.buildActivity(SettingPersonal.class).setup();
		CoreTestSupport.until(() -> "离线的阿明".equals(account.profile.get("nickname")) && SettingPersonal.profileSynced);
	}

	// from the profile editor: the camera's photo is the new avatar, uploaded
	@Test
	public void anAvatarTakenWithTheCameraIsUploaded() throws Exception {
		SettingPersonal personal = open();
		personal.findViewById(R.id.personal_avatar).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = next(personal);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertEquals(Uri.fromFile(personal.avatarFile), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		Files.write(personal.avatarFile.toPath(), jpeg.toByteArray());
		shadowOf(personal).receiveResult(camera, Activity.RESULT_OK, null);
		CoreTestSupport.until(() -> account.profile.containsKey("pic"));
	}

	@Test
	public void thePasswordChangesOnlyWithTheOldOneAndAConfirmedNewOne() throws Exception {
		final SettingPersonal personal = open();
		personal.findViewById(R.id.personal_password).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText old = (EditText) dialog.findViewById(R.id.old_password);
		EditText password = (EditText) dialog.findViewById(R.id.new_password);
		EditText confirm = (EditText) dialog.findViewById(R.id.confirm_password);
		old.setText("secret2");
		assertFalse(password.isEnabled());
		old.setText("secret1");
		assertTrue(password.isEnabled());
		password.setText("newpass1");
		confirm.setText("newpass2");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(personal.getString(R.string.main_setting_editpwd_no), ShadowToast.getTextOfLatestToast());

		confirm.setText("newpass1");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		CoreTestSupport.until(() -> personal.getString(R.string.modifysuccess).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(HashUtil.hash("newpass1".getBytes()), account.passwordHash);
		assertEquals(account.passwordHash, YunQueApplication.userPreferences.getString("account_password", ""));
		assertTrue(YunQueApplication.isAccountConfigured());
	}

	@Test
	public void theRegionIsChosenOnTheProvinceScreenAndSaved() throws Exception {
		SettingPersonal personal = open();
		personal.findViewById(R.id.personal_where).performClick();
		Intent intent = next(personal);
		assertEquals(WhereSetting.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("province", -1));
		assertEquals(0, intent.getIntExtra("city", -1));

		WhereSetting where = Robolectric.buildActivity(WhereSetting.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		((Spinner) where.findViewById(R.id.province_spinner)).setSelection(1);
		ShadowLooper.idleMainLooper();
		((Spinner) where.findViewById(R.id.city_spinner)).setSelection(1);
		ShadowLooper.idleMainLooper();
		assertEquals("河北省-唐山", text(where, R.id.tv_display));
		where.findViewById(R.id.action_bar_prev).performClick();
		assertEquals(3, shadowOf(where).getResultCode());
		Intent result = shadowOf(where).getResultIntent();
		assertEquals(1, result.getIntExtra("province", -1));
		assertEquals(1, result.getIntExtra("city", -1));

		shadowOf(personal).receiveResult(intent, 3, result);
		assertEquals("河北省-唐山", text(personal, R.id.personal_where));
		personal.findViewById(R.id.action_bar_next).performClick();
		CoreTestSupport.until(() -> "河北省-唐山".equals(account.profile.get("locality")));
		CoreTestSupport.until(() -> YunQueApplication.userPreferences.getInt("province", 0) == 1);
	}

	@Test
	public void theSexIsChosenInItsDialog() throws Exception {
		SettingPersonal personal = open();
		assertEquals(personal.getString(R.string.setting_man), text(personal, R.id.personal_sex));
		personal.findViewById(R.id.personal_sex).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.sex_women).performClick();
		assertEquals(personal.getString(R.string.setting_women), text(personal, R.id.personal_sex));
		assertEquals("2", YunQueApplication.userPreferences.getString("sex", ""));
		assertFalse(dialog.isShowing());
		personal.findViewById(R.id.action_bar_next).performClick();
		CoreTestSupport.until(() -> "2".equals(account.profile.get("sex")));
	}
}
