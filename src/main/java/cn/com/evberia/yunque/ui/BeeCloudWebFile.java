/*
 * Shows a user's cloud file list and lets an item be opened or downloaded. onCreate reads the
 * username and mobile extras and sets the title. It also registers a DownloadReceiver and, when
 * the network is up, starts a WebFileLoadTask thread; otherwise it hides the loading view and
 * shows a toast. Helpers build the request map, fill download intent extras, parse the returned
 * XML into fileList and set the static isOwnFiles flag. Tapping a row opens a full-size popup
 * whose open, download and cancel buttons each get a FileItemMenuListener for that row.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.service.BeeCloudDownloadService;
import cn.com.evberia.yunque.service.ContactXmlHandler2;
import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.NetworkUtils;

import com.unicom.yunque.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * 
 * 
 * 云盘列表
 */
public class BeeCloudWebFile extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private final String sourceType="4"; 		// 文件来源类型
	static boolean initialized = true;
	/**
	 * This is static and is set by prepareListView.
	 */
	static boolean isOwnFiles;		// 列表是否为本人的文件
	private String username="";
	String accountId;
	String mobile="";
	InputStream xmlStream;
	/**
	 * Each call to parseFileList replaces this list as a whole.
	 */
	List fileList;   	//指定文件列表 包含对应的信息
	BeeCloudFileAdapter webAdapter;
	LinearLayout loadingLayout;
	boolean loading=false;
	private TextView titleLabel; 	// 自定义头部的标题
	private Button backButton; 		// 后退按钮
	ListView listView; 				// 列表
	
	// 文件操作
	private View popupView;    		// PopupWindow 显示的View
	PopupWindow	popupWindow;		// 下方弹出的按钮菜单
	private Button openButton; 		// 打开文件按钮
	private Button downloadButton; 	// 下载文件按钮
	private Button cancelButton; 	// 取消操作文件按钮
	private DownloadReceiver webReceiver; 	// 接收下载信息的receiver

	// 构造获取云盘文件列表的请求参数
	Map<String, Object> buildRequestParams(String userId, int caseId, boolean withFromId, String fromId) {
		// Builds a two-level map: "url" holds the endpoint and "value" holds the form fields. For
		// example, caseId 3 with withFromId false gives userid, case "3" and key, with no fromid
		// entry.
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("url", "http://files.example/bqv2/fenyun.php");
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("userid", userId);
		if (withFromId) {
			values.put("fromid", fromId);
		}
		values.put("case", String.valueOf(caseId));
		// The auth field is built fresh from QuerySigner on every call.
		values.put("key", QuerySigner.getInstance(this).buildAuthQuery());
		request.put("value", values);
		return request;
	}

	// 设置启动下载服务所需的参数
	static void putDownloadExtras(Intent intent, String url, String name, String action, String className) {
		// These are the same keys the player screens put on their download intents.
		intent.putExtra("url", url);
		intent.putExtra("name", name);
		intent.putExtra("action", action);
		intent.putExtra("className", className);
	}
	
	/**
	 * 根据文件的列表解析xml
	 * @param xmlStream
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	public final void parseFileList(InputStream xmlStream)
			throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = factory.newSAXParser();
		// The handler is given this activity. The parsed list is read from it only after parse
		// returns, that is, after the whole stream has been read.
		ContactXmlHandler2 handler = new ContactXmlHandler2(this); 	// 创建一个xml解析的类ContactXmlHandler2对象
		parser.parse(xmlStream, handler);
		fileList = handler.getFiles();
	}

	// 本人的文件不显示分享人
	final void prepareListView() {
		// This is true when the viewed list belongs to the logged-in account.
		isOwnFiles = mobile.equals(accountId);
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
	
	Handler handler = new WebFileHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 添加广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.BeeCloud_RECEIVER");
		webReceiver = new DownloadReceiver();
		webReceiver.activity = this;
		// The receiver gets its back-reference to this activity before it is registered.
		registerReceiver(webReceiver, filter);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 			// 取消标题显示
		this.setContentView(R.layout.beecloudmy);
		// 获取好友姓名
		username = getIntent().getStringExtra("username");
		mobile = getIntent().getStringExtra("mobile");
		accountId = YunQueApplication.userPreferences.getString("account_id", "");
		initialized=true;
		// 自定义头部
		titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		titleLabel.setVisibility(View.VISIBLE);
		backButton = (Button) findViewById(R.id.action_bar_prev);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		// When a name is given and it is the user's own account, the stored nickname replaces it.
		// Without a name, the mobile number is shown instead.
		if(!TextUtils.isEmpty(username)){
			if(accountId.equals(mobile)){
				username = YunQueApplication.userPreferences.getString("account_nickname", "");
			}
			titleLabel.setText(username);
		}else{
			titleLabel.setText(mobile);
		}
		listView = (ListView)findViewById(R.id.internet_data_list);// 获取列表
		listView.setOnItemClickListener(this);
		listView.setCacheColorHint(0);
		//加载动画
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		// 网络可用时在后台线程加载文件列表
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			// Loading runs off the UI thread, and the task is handed this activity.
			Thread thread = new Thread(new WebFileLoadTask(this));
			thread.start();
		} else {
			Toast.makeText(this, R.string.net_exception, Toast.LENGTH_LONG).show();
			loadingLayout.setVisibility(View.GONE);
		}
	}

	// 停止下载服务
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(webReceiver);
		// Also stops BeeCloudDownloadService when this screen is destroyed.
		stopService(new Intent(BeeCloudWebFile.this, BeeCloudDownloadService.class));
	}

	@Override
	// list item的菜单
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		View parent2=titleLabel; 	
		
		DisplayMetrics metric =new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);  
		
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		// The popup is inflated anew on each tap, so its buttons are bound to the tapped position
		// and id.
		popupView=mLayoutInflater.inflate(R.layout.becloudlist_item_pop_bottom, null);
		openButton=(Button) popupView.findViewById(R.id.beecloudlist_item_pop_open);
		downloadButton=(Button) popupView.findViewById(R.id.beecloudlist_item_pop_download);
		cancelButton=(Button) popupView.findViewById(R.id.beecloudlist_item_pop_cancel);
		
		openButton.setOnClickListener(new FileItemMenuListener(this, position, id));
		downloadButton.setOnClickListener(new FileItemMenuListener(this, position, id));
		cancelButton.setOnClickListener(new FileItemMenuListener(this, position, id));
		popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);  // 创建一个PopupWindow
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.beecloud_pop_item_backgound)); //背景图，需要加背景图才有效果
		popupWindow.setFocusable(true); 			// 获取焦点
		popupWindow.setOutsideTouchable(true);
		// The offsets come from the screen size. On a 480×800 screen with a 60-pixel title bar, x
		// is 480 and y is 800/2 − 60 = 340.
		popupWindow.showAsDropDown(parent2,metric.widthPixels,metric.heightPixels/2-parent2.getHeight()); 					// 在标题下方弹出
		popupWindow.setAnimationStyle(R.style.BeeCloudPopShow); 				// 为窗口添加动画
		// The animation style is set after the popup is shown, so update() is called to apply it
		// to the popup already on screen.
		popupWindow.update(); 									// 更新popupWindow
	}
	
	@Override
	protected void onResume() {
		super.onResume();  
	}

}
