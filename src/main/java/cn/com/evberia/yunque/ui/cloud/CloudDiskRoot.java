/*
 * Hosts the cloud disk home screen. Each time the screen resumes it requests the root directory
 * listing for the stored account and hands it to CloudFileListLoader, and it lets the user add
 * photos, videos, audio and documents through five add buttons. Results from child activities come
 * back to onActivityResult keyed by request code. Media picks open a rename dialog whose upload
 * button goes to a listener for that media type, a document path goes straight to
 * CloudFileUploadTask, and contact picks either post a share request or open SMSActivity with the
 * selected files. createPhotoPickIntent must run before results for codes 1 and 2 arrive, because
 * it sets photoFileName and photoFile, which those cases read.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.service.CloudFileXmlHandler;
import cn.com.evberia.yunque.service.FileListHandler;
import cn.com.evberia.yunque.ui.NotePad.NoteList;
import cn.com.evberia.yunque.ui.SMS.SMSActivity;
import cn.com.evberia.yunque.utils.NetworkUtils;
import cn.com.evberia.yunque.utils.QuerySigner;

import com.unicom.yunque.R;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Cloud Disk root
 */
public class CloudDiskRoot extends Activity implements View.OnClickListener {

	private static final String TAG = CloudDiskRoot.class.getSimpleName();

	public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");


	/**
	 * One instance, built with this activity, serves all five add buttons wired in onCreate.
	 */
	private final View.OnClickListener addButtonListener = new CloudDiskRootClickListener(
			CloudDiskRoot.this);
	/**
	 * Attached to fileListView in onCreate and receives taps on listing rows.
	 */
	private final AdapterView.OnItemClickListener fileItemListener = new FileItemClickListener(
			CloudDiskRoot.this);


	// UI
	private TextView titleLabel;
	private Button backButton;
	ListView fileListView;
	CloudDiskRootAdapter fileAdapter;
	LayoutInflater inflater;
	/**
	 * Footer row appended under the file list; taps on it reach onClick, which opens the notepad.
	 */
	private View noteEntryView;
	ArrayList fileItems;
	/**
	 * Hidden in onResume when no network is available.
	 */
	LinearLayout loadingView;

	private ImageButton addPhotoButton;
	private ImageButton addWriteButton;
	private ImageButton addVideoButton;
	private ImageButton addAudioButton;
	private ImageButton addDocButton;

	/**
	 * Set by createPhotoPickIntent and read back in onActivityResult for request codes 1 and 2 as
	 * the default name in the rename dialog.
	 */
	String photoFileName;
	/**
	 * File in the public Pictures directory whose URI is passed to the picker through
	 * EXTRA_OUTPUT.
	 */
	File photoFile;
	/**
	 * Path from the _data column of the video chosen under request code 3; empty until a pick
	 * succeeds.
	 */
	String selectedVideoPath = "";

	/**
	 * Path from the _data column of the audio chosen under request code 4; empty until a pick
	 * succeeds.
	 */
	String selectedAudioPath = "";

	long sharedTime;
	/**
	 * Holds Download entries; onActivityResult joins their ids for a share request under code 1000
	 * or their summaries for an SMS under code 1001.
	 */
	ArrayList selectedFiles;

