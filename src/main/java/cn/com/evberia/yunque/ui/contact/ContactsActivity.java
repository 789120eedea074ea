/*
 * Shows the contacts list and attaches a SlideTouchListener to it. onCreate records the screen
 * size from UiHelper and the left panel width from resources. The listener is given this activity,
 * so it can reach the package-visible touch fields such as startX, lastX and moveDistance, which
 * all start at zero.
 */
package cn.com.evberia.yunque.ui.contact;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

public class ContactsActivity extends Activity {

	final static String TAG = ContactsActivity.class.getSimpleName();
	ListView contactList;
	int screenWidth, screenHeight;
	int leftWidth;
	boolean scrolling;
	byte[] lock = new byte[0];
	int startX = 0;
	int startY = 0;
	int lastX = 0;
	int lastY = 0;

	int moveDistance = 0;
	int touchSlop = 0;

	/**
	 * Static, so it holds the resolver from the most recently created instance.
	 */
	private static ContentResolver contentResolver;


	private View.OnTouchListener touchListener = new SlideTouchListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_main);
		contactList = (ListView) findViewById(R.id.c_list);
		contentResolver = getContentResolver();
		
		// The returned instance is not kept; the call runs before the static screen size getters
		// below.
		UiHelper.getInstance(this);
		screenWidth = UiHelper.getScreenWidth();
		screenHeight = UiHelper.getScreenHeight();
		
		leftWidth = getResources().getDimensionPixelOffset(R.dimen.contact_main_left_width);
		contactList.setOnTouchListener(touchListener);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
