/*
 * Shows the conference hall as a grid whose cells come from a list of HallItem objects. onCreate
 * wires the grid with a transparent selector and an item click listener, creates a DrawableLoader
 * and reads the "account_id" preference, "-1" by default. Each onResume builds a new list of
 * placeholder items and a new HallAdapter over it, so returning to the screen always resets the
 * grid.
 */
package cn.com.evberia.yunque.ui.conference;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.DrawableLoader;

import com.unicom.yunque.R;

import java.util.ArrayList;

public class Hall extends Activity {

	private static final String TAG = Hall.class.getSimpleName();
	private ArrayList items;
	private HallAdapter adapter;
	private GridView gridView;
	private DrawableLoader helper;
	private String accountId;
	private YunQueApplication app;

	/**
	 * Appends eight cells of type 0 with empty title and subtitle; items must already be non-null.
	 */
	private void addPlaceholderItems() {
		for (int i = 0; i < 8; i++) {
			HallItem item = new HallItem(this);
			item.type = 0;
			item.title = "";
			item.subtitle = "";
			items.add(item);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.conference_hall);
		app = (YunQueApplication)getApplication();
		
		TextView actionBarLabel = (TextView) findViewById(R.id.action_bar_lable);
		actionBarLabel.setText(R.string.conference_hall);
		
		gridView = (GridView) findViewById(R.id.conference_hall_gv);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new HallItemClickListener(this));
		helper = new DrawableLoader(this);
		accountId  = YunQueApplication.userPreferences.getString("account_id", "-1");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		// A fresh list and adapter each time, so no cell from an earlier visit stays in the grid.
		items = new ArrayList();
		addPlaceholderItems();
		
		adapter = new HallAdapter(this, this, items);
		gridView.setAdapter(adapter);
	}

}
