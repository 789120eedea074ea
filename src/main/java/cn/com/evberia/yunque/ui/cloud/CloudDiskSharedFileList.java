/*
 * Shows two share lists for the account, one per segmented tab, each with its own ListView and
 * adapter. showingSharedToMe decides which request onCreate posts to the share endpoint: action
 * shareme handled by SharerListLoadTask when true, or action mysharelist handled by
 * SharedFilesLoadTask when false. The flag is restored from the saved state in onCreate, written
 * back in onSaveInstanceState, and also picks which tab button gets the selected background. Lists
 * are fetched only in onCreate, not on resume.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.service.ShareListXmlHandler;
import cn.com.evberia.yunque.service.UserListHandler;
import cn.com.evberia.yunque.utils.DrawableLoader;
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

public class CloudDiskSharedFileList extends Activity implements
		View.OnClickListener {

	private TextView titleLabel;
	private Button backButton;
	/**
	 * Separate list views, one per tab, each paired with its own adapter and item list below.
	 */
	ListView sharedToMeList;
	ListView myShareList;
	SharerAdapter sharedToMeAdapter;
	SharedFileAdapter myShareAdapter;
	LayoutInflater inflater;
	LinearLayout loadingView;
	View emptyView;
	ArrayList sharedToMeItems;
	ArrayList myShareItems;
	DrawableLoader drawableLoader;

	/**
	 * True selects the shareme request; the value survives recreation through the saved-state key.
	 */
	boolean showingSharedToMe = true;

	private View segmentationView;

	Button leftTabButton;
	Button rightTabButton;

	/**
	 * One listener, built with this activity, serves both tab buttons.
	 */
	private final View.OnClickListener tabClickListener = new SharedTabClickListener(
			CloudDiskSharedFileList.this);

	final View.OnClickListener myShareClickListener = new SharedFileOpenListener(
			CloudDiskSharedFileList.this);
	final View.OnClickListener sharedToMeClickListener = new CloudFileOpenListener(
			CloudDiskSharedFileList.this);

	private final AdapterView.OnItemClickListener itemClickListener = new SharedFileClickListener(
			CloudDiskSharedFileList.this);
	


	/**
	 * Returns null for null input. Otherwise it SAX-parses the string with external general and
	 * parameter entities off and returns the list from ShareListXmlHandler.getSharedFiles.
	 */
	public static ArrayList parseFileList(String xmlString) throws IOException,
			ParserConfigurationException, SAXException {
		ArrayList results = null;
		if (xmlString != null) {
			SAXParserFactory saxPF = SAXParserFactory.newInstance();
			saxPF.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxPF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxP = saxPF.newSAXParser();
			ShareListXmlHandler dh = new ShareListXmlHandler();
			saxP.parse(new InputSource(new StringReader(xmlString)), dh);
			results = dh.getSharedFiles();
		} 
		return results;
	}
	

	/**
	 * Same parsing steps, but the rows are collected by UserListHandler and its user list is
	 * returned.
	 */
	public static ArrayList parseSharedFileList(String xmlString)
			throws IOException, ParserConfigurationException, SAXException {
		ArrayList results = null;
		if (xmlString != null) {
			SAXParserFactory saxPF = SAXParserFactory.newInstance();
			saxPF.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxPF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxP = saxPF.newSAXParser();
			UserListHandler dh = new UserListHandler();
			saxP.parse(new InputSource(new StringReader(xmlString)), dh);
			results = dh.getUsers();
		}
		return results;
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}

	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_disk_share);

		// The tab is restored only when the key is present, so a fresh start keeps the default of
		// true.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("CloudDiskSharedFileList:state_key")) {
			showingSharedToMe = savedInstanceState
					.getBoolean("CloudDiskSharedFileList:state_key");
		}

		inflater = getLayoutInflater();
		
		segmentationView = findViewById(R.id.segmentation);
		segmentationView.setVisibility(View.VISIBLE);
		leftTabButton = (Button) findViewById(R.id.segmentation_left);
		leftTabButton.setText("我的分享");
		
		// When showingSharedToMe is true, the left tab gets the normal background and the right
		// one the selected background, and the reverse when it is false, so the right tab marks
		// the shareme list.
		leftTabButton.setBackgroundResource(showingSharedToMe ? R.drawable.nav_button_left_nor
				: R.drawable.nav_button_left_select);
		
		rightTabButton = (Button) findViewById(R.id.segmentation_right);
		rightTabButton.setText("分享给我");
		rightTabButton.setBackgroundResource(showingSharedToMe ? R.drawable.nav_button_right_select
				: R.drawable.nav_button_right_nor);
		
		leftTabButton.setOnClickListener(tabClickListener);
		rightTabButton.setOnClickListener(tabClickListener);

		titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		// The title comes from the fileName extra of the starting intent.
		titleLabel.setText(getIntent().getStringExtra("fileName"));

		backButton = (Button) findViewById(R.id.action_bar_prev);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		sharedToMeList = (ListView) findViewById(R.id.cloud_disk_share_tome_list);
		myShareList = (ListView) findViewById(R.id.cloud_disk_my_share_list);
		loadingView = (LinearLayout) findViewById(R.id.loading);
		emptyView = findViewById(R.id.nothing);
		drawableLoader = new DrawableLoader(CloudDiskSharedFileList.this);

		// Only the list for the current tab is requested; both requests use the same endpoint and
		// differ only in action and in the task that receives the reply.
		if (showingSharedToMe) {
			if (NetworkUtils
					.isNetworkAvailable(getApplicationContext())) {
				final Map<String, Object> url = new HashMap<String, Object>();
				url.put("url", "http://api.cloudnotes.example/bqv2/share.php");
				final Map<String, String> params = new HashMap<String, String>();
				// Falls back to an empty user id here, where the root screen uses -1.
				params.put("userid", YunQueApplication.userPreferences
						.getString("account_id", ""));
				params.put("action", "shareme");

				params.put("key", QuerySigner.getInstance(CloudDiskSharedFileList.this).buildAuthQuery());
				url.put("value", params);
				new SharerListLoadTask(CloudDiskSharedFileList.this)
						.execute(url);
			} else {
				Toast.makeText(CloudDiskSharedFileList.this,
						R.string.net_exception, Toast.LENGTH_SHORT).show();
				// Without network only a toast is shown and the loading view is hidden.
				loadingView.setVisibility(View.GONE);
			}
		} else {
			if (NetworkUtils
					.isNetworkAvailable(getApplicationContext())) {
				final Map<String, Object> url = new HashMap<String, Object>();
				url.put("url", "http://api.cloudnotes.example/bqv2/share.php");
				final Map<String, String> params = new HashMap<String, String>();
				params.put("userid", YunQueApplication.userPreferences
						.getString("account_id", ""));
				params.put("action", "mysharelist");

				params.put("key", QuerySigner.getInstance(CloudDiskSharedFileList.this).buildAuthQuery());
				url.put("value", params);
				new SharedFilesLoadTask(CloudDiskSharedFileList.this)
						.execute(url);
			} else {
				Toast.makeText(CloudDiskSharedFileList.this,
						R.string.net_exception, Toast.LENGTH_SHORT).show();
				loadingView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * @see android.app.Activity#onDestroy()
	 */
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
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same key that onCreate reads, so the chosen tab survives recreation such as
		// rotation.
		outState.putBoolean("CloudDiskSharedFileList:state_key", showingSharedToMe);
	}

	/**
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}
}
