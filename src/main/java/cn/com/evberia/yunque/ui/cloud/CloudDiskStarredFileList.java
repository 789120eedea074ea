/*
 * Shows the account's starred file list. onCreate wires the title, the back button, the list and
 * its item listener. onResume sends a request with action list to the favorites endpoint on every
 * resume and passes it to StarredFileListCallback, so the list reloads whenever the screen comes
 * back. parseFileList turns an XML reply into a list using CloudFileXmlHandler.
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
import cn.com.evberia.yunque.service.CloudFileXmlHandler;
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

public class CloudDiskStarredFileList extends Activity implements
		View.OnClickListener {

	private TextView titleLabel;
	private Button backButton;
	/**
	 * The list, adapter and items are package-visible, and taps on rows go to
	 * StarredFileClickListener.
	 */
	ListView starredListView;
	StarredFileAdapter starredAdapter;
	LayoutInflater inflater;
	LinearLayout loadingView;
	View emptyView;
	ArrayList starredItems;

	private final AdapterView.OnItemClickListener itemClickListener = new StarredFileClickListener(
			CloudDiskStarredFileList.this);

	/**
	 * Null input returns null. Otherwise the string is SAX-parsed with external general and
	 * parameter entities off, and the files collected by CloudFileXmlHandler are returned, the
	 * same as in CloudDiskRoot.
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
		setContentView(R.layout.cloud_disk_file);

		inflater = getLayoutInflater();

		titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		titleLabel.setText("我的收藏");

		backButton = (Button) findViewById(R.id.action_bar_prev);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		// The item listener is attached once here, while the request for rows is started in
		// onResume.
		starredListView = (ListView) findViewById(R.id.cloud_disk_file_list);
		starredListView.setOnItemClickListener(itemClickListener);
		loadingView = (LinearLayout) findViewById(R.id.loading);
		emptyView = findViewById(R.id.nothing);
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
		// Runs on every resume, so coming back from an opened file reloads the list.
		if (NetworkUtils
				.isNetworkAvailable(getApplicationContext())) {
			final Map<String, Object> url = new HashMap<String, Object>();
			url.put("url", "http://api.cloudnotes.example/bqv2/myfavorites.php");
			final Map<String, String> params = new HashMap<String, String>();
			// Uses an empty user id when none is stored.
			params.put("userid", YunQueApplication.userPreferences
					.getString("account_id", ""));
			params.put("action", "list");

			params.put("key", QuerySigner.getInstance(CloudDiskStarredFileList.this).buildAuthQuery());
			url.put("value", params);
			new StarredFileListCallback(CloudDiskStarredFileList.this, (byte) 0)
					.execute(url);
		} else {
			Toast.makeText(CloudDiskStarredFileList.this,
					R.string.net_exception, Toast.LENGTH_SHORT).show();
			// Without network the loading view is hidden and only a toast explains why nothing
			// loads.
			loadingView.setVisibility(View.GONE);
		}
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
