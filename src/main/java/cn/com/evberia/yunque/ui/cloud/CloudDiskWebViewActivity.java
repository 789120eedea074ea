/*
 * Shows one cloud file, passed in the "file" extra as a Download, in a WebView loaded from the
 * file's title value, under a toolbar whose buttons share one CloudDiskWebViewClickListener.
 * Picker results come back through onActivityResult. Request code 1 joins the returned phones and
 * posts a "shareto" action to share.php through FileOperationTask. Request code 2 forwards the
 * contacts and the file summary to SMSActivity and closes this screen. onCreateDialog builds,
 * shows and stores the download progress dialog for id 0.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.ui.SMS.SMSActivity;
import cn.com.evberia.yunque.utils.QuerySigner;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CloudDiskWebViewActivity extends Activity {

	WebView fileDetailView = null;
	ProgressDialog downloadDialog;
	Button backButton;
	LinearLayout loadingView;
	LinearLayout toolbar;
	Download cloudFile;
	private TextView titleLabel;

	TextView shareButton;
	TextView downloadButton;
	TextView dumpButton;
	TextView starButton;
	TextView unstarButton;
	TextView recycleButton;

	/**
	 * Results are matched against these codes in onActivityResult; pickRequestCode has no case
	 * there and falls to default.
	 */
	private final int shareRequestCode = 1;
	private final int smsRequestCode = 2;
	private final int pickRequestCode = 3;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ArrayList<Contact3> checkedPhones = null;
		switch (requestCode) {
		case shareRequestCode:
			if (resultCode == RESULT_OK) {
				// get return value
				if (resultCode == RESULT_OK) {
					// The "phones" extra is cast unchecked to an ArrayList of Contact3.
					checkedPhones = (ArrayList<Contact3>) data
							.getSerializableExtra("phones");
				} else if (resultCode == RESULT_FIRST_USER) {
					checkedPhones = new ArrayList<Contact3>();
				}
				// Each phone is prefixed with a comma and the first comma is then dropped. For
				// example, phones 138 and 139 give ",138,139", which becomes "138,139". When no
				// phone is returned, nothing is shared.
				StringBuilder builder = new StringBuilder();

                        /* for share */
				if (checkedPhones != null) {
					for (Contact3 phone : checkedPhones) {
						builder.append(",").append(phone.getPhone());
					}
				}
				if (builder.length() == 0)
					break;
				String mobiles = builder.toString().substring(1);

				// The request is a map holding the target "url" and a "value" map of form fields,
				// handed to FileOperationTask with the tag "shareto".
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("url", "http://www.filehub.example/bqv2/share.php");
				Map<String, String> value = new HashMap<String, String>();

				value.put("userid", YunQueApplication.userPreferences.getString(
						"account_id", "-1"));
				value.put("action", "shareto");
				// Concatenating with an empty string turns the numeric id into a String field.
				value.put("fid", cloudFile.getId() + "");
				value.put("mobile", mobiles);
				// The "key" field carries the signed query built by QuerySigner for this context.
				value.put("key",
						QuerySigner.getInstance(this).buildAuthQuery());
				params.put("value", value);
				// execute takes a varargs array of maps, so the single params map is wrapped in a
				// one-element array.
				new FileOperationTask(this, "shareto")
						.execute((Map<String, Object>[]) new Map[] { params });

			}
			break;
		case smsRequestCode:
			// Nothing is sent when the picker is cancelled.
			if (resultCode == RESULT_CANCELED)
				break;
			// get return value
			if (resultCode == RESULT_OK) {
				checkedPhones = (ArrayList<Contact3>) data
						.getSerializableExtra("phones");
			} else if (resultCode == RESULT_FIRST_USER) {
				// RESULT_FIRST_USER gives an empty list, so SMSActivity opens with no recipients.
				checkedPhones = new ArrayList<Contact3>();
			}
			ArrayList<String[]> phones = new ArrayList<String[]>();
			for (Contact3 checkedPhone : checkedPhones) {
				// Each contact becomes a two-element pair of phone and name, the form passed on in
				// the "phones" extra.
				phones.add(new String[] { checkedPhone.getPhone(),
						checkedPhone.getName() });
			}

			Intent intent = new Intent(this, SMSActivity.class);
			intent.putExtra("KEY_Channel",
					"SYSTEMSEND");
			intent.putExtra("phones", phones);
			intent.putExtra("KEY_Content",
					cloudFile.getSummary());
			startActivity(intent);
			// The viewer is closed once the SMS screen is started, so going back skips it.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * OnCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cloud_disk_webview);
		Bundle b = getIntent().getExtras();
		// The extras must contain "file"; its path becomes the action bar title.
		cloudFile = (Download) b.getSerializable("file");
		titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		titleLabel.setText(cloudFile.getPath());

		CloudDiskWebViewClickListener listener = new CloudDiskWebViewClickListener(
				this, (byte) 0);
		backButton = (Button) findViewById(R.id.action_bar_prev);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(listener);
		loadingView = (LinearLayout) findViewById(R.id.loading);
		toolbar = (LinearLayout) findViewById(R.id.file_toolbar);

		shareButton = (TextView) findViewById(R.id.toolbar_share);
		shareButton.setOnClickListener(listener);
		shareButton.setVisibility(View.VISIBLE);
		downloadButton = (TextView) findViewById(R.id.toolbar_download);
		downloadButton.setOnClickListener(listener);

		dumpButton = (TextView) findViewById(R.id.toolbar_dump);
		// The dump button is hidden when the file has no cover value; otherwise it gets the shared
		// listener.
		if (TextUtils.isEmpty(cloudFile.getCover()))
			dumpButton.setVisibility(View.GONE);
		else
			dumpButton.setOnClickListener(listener);
		starButton = (TextView) findViewById(R.id.toolbar_starred);
		unstarButton = (TextView) findViewById(R.id.toolbar_unstarred);
		starButton.setOnClickListener(listener);
		unstarButton.setOnClickListener(listener);

		// Exactly one of the star and unstar buttons is visible, chosen by isCached.
		if (cloudFile.isCached()) {
			starButton.setVisibility(View.VISIBLE);
			unstarButton.setVisibility(View.GONE);
		} else {
			starButton.setVisibility(View.GONE);
			unstarButton.setVisibility(View.VISIBLE);
		}

		recycleButton = (TextView) findViewById(R.id.toolbar_recycle);
		recycleButton.setOnClickListener(listener);

		fileDetailView = (WebView) findViewById(R.id.wv_file_ditail);
		fileDetailView.setHorizontalScrollBarEnabled(false);
		fileDetailView.setVerticalScrollBarEnabled(true);
		// LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it is stale and goes to the network
		// only when none exists.
		fileDetailView.getSettings().setCacheMode(
				android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
		fileDetailView.getSettings().setSupportZoom(true);
		fileDetailView.getSettings().setBuiltInZoomControls(true);
		// A wide viewport with overview mode lays the page out at full width, then zooms out to
		// fit the screen.
		fileDetailView.getSettings().setUseWideViewPort(true);
		fileDetailView.getSettings().setUseWideViewPort(true);
		fileDetailView.getSettings().setLoadWithOverviewMode(true);
		fileDetailView.getSettings().setTextSize(
				android.webkit.WebSettings.TextSize.LARGEST);
		fileDetailView.setWebViewClient(new WebDiskViewClient(this));
		fileDetailView.setWebChromeClient(new WebDiskChromeClient(this));
		fileDetailView.loadUrl(cloudFile.getTitle());
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than 0 returns null, so no dialog is created.
		Dialog dialog = null;
		switch (id) {
		case 0:
			downloadDialog = new ProgressDialog(this);
			downloadDialog.setMessage("正在下载...");
			downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			downloadDialog.setCancelable(false);
			// The dialog is shown here as well as being returned to the framework.
			downloadDialog.show();
			dialog = downloadDialog;
			break;
		default:break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
