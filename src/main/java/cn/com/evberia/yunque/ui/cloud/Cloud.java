/*
 * Drives the contact cloud screen: it shows local and cloud contact counts, checks sign-in and
 * network before any cloud action, and confirms backup or restore through a dialog whose choice is
 * kept in the static action field. The cloud count comes from a signed request posted through
 * WebContactCountTask, rerun on each resume and by refreshView. One progress dialog is reused for
 * long tasks; showProgress registers this activity for its cancel button, and onClick then stops
 * the running backup or restore task. Static helpers record name or contact collisions in the
 * local database and upload contact photos.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.dina.ui.widget.UIButton;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.ui.WebViewActivity;
import cn.com.evberia.yunque.ui.dialog.MyProgressDialog;
import cn.com.evberia.yunque.ui.wizard.SignIn;
import cn.com.evberia.yunque.utils.ContactUtils;
import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.NetworkUtils;
import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import com.unicom.yunque.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class Cloud extends Activity implements View.OnClickListener {

    private TextView actionBarLabel;
    private Button nextButton;
    private UIButton diskButton;
    private UIButton backupButton;
    private UIButton restoreButton;

    TextView webCountView;
    TextView localCountView;
    private TextView numberView;
    private TextView safetyControlView;

    private Dialog dialog;
    MyProgressDialog progressDialog;
    YunQueApplication app;
    /**
     * Set from YunqueDbHelper.getInstance in onCreate, then opened writable and closed again
     * around each collision save.
     */
    YunqueDbHelper database = null;
    long lastSyncTime;
    /**
     * Read from the user preferences in onResume only when an account is configured, and sent as
     * userid in every request built here; it stays null until then.
     */
    String accountId;
    long startTime;
    long restoreStart;
    int localContactCount;

    /**
     * While true, backup and restore clicks are ignored; enableControls and the progress-dialog
     * cancel both clear it.
     */
    boolean busy = false;
    int retryCount;
    /**
     * Static, so the chosen action is shared by all instances and outlives any one of them;
     * showActionDialog and the cancel handling in onClick both read it.
     */
    static CloudAction action = CloudAction.ACTION_UNKNOWN;
    ContentResolver resolver;

    /**
     * Stopped through stopBackup when the progress dialog is cancelled while action is backup.
     */
    CloudBackupTask backupTask;
    /**
     * Cancelled when the progress dialog is cancelled while action is restore.
     */
    ContactRestoreTask restoreTask;

    // Stores a collision between a local contact and a cloud contact, updating an existing record for the same local contact.
    static void saveContactCollision(Cloud cloud, Contact2 localContact, Contact2 collisionContact) {
        cloud.database.openWritable();
        // With no stored account the default is the empty string, so such rows are keyed under it.
        String userId = YunQueApplication.userPreferences.getString("account_id", "");
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("local_contactId", Integer.valueOf(localContact.getTypeCode()));
        values.put("local_rawId", Integer.valueOf(localContact.getRawContactId()));
        values.put("lookup_key", localContact.getLastUpdated());
        values.put("collision_name", localContact.getDisplayName());
        values.put("local_contact_xml", localContact.toXml(cloud.resolver));
        values.put("collision_contact_xml", collisionContact.toXml(cloud.resolver));
        // The query-then-update-or-insert keeps one row per userId and local getTypeCode value, so
        // a repeated collision for the same key overwrites that row instead of adding another.
        Cursor cursor = cloud.database.query("contact_collision", new String[]{"local_contactId"},
                "userId = ? and local_contactId = ?",
                new String[]{userId, String.valueOf(localContact.getTypeCode())}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cloud.database.update("contact_collision", values, "userId=? and local_contactId = ?",
                    new String[]{userId, String.valueOf(localContact.getTypeCode())});
        } else {
            cloud.database.insert("contact_collision", values);
        }
        cursor.close();
        cloud.database.close();
    }

    // Stores a collision found by contact name, updating an existing record with the same name.
    static void saveNameCollision(Cloud cloud, String name, Contact2 collisionContact) {
        cloud.database.openWritable();
        String userId = YunQueApplication.userPreferences.getString("account_id", "");
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("collision_name", name);
        values.put("collision_contact_xml", collisionContact.toXml(cloud.resolver));
        // Same upsert pattern keyed by userId and name; rows written here carry only the name and
        // the cloud contact's XML, with no local contact fields.
        Cursor cursor = cloud.database.query("contact_collision", new String[]{"collision_name"},
                "userId = ? and collision_name = ?",
                new String[]{userId, String.valueOf(name)}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cloud.database.update("contact_collision", values, "userId=? and collision_name = ?",
                    new String[]{userId, String.valueOf(name)});
        } else {
            cloud.database.insert("contact_collision", values);
        }
        cursor.close();
        cloud.database.close();
    }

    /** 安全保障页面（也是YunQueCloud的） */
    static void openSecurityPage(Activity activity) {
        // WebViewActivity receives the title, back-button label and page address as these extras;
        // the back label is the literal exit text.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("KEY_LABLE_TITLE", activity.getString(R.string.cloud_view_savefly));
        intent.putExtra("KEY_PREVBTN_TITLE", "退出");
        intent.putExtra("KEY_URL", "http://www.contacts.example/bqv2/security.htm");
        activity.startActivity(intent);
    }

    /**
     * Creates the dialog once and reuses it; each call shows it, registers this activity for its
     * cancel button, and resets both primary and secondary progress to 0 before setting the new
     * title and message.
     */
    static void showProgress(Cloud cloud, String title, String message) {
        if (cloud.progressDialog == null) {
            cloud.progressDialog = new MyProgressDialog(cloud, (byte) 0);
        }
        cloud.progressDialog.show();
        cloud.progressDialog.setCancelListener(cloud);
        cloud.progressDialog.getProgressBar().setSecondaryProgress(0);
        cloud.progressDialog.getProgressBar().setProgress(0);
        cloud.progressDialog.setTitle(title);
        cloud.progressDialog.setMessage(message);
    }

    /**
     * Needs accountId to be set first, as onResume does before calling it; the request map holds
     * the endpoint under "url" and the form fields under "value", the same shape
     * uploadContactPhotos passes to HttpPostTask.
     */
    final void loadBookCount() {
        Map<String, Object> params = new HashMap<>();
        params.put("url", "http://www.contacts.example/bqv2/testgetbooks.php");

        Map<String, String> value = new HashMap<>();
        value.put("userid", accountId);
        value.put("action", "countBook");
        value.put("key", QuerySigner.getInstance(this).buildAuthQuery());
        params.put("value", value);

        // A new WebContactCountTask is created for every call; it posts the request and handles
        // the reply.
        new WebContactCountTask(this).execute(params);
    }

    /**
     * Picks the prompt and positive-button text from the static action; it is only called right
     * after onClick sets action to backup or restore, so the -1 defaults never reach the builder
     * on those paths.
     */
    private void showActionDialog() {
        int message = -1;
        int postButtonLabel = -1;
        if (action == CloudAction.ACTION_BACKUP) {
            message = R.string.backup_prompt;
            postButtonLabel = R.string.backup_all;
        } else if (action == CloudAction.ACTION_RESTORE) {
            message = R.string.restore_prompt;
            postButtonLabel = R.string.restore_all;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(Cloud.this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(R.string.title_tip);
        builder.setMessage(message);
        // The positive button hands off to BackupRestoreConfirmListener with this activity; the
        // negative button just closes the dialog and leaves action set.
        builder.setPositiveButton(postButtonLabel, new BackupRestoreConfirmListener(this));
        // 否定按钮
        builder.setNegativeButton(R.string.CancelButton, null);
        dialog = builder.create();
        dialog.show();
    }

    // Lets the buttons start another backup or restore.
    final void enableControls() {
        busy = false;
    }

    // Closes the progress dialog and asks for the cloud count again.
    final void refreshView() {
        dismissProgress();
        loadBookCount();
    }

    /**
     * Clears the bars, title and message before dismissing, so a later showProgress starts from a
     * blank dialog; does nothing if no dialog was ever created.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.getProgressBar().setProgress(0);
            progressDialog.getProgressBar().setSecondaryProgress(0);
            progressDialog.setTitle(null);
            progressDialog.setMessage(null);
            progressDialog.dismiss();
        }
    }

    // Uploads the photo of every contact that has one, Base64 encoded.
    static void uploadContactPhotos(Cloud cloud) {
        // Runs on the caller's thread and walks every contact row except _id 0; each contact with
        // a photo_id has that Data row's data15 blob read.
        Cursor cursor = cloud.resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[]{"_id", "photo_id"},
                "_id != 0", null, null);
        while (cursor.moveToNext()) {
            int contactId = cursor.getInt(0);
            // The face id is looked up for every contact, including those without a photo, and is
            // sent as fid with the upload.
            int faceId = ContactUtils.getFaceId(cloud.resolver, contactId);
            String photoId = cursor.getString(1);
            // Contacts with no photo_id, no matching Data row or a null blob send nothing.
            if (photoId != null) {
                Cursor photoCursor = cloud.resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"data15"},
                        "_id = " + photoId, null, null);
                if (photoCursor.moveToFirst()) {
                    byte[] photo = photoCursor.getBlob(0);
                    if (photo != null) {
                        String encoded = Base64.encodeToString(photo, Base64.DEFAULT);
                        try {
                            encoded = new String(encoded.getBytes(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Map<String, Object> params = new HashMap<>();
                        params.put("url", "http://www.contacts.example/bqv2/up_contact_face.php");
                        Map<String, String> value = new HashMap<>();
                        value.put("userid", cloud.accountId);
                        value.put("fid", String.valueOf(faceId));
                        value.put("file", encoded);
                        value.put("key", QuerySigner.getInstance(cloud).buildAuthQuery());
                        params.put("value", value);
                        // One plain HttpPostTask per photo; nothing here waits for it or reads its
                        // reply.
                        new HttpPostTask().execute(params);
                    }
                }
                photoCursor.close();
            }
        }
        cursor.close();
    }

    @Override
    public void onClick(View v) {
        // These five views need a configured account and a network connection: without an account
        // the sign-in screen opens, without a network a warning dialog appears, and in both cases
        // nothing else runs. The safety link and the progress cancel button skip these checks.
        if (v == nextButton || v == diskButton || v == backupButton || v == restoreButton || v == numberView) {
            if (!YunQueApplication.isAccountConfigured()) {
                startActivity(new Intent(this, SignIn.class));
                return;
            }

            if (!NetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle(R.string.title_warning).setMessage(R.string.no_network_connection)
                        .setPositiveButton(R.string.OkButton, new DismissClickListener(this)).create().show();
                return;
            }
        }

        if (v == diskButton) {
            Intent intent = new Intent(Cloud.this, CloudDisk.class);
            startActivity(intent);
        } else if (v == backupButton) {
            // Clicks are ignored while busy is true, so a new backup cannot be started over a
            // running task.
            if (!busy) {
                action = CloudAction.ACTION_BACKUP;
                showActionDialog();
            }
        } else if (v == restoreButton) {
            if (!busy) {
                action = CloudAction.ACTION_RESTORE;
                showActionDialog();
            }
        } else if (v == safetyControlView) {
            openSecurityPage(this);
        } else if (v == nextButton) {
            Intent intent = new Intent(Cloud.this, CloudLog.class);
            startActivity(intent);
        } else if (progressDialog != null) {
            if (v == progressDialog.getCancelButton()) {
                if (action == CloudAction.ACTION_BACKUP) backupTask.stopBackup();
                else if (action == CloudAction.ACTION_RESTORE) restoreTask.cancel();
                busy = false;
                dismissProgress();
            }
        }
    }

    // Called when the activity is first created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud);

        app = (YunQueApplication) getApplication();
        // database and resolver are assigned here and used by the static helpers, so those helpers
        // rely on onCreate having run.
        database = YunqueDbHelper.getInstance(this);
        resolver = getContentResolver();

        actionBarLabel = (TextView) findViewById(R.id.action_bar_lable);
        localCountView = (TextView) findViewById(R.id.cloud_local_count);
        webCountView = (TextView) findViewById(R.id.cloud_web_count);
        safetyControlView = (TextView) findViewById(R.id.cloud_safely_control);
        String viewSafetyText = getString(R.string.cloud_view_savefly);
        SpannableString emailString = new SpannableString(viewSafetyText);
        // The span with an empty URL only styles the whole label like a link; the click itself is
        // handled by onClick, which opens the security page.
        emailString.setSpan(new URLSpan(""), 0, viewSafetyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        safetyControlView.setText(emailString);
        safetyControlView.setOnClickListener(this);
        numberView = (TextView) findViewById(R.id.cloud_number);


        // The action-bar next button is relabelled to open the log screen, the same target as the
        // options-menu entry.
        nextButton = (Button) findViewById(R.id.action_bar_next);
        actionBarLabel.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setOnClickListener(this);
        nextButton.setText("日志");
        actionBarLabel.setText(getResources().getString(R.string.main_cloud));

        // numberView gets no listener here; onResume adds one only when no account is configured.
        diskButton = (UIButton) findViewById(R.id.cloud_disk);
        backupButton = (UIButton) findViewById(R.id.contact_backup);
        restoreButton = (UIButton) findViewById(R.id.contact_revert);
        diskButton.setOnClickListener(this);
        backupButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cloud_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ones that are not handled.
        switch (item.getItemId()) {
            case R.id.cloud_look_log:
                startActivity(new Intent(Cloud.this, CloudLog.class));
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A null contact list from the application counts as 0.
        int localCount = app.getContacts() != null ? app.getContacts().size() : 0;
        localCountView.setText(getString(R.string.local_contact_count, localCount));
        if (YunQueApplication.isAccountConfigured()) {
            // The "-1" default applies only if the preference is missing even though the account
            // is configured.
            accountId = YunQueApplication.userPreferences.getString("account_id", "-1");
            StringBuilder sb = new StringBuilder(getString(R.string.app_name_number, getString(R.string.app_name)));
            sb.append(accountId);
            numberView.setText(sb.toString());
            // Refetches the cloud count on every resume, so returning from sign-in or another
            // screen shows a fresh number.
            loadBookCount();
        } else {
            String text = getString(R.string.app_name_number, getString(R.string.app_name)) + "未登录";
            SpannableString ss = new SpannableString(text);
            // The span covers the last three characters, exactly the three-character not-logged-in
            // suffix appended above: for a prefix of length n the text has length n + 3 and the
            // span runs from n to n + 3.
            ss.setSpan(new URLSpan(""), text.length() - 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            numberView.setText(ss);
            numberView.setOnClickListener(this);
            // The cloud count shows "*" until a signed-in account can be queried.
            webCountView.setText(getString(R.string.web_contact_count, "*"));
        }
    }
}
