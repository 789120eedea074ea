/*
 * Lets the user choose phone numbers from a sectioned contact list. It gives up with a toast while
 * the application's contacts are still loading. The touch, click and item-click listeners are
 * created as fields with this activity, before onCreate runs. onCreate then attaches them to the
 * index tag strip, the back and OK buttons, and the ContactSectionAdapter list.
 */
package cn.com.evberia.yunque.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;

import com.unicom.yunque.R;

/**
 * 选择号码的列表页面
 */
public class ChoosePhonesNum0 extends ListActivity {

	private static final String className = ChoosePhonesNum0.class.getSimpleName();
	YunQueApplication app;
	
	ContactSectionAdapter adapter;
	
	
	ListView listView; 
	/**
	 * The gesture detector is built when the field is initialized, using an index-bar listener
	 * tied to this activity.
	 */
	GestureDetector gestureDetector = new GestureDetector(new IndexBarGestureListener(this));

	LinearLayout tagLayout;
	private TextView titleView;
	Button prevButton;
	Button nextButton;
	
	private View.OnTouchListener touchListener = new IndexBarTouchListener(this);
	private View.OnClickListener clickListener = new PickerButtonListener(this);
	
	private AdapterView.OnItemClickListener itemClickListener =  new PhoneItemClickListener(this);
	//onCreate方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choose_phones_num);
		app = (YunQueApplication)getApplication();
		
		// finish() only asks for the activity to close, so the setup below still runs during this
		// call.
		if (!app.contactsLoaded) {
			Toast.makeText(this, "正在加载数据，请稍等", Toast.LENGTH_SHORT).show();
			finish();
		}
		
		titleView = (TextView) findViewById(R.id.action_bar_lable);
		titleView.setText("选择号码");
		prevButton = (Button)findViewById(R.id.action_bar_prev);
		prevButton.setVisibility(View.VISIBLE);
		// The back and OK buttons share one click listener, which has to tell them apart by the
		// view it receives.
		prevButton.setOnClickListener(clickListener);
		nextButton = (Button)findViewById(R.id.action_bar_next);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setText(R.string.OkButton);
		nextButton.setOnClickListener(clickListener);
		
		tagLayout = (LinearLayout) findViewById(R.id.contactlist_tag);
		// An alpha of 0 makes the tag strip's background fully transparent while it still receives
		// touches.
		tagLayout.getBackground().setAlpha(0);
		
		tagLayout.setOnTouchListener(touchListener);

		listView = this.getListView();
		adapter = new ContactSectionAdapter(this, this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(itemClickListener);
	}
}
