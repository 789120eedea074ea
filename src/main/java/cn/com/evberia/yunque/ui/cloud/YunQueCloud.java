package cn.com.evberia.yunque.ui.cloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.App;
import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.ui.SMS.SMSActivity;
import cn.com.evberia.yunque.utils.NetworkUtils;
import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import com.unicom.yunque.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 云端标签页：通讯录备份、恢复，云盘入口和上传
 */
public class YunQueCloud extends Activity implements View.OnClickListener {

	static CloudAction pendingAction = CloudAction.ACTION_UNKNOWN;
	static String logTag = "YunQueCloud";
	static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	YunQueApplication app;
	ContentResolver resolver;
	YunqueDbHelper localDb;
	String userId;
	boolean busy = false;
	int contactCount;		// 本机联系人数目
	int pendingCount;		// 云端备份的联系人数目
	int counter;			// 分享的文件数目
	long lastClickTime;
	long queryStartTime;
	long lastSyncTime;		// 上传记录的id

	TextView bkInfoText;
	private Button logButton;
	private TextView safetyControlView;
	private GridView contactGrid;
	private ArrayList contactItems = new ArrayList();
	GridView diskGrid;
	CloudGridAdapter diskAdapter;
	ArrayList diskItems = new ArrayList();

	BackupTask contactLoader;
	RestoreContactsTask fileUploader;

	ArrayList selectedItems;
	File photoFile;
	String photoName;
	String imagePath;		// 录像的路径
	String audioPath;

	private static App gridItem(int label, int icon) {
		App item = new App();
		item.setFlags(label);
		item.setSize(icon);
		return item;
	}

