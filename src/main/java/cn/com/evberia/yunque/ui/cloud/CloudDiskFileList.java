/*
 * Shows the files of one cloud-disk category and lets the user check several of them to share,
 * send by SMS, download, star or delete. onResume calls loadFileList, which posts the user id, the
 * intent's fileType and a signed key through FileListLoadTask, and parseFileList turns an XML
 * reply into file records. The Edit button toggles editMode and allocates checkedItems, a boolean
 * array parallel to fileList. Every toolbar action walks that array by index to collect the
 * checked files. onActivityResult handles the phone lists returned under requestSharePhones and
 * requestSendSms, either posting a share request or starting SMSActivity.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.service.CloudFileXmlHandler;
import cn.com.evberia.yunque.ui.SMS.SMSActivity;
import cn.com.evberia.yunque.utils.NetworkUtils;
import cn.com.evberia.yunque.utils.QuerySigner;

import com.unicom.yunque.R;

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

public class CloudDiskFileList extends Activity implements
		View.OnClickListener {

	static final String TAG = CloudDiskFileList.class.getSimpleName();
	/**
	 * Request codes matched in onActivityResult: requestSharePhones leads to a server share call
	 * and requestSendSms to the SMS composer.
	 */
	private final int requestSharePhones = 1;
	private final int requestSendSms = 2;
	private final int requestFileAction = 3;

	private final AdapterView.OnItemClickListener itemClickListener = new CloudDiskFileClickListener(
			this);

	private TextView actionBarLabel;
	private Button prevButton;
	Button nextButton;

	ListView fileListView;
	CloudDiskFileAdapter adapter;

	LayoutInflater layoutInflater;
	LinearLayout loadingView;

	private LinearLayout fileToolbar;
	private TextView shareView;
	private TextView downloadView;
	private TextView starredView;
	private TextView recycleView;

	ProgressDialog progressDialog;

	/**
	 * Raw list of Download records; each action casts it and walks it in the same order as
	 * checkedItems.
	 */
	ArrayList fileList;

	/**
	 * One flag per entry of fileList, at the same index. It is allocated all false when edit mode
	 * starts and set to null when edit mode ends.
	 */
	boolean[] checkedItems;

	/**
	 * True while the toolbar is shown and items can be checked; it is flipped only in onClick.
	 */
	boolean editMode;

	/**
	 * Returns null for null input rather than throwing. Otherwise it returns whatever
	 * CloudFileXmlHandler collected while the SAX parser streamed the string.
	 */
	public static ArrayList parseFileList(String xml) throws IOException,
			ParserConfigurationException, SAXException {

		if (xml == null)
			return null;

		SAXParserFactory spf = SAXParserFactory.newInstance();
		// 禁止解析外部实体
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser sp = spf.newSAXParser();
		CloudFileXmlHandler handler = new CloudFileXmlHandler();
		sp.parse(new InputSource(new StringReader(xml)), handler);
		return handler.getFiles();
	}

	/**
	 * Sends the list request asynchronously. The params map carries the endpoint under url and the
	 * POST fields under value, the shape every request in this class uses. Without a network it
	 * only shows a toast and hides the loading view.
	 */
	final void loadFileList() {
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Map params = new HashMap();
			params.put("url",
					"http://www.filehub.example/bqv2/getcloudfiles.php");
			HashMap postDataParams = new HashMap<String, String>();
			// A missing account id is sent as -1 here, whereas the favorite and delete requests
			// fall back to an empty string.
			postDataParams.put("userid", YunQueApplication.userPreferences
					.getString("account_id", "-1"));
		    // The category comes from the fileType extra of the intent that started this screen.
		    postDataParams.put("type", getIntent().getStringExtra("fileType"));
            // The key field is computed by QuerySigner each time a request is built.
            postDataParams.put("key", QuerySigner.getInstance(this).buildAuthQuery());

			params.put("value", postDataParams);
			new FileListLoadTask(this).execute(params);
		} else {
			Toast.makeText(this, R.string.net_exception, Toast.LENGTH_SHORT).show();
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ArrayList<Contact3> listPhones = null;
		switch (requestCode) {
		case requestSharePhones:
			if (resultCode == RESULT_OK) {
				if (resultCode == RESULT_OK) {
					listPhones = (ArrayList<Contact3>) data
							.getSerializableExtra("phones");
				} else if (resultCode == 1) {
					listPhones = new ArrayList<Contact3>();
				}

				// Phones are joined with a leading comma that substring(1) strips, so contacts a
				// and b give ",a,b" and then "a,b". If there are no phones, or no file is checked
				// below, no request is sent.
				StringBuilder sbPhones = new StringBuilder();
				if (listPhones != null) {
					for (Contact3 contact3 : listPhones) {
						sbPhones.append(",").append(contact3.getPhone());
					}
				}
				if (sbPhones.length() == 0)
					break;
				String strPhones = sbPhones.toString().substring(1);

				StringBuilder sbFileIds = new StringBuilder();
				// index advances for every file, checked or not, so it stays aligned with
				// fileList.
				int index = 0;
				for (Download file : (ArrayList<Download>) fileList) {
					if (checkedItems[index++])
						sbFileIds.append(",").append(file.getId());
				}
				if (sbFileIds.length() == 0)
					break;

				Map param = new HashMap();
				param.put("url", "http://www.filehub.example/bqv2/share.php");
				HashMap map = new HashMap();
				map.put("userid", YunQueApplication.userPreferences.getString("account_id", "-1"));
				map.put("action", "shareto");
				map.put("fid", sbFileIds.toString().substring(1));
				map.put("mobile", strPhones);
                map.put("key", QuerySigner.getInstance(this).buildAuthQuery());

				param.put("value", map);
				// The action name given to FileOperationTask2 matches the action field sent to the
				// server.
				new FileOperationTask2(this, "shareto").execute(param);
			}
			break;

		case requestSendSms:
			// Any result other than cancel continues. RESULT_OK reads the phones extra, and code 1
			// starts from an empty recipient list.
			if (resultCode != RESULT_CANCELED) {
				if (resultCode == RESULT_OK) {
					listPhones = (ArrayList<Contact3>) data
							.getSerializableExtra("phones");
				} else if (resultCode == 1) {
					listPhones = new ArrayList<Contact3>();
				}

				// Each recipient becomes a {phone, name} pair for SMSActivity.
				ArrayList<String[]> phones = new ArrayList<String[]>();
				for (Contact3 contact : listPhones) {
					phones.add(new String[] { contact.getPhone(), contact.getName() });
				}

				Intent intent = new Intent(this, SMSActivity.class);
				intent.putExtra("KEY_Channel", "SYSTEMSEND");
				intent.putExtra("phones", phones);

				// The share texts of checked files are joined by newlines and substring(1) drops
				// the leading one. An empty selection sends an empty body.
				StringBuilder sb = new StringBuilder();
				int index = 0;
				for (Download file : (ArrayList<Download>) fileList) {
					if (checkedItems[index++])
						sb.append("\n").append(file.getShareContent());
				}

				intent.putExtra("KEY_Content", sb.length() > 0 ? sb.substring(1) : "");
				startActivity(intent);
				// This screen closes once the composer has been started.
				this.finish();
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		if (view == prevButton) {
			finish();
		} else if (view == nextButton) {
			// Entering edit mode always starts with a new all-false array, so earlier selections
			// are not kept.
			if (!editMode) {
				checkedItems = new boolean[fileList.size()];
				nextButton.setText(R.string.FinishButton);
				fileToolbar.setVisibility(View.VISIBLE);
			} else {
				checkedItems = null;
				nextButton.setText(R.string.EditButton);
				fileToolbar.setVisibility(View.GONE);
			}
			editMode = !editMode;
			// Redraws the list so its rows reflect the new mode.
			adapter.notifyDataSetChanged();
		} else if (shareView == view) {// 分享
			String[] menuItems = getResources().getStringArray(
					R.array.share_file_item);
			// The chosen share item is handled by CloudDiskFileActionListener, and Cancel just
			// dismisses the dialog.
			new AlertDialog.Builder(this)
					.setTitle(R.string.share_file_title)
					.setNegativeButton(R.string.CancelButton, null)
					.setItems(menuItems, new CloudDiskFileActionListener(this))
					.create().show();
		} else if (downloadView == view) {// 下载到本地
			// Starts one DownloadFileTask per checked file, each given that file's download URL
			// and file name. Nothing starts when storage is not mounted.
			if (YunQueApplication.isSdCardMounted()) {
				int index = 0;
				for (Download file : (ArrayList<Download>) fileList) {
					if (checkedItems[index++]) {
						new DownloadFileTask(this).execute(new String[] { file.getDownloadUrl(),
								file.getFileName() });
					}
				}
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.nosdcard), Toast.LENGTH_SHORT).show();
			}
		} else if (starredView == view) {// 收藏
			if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				StringBuilder sb = new StringBuilder();
				int index = 0;
				for (Download file : (ArrayList<Download>) fileList) {
					if (checkedItems[index++])
						sb.append(",").append(file.getId());
				}
				// An empty selection sends nothing and gives no feedback.
				if (!TextUtils.isEmpty(sb.toString())) {
					Map param = new HashMap();
					param.put("url",
							"http://www.filehub.example/bqv2/myfavorites.php");
					HashMap postDataParams = new HashMap<String, String>();
					postDataParams.put("userid",
							YunQueApplication.userPreferences.getString(
									"account_id", ""));
					postDataParams.put("action", "addfavorites");
					postDataParams.put("fid", sb.toString().substring(1));
	                postDataParams.put("key", QuerySigner.getInstance(this).buildAuthQuery());

					param.put("value", postDataParams);
					new FileOperationTask2(this, "addfavorites").execute(param);
				}
			} else {
				Toast.makeText(this, R.string.net_exception, Toast.LENGTH_SHORT).show();
				loadingView.setVisibility(View.GONE);
			}
		} else if (recycleView == view) {// 删除
			if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				// The ids are joined the same way as for favorites, so checked ids 5 and 9 give
				// fid "5,9". The early return below skips the request when nothing is checked.
				StringBuilder sb = new StringBuilder();
				int index = 0;
				for (Download file : (ArrayList<Download>) fileList) {
					if (checkedItems[index++])
						sb.append(",").append(file.getId());
				}
				if (TextUtils.isEmpty(sb.toString()))
					return;
				Map param = new HashMap();
				param.put("url",
						"http://www.filehub.example/bqv2/fileaction.php");
				HashMap postDataParams = new HashMap<String, String>();
				postDataParams.put("userid",
						YunQueApplication.userPreferences.getString("account_id", ""));
				postDataParams.put("action", "del");
				postDataParams.put("fid", sb.toString().substring(1));
		        postDataParams.put("key", QuerySigner.getInstance(this).buildAuthQuery());

				param.put("value", postDataParams);

				new FileOperationTask2(this, "del").execute(param);
			} else {
				Toast.makeText(this, R.string.net_exception, Toast.LENGTH_SHORT).show();
				loadingView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_disk_file);
		layoutInflater = getLayoutInflater();

		actionBarLabel = (TextView) findViewById(R.id.action_bar_lable);
		actionBarLabel.setText(getIntent().getStringExtra("fileName"));

		prevButton = (Button) findViewById(R.id.action_bar_prev);
		prevButton.setVisibility(View.VISIBLE);
		prevButton.setOnClickListener(this);

		// Starts disabled; nothing in onCreate enables it.
		nextButton = (Button) findViewById(R.id.action_bar_next);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setEnabled(false);
		nextButton.setText(R.string.EditButton);
		nextButton.setOnClickListener(this);

		fileListView = (ListView) findViewById(R.id.cloud_disk_file_list);
		fileListView.setOnItemClickListener(itemClickListener);

		loadingView = (LinearLayout) findViewById(R.id.loading);

		fileToolbar = (LinearLayout) findViewById(R.id.file_toolbar);

		shareView = (TextView) findViewById(R.id.toolbar_share);
		shareView.setOnClickListener(this);

		downloadView = (TextView) findViewById(R.id.toolbar_download);
		downloadView.setOnClickListener(this);

		starredView = (TextView) findViewById(R.id.toolbar_starred);
		starredView.setOnClickListener(this);

		recycleView = (TextView) findViewById(R.id.toolbar_recycle);
		recycleView.setOnClickListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			// Dialog id 0 is a horizontal, non-cancelable progress dialog kept in the
			// progressDialog field; any other id yields null.
			progressDialog = new ProgressDialog(CloudDiskFileList.this);
			progressDialog.setMessage("正在下载...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
			progressDialog.show();
			dialog = progressDialog;
			break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here fetches the list again each time the screen returns to the foreground,
		// including on first start.
		loadFileList();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
