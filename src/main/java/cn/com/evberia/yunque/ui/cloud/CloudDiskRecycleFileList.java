/*
 * Shows the user's recycle bin. onResume calls loadRecycleList, which posts the list action with
 * the user id and a signed key through ListResultTask, and parseFileList turns an XML reply into
 * file records. The action bar's right button is relabelled to clear the bin and asks for
 * confirmation, leaving the clearing to RecycleClearClickListener. Row taps go to
 * RecycleItemClickListener.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.Activity;
import android.app.AlertDialog;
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

public class CloudDiskRecycleFileList extends Activity implements
		View.OnClickListener {

	private final AdapterView.OnItemClickListener itemClickListener = new RecycleItemClickListener(
			this);

	private TextView titleView;
	private Button prevButton;
	Button clearButton;

	ListView listView;
	CloudFileListAdapter adapter;

	LayoutInflater layoutInflater;
	LinearLayout loadingView;
	View emptyView;

	ArrayList recycleFiles;
	int itemCount;

	/**
	 * Parses the same way as the file list screen: null input gives null, external entities are
	 * switched off, and CloudFileXmlHandler collects the records.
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
	 * Uses the same url/value map shape as the other cloud requests, sending the list action to
	 * the remove endpoint. An absent account id is sent as an empty string. When offline it only
	 * shows a toast and hides the loading view.
	 */
	final void loadRecycleList() {
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Map params = new HashMap();
			params.put("url",
					"http://www.filehub.example/bqv2/removefile.php");
			HashMap postDataParams = new HashMap<String, String>();
			postDataParams.put("userid", YunQueApplication.userPreferences
					.getString("account_id", ""));
			postDataParams.put("action", "list");
            postDataParams.put("key", QuerySigner.getInstance(this).buildAuthQuery());

			params.put("value", postDataParams);
			new ListResultTask(this, "list").execute(params);
		} else {
			Toast.makeText(this, R.string.net_exception, Toast.LENGTH_SHORT).show();
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == prevButton) {
			finish();
		} else if (view == clearButton) {
			// Nothing is cleared until the user confirms, and the null negative listener just
			// dismisses the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(R.string.title_tip);
			builder.setMessage("确定清空回收站？");
			builder.setPositiveButton(R.string.OkButton,
					new RecycleClearClickListener(this));
			builder.setNegativeButton(R.string.CancelButton, null);
			builder.create().show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the cloud file list layout, relabelling its next button as the clear button.
		setContentView(R.layout.cloud_disk_file);
		layoutInflater = getLayoutInflater();

		titleView = (TextView) findViewById(R.id.action_bar_lable);
		titleView.setText("回收站");

		prevButton = (Button) findViewById(R.id.action_bar_prev);
		prevButton.setVisibility(View.VISIBLE);
		prevButton.setOnClickListener(this);

		clearButton = (Button) findViewById(R.id.action_bar_next);
		clearButton.setVisibility(View.VISIBLE);
		clearButton.setText("清空");
		clearButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.cloud_disk_file_list);
		listView.setOnItemClickListener(itemClickListener);

		loadingView = (LinearLayout) findViewById(R.id.loading);
		emptyView = findViewById(R.id.nothing);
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
		// The bin is fetched again each time the screen becomes visible, including on first start.
		loadRecycleList();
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
