/*
 * Activity listing cloud-file sources: a worker thread started in onCreate loads sharers from the
 * server, ContactXmlHandler2 parses the XML into ArticleInfo items, and buildContactItems puts
 * fixed entries ahead of them for the list, with buildRequestParams and parseContacts supplying
 * the request and parsing steps. Tapping the third row opens local files; other ArticleInfo rows
 * open web files for that row. Without a network connection nothing loads and the loading view is
 * hidden.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.ArticleInfo;
import cn.com.evberia.yunque.service.ContactXmlHandler2;
import cn.com.evberia.yunque.utils.NetworkUtils;
import cn.com.evberia.yunque.utils.QuerySigner;

import com.unicom.yunque.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * 云文件共享人列表界面
 */
public class BeeCloudContact extends Activity implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {
	private Button backButton;

	ListView listView;
	LinearLayout loadingView;
	BeeCloudContactAdapter adapter;
	/**
	 * Filled by parseContacts; null until parsing finishes.
	 */
	List contacts;

	public List labels = new ArrayList();
	public List keys = new ArrayList();
	private String[] names = new String[0];
	public String[] defaultLabels = new String[0];

	String accountId;

	InputStream inputStream;

	Handler handler = new BeeCloudLoadHandler(BeeCloudContact.this);

	private int scrollState;

	// 固定项（我的文件、当前账号、本地文件、共享人标题）在前，其后为共享人
	static List buildContactItems(BeeCloudContact contact, List list) {
		List items;
		if (list == null) {
			items = null;
		} else {
			// labels is cleared and rebuilt alongside items, but not one label per item: the four
			// fixed rows add seven labels, then one per sharer.
			contact.labels.clear();
			items = new ArrayList();
			ArticleInfo myFiles = new ArticleInfo();
			myFiles.setTitle("我的文件");
			myFiles.setAuthor("我的文件");
			items.add(0, myFiles);
			// For example, with accountId "a" the fixed labels are a, 我的文件, a, a, 本地文件, 本地文件, 共享人;
			// two sharers then make items 6 long and labels 9.
			contact.labels.add(contact.accountId);
			contact.labels.add(myFiles.getAuthor());
			ArticleInfo account = new ArticleInfo();
			account.setAuthor(contact.accountId);
			account.setSummary(contact.accountId);
			items.add(1, account);
			contact.labels.add(contact.accountId);
			contact.labels.add(account.getAuthor());
			ArticleInfo localFiles = new ArticleInfo();
			localFiles.setAuthor("本地文件");
			localFiles.setSummary(contact.accountId);
			items.add(2, localFiles);
			contact.labels.add("本地文件");
			contact.labels.add(localFiles.getAuthor());
			ArticleInfo sharersHeader = new ArticleInfo();
			sharersHeader.setTitle("共享人");
			items.add(3, sharersHeader);
			contact.labels.add("共享人");
			if (list.size() != 0) {
				for (ArticleInfo item : (List<ArticleInfo>) list) {
					items.add(item);
					// The item is already in items, so setting a default author here still changes
					// that entry in the returned list.
					if (TextUtils.isEmpty(item.getAuthor())) {
						item.setAuthor("未知");
					}
					contact.labels.add(item.getAuthor());
				}
			}
		}
		return items;
	}

	/**
	 * Returns a map with the endpoint under url and the request fields under value: userid, case 3
	 * and a signed key from QuerySigner.
	 */
	static Map buildRequestParams(BeeCloudContact contact) {
		Map request = new HashMap();
		request.put("url", "http://www.app.example/bqv2/fenyun.php");
		Map params = new HashMap();
		params.put("userid", contact.accountId);
		params.put("case", String.valueOf(3));
		params.put("key", QuerySigner.getInstance(contact).buildAuthQuery());
		request.put("value", params);
		return request;
	}

	@SuppressWarnings("unchecked")
	public final void parseContacts(InputStream xmlStream) throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		SAXParser parser = parserFactory.newSAXParser();
		ContactXmlHandler2 contactHandler = new ContactXmlHandler2(BeeCloudContact.this);
		parser.parse(xmlStream, contactHandler);
		contacts = contactHandler.getFiles();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_prev:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beecloudcontact);

		backButton = (Button) findViewById(R.id.action_bar_prev);
		backButton.setVisibility(View.VISIBLE);

		listView = (ListView) findViewById(R.id.beecloudcontact_list);
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);

		loadingView = (LinearLayout) findViewById(R.id.loading);

		accountId = YunQueApplication.userPreferences.getString("account_id", "");
		// Without a stored account id the label 我的文件 is used as the id, so the account row and the
		// my-files row share that text.
		if (TextUtils.isEmpty(accountId)) {
			accountId = "我的文件";
		}

		setProgressBarIndeterminateVisibility(true);
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			// The network load runs on a separate thread so onCreate does not block.
			new Thread(new ContactLoader(this)).start();
		} else {
			Toast.makeText(this, R.string.net_exception, Toast.LENGTH_LONG).show();
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Object item = listView.getItemAtPosition(position);
		if (item instanceof ArticleInfo) {
			// Position 2 is the fixed local-files row from buildContactItems; every other
			// ArticleInfo row opens the web file list with its summary as mobile and its author as
			// username.
			if(position == 2){
				startActivity(new Intent(this, BeeCloudLocalFile.class));
			} else {
				ArticleInfo article = (ArticleInfo) item;
				Intent intent = new Intent(this, BeeCloudWebFile.class);
				intent.putExtra("mobile", article.getSummary());
				intent.putExtra("username", article.getAuthor());
				startActivity(intent);
			}
		} 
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
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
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
