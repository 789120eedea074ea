/*
 * Shows and edits the signed-in user's profile on the settings screen, and routes taps to the
 * sign-in, profile, security, invite, web, feedback, about and logout flows. Profile text comes
 * from YunQueApplication.userPreferences through refreshProfile, and the avatar is read from a
 * per-account JPEG file by loadAvatar. Changing the avatar is a chain of activity results: a
 * camera result (request 1) starts a crop into avatarFile, and the crop or gallery result (request
 * 2) reloads it. The fromCamera flag connects those two steps so that onResume does not redraw the
 * screen in between. Inviting contacts goes through request 1005 and builds an SMS from
 * inviteInfo's template.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.model.Credentials;
import cn.com.evberia.yunque.service.ContactListHandler;
import cn.com.evberia.yunque.ui.SMS.SMSActivity;
import cn.com.evberia.yunque.ui.picker.ContactPickerEx;
import cn.com.evberia.yunque.ui.wizard.SignIn;
import cn.com.evberia.yunque.utils.BitmapUtils;
import cn.com.evberia.yunque.utils.NetworkUtils;
import cn.com.evberia.yunque.utils.QuerySigner;

import com.unicom.yunque.R;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SettingCenter extends Activity implements View.OnClickListener {

    final static String TAG = SettingCenter.class.getSimpleName();
    YunQueApplication app;
    private RelativeLayout headLayout;
    private ImageView avatarView;
    private TextView nameView;
    private TextView numberView;
    private TextView mobileView;
    private ImageView mobileBindStatus;
    private TextView cardView;
    private TextView safeView;
    private TextView inviteView;
    private RelativeLayout accountLayout;
    private RelativeLayout serviceLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout aboutLayout;
    private Button logoutButton;
    private Button loginButton;
    private TextView titleLabel;
    private File avatarDir;
    File avatarFile;
    /**
     * Set when a camera result starts the crop step and cleared when any request-2 result arrives;
     * while it is true, onResume leaves the views as they are.
     */
    private boolean fromCamera;
    /**
     * Holds the contacts returned by the picker for request 1005, and is reset before each
     * non-cancelled result.
     */
    private ArrayList selectedPhones;
    String accountId;
    /**
     * Supplies the SMS template through getPassword(); while it is null, or its password is null,
     * an invite pick sends nothing.
     */
    Credentials inviteInfo;

    TextView inviteBadge;
    Handler handler = new SettingCenterHandler(this);

    /**
     * Runs a SAX parse of the XML string with a ContactListHandler and returns what that handler
     * collected; a null document returns null without parsing.
     */
    public static Credentials parseInviteInfo(String doc)
            throws IOException, ParserConfigurationException, SAXException {
        if (doc != null) {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            ContactListHandler h = new ContactListHandler();
            sp.parse(new InputSource(new StringReader(doc)), h);
            return h.getInfo();
        } else {
            return null;
        }
    }

    /**
     * Fills the name, number and mobile rows from stored preferences; for each empty value it
     * shows a hint or blank text instead, and the choice depends on whether an account is
     * configured.
     */
    final void refreshProfile() {
        String s;
        String mobile;
        int mobileBind;

        String nickname = YunQueApplication.userPreferences.getString("nickname", "");
        if (TextUtils.isEmpty(nickname)) {
            if (YunQueApplication.isAccountConfigured()) {
                nameView.setText("");
                nameView.setHint("昵称");
            } else {
                nameView.setText("");
                nameView.setHint("未登录");
            }
        } else {
            nameView.setText(nickname);
        }

        // With yq_id "12345", the number row shows the formatted app_name_number string followed
        // by 12345. A configured account without an id shows the prefix alone, and a signed-out
        // user sees an empty row.
        String uid = YunQueApplication.userPreferences.getString("yq_id", "");
        if (!TextUtils.isEmpty(uid)) {
            s = new StringBuilder(getString(R.string.app_name_number,
                    getString(R.string.app_name))).append(uid).toString();
            numberView.setText(s);
        } else if (YunQueApplication.isAccountConfigured()){
            s = new StringBuilder(getString(R.string.app_name_number,
                    getString(R.string.app_name))).toString();
            numberView.setText(s);
        } else {
            numberView.setText("");
        }

        // is_mobile_bind 1 shows the ok icon and 0 shows the warning icon. Any other value keeps
        // whatever icon the view already had, but the icon stays visible.
        mobile = YunQueApplication.userPreferences.getString("mobile", "");
        mobileBind = YunQueApplication.userPreferences.getInt("is_mobile_bind", 0);
        if (TextUtils.isEmpty(mobile)) {
            mobileView.setText(null);
            mobileView.setHint(R.string.main_setting_mobile_hint);
            mobileBindStatus.setVisibility(View.GONE);
        } else {
            mobileView.setText(mobile);
            mobileBindStatus.setVisibility(View.VISIBLE);
            if (mobileBind == 1) {
                mobileBindStatus.setImageResource(R.drawable.state_ok);
            } else if (mobileBind == 0){
                mobileBindStatus.setImageResource(R.drawable.state_warning);
            }
        }
    }

    /**
     * Requires avatarFile to be set. A missing or undecodable file falls back to the default
     * avatar drawable, and both paths are shaped by BitmapUtils before display.
     */
    final void loadAvatar() {
        Bitmap bm;
        bm = BitmapFactory.decodeFile(avatarFile.getAbsolutePath());
        if (bm == null) {
            bm = BitmapUtils.avatarFromDrawable(getResources().getDrawable(R.drawable.default_avatar));
        } else {
            bm = BitmapUtils.avatarFromBitmap(bm);
        }
        avatarView.setImageBitmap(bm);
    }

    /**
     * Builds a gallery pick request that asks for a square 120x120 JPEG crop written straight into
     * avatarFile through EXTRA_OUTPUT, with return-data false so no bitmap comes back in the
     * result.
     */
    final Intent createPickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("circleCrop", true);

        // The output file is created ahead of time. If creation fails, only a toast is shown and
        // the intent is still returned.
        if (!avatarFile.exists()) {
            try {
                avatarFile.createNewFile();
            } catch (IOException e) {
                Toast.makeText(this, "创建文件失败", Toast.LENGTH_LONG).show();
            }
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(avatarFile));
        return intent;
    }

    /**
     * Uses request code 2, so the picked image takes the same reload path as a finished crop. If
     * no app can handle the intent, the tap does nothing.
     */
    static void startPickImage(SettingCenter center) {
        try {
            center.startActivityForResult(center.createPickImageIntent(), 2);
        } catch (ActivityNotFoundException e) {
            // 没有可用的图片选择应用时忽略
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                break;
            // A camera result: a successful shot is handed to the system crop action, which writes
            // the cropped image back into the same avatarFile.
            case 1:
                if (resultCode == RESULT_OK) {
                    super.onActivityResult(requestCode, resultCode, data);
                    // Marks the screen as mid-flow so the onResume that runs before the crop
                    // screen opens does not reload the profile.
                    fromCamera = true;

                    try {
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        intent.setDataAndType(Uri.fromFile(avatarFile), "image/*");
                        intent.putExtra("crop", "true");
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        intent.putExtra("outputX", 120);
                        intent.putExtra("outputY", 120);
                        intent.putExtra("scale", 2);
                        intent.putExtra("return-data", false);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(avatarFile));
                        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                        intent.putExtra("circleCrop", true);
                        startActivityForResult(intent, 2);
                    } catch (Exception e) {
                        Toast.makeText(this, R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 2:
                // Cleared whatever the result code is, so a cancelled crop does not leave onResume
                // permanently skipped.
                fromCamera = false;
                if (resultCode == RESULT_OK) {

                    loadAvatar();
                    // Starts a FaceDownloadRunnable on its own thread only when a network is
                    // available; the local avatar has already been redrawn either way.
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        new Thread(new FaceDownloadRunnable(this, (byte) 0)).start();
                    }
                }
                break;
            // SettingMobile reports a change with result code 5 rather than RESULT_OK; only then
            // is the mobile text re-read from preferences.
            case 5:
                if (resultCode == 5) {
                    String mobile = YunQueApplication.userPreferences.getString("mobile", "");
                    mobileView.setText(mobile);
                }
                break;
            // The contact picker's result: RESULT_OK carries the chosen contacts in the "phones"
            // extra, RESULT_FIRST_USER stands for an empty selection, and RESULT_CANCELED does
            // nothing.
            case 1005:
                ArrayList<String[]> number = new ArrayList<String[]>();
                if (resultCode != RESULT_CANCELED) {
                    selectedPhones = null;
                    if (resultCode == RESULT_OK) {
                        selectedPhones = (ArrayList) data.getSerializableExtra("phones");
                    } else if (resultCode == RESULT_FIRST_USER) {
                        selectedPhones = new ArrayList<Contact3>();
                    }

                    if (inviteInfo != null && inviteInfo.getPassword() != null) {
                        String SmsTest = inviteInfo.getPassword();
                        String uid = YunQueApplication.userPreferences.getString("yq_id", "-1");
                        // Each "%@" in the template is replaced with the stored yq_id, which is
                        // "-1" if none is stored. For example, "add me %@" with id 12345 becomes
                        // "add me 12345".
                        SmsTest = SmsTest.replace("%@", uid);
                        // Each contact becomes a {number, name} pair, and SMSActivity receives the
                        // whole list along with the filled-in text.
                        for (Contact3 c : (ArrayList<Contact3>) selectedPhones) {
                            number.add(new String[]{c.getNumber(), c.getName()});
                        }
                        Intent intent = new Intent(this, SMSActivity.class);
                        intent.putExtra("KEY_Content", SmsTest);
                        intent.putExtra("KEY_Channel", "SYSTEMSEND");
                        intent.putExtra("phones", number);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // While no account is configured, taps on these profile views all open SignIn instead of
        // their normal screens, so the branches below only see those views when signed in.
        if ((view == avatarView || view == numberView || view == mobileView || view == nameView || view == feedbackLayout || view == cardView || view == inviteView) && !YunQueApplication.isAccountConfigured()) {
            Intent intent = new Intent(this, SignIn.class);
            startActivity(intent);
        } else if (view == avatarView && YunQueApplication.isAccountConfigured()) {
            final String[] items = getResources().getStringArray(R.array.picked_avatar_item);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.choose_photo)
                    .setNegativeButton(R.string.CancelButton, null)
                    .setItems(items, new ImagePickListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (view == mobileView){
            Intent intent = new Intent(this, SettingMobile.class);
            startActivityForResult(intent, 5);
        } else if (view == nameView || view == cardView) {
            Intent intent = new Intent(this, SettingPersonal.class);
            startActivity(intent);
        } else if (view == safeView) {
            Intent intent = new Intent(this, SettingSystem.class);
            startActivity(intent);
        } else if (view == inviteView) {
            Intent intent = new Intent(this, ContactPickerEx.class);
            intent.setAction("pick_phone");
            startActivityForResult(intent, 1005);
        } else if (view == accountLayout) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("KEY_LABLE_TITLE", getString(R.string.main_setting_myaccount));
            // The account page URL carries accountId, which onResume reads, plus the signed key
            // from QuerySigner.
            intent.putExtra("KEY_URL", "http://www.service-host.example/bqv2/myaccount.php?userid=" + accountId + "&key=" + QuerySigner.getInstance(this).buildAuthQuery());
            startActivity(intent);
        } else if (view == serviceLayout) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("KEY_LABLE_TITLE", getString(R.string.main_setting_wo_service));
            intent.putExtra("KEY_PREVBTN_TITLE", "退出");
            intent.putExtra("KEY_URL", "http://www.service-host.example/bqv2/getwo.php");
            startActivity(intent);
        } else if (view == feedbackLayout) {
            Intent intent = new Intent(this, SettingFeedback.class);
            startActivity(intent);
        } else if (view == aboutLayout) {
            Intent intent = new Intent(this, About.class);
            startActivity(intent);
        } else if (view == loginButton) {
            // Opens sign-in as a new task and then finishes the main tab activity held by the
            // application, so the login flow starts without the old tabs behind it.
            Intent intent = new Intent(this, SignIn.class);
            // 登录页在新的任务栈中启动
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            ((YunQueApplication) getApplication()).getMainTab().finish();
        } else if (view == logoutButton) {
            // Logging out needs a confirmation, and only the OK button runs ClearCacheListener.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(R.string.main_setting_cancel_message)
                    .setIcon(android.R.drawable.ic_delete)
                    .setTitle(R.string.title_warning)
                    .setPositiveButton(R.string.OkButton, new ClearCacheListener(this))
                    .setNegativeButton(R.string.CancelButton, null);
            alertDialog.create().show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        app = (YunQueApplication) getApplication();
        // onActivityResult runs before onResume, so after the activity is recreated the camera and
        // crop results need this restored path to find the file.
        if (savedInstanceState != null && savedInstanceState.getString("avatar_file") != null) {
            avatarFile = new File(savedInstanceState.getString("avatar_file"));
        }

        // Asks PrizeBadgeTask to fetch the invite info. The task takes a map with a "url" key and
        // a "value" map of form fields, which is empty here.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("url", "http://www.service-host.example/bqv2/inviteinfo.php");
        params.put("value", new HashMap<String, String>());
        new PrizeBadgeTask(this).execute(params);

        final Bundle arg = getIntent().getExtras();
        // A "full_screen" extra stretches the root view to fill its parent with zero margins.
        if (arg != null && arg.getBoolean("full_screen")) {
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params2.setMargins(0, 0, 0, 0);
            View root = findViewById(R.id.setting_root);
            root.setLayoutParams(params2);
        }
        titleLabel = (TextView) findViewById(R.id.action_bar_lable);
        titleLabel.setText(R.string.main_setting);
        headLayout = (RelativeLayout) findViewById(R.id.setting_head);
        headLayout.clearFocus();
        avatarView = (ImageView) findViewById(R.id.avatar);
        avatarView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.setting_content_tv_name);
        nameView.setOnClickListener(this);
        numberView = (TextView) findViewById(R.id.setting_content_tv_number);
        mobileView = (TextView) findViewById(R.id.setting_content_moblie);
        mobileView.setOnClickListener(this);
        mobileBindStatus = (ImageView) findViewById(R.id.mobile_bind_status);
        cardView = (TextView) findViewById(R.id.setting_card);
        cardView.setOnClickListener(this);
        safeView = (TextView) findViewById(R.id.setting_safe);
        safeView.setOnClickListener(this);
        inviteView = (TextView) findViewById(R.id.setting_invite);
        inviteView.setOnClickListener(this);
        inviteBadge = (TextView) findViewById(R.id.setting_invite_badge);
        accountLayout = (RelativeLayout) findViewById(R.id.re30);
        accountLayout.setOnClickListener(this);
        serviceLayout = (RelativeLayout) findViewById(R.id.re31);
        serviceLayout.setOnClickListener(this);
        feedbackLayout = (RelativeLayout) findViewById(R.id.re32);
        feedbackLayout.setOnClickListener(this);
        aboutLayout = (RelativeLayout) findViewById(R.id.re34);
        aboutLayout.setOnClickListener(this);
        logoutButton = (Button) findViewById(R.id.btnLogout);
        logoutButton.setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the avatar path so onCreate can restore it, but only once onResume or a restore
        // has set it.
        if (avatarFile != null) {
            outState.putString("avatar_file", avatarFile.getAbsolutePath());
        }
    }

    @Override
    protected void onResume() {
        // The refresh below is skipped while fromCamera is true, that is, between a camera result
        // and the matching crop result.
        super.onResume();

        /* refresh name, avatar */
        if (!fromCamera) {
            if (YunQueApplication.isAccountConfigured()) {
                logoutButton.setVisibility(View.VISIBLE);
                loginButton.setVisibility(View.GONE);
                accountId = YunQueApplication.userPreferences.getString("account_id", "-1");

                // Avatars go under the external Pictures directory when the SD card is mounted and
                // under internal files otherwise. The directory is created if it is missing.
                if (YunQueApplication.isSdCardMounted()) {
                    avatarDir = new File(
                            getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/avatar/");
                } else {
                    avatarDir = new File(getFilesDir() + "/avatar/");
                }

                if (!avatarDir.exists()) {
                    avatarDir.mkdirs();
                }

                // One file per account, named after account_id, so switching accounts switches
                // avatars; an unset id gives "-1.jpg".
                avatarFile = new File(avatarDir, accountId + ".jpg");

                // With no local file, PicDownloadRunnable is started on a background thread and
                // the view keeps its current image for now; an existing file is drawn at once.
                if (!avatarFile.exists()) {
                     /* try to download it. */
                    {
                        Runnable r = new PicDownloadRunnable(this, (byte) 0);
                        new Thread(r).start();
                    }
                } else {
                    loadAvatar();
                }
                refreshProfile();

                /* 确保登录可用 */
                if (NetworkUtils.isNetworkAvailable(this)) {
                    // Runs CheckLoginRunnable in the background on every resume while a network is
                    // available.
                    new Thread(new CheckLoginRunnable(this, (byte) 0)).start();
                }
            } else {
                logoutButton.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);

                // Signed out: the default avatar is shown directly and avatarFile is not touched.
                Bitmap bm = BitmapUtils.avatarFromDrawable(getResources().getDrawable(R.drawable.default_avatar));
                avatarView.setImageBitmap(bm);
                refreshProfile();
            }
        }
    }
}
