package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.BitmapUtils;
import cn.com.evberia.yunque.utils.HashUtil;
import cn.com.evberia.yunque.utils.HttpUtil;
import cn.com.evberia.yunque.utils.NetworkUtils;
import cn.com.evberia.yunque.utils.QuerySigner;

import com.unicom.yunque.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料：头像、昵称、性别、所在地区，手机与邮箱绑定的入口，修改密码
 */
public class SettingPersonal extends Activity implements View.OnClickListener {

	// 本机保存的资料是否已上传；无网络时保存的修改在下次打开时上传
	static boolean profileSynced = true;

	YunQueApplication app;
	Handler handler = new SettingPersonalHandler(this);
	String accountId;
	SharedPreferences prefs;
	boolean networkAvailable;
	// 未保存就返回：上传的结果不再写入本机
	boolean pendingFlag;
	String nickname;
	String sex;
	String where;
	int province;
	int city;
	TextView sexView;
	File avatarFile;

	private ImageView avatarView;
	private EditText nicknameEdit;
	private TextView whereView;
	private TextView mobileView;
	private TextView emailView;
	private TextView passwordView;
	private Button backButton;
	private Button saveButton;

	// 本机保存修改后的资料
	static void syncProfile(SettingPersonal settings, SharedPreferences prefs) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("nickname", settings.nickname);
		editor.putString("sex", settings.sex);
		editor.putString("locality", settings.where);
		editor.putInt("province", settings.province);
		editor.putInt("city", settings.city);
		editor.commit();
	}

	// 从相册选取并裁剪头像
	static void openGallery(SettingPersonal settings) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(settings.avatarFile));
		try {
			settings.startActivityForResult(intent, 2);
		} catch (ActivityNotFoundException e) {
			// 没有可用的图片选择应用时忽略
		}
	}

	// 上传资料，返回服务器的应答（"ok"、"keyerr"，无应答时为空串）
	String uploadProfile(String accountId) {
		Map<String, String> values = new HashMap<String, String>();
		values.put("userid", accountId);
		values.put("nickname", nickname);
		values.put("sex", sex);
		values.put("locality", where);
		values.put("key", QuerySigner.getInstance(this).buildAuthQuery());
		return HttpUtil.postFormText("http://www.app-server.example/bqv2/editinfo.php", values);
	}

	// 修改密码：ok 成功，fail 网络不通，其他为拒绝
	String requestPasswordChange(String accountId, String password) {
		Map<String, String> values = new HashMap<String, String>();
		values.put("userid", accountId);
		values.put("password", HashUtil.hash(password.getBytes()));
		values.put("key", QuerySigner.getInstance(this).buildAuthQuery());
		String result = HttpUtil.postFormText("http://www.app-server.example/bqv2/editpassword.php", values);
		return TextUtils.isEmpty(result) ? "fail" : result;
	}

	void loadProfile() {
		nickname = prefs.getString("nickname", "");
		sex = prefs.getString("sex", "");
		where = prefs.getString("locality", "");
		province = Math.max(0, prefs.getInt("province", 0));
		city = Math.max(0, prefs.getInt("city", 0));
		nicknameEdit.setText(nickname);
		if ("1".equals(sex)) {
			sexView.setText(R.string.setting_man);
		} else if ("2".equals(sex)) {
			sexView.setText(R.string.setting_women);
		} else {
			sexView.setText("");
		}
		whereView.setText(where);
		mobileView.setText(prefs.getString("mobile", ""));
		emailView.setText(prefs.getString("email", ""));
	}

	void refreshAvatar() {
		Bitmap bm = BitmapFactory.decodeFile(avatarFile.getAbsolutePath());
		if (bm == null) {
			bm = BitmapUtils.avatarFromDrawable(getResources().getDrawable(R.drawable.default_avatar));
		} else {
			bm = BitmapUtils.avatarFromBitmap(bm);
		}
		avatarView.setImageBitmap(bm);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK) {
			refreshAvatar();
			if (NetworkUtils.isNetworkAvailable(this)) {
				new Thread(new FaceImageDownloadRunnable(this)).start();
			}
		} else if (requestCode == 3 && resultCode == 3) {
			where = data.getStringExtra("where");
			province = data.getIntExtra("province", 0);
			city = data.getIntExtra("city", 0);
			whereView.setText(where);
		} else if (requestCode == 4 && resultCode == 4) {
			emailView.setText(data.getStringExtra("email"));
		} else if (requestCode == 5 && resultCode == 5) {
			mobileView.setText(data.getStringExtra("mobile"));
		}
	}

	@Override
	public void onClick(View view) {
		if (view == avatarView) {
			new AlertDialog.Builder(this).setTitle(R.string.choose_photo)
					.setItems(getResources().getStringArray(R.array.picked_avatar_item), new PhotoSourceClickListener(this))
					.setNegativeButton(R.string.CancelButton, null).create().show();
		} else if (view == sexView) {
			View sexLayout = LayoutInflater.from(this).inflate(R.layout.setting_sex_dialog, null);
			RadioGroup group = (RadioGroup) sexLayout.findViewById(R.id.sex_group);
			RadioButton manButton = (RadioButton) sexLayout.findViewById(R.id.sex_man);
			RadioButton womenButton = (RadioButton) sexLayout.findViewById(R.id.sex_women);
			manButton.setChecked("1".equals(sex));
			womenButton.setChecked("2".equals(sex));
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.main_setting_sex).setView(sexLayout).create();
			group.setOnCheckedChangeListener(new SexCheckedListener(this, womenButton, manButton, dialog));
			dialog.show();
		} else if (view == whereView) {
			Intent intent = new Intent(this, WhereSetting.class);
			intent.putExtra("province", province);
			intent.putExtra("city", city);
			startActivityForResult(intent, 3);
		} else if (view == mobileView) {
			startActivityForResult(new Intent(this, SettingMobile.class), 5);
		} else if (view == emailView) {
			startActivityForResult(new Intent(this, SettingEmail.class), 4);
		} else if (view == passwordView) {
			View pwdLayout = LayoutInflater.from(this).inflate(R.layout.setting_password_dialog, null);
			EditText oldEdit = (EditText) pwdLayout.findViewById(R.id.old_password);
			EditText newEdit = (EditText) pwdLayout.findViewById(R.id.new_password);
			EditText confirmEdit = (EditText) pwdLayout.findViewById(R.id.confirm_password);
			oldEdit.addTextChangedListener(new PasswordMatchWatcher(this, oldEdit,
					prefs.getString("account_password", ""), newEdit, confirmEdit));
			((CheckBox) pwdLayout.findViewById(R.id.show_password))
					.setOnCheckedChangeListener(new PasswordVisibilityListener(this, oldEdit, newEdit, confirmEdit));
			new AlertDialog.Builder(this).setTitle(R.string.main_setting_editpwd).setView(pwdLayout)
					.setPositiveButton(R.string.OkButton, new PasswordChangeClickListener(this, newEdit, confirmEdit))
					.setNegativeButton(R.string.CancelButton, null).create().show();
		} else if (view == saveButton) {
			nickname = nicknameEdit.getText().toString();
			networkAvailable = NetworkUtils.isNetworkAvailable(this);
			new PersonalVerifyThread(this).start();
			finish();
		} else if (view == backButton) {
			pendingFlag = true;
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_personal);
		app = (YunQueApplication) getApplication();
		prefs = YunQueApplication.userPreferences;
		accountId = prefs.getString("account_id", "-1");

		((TextView) findViewById(R.id.action_bar_lable)).setText(R.string.main_setting_personal);
		backButton = (Button) findViewById(R.id.action_bar_prev);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.action_bar_next);
		saveButton.setText("保存");
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(this);
		avatarView = (ImageView) findViewById(R.id.personal_avatar);
		nicknameEdit = (EditText) findViewById(R.id.personal_nickname);
		sexView = (TextView) findViewById(R.id.personal_sex);
		whereView = (TextView) findViewById(R.id.personal_where);
		mobileView = (TextView) findViewById(R.id.personal_mobile);
		emailView = (TextView) findViewById(R.id.personal_email);
		passwordView = (TextView) findViewById(R.id.personal_password);
		passwordView.setText("******");
		avatarView.setOnClickListener(this);
		sexView.setOnClickListener(this);
		whereView.setOnClickListener(this);
		mobileView.setOnClickListener(this);
		emailView.setOnClickListener(this);
		passwordView.setOnClickListener(this);

		File avatarDir;
		if (YunQueApplication.isSdCardMounted()) {
			avatarDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/avatar/");
		} else {
			avatarDir = new File(getFilesDir() + "/avatar/");
		}
		avatarDir.mkdirs();
		avatarFile = new File(avatarDir, accountId + ".jpg");
		loadProfile();
		refreshAvatar();

		networkAvailable = NetworkUtils.isNetworkAvailable(this);
		if (networkAvailable) {
			if (!avatarFile.exists() && !TextUtils.isEmpty(prefs.getString("pic", ""))) {
				new Thread(new PicDownloadRunnable2(this)).start();
			}
			if (profileSynced) {
				new Thread(new StateCheckRunnable(this)).start();
			} else {
				new Thread(new PersonalLoader(this)).start();
			}
		}
	}
}
