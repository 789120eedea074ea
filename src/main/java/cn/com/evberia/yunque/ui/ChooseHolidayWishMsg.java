/*
 * Shows the greeting texts for one holiday and passes the tapped text to PreSms. onCreate reads
 * the name, id, userid and date extras and starts ChooseHolidayWishLoadThread only when a network
 * is available. buildRequestParams builds the signed request for the holiday's texts, and
 * parseWishes turns an XML reply into the wishes list. The loader, handler and adapter are each
 * constructed with this activity.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.service.HolidayXmlHandler;
import cn.com.evberia.yunque.ui.SMS.PreSms;
import cn.com.evberia.yunque.utils.NetworkUtils;
import cn.com.evberia.yunque.utils.QuerySigner;

import com.unicom.yunque.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ChooseHolidayWishMsg extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView titleView;
	private Button backButton;

	/**
	 * Starts empty; parseWishes replaces the whole list rather than adding to it.
	 */
	ArrayList wishes = new ArrayList();
	ListView listView;
	ChooseHolidayWishAdapter adapter;
	private ChooseHolidayWishLoadThread loader;
	LinearLayout loadingLayout;
	
	InputStream stream;
	String holidayId;
	String userId;

	private String name;
	private String date;
	
	Handler handler = new ChooseHolidayWishHandler(this);

	static void showToast(ChooseHolidayWishMsg msg, String text) {
		Toast.makeText(msg, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * 组装获取节日赠语的请求地址和参数
	 */
	static Map buildRequestParams(ChooseHolidayWishMsg msg, String user) {
		// Returns two entries. url holds the endpoint, and value holds the form parameters:
		// userid, hid taken from holidayId, and a key built by QuerySigner. holidayId must already
		// be set by onCreate.
		Map request = new HashMap();
		request.put("url", "http://www.app.example/bqv2/hsms.php");
		Map params = new HashMap();
		params.put("userid", user);
		params.put("hid", msg.holidayId);
		params.put("key", QuerySigner.getInstance(msg).buildAuthQuery());
		request.put("value", params);
		return request;
	}

	public final void parseWishes(final InputStream input)
			throws IOException, ParserConfigurationException, SAXException {
		// Parses the stream with HolidayXmlHandler and swaps in its result. Parser errors go to
		// the caller and leave wishes as it was.
		SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
		HolidayXmlHandler xmlHandler = new HolidayXmlHandler(this);
		parser.parse(input, xmlHandler);
		this.wishes = xmlHandler.getHolidays();
	}

	/** 上下文点击事件的处理 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_prev:
			finish();
			break;
		}
	}


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); // Call through to super.
		Intent intent = getIntent();
		// Any of these extras may be null. name fills the title format, and date is forwarded to
		// PreSms on a tap.
		name = intent.getStringExtra("name");
		holidayId = intent.getStringExtra("id");
		userId = intent.getStringExtra("userid");
		date = intent.getStringExtra("date");
		setContentView(R.layout.tools_holidaywish);
		this.titleView = ((TextView) findViewById(R.id.action_bar_lable));
		this.titleView.setText(getString(R.string.tools_choose_holiday_wish_msg_label, name));
		
		this.backButton = ((Button) findViewById(R.id.action_bar_prev));
		this.backButton.setText(R.string.backButton);
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.tools_holiday_list);
		listView.setOnItemClickListener(this);
		//取得网络赠语
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		
		// With no network no loader starts, so the list stays unfilled and only a toast is shown.
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			loader = new ChooseHolidayWishLoadThread(this);
			loader.start();
		} else {
			Toast.makeText(ChooseHolidayWishMsg.this, getString(R.string.no_network_connection), Toast.LENGTH_LONG).show();
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		LinearLayout layout = (LinearLayout) view;
		TextView content = (TextView) layout.findViewById(R.id.chooseholidaywish_content);
		String message = content.getText().toString();
		// PreSms receives the tapped row's text as KEY_Content, the channel BAIBAO, the what
		// marker "holiday" and the holiday date.
		Intent intent = new Intent(this, PreSms.class);
		intent.putExtra("what", "holiday");
		intent.putExtra("KEY_Channel", "BAIBAO");
		intent.putExtra("date", date);
		intent.putExtra("KEY_Content", content.getText().toString());
		startActivity(intent);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
