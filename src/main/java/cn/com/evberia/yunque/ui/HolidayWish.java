/*
 * Lists holidays for greeting messages. onCreate starts HolidayWishLoadThread when a network is
 * available and otherwise shows a toast. buildHolidayRequest assembles the request map, and
 * parseHolidays runs a SAX parse with HolidayXmlHandler to replace the holidays list. Tapping a
 * row opens ChooseHolidayWishMsg with fields of that entry and a date rebuilt from its
 * month-and-day text, and the next button opens YunQueSmsList with type 1.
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

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.UserProfile;
import cn.com.evberia.yunque.service.HolidayXmlHandler;
import cn.com.evberia.yunque.utils.DrawableCache;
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

/**
 * 节日祝福模块
 */
public class HolidayWish extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView titleLabel;
	private Button prevButton;
	private Button nextButton;
	
	/** 节日列表 */
	ListView holidayList;
	HolidayWishAdapter adapter;

	View emptyView;

	/** 当前用户的id号 */
	String userId;

	/** 加载对话框 */
	LinearLayout loadingLayout;
	/**
	 * Started once in onCreate, and only when the network check passes.
	 */
	private HolidayWishLoadThread loadThread;
	InputStream inputStream;

	DrawableCache helper;

	/** 节日信息的 holidays 列表 */
	ArrayList holidays = new ArrayList();

	Handler handler = new HolidayWishHandler(this);

	static void showToast(HolidayWish wish, String message) {
		Toast.makeText(wish, message, Toast.LENGTH_LONG).show();
	}

	static Map buildHolidayRequest(HolidayWish wish, String userId) {
		// The map holds "url" for the endpoint and "value" for a nested parameter map.
		Map request = new HashMap();
		request.put("url", "http://api.greetings.example/bqv2/holiday.php");
		Map params = new HashMap();
		params.put("userid", userId);
		// The key is the signer's auth query string, built fresh for each request.
		params.put("key", QuerySigner.getInstance(wish).buildAuthQuery());
		request.put("value", params);
		return request;
	}

	/** 解析 xml */
	public final void parseHolidays(InputStream inputStream) throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			// Do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// Feature not supported by this parser
		} catch (SAXException e) {
			// Feature not supported by this parser
		}
		SAXParser saxParser = factory.newSAXParser();
		HolidayXmlHandler holidayXmlHandler = new HolidayXmlHandler(this);
		// Blocks until the whole stream is parsed. The stream is not closed here, so the caller
		// keeps that duty.
		saxParser.parse(inputStream, holidayXmlHandler);
		// The list reference is replaced, so code holding the old list does not see the new
		// entries.
		holidays = holidayXmlHandler.getHolidays();
		String print = "holidayList size " + holidays.size();
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.action_bar_prev:
				finish();
			break;
	
			case R.id.action_bar_next:
				Intent intent = new Intent(this, YunQueSmsList.class);
				// Opens YunQueSmsList with the extra "type" set to 1.
				intent.putExtra("type", 1);
				startActivity(intent);
			break;
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools_holidaywish);

		userId = YunQueApplication.userPreferences.getString("account_id", "");
		String print = "userId " + userId;

		titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		titleLabel.setText(R.string.tools_holiday_label);

		prevButton = (Button) findViewById(R.id.action_bar_prev);
		prevButton.setText(R.string.backButton);
		prevButton.setVisibility(View.VISIBLE);
		prevButton.setOnClickListener(this);

		nextButton = (Button) findViewById(R.id.action_bar_next);
		nextButton.setText("历史短信");
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setOnClickListener(this);

		holidayList = (ListView) findViewById(R.id.tools_holiday_list);
		holidayList.setOnItemClickListener(this);
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		emptyView = findViewById(R.id.nothing);

		// The network is checked once at creation, with no retry later.
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			loadThread = new HolidayWishLoadThread(this);
			loadThread.start();
		} else {
			Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_LONG).show();
		}
		helper = new DrawableCache();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(this, ChooseHolidayWishMsg.class);
		// The entry is cast to UserProfile: getEmail is sent as "name", getNickname as "id", and
		// getPhone holds the date text.
		UserProfile holiday = (UserProfile) holidays.get(position);

		intent.putExtra("name", "" + holiday.getEmail());
		intent.putExtra("id", holiday.getNickname());
		intent.putExtra("userid", userId);

		StringBuffer date = new StringBuffer();
		String holidayDate = holiday.getPhone();
		// Expects text like "10月1日" and produces "10.1". Without both 月 and 日 in order, substring
		// throws StringIndexOutOfBoundsException.
		date.append(holidayDate.substring(0, holidayDate.indexOf("月"))).append(".");
		date.append(holidayDate.substring(holidayDate.indexOf("月") + 1, holidayDate.indexOf("日")));
		intent.putExtra("date", date.toString());

		// The current user's id is passed along so the next screen can build its own requests.
		startActivity(intent);
	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}
}
