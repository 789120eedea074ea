/*
 * Shows a web page whose URL, title and back-button label come from intent extras, with JavaScript
 * on and caching off. Toolbar icons and the Back key move through the page history, and the back
 * button closes the screen. onActivityResult handles contact-picker results by request code: 1000
 * passes the chosen names and numbers to the page's JavaScript callback in jsCallback, 1001 and
 * 1004 open SMSActivity with the numbers, and 1005 starts a ShareSmsTask. jsCallback and content
 * are read there, so they must hold values before the picker returns.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.model.Credentials;
import cn.com.evberia.yunque.service.ContactListHandler;
import cn.com.evberia.yunque.ui.SMS.SMSActivity;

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

public class WebViewActivity extends Activity implements
		android.view.View.OnClickListener {

	private static final String TAG = WebViewActivity.class.getSimpleName();

	TextView titleView;
	private Button backButton;

	private ImageView prevImage;
	private ImageView nextImage;
	private ImageView refreshImage;

	WebView webView;
	private String titleText;
	private String url;
	/**
	 * Set by request 1005: the picked contacts, or an empty list for result code 1.
	 */
	ArrayList selectedPhones;

	String jsCallback;

	String content;

	private final WebChromeClient chromeClient = new WebViewProgressClient(this);

	private String prevButtonTitle;

	// 将文本转义为可放入 JavaScript 单引号字符串中的形式
	private static String escapeJsString(String s) {
		String text = String.valueOf(s);
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch < 0x20 || ch > 0x7e || ch == '\'' || ch == '"'
					|| ch == '\\' || ch == '<' || ch == '>' || ch == '&'
					|| ch == '%') {
				out.append(String.format("\\u%04x", (int) ch));
			} else {
				out.append(ch);
			}
		}
		return out.toString();
	}

	// 解析服务器返回的 XML，空串时返回 null
	static Credentials parseShareInfo(String xml) throws IOException,
			ParserConfigurationException, SAXException {
		Credentials info;
		// Only null short-circuits to null; any other string, empty included, goes to the SAX
		// parser, and parse errors propagate to the caller.
		if (xml == null) {
			info = null;
		} else {
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			ContactListHandler handler = new ContactListHandler();
			parser.parse(new InputSource(new StringReader(xml)), handler);
			info = handler.getInfo();
		}
		return info;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ArrayList<Contact3> list = null;
		// For each code, RESULT_OK takes the "phones" list from data and result code 1 means an
		// empty selection.
		switch (requestCode) {

		case 1000: // 选择联系人后回调页面脚本

			if (resultCode != RESULT_CANCELED) {
				if (resultCode == Activity.RESULT_OK) {
					list = (ArrayList) data.getSerializableExtra("phones");
				} else if (resultCode == 1) {
					list = new ArrayList<Contact3>();
				}

				if (!TextUtils.isEmpty(jsCallback)) {
					ArrayList<Contact3> selectedPhones = list;
					// Each contact adds a leading comma, so Ann/111 and Bob/222 produce jsCallback
					// + "(',Ann|111,Bob|222')", and an empty selection produces "('')".
					StringBuilder sb = new StringBuilder();
					sb.append("('");
					for (Contact3 c : selectedPhones) {
						sb.append("," + escapeJsString(c.getName())+"|"+escapeJsString(c.getNumber()));
					}
					sb.append("')");
					webView.loadUrl("javascript:" + jsCallback + sb.toString());
				}

			}

			break;
		case 1001: // 群发短信

			ArrayList<String[]> receivers;
			if (resultCode != RESULT_CANCELED) {
				if (resultCode == Activity.RESULT_OK) {
					list = (ArrayList) data.getSerializableExtra("phones");
				} else if (resultCode == 1) {
					list = new ArrayList<Contact3>();
				}

				receivers = new ArrayList<String[]>();
				// Each receiver is a {number, name} pair, number first.
				for (Contact3 c : list) {
					receivers.add(new String[] { c.getNumber(), c.getName() });
				}
				Intent intent = new Intent(WebViewActivity.this,
						SMSActivity.class);
				intent.putExtra("KEY_Channel", "SYSTEMSEND");
				intent.putExtra("phones", receivers);
				// Unlike request 1004, this path also passes the content field as the message
				// text.
				intent.putExtra("KEY_Content", content);
				startActivity(intent);
			}

			break;
		case 1004: // 群发短信
			if (resultCode != RESULT_CANCELED) {
				if (resultCode == Activity.RESULT_OK) {
					list = (ArrayList) data.getSerializableExtra("phones");
				} else if (resultCode == 1) {
					list = new ArrayList<Contact3>();
				}

				receivers = new ArrayList<String[]>();
				for (Contact3 c : list) {
					receivers.add(new String[] { c.getNumber(), c.getName() });
				}
				Intent intent = new Intent(WebViewActivity.this,
						SMSActivity.class);
				// Sends no content extra; the SMS screen gets only the receivers and the BAIBAO
				// channel.
				intent.putExtra("what", "group_sms");
				intent.putExtra("KEY_Channel", "BAIBAO");
				intent.putExtra("phones", receivers);
				startActivity(intent);
			}
			break;
		case 1005:
			if (resultCode != RESULT_CANCELED) {

				selectedPhones = null;
				if (resultCode == Activity.RESULT_OK) {
					selectedPhones = (ArrayList) data
							.getSerializableExtra("phones");
				} else if (resultCode == 1) {
					selectedPhones = new ArrayList<Contact3>();
				}
				Map<String, Object> params = new HashMap();
				// The form-field map is attached but left empty.
				params.put("url", "http://www.smsportal.example/bqv2/inviteinfo.php");

				Map<String, String> values = new HashMap();
				params.put("value", values);
				new ShareSmsTask(this).execute(params);
			}
			break;
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.action_bar_prev:
			finish();
			break;

		case R.id.toolbar_prev:

			// Back goes through page history first and closes the screen only when there is
			// nothing to go back to.
			if (webView.canGoBack())
				webView.goBack();
			else
				finish();
			break;
		case R.id.toolbar_next:
			if (webView.canGoForward())
				webView.goForward();
			break;
		case R.id.toolbar_refresh:
			webView.reload();
			break;

		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewactivity);

		final Intent intent = getIntent();

		url = intent.getStringExtra("KEY_URL");
		titleText = intent.getStringExtra("KEY_LABLE_TITLE");
		prevButtonTitle = intent.getStringExtra("KEY_PREVBTN_TITLE");

		titleView = (TextView) findViewById(R.id.action_bar_lable);
		titleView.setText(this.titleText);

		backButton = (Button) findViewById(R.id.action_bar_prev);
		backButton.setVisibility(View.VISIBLE);
		// The default button label is kept when the extra is missing or empty.
		if (!TextUtils.isEmpty(prevButtonTitle))
			backButton.setText(prevButtonTitle);

		backButton.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webviewlook);
		WebSettings webViewSettings = webView.getSettings();
		webViewSettings.setSupportZoom(true);
		// 允许js执行
		webViewSettings.setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 关闭webview中缓存
		webViewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Both clients are set before loadUrl so the first load already goes through them.
		webView.setWebChromeClient(this.chromeClient);

		webView.setWebViewClient(new WebViewUrlClient(this));

		this.webView.loadUrl(url);

		this.prevImage = ((ImageView) findViewById(R.id.toolbar_prev));
		this.prevImage.setOnClickListener(this);
		this.prevImage.setVisibility(View.VISIBLE);
		this.nextImage = ((ImageView) findViewById(R.id.toolbar_next));
		this.nextImage.setOnClickListener(this);
		this.nextImage.setVisibility(View.VISIBLE);
		this.refreshImage = ((ImageView) findViewById(R.id.toolbar_refresh));
		this.refreshImage.setOnClickListener(this);
		this.refreshImage.setVisibility(View.VISIBLE);

		webView.requestFocus(View.FOCUS_DOWN);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is consumed only while the page has history; otherwise the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			handled = true;
		} else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}
}
