/*
 * Lets the user pick one of three font sizes, stored as the integer preference default_font_size.
 * onCreate puts a check mark on the row that matches the stored value. onClick moves the mark and
 * writes the new size each time a row is tapped. The back button only closes the screen.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;

import com.unicom.yunque.R;

public class SettingFontSize extends Activity implements View.OnClickListener{

	
	private RelativeLayout largeLayout;
	private ImageView largeCheck;
	private RelativeLayout mediumLayout;
	private ImageView mediumCheck;
	private RelativeLayout smallLayout;
	private ImageView smallCheck;
	private Button backButton;
	private TextView titleLabel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_font_size);
		
		titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		titleLabel.setText(R.string.main_setting_system_font_size);
		
		largeLayout = (RelativeLayout) findViewById(R.id.re11);
		largeLayout.setOnClickListener(this);
		mediumLayout =(RelativeLayout) findViewById(R.id.re12);
		mediumLayout.setOnClickListener(this);
		smallLayout = (RelativeLayout) findViewById(R.id.re13);
		smallLayout.setOnClickListener(this);
		
		largeCheck = (ImageView) findViewById(R.id.choose_h);
		mediumCheck = (ImageView) findViewById(R.id.choose_m);
		smallCheck = (ImageView) findViewById(R.id.choose_l);
		
		backButton = (Button) findViewById(R.id.action_bar_prev);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		
		// A missing preference reads as 22, so a fresh install shows the small row checked.
		int curSizeInt = YunQueApplication.userPreferences.getInt("default_font_size", 22);
		
		// 22 = small, 24 = medium, 26 = large; anything else is reset to small
		switch (curSizeInt){
		case 22:
			largeCheck.setVisibility(View.GONE);
			mediumCheck.setVisibility(View.GONE);
			smallCheck.setVisibility(View.VISIBLE);
			break;
		case 24:
			largeCheck.setVisibility(View.GONE);
			mediumCheck.setVisibility(View.VISIBLE);
			smallCheck.setVisibility(View.GONE);
			break;
		case 26:
			largeCheck.setVisibility(View.VISIBLE);
			mediumCheck.setVisibility(View.GONE);
			smallCheck.setVisibility(View.GONE);
			break;
		default:
			// Example: a stored 20 matches no case, so 22 is written back and the small row is
			// marked. Later reads then agree with what is shown.
			SharedPreferences.Editor editor = YunQueApplication.userPreferences.edit();
			editor.putInt("default_font_size", 22);
			editor.commit();
			largeCheck.setVisibility(View.GONE);
			mediumCheck.setVisibility(View.GONE);
			smallCheck.setVisibility(View.VISIBLE);
			break;
		}
		
		
	}
	

	@Override
	public void onClick(View v) {
		
		// newSize starts at the stored value, so a click on any other view would rewrite the same
		// size. Only the three rows and the back button register this listener.
		int curSizeInt = YunQueApplication.userPreferences.getInt("default_font_size", 22);
		int newSize = curSizeInt;
		if (v == largeLayout){
			largeCheck.setVisibility(View.VISIBLE);
			mediumCheck.setVisibility(View.GONE);
			smallCheck.setVisibility(View.GONE);
			newSize = 26;
		}
		else if (v == mediumLayout){
			largeCheck.setVisibility(View.GONE);
			mediumCheck.setVisibility(View.VISIBLE);
			smallCheck.setVisibility(View.GONE);
			newSize = 24;
		}
		else if (v == smallLayout){
			largeCheck.setVisibility(View.GONE);
			mediumCheck.setVisibility(View.GONE);
			smallCheck.setVisibility(View.VISIBLE);
			newSize = 22;
		}
		else if (v == backButton){
			// finish does not return from onClick, so the check below is what keeps the back
			// button from writing a size.
			finish();
		}
		if (v != backButton){
			// Each row tap is saved at once with commit. Example: tapping the medium row stores 24
			// even if 24 was already stored.
			SharedPreferences.Editor editor = YunQueApplication.userPreferences.edit();
			editor.putInt("default_font_size", newSize);
			editor.commit();
			YunQueApplication.debugEnabled = true;
			Log.d("fuck", "set fontSize = " + newSize);
			
		}
		
	}

}