	/**
	 * Builds an ACTION_GET_CONTENT intent for images carrying the crop, scale, return-data and
	 * outputFormat extras, and as a side effect prepares the file the picker is pointed at.
	 */
	final Intent createPhotoPickIntent() {
		Intent photoPickIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
		photoPickIntent.setType("image/*");
		photoPickIntent.putExtra("crop", "true");
		photoPickIntent.putExtra("scale", true);
		photoPickIntent.putExtra("return-data", false);
		photoPickIntent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		// SimpleDateFormat treats only ASCII letters as fields, so the leading characters stay
		// literal; at 14:05 on 7 March the name is that prefix plus 03071405.jpg, and two picks in
		// the same minute get the same name.
		photoFileName = new SimpleDateFormat("图片MMddHHmm").format(new Date())
				+ ".jpg";
		// onResume creates this directory when external storage is mounted; if it is missing,
		// createNewFile throws and only a toast is shown.
		File tempFile = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		photoFile = new File(tempFile, photoFileName);
		// An existing file of the same name is reused, not replaced.
		if (!photoFile.exists()) {
			try {
				photoFile.createNewFile();
			} catch (IOException e) {
				// Even after this failure the intent is still returned with the same output URI.
				Toast.makeText(CloudDiskRoot.this, "创建文件失败",
						Toast.LENGTH_LONG).show();
			}
		}
		photoPickIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(photoFile));
		return photoPickIntent;
	}

	/**
	 * Returns null for null input. Otherwise it parses the whole string with a SAX parser that has
	 * external general and parameter entities turned off, and returns the list CloudFileXmlHandler
	 * collected.
	 */
	public static ArrayList parseFileList(String xmlString) throws IOException,
			ParserConfigurationException, SAXException {
		ArrayList results = null;
		if (xmlString != null) {
			SAXParserFactory saxPF = SAXParserFactory.newInstance();
			saxPF.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxPF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxP = saxPF.newSAXParser();
			CloudFileXmlHandler dh = new CloudFileXmlHandler();
			saxP.parse(new InputSource(new StringReader(xmlString)), dh);
			results = dh.getFiles();
		}
		return results;
	}

	/**
	 * The dialog is titled with the file name. Its positive button, with the viewButton label,
	 * passes the file to OpenFileListener, and its negative button, with the shareButton label,
	 * passes it to ShareMenuListener; both are built with the root activity.
	 */
	static void showFileActionDialog(CloudDiskRoot root, Download file,
			String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(root);
		builder.setTitle(file.getName());
		builder.setMessage(message);
		builder.setPositiveButton(R.string.viewButton,
				new OpenFileListener(root, file));
		builder.setNegativeButton(R.string.shareButton,
				new ShareMenuListener(root, file));
		builder.create().show();
	}

	/**
	 * Same parsing steps as parseFileList, but the rows are collected by FileListHandler.
	 */
	public static ArrayList parseShareList(String xmlString) throws IOException,
			ParserConfigurationException, SAXException {
		ArrayList results = null;
		if (xmlString != null) {
			SAXParserFactory saxPF = SAXParserFactory.newInstance();
			saxPF.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxPF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxP = saxPF.newSAXParser();
			FileListHandler dh = new FileListHandler();
			saxP.parse(new InputSource(new StringReader(xmlString)), dh);
			results = dh.getFiles();
		}
		return results;
	}

	/**
	 * Request code 2 routes the result to the rename dialog in onActivityResult. If no installed
	 * app handles the intent, the exception is swallowed and nothing visible happens, though the
	 * empty photo file has already been created.
	 */
	static void startPhotoPick(CloudDiskRoot root) {
		try {
			root.startActivityForResult(root.createPhotoPickIntent(), 2);
		} catch (ActivityNotFoundException e) {
			// no picker available, nothing to do
		}
	}

	/**
	 * Splits defaultName at its last dot: the part before it goes into the text field with the
	 * cursor at the end, and the extension is passed unchanged to NamePhotoListener. For a name
	 * ending 03071405.jpg the field ends in 03071405 and ext is .jpg. The name must contain a dot,
	 * or substring(0, -1) throws.
	 */
	private void showRenameDialog(final String defaultName) {
		final AlertDialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(CloudDiskRoot.this);
		builder.setTitle("编辑图片名称");

		final EditText editText = new EditText(CloudDiskRoot.this);
		// 去除文件扩展名
		editText.setText(defaultName.substring(0,
				defaultName.lastIndexOf(".")));
		editText.setSelection(editText.getText().length());
		final String ext = defaultName
				.substring(defaultName.lastIndexOf("."));
		builder.setView(editText);
		editText.performClick();

		builder.setPositiveButton(R.string.uploadButton,
				new NamePhotoListener(CloudDiskRoot.this, editText, ext));

		dialog = builder.create();
		dialog.show();
	}

	/**
	 * @see android.app.Activity#onActivityResult
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult");
		// Dispatches on the request code the child activity was started with: 1000 and 1001 for
		// contact picks, 1 and 2 for photos, 3 for video, 4 for audio and 5 for a document path.
		switch (requestCode) {
		case 1000:
			if (resultCode == RESULT_OK) {
				ArrayList<Contact3> entries = null;
				if (resultCode == RESULT_OK) {
					entries = (ArrayList<Contact3>) data
							.getSerializableExtra("phones");
				} else if (resultCode == 1) {
					entries = new ArrayList<Contact3>();
				}

				{
					// Each picked phone number is appended after a comma, and the first comma is
					// dropped later, so numbers 111 and 222 give 111,222.
					StringBuilder s = new StringBuilder();
					if (entries != null) {
						for (Contact3 e : entries) {
							s.append(",").append(e.getPhone());
						}
					}
					// With no numbers picked, this break leaves the switch and no request is sent.
					if (s.length() == 0)
						break;
					final String shareto = s.toString().substring(1);
					// File ids are joined the same way, so ids 7 and 9 become fid 7,9;
					// selectedFiles needs at least one entry here, since substring(1) on an empty
					// string throws.
					s = new StringBuilder();
					for (Download str : (ArrayList<Download>) selectedFiles) {
						s.append(",").append(str.getId());
					}
					// The endpoint goes under url and the form fields under value, the same map
					// shape that onResume uses for the listing request.
					final Map<String, Object> url = new HashMap<String, Object>();
					url.put("url", "http://api.cloudnotes.example/bqv2/share.php");
					final Map<String, String> params = new HashMap<String, String>();
					// Falls back to -1 when no account id is stored.
					params.put("userid", YunQueApplication.userPreferences
							.getString("account_id", "-1"));
					params.put("action", "shareto");
					params.put("fid", s.toString().substring(1));
					params.put("mobile", shareto);
					params.put("key", QuerySigner.getInstance(CloudDiskRoot.this)
							.buildAuthQuery());
					url.put("value", params);
					new CloudFileOperationTask(CloudDiskRoot.this, "shareto")
							.execute(url);
				}

			}
			break;
		case 1001:
			// Any result other than cancel proceeds: RESULT_OK reads the picked contacts from the
			// phones extra, and result code 1 uses an empty list.
			if (resultCode != RESULT_CANCELED) {
				ArrayList<Contact3> entries = null;
				if (resultCode == RESULT_OK) {
					entries = (ArrayList<Contact3>) data
							.getSerializableExtra("phones");
				} else if (resultCode == 1) {
					entries = new ArrayList<Contact3>();
				}
				// Each contact becomes a phone and name pair for SMSActivity.
				ArrayList<String[]> phones = new ArrayList<String[]>();
				for (Contact3 e : entries) {
					phones.add(new String[] { e.getPhone(), e.getName() });
				}
				final Intent intent = new Intent(CloudDiskRoot.this,
						SMSActivity.class);
				intent.putExtra("KEY_Channel", "SYSTEMSEND");
				intent.putExtra("phones", phones);

				// Summaries of the selected files are joined one per line, and substring(1)
				// removes the leading newline, so selectedFiles needs at least one entry.
				StringBuilder s = new StringBuilder();
				for (Download str : (ArrayList<Download>) selectedFiles) {
					s.append("\n").append(str.getSummary());
				}
				intent.putExtra("KEY_Content", s.toString().substring(1));
				startActivity(intent);
			}
			break;
		// Codes 1 and 2 both open the rename dialog with the photoFileName set by the last
		// createPhotoPickIntent call.
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				showRenameDialog(photoFileName);
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				showRenameDialog(photoFileName);
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				// Reads the file path from the _data column of the first row the content resolver
				// returns for the picked URI.
				Uri uri = data.getData();
				Cursor cursor = getContentResolver().query(uri, null, null,
						null, null);
				if (cursor.moveToNext()) {
					selectedVideoPath = cursor.getString(cursor
							.getColumnIndex("_data"));
					// Only the extension of the picked file is kept: /x/clip.mp4 yields .mp4, and
					// the default name becomes the literal prefix, the current MMddHHmm and .mp4.
					// The file name must contain a dot.
					String fileName = selectedVideoPath
							.substring(selectedVideoPath.lastIndexOf("/") + 1);
					String fileExtension = fileName.substring(fileName
							.lastIndexOf("."));
					final String defaultName = new SimpleDateFormat("录像MMddHHmm")
							.format(new Date()) + fileExtension;

					final AlertDialog dialog;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							CloudDiskRoot.this);
					builder.setTitle("编辑录像名称");

					// Same split as in showRenameDialog, with NameVideoListener receiving the text
					// field and the fixed extension.
					final EditText editText = new EditText(CloudDiskRoot.this);
					// 去除文件扩展名
					editText.setText(defaultName.substring(0,
							defaultName.lastIndexOf(".")));
					editText.setSelection(editText.getText().length());
					final String ext = defaultName.substring(defaultName
							.lastIndexOf("."));
					builder.setView(editText);
					editText.performClick();

					builder.setPositiveButton(R.string.uploadButton,
							new NameVideoListener(CloudDiskRoot.this, editText,
									ext));

					dialog = builder.create();
					dialog.show();
				}
				// The cursor is closed whether or not a row was found.
				cursor.close();
			}
			break;
		// Same flow as the video case, except that it fills selectedAudioPath and hands the name
		// to NameMusicListener.
		case 4:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				Cursor cursor = getContentResolver().query(uri, null, null,
						null, null);
				if (cursor.moveToNext()) {
					selectedAudioPath = cursor.getString(cursor
							.getColumnIndex("_data"));
					String fileName = selectedAudioPath
							.substring(selectedAudioPath.lastIndexOf("/") + 1);
					String fileExtension = fileName.substring(fileName
							.lastIndexOf("."));
					final String defaultName = new SimpleDateFormat("录音MMddHHmm")
							.format(new Date()) + fileExtension;

					final AlertDialog dialog;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							CloudDiskRoot.this);
					builder.setTitle("编辑录音名称");

					final EditText editText = new EditText(CloudDiskRoot.this);
					// 去除文件扩展名
					editText.setText(defaultName.substring(0,
							defaultName.lastIndexOf(".")));
					editText.setSelection(editText.getText().length());
					final String ext = defaultName.substring(defaultName
							.lastIndexOf("."));
					builder.setView(editText);
					editText.performClick();

					builder.setPositiveButton(R.string.uploadButton,
							new NameMusicListener(CloudDiskRoot.this,
									editText, ext));

					dialog = builder.create();
					dialog.show();
				}
				cursor.close();
			}
			break;
		case 5:
			if (resultCode == RESULT_OK) {
				// The result carries a plain path in the filePath extra, and the part after the
				// last slash becomes the upload name, so /sdcard/docs/a.pdf uploads as a.pdf, with
				// the literal myfile passed alongside the File.
				String filePath = data.getStringExtra("filePath");
				String fname = filePath.substring(filePath.lastIndexOf("/") + 1);
				final CloudFileUploadTask uploadTask = new CloudFileUploadTask(
						CloudDiskRoot.this, fname, "myfile", new File(filePath));
				uploadTask.execute();
			}
			break;
		}
	}


	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == noteEntryView) {
			// start notepad
			startActivity(new Intent(this, NoteList.class));
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.cloud_disk_root);

		inflater = getLayoutInflater();

		// Setup action bar
		titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		titleLabel.setText(R.string.cloud_disk_my_disk);
		backButton = (Button) findViewById(R.id.action_bar_prev);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		// Inflated without a parent and added as a list footer, so it scrolls with the listing and
		// its clicks reach onClick.
		noteEntryView = inflater
				.inflate(R.layout.cloud_disk_file_root_item, null);
		noteEntryView.setOnClickListener(this);

		fileListView = (ListView) findViewById(R.id.file_root);
		fileListView.addFooterView(noteEntryView);
		fileListView.setOnItemClickListener(fileItemListener);
		loadingView = (LinearLayout) findViewById(R.id.loading);

		addPhotoButton = (ImageButton) findViewById(R.id.add_file_photo_btn);
		addWriteButton = (ImageButton) findViewById(R.id.add_file_write_btn);
		addVideoButton = (ImageButton) findViewById(R.id.add_file_video_btn);
		addAudioButton = (ImageButton) findViewById(R.id.add_file_audio_btn);
		addDocButton = (ImageButton) findViewById(R.id.add_file_doc_btn);

		addPhotoButton.setOnClickListener(addButtonListener);
		addWriteButton.setOnClickListener(addButtonListener);
		addVideoButton.setOnClickListener(addButtonListener);
		addAudioButton.setOnClickListener(addButtonListener);
		addDocButton.setOnClickListener(addButtonListener);

	}

	/**
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log.d(TAG, "onDestroy");
	}

	/**
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();

		Log.d(TAG, "onPause");
	}

	/**
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

		Log.d(TAG, "onRestart");
	}

	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		Log.d(TAG, "onResume");

		// Makes sure the public Pictures directory exists, so createPhotoPickIntent can create its
		// file there.
		if (YunQueApplication.isSdCardMounted()) {
			File tempFile = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!tempFile.exists()) {
				tempFile.mkdirs();
			}
		}

		// The root listing is requested on every resume, so the list is reloaded after returning
		// from any child screen.
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			final Map<String, Object> url = new HashMap<String, Object>();
			url.put("url", "http://api.cloudnotes.example/bqv2/getrootdirectory.php");
			final Map<String, String> params = new HashMap<String, String>();
			params.put("userid", YunQueApplication.userPreferences.getString(
					"account_id", "-1"));
			params.put("key", QuerySigner.getInstance(CloudDiskRoot.this)
					.buildAuthQuery());
			url.put("value", params);
			new CloudFileListLoader(CloudDiskRoot.this).execute(url);
		} else {
			Toast.makeText(CloudDiskRoot.this, R.string.net_exception,
					Toast.LENGTH_SHORT).show();
			// Without network the loading view is hidden at once, and the list keeps whatever it
			// showed before.
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();

		Log.d(TAG, "onStart");
	}

	/**
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();

		Log.d(TAG, "onStop");
	}
}