	// 备份或恢复前的确认对话框
	final void showSipDialog() {
		int message = R.string.restore_prompt;
		int postButtonLabel = R.string.restore_all;
		if (pendingAction == CloudAction.ACTION_BACKUP) {
			message = R.string.backup_prompt;
			postButtonLabel = R.string.backup_all;
		}
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.title_tip).setMessage(message)
				.setPositiveButton(postButtonLabel, new CloudSyncConfirmListener(this))
				.setNegativeButton(R.string.CancelButton, null).create().show();
	}

	// 读取联系人详细数据，完成后按token开始备份(0)或恢复(1)
	final void fillContacts(int token) {
		queryStartTime = System.currentTimeMillis();
		new ContactQueryHandler(this, resolver).startQuery(token, null,
				ContactsContract.Data.CONTENT_URI, null, null, null, null);
	}

	// 重新统计本机和云端的联系人数目
	final void reloadPage() {
		new ContactCountTask(this, (byte) 0).execute();
		if (YunQueApplication.isAccountConfigured()
				&& NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			new BackupStatusHandler(this, (byte) 0).execute(
					request("http://www.contacts.example/bqv2/testgetbooks.php", "countBook"));
			new CloudFileListHandler(this, (byte) 0).execute(
					request("http://api.cloudnotes.example/bqv2/share.php", "sharecount"));
		}
	}

	private Map request(String url, String action) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("url", url);
		Map<String, String> value = new HashMap<String, String>();
		value.put("userid", userId);
		value.put("action", action);
		value.put("key", QuerySigner.getInstance(this).buildAuthQuery());
		params.put("value", value);
		return params;
	}

	final void onActionFailed() {
		busy = false;
	}

	// 同ID同名但内容不同的联系人，记录冲突
	final void recordMd5Mismatch(Contact2 localContact, Contact2 webContact) {
		String[] key = { userId, String.valueOf(localContact.getTypeCode()) };
		ContentValues values = new ContentValues();
		values.put("local_contactId", Integer.valueOf(localContact.getTypeCode()));
		values.put("local_rawId", Integer.valueOf(localContact.getRawContactId()));
		values.put("lookup_key", localContact.getLastUpdated());
		values.put("collision_name", localContact.getDisplayName());
		values.put("local_contact_xml", localContact.toXml(resolver));
		saveCollision(values, webContact, "local_contactId", key);
	}

	// 无名或同名无法比较的联系人，按名字记录冲突
	final void recordIDequNoName(String name, Contact2 webContact) {
		ContentValues values = new ContentValues();
		values.put("collision_name", name);
		saveCollision(values, webContact, "collision_name", new String[] { userId, name });
	}

	private void saveCollision(ContentValues values, Contact2 webContact, String column, String[] key) {
		values.put("userId", userId);
		values.put("collision_contact_xml", webContact.toXml(resolver));
		String where = "userId = ? and " + column + " = ?";
		localDb.openWritable();
		Cursor cursor = localDb.query("contact_collision", new String[] { column }, where, key, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			localDb.update("contact_collision", values, where, key);
		} else {
			localDb.insert("contact_collision", values);
		}
		if (cursor != null) {
			cursor.close();
		}
		localDb.close();
	}

	// 解析上传结果中的文件
	final ArrayList parseContacts(String xml) throws Exception {
		return CloudDiskRoot.parseFileList(xml);
	}

	final void showUploadedFile(Download file, String message) {
		new AlertDialog.Builder(this).setTitle(file.getPath()).setMessage(message)
				.setPositiveButton(R.string.viewButton, new CloudFileOpenListener2(this, file))
				.setNegativeButton(R.string.shareButton, new CloudFileShareMenuListener(this, file))
				.create().show();
	}

	// 从图库选择图片，存到photoFile
	final void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		photoName = new SimpleDateFormat("图片MMddHHmm").format(new Date()) + ".jpg";
		photoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photoName);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, 2);
	}

	// 给要上传的文件命名
	private void showNameDialog(String title, String defaultName, int requestCode) {
		EditText editText = new EditText(this);
		editText.setText(defaultName.substring(0, defaultName.lastIndexOf(".")));
		editText.setSelection(editText.getText().length());
		String ext = defaultName.substring(defaultName.lastIndexOf("."));
		DialogInterface.OnClickListener listener;
		if (requestCode == 3) {
			listener = new CloudVideoNameListener(this, editText, ext);
		} else if (requestCode == 4) {
			listener = new CloudRecordNameListener(this, editText, ext);
		} else {
			listener = new CloudPhotoNameListener(this, editText, ext);
		}
		new AlertDialog.Builder(this).setTitle(title).setView(editText)
				.setPositiveButton(R.string.uploadButton, listener).create().show();
	}

	// 选中的媒体文件在本机的路径
	private String mediaPath(Intent data) {
		Cursor cursor = resolver.query(data.getData(), null, null, null, null);
		String path = null;
		if (cursor != null && cursor.moveToNext()) {
			path = cursor.getString(cursor.getColumnIndex("_data"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return path;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		if (requestCode == 1 || requestCode == 2) {
			showNameDialog("编辑图片名称", photoName, requestCode);
		} else if (requestCode == 3 || requestCode == 4) {
			String path = mediaPath(data);
			if (path != null) {
				String label = requestCode == 3 ? "录像" : "录音";
				if (requestCode == 3) {
					imagePath = path;
				} else {
					audioPath = path;
				}
				showNameDialog("编辑" + label + "名称", new SimpleDateFormat(label + "MMddHHmm").format(new Date())
						+ path.substring(path.lastIndexOf(".")), requestCode);
			}
		} else if (requestCode == 1000 || requestCode == 1001) {
			ArrayList<Contact3> entries = new ArrayList<Contact3>();
			if (resultCode == RESULT_OK) {
				entries = (ArrayList<Contact3>) data.getSerializableExtra("phones");
			}
			if (requestCode == 1000) {
				StringBuilder phones = new StringBuilder();
				for (Contact3 entry : entries) {
					phones.append(",").append(entry.getPhone());
				}
				StringBuilder ids = new StringBuilder();
				for (Download file : (ArrayList<Download>) selectedItems) {
					ids.append(",").append(file.getId());
				}
				Map params = request("http://api.cloudnotes.example/bqv2/share.php", "shareto");
				Map value = (Map) params.get("value");
				value.put("fid", ids.substring(1));
				value.put("mobile", phones.length() > 0 ? phones.substring(1) : "");
				new CloudFileActionTask(this, "shareto").execute(params);
			} else {
				ArrayList<String[]> phones = new ArrayList<String[]>();
				for (Contact3 entry : entries) {
					phones.add(new String[] { entry.getPhone(), entry.getName() });
				}
				StringBuilder content = new StringBuilder();
				for (Download file : (ArrayList<Download>) selectedItems) {
					content.append("\n").append(file.getShareContent());
				}
				Intent intent = new Intent(this, SMSActivity.class);
				intent.putExtra("KEY_Channel", "SYSTEMSEND");
				intent.putExtra("phones", phones);
				intent.putExtra("KEY_Content", content.substring(1));
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == logButton) {
			startActivity(new Intent(this, CloudLog.class));
		} else if (v == safetyControlView) {
			Cloud.openSecurityPage(this);
		} else {
			// 进度对话框的取消按钮：停止备份或恢复
			if (pendingAction == CloudAction.ACTION_BACKUP && contactLoader != null) {
				contactLoader.stop();
			} else if (pendingAction == CloudAction.ACTION_RESTORE && fileUploader != null) {
				fileUploader.stop();
			}
			busy = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yunque_cloud);

		app = (YunQueApplication) getApplication();
		resolver = getContentResolver();
		localDb = YunqueDbHelper.getInstance(this);

		TextView titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		titleLabel.setText(R.string.main_cloud);
		logButton = (Button) findViewById(R.id.action_bar_next);
		logButton.setVisibility(View.VISIBLE);
		logButton.setText("日志");
		logButton.setOnClickListener(this);
		bkInfoText = (TextView) findViewById(R.id.cloud_bk_info);
		safetyControlView = (TextView) findViewById(R.id.cloud_safely_control);
		SpannableString safetyText = new SpannableString(getString(R.string.cloud_view_savefly));
		safetyText.setSpan(new URLSpan(""), 0, safetyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		safetyControlView.setText(safetyText);
		safetyControlView.setOnClickListener(this);

		contactItems.add(gridItem(R.string.cloud_title_backup, R.drawable.cloud_backup));
		contactItems.add(gridItem(R.string.cloud_title_revert, R.drawable.cloud_revert));
		contactItems.add(gridItem(R.string.cloud_title_bfh, R.drawable.cloud_bfh));
		contactGrid = (GridView) findViewById(R.id.cloud_contact_grid);
		contactGrid.setAdapter(new AppGridAdapter(this, this, contactItems));
		contactGrid.setOnItemClickListener(new CloudItemClickListener(this));

		diskItems.add(gridItem(R.string.cloud_disk_my_disk, R.drawable.cloud_disk_my_disk));
		diskItems.add(gridItem(R.string.cloud_disk_share, R.drawable.cloud_disk_share));
		diskItems.add(gridItem(R.string.cloud_disk_starred, R.drawable.cloud_disk_starred));
		diskItems.add(gridItem(R.string.cloud_disk_upload, R.drawable.cloud_disk_upload));
		diskItems.add(gridItem(R.string.cloud_disk_recycle, R.drawable.cloud_disk_recycle));
		diskItems.add(gridItem(R.string.cloud_disk_new_photo, R.drawable.image_icon));
		diskItems.add(gridItem(R.string.cloud_disk_new_video, R.drawable.video_icon));
		diskItems.add(gridItem(R.string.cloud_disk_new_note, R.drawable.mime_text_plain));
		diskItems.add(gridItem(R.string.cloud_disk_new_audio, R.drawable.audio_icon));
		diskGrid = (GridView) findViewById(R.id.cloud_disk_grid);
		diskAdapter = new CloudGridAdapter(this, this, diskItems);
		diskGrid.setAdapter(diskAdapter);
		diskGrid.setOnItemClickListener(new CloudItemClickListener2(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		userId = YunQueApplication.userPreferences.getString("account_id", "-1");
		bkInfoText.setText(getString(R.string.contact_bk_info, contactCount, "*"));
		reloadPage();
	}
}
