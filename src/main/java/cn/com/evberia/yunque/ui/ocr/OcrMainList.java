/*
 * Shows the user's uploaded cards in two tabs: unfinished cards in a grid and finished cards in a
 * list, with a loading view and an empty view on the same screen. The activity holds views and
 * shared state, and SegmentClickListener, the two HttpPostTask loaders, the adapters and the image
 * callbacks read and write its package-private fields directly. A tab tap or onResume builds a
 * request map and starts a loader. The loader decodes the response and parses it with
 * parseCardList or parseSpottedList. It stores the result in toolsList or cardList and chooses
 * which view is visible.
 */
package cn.com.evberia.yunque.ui.ocr;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.service.PhotoEntryXmlHandler;
import cn.com.evberia.yunque.service.PhotoListXmlHandler;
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

public class OcrMainList extends Activity implements View.OnClickListener {

	private Button back;// 返回
	// 头部按钮
	private View segmentBar;
	/**
	 * The left tab is the unfinished list and the right tab the finished list;
	 * SegmentClickListener compares the clicked view against these two by identity.
	 */
	Button btnSegmentationLeft, btnSegmentationRight;

	GridView gridView;
	ListView resultList;// 列表
	
	ToolsGridAdapter toolsAdapter;
	ResultListAdapter resultAdapter;
	
	LayoutInflater inflater;
	
	LinearLayout loadingView; // 显示loadingView
	View emptyView; // 列表为空时显示的view
	
	/**
	 * Rows of the unfinished grid, replaced by UnfinishedListLoader on each load; ToolsGridAdapter
	 * reads items from this field by position.
	 */
	ArrayList toolsList;
	/**
	 * Rows of the finished list, set by SpottedListLoader and read by ResultListAdapter by
	 * position.
	 */
	ArrayList cardList;
	
	/**
	 * One loader shared by both adapters; a row shows a placeholder until the loader calls back
	 * with its image.
	 */
	DrawableLoader imageLoader; // 图片加载器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ocr_main_list);
		inflater = getLayoutInflater();
		
		segmentBar = findViewById(R.id.segmentation);
		segmentBar.setVisibility(View.VISIBLE);
		
		btnSegmentationLeft = (Button)findViewById(R.id.segmentation_left);
		// The left tab starts selected, which matches showingFinished defaulting to false.
		btnSegmentationLeft.setText("未完成");
		btnSegmentationLeft.setBackgroundResource(R.drawable.nav_button_left_select);
		btnSegmentationRight = (Button)findViewById(R.id.segmentation_right);
		btnSegmentationRight.setText("已完成");
		btnSegmentationRight.setBackgroundResource(R.drawable.nav_button_right_nor);
		// tabClickListener is set by a field initializer, so it already exists when onCreate runs,
		// even though it is declared further down.
		btnSegmentationLeft.setOnClickListener(tabClickListener);
		btnSegmentationRight.setOnClickListener(tabClickListener);
		
		// 返回按钮
		back = (Button) findViewById(R.id.action_bar_prev);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		
		gridView = (GridView) findViewById(R.id.ocr_gv);
		resultList = (ListView) findViewById(R.id.orc_result_list);
		loadingView = (LinearLayout) findViewById(R.id.loading);
		emptyView = findViewById(R.id.nothing);
		imageLoader = new DrawableLoader(OcrMainList.this);
	}
	
	// 当前是否显示已完成列表
	boolean showingFinished;
	
	/**
	 * 这个监听器监听未完成和已完成两个按钮的点击事件
	 */
	private final View.OnClickListener tabClickListener = new SegmentClickListener(this);

	/**
	 * Parses the unfinished card XML with PhotoListXmlHandler. A null document returns null instead of
	 * throwing, and callers show null and empty lists the same way. Parse errors propagate to the
	 * caller.
	 */
	public static ArrayList parseCardList(String doc) throws IOException, ParserConfigurationException, SAXException {
		ArrayList result = null;
		if (doc == null) {
			return result;
		}
		
    	// A new factory and parser are made on every call, so nothing is kept between loads.
    	SAXParserFactory spf = SAXParserFactory.newInstance();  
    	SAXParser sp = spf.newSAXParser();  
    	PhotoListXmlHandler handler = new PhotoListXmlHandler();  
    	InputSource is = new InputSource(new StringReader(doc)); 
    	sp.parse(is, handler);
    	// getPhotos is read only after parse returns, once the handler has seen the whole
    	// document.
    	result = handler.getPhotos();
		return result;
	}
	
	/**
	 * Same as parseCardList, but uses PhotoEntryXmlHandler for the finished tab.
	 */
	public static ArrayList parseSpottedList(String doc) throws IOException, ParserConfigurationException, SAXException {
		ArrayList result = null;
		if (doc == null) {
			return result;
		}
		
    	SAXParserFactory spf = SAXParserFactory.newInstance();  
    	SAXParser sp = spf.newSAXParser();  
    	PhotoEntryXmlHandler handler = new PhotoEntryXmlHandler();
    	InputSource is = new InputSource(new StringReader(doc)); 
    	sp.parse(is, handler);
    	result = handler.getPhotos();
		return result;
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}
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
    protected void onResume() {
    	super.onResume();
    	// Each resume reloads the unfinished grid with a freshly built key from QuerySigner.
    	// Without a network, only a short toast appears and the loading view is hidden.
    	if (NetworkUtils.isNetworkAvailable(this)) {
    		Map value = new HashMap();
        	// value holds the endpoint under "url" and the form fields under "value", the shape
        	// that UnfinishedListLoader is executed with.
        	value.put("url", "http://www.cardapp.example/bqv2/getmycard.php");
        	
    		Map content = new HashMap();
    		// An unset account_id falls back to the string "-1", which is sent unchanged.
    		content.put("userid", YunQueApplication.userPreferences.getString("account_id", "-1"));
    		content.put("action", "nospot");
    		content.put("key", QuerySigner.getInstance(this).buildAuthQuery());
        	value.put("value", content);
        	
    		new UnfinishedListLoader(this).execute(value);
		} else {
			Toast.makeText(this,
	    			R.string.net_exception, Toast.LENGTH_SHORT).show();
	    	loadingView.setVisibility(View.GONE);
		}
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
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
