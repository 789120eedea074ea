/*
 * Lists the recently picked contact groups stored in the temp_group table for the current account.
 * onCreate reads each row's name and contactIds into the static tempGroups list, then closes the
 * cursor and the database. It then attaches a TempGroupAdapter and an item click listener, and
 * shows either the list or an empty-state view.
 */
package cn.com.evberia.yunque.ui;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.TempGroup;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import com.unicom.yunque.R;

import java.util.ArrayList;

public class TempGroupActivity extends ListActivity {
	static ArrayList tempGroups;
	private TempGroupAdapter adapter;
	private View emptyView;
	private AdapterView.OnItemClickListener itemClickListener = new TempGroupItemClickListener(this);
	private View.OnClickListener backClickListener = new ActivityCloseClickListener(this);
	private Button backButton;
	private TextView titleLabel;
	ListView listView;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.temp_group);
		
		titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		// The title text means "recently selected".
		titleLabel.setText("最近选取");
		backButton = (Button) findViewById(R.id.action_bar_prev);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(backClickListener);
		
		YunqueDbHelper dbHelper = YunqueDbHelper.getInstance(this);
		dbHelper.openReadable();
		Cursor cursor = dbHelper.query("temp_group", new String[] {"name", "contactIds"},
		"userId = " + YunQueApplication.userPreferences.getString("account_id", "-1"),
		null,
		null, null, null);
		// Reset on every onCreate so rows from an earlier visit or another account are not kept.
		// It stays null when the query returns no rows.
		tempGroups = null;
		if (cursor != null && cursor.getCount() > 0) {
			tempGroups = new ArrayList();
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				String ids = cursor.getString(1);
				tempGroups.add(new TempGroup(name, ids));
				Log.d("Contacts", "name = " + name + ", ids = " + ids);
			}
		}
		// The cursor and helper are closed before the adapter is built, so afterwards the rows
		// exist only in tempGroups.
		if (cursor != null) {
			cursor.close();
		}
		dbHelper.close();
		adapter = new TempGroupAdapter(this, this);
		setListAdapter(adapter);
		listView = getListView();
		listView.setOnItemClickListener(itemClickListener);
		emptyView = findViewById(R.id.nothing);
		// A null list and an empty list are treated alike: the list is hidden and the placeholder
		// view is shown.
		if (tempGroups == null || tempGroups.size() <= 0) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}
	
}
