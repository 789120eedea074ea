/*
 * Activity that shows apps in swipeable pages. onCreate fills appGroups with a default group of
 * built-in tools under key 0, makes sure a local apps.xml exists, and builds the pager if that
 * works. Each onResume, when the network is up, posts the account id and a signed key through
 * AppsLoadTask. That task saves and parses the reply, merges its groups into appGroups and calls
 * initPager again.
 */
package cn.com.evberia.yunque.ui.apps;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.App;
import cn.com.evberia.yunque.model.ItemGroup;
import cn.com.evberia.yunque.utils.NetworkUtils;
import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Apps extends AppPageIndicatorActivity {
	private final static String TAG = Apps.class.getSimpleName();
	private String dataDir;
	File appsFile;
	private String appsFileName = "apps.xml";
	SparseArray appGroups;

	/**
	 * A new AppPagerAdapter is built on each call because the adapter fixes its page count when
	 * constructed. pagerAdapter, viewPager and pageIndicator are inherited fields, and the
	 * indicator receives the page-change listener.
	 */
	final void initPager() {
		pagerAdapter = new AppPagerAdapter(getSupportFragmentManager(), appGroups);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator_circle);
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setOnPageChangeListener(new PageChangeListener(this));
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.apps);

		appGroups = new SparseArray();
		// List order is grid order: holiday, group SMS, group call, OCR, note. Each entry gets a
		// drawable id through setSize and a string id through setFlags, and no URL is set.
		ArrayList defaultItems = new ArrayList();
		App item4 = new App();
		item4.setSize(R.drawable.ic_holiday);
		item4.setFlags(R.string.tools_holiday);
		defaultItems.add(item4);

		App item0 = new App();
		item0.setSize(R.drawable.ic_group_sms);
		item0.setFlags(R.string.tools_group_sms);
		defaultItems.add(item0);

		App item1 = new App();
		item1.setSize(R.drawable.ic_group_call);
		item1.setFlags(R.string.tools_group_call);
		defaultItems.add(item1);

		App item3 = new App();
		item3.setSize(R.drawable.ic_ocr);
		item3.setFlags(R.string.tools_ocr);
		defaultItems.add(item3);

		App item5 = new App();
		item5.setSize(R.drawable.ic_note);
		item5.setFlags(R.string.tools_note);
		defaultItems.add(item5);

		

		ItemGroup defaultItemGroup = new ItemGroup();
		defaultItemGroup.setId(0);
		defaultItemGroup.setTitle("雀应用");
		defaultItemGroup.setItems(defaultItems);

		appGroups.put(new Integer(0), defaultItemGroup);
		
		// Data goes under Android/data/<package> on external storage when an SD card is mounted,
		// and under the internal package folder otherwise.
		if(YunQueApplication.isSdCardMounted()){
			dataDir = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName();
		}else{
			dataDir = "/data/data/"+ getPackageName();
		}
		File localFileDir = new File(dataDir);
		if (!localFileDir.exists())
			localFileDir.mkdirs();
		appsFile = new File(dataDir, appsFileName);
		try {
			if (!appsFile.exists())
				appsFile.createNewFile();
		} catch (IOException e) {
			UiHelper.getInstance(this);
			UiHelper.showToast("创建APP列表文件失败", Toast.LENGTH_LONG);
			// Returning here skips initPager, so the pager stays empty until AppsLoadTask finishes
			// and calls it.
			return;
		}
		initPager();

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		Log.d(TAG, "onResume");
		
		if(NetworkUtils.isNetworkAvailable(getApplicationContext())){

		// The task receives the endpoint under "url" and the POST fields as a map under "value".
		final Map paramValues = new HashMap();
		paramValues.put("url", "http://www.appserver.example/bqv2/get_apps.php");

		final Map data = new HashMap();
		data.put("userid",
				YunQueApplication.userPreferences.getString("account_id", "-1"));
		data.put("key", QuerySigner.getInstance(Apps.this).buildAuthQuery());

		paramValues.put("value", data);
		AppsLoadTask appsLoadTask = new AppsLoadTask(this);
		appsLoadTask.execute(paramValues);
		}else{
			Toast.makeText(Apps.this, R.string.net_exception, android.widget.Toast.LENGTH_SHORT).show();
		}
	}

}
