/*
 * System settings screen with rows for the default tab and the font size, which open
 * SettingDeaultTab and SettingFontSize, plus checkboxes for showing contact avatars and ads.
 * onCreate wires the views and restores the checkbox states. onResume refills the two summary
 * labels from preferences each time the screen becomes visible, so values changed in the child
 * screens show on return.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;

import com.unicom.yunque.R;

public class SettingSystem extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	
	private RelativeLayout defaultPageLayout;
	private TextView defaultPageText;
	private RelativeLayout fontSizeLayout;
	private TextView fontSizeText;
	private Button backButton;
	private CheckBox avatarCheckBox;
	private CheckBox adCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setting_system);
		
		TextView titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		titleLabel.setText(R.string.main_setting_system);
		defaultPageLayout = (RelativeLayout) findViewById(R.id.re11);
		defaultPageLayout.setOnClickListener(this);
		defaultPageText = (TextView) findViewById(R.id.tv_default_page_content);
		fontSizeLayout = (RelativeLayout) findViewById(R.id.re12);
		fontSizeLayout.setOnClickListener(this);
		fontSizeText = (TextView) findViewById(R.id.tv_font_size_content);
		avatarCheckBox = (CheckBox) findViewById(R.id.cb_contact_avatar_is_show);
		// The listener is attached before setChecked and the default is true, so if the box starts
		// unchecked, restoring true fires onCheckedChanged, which writes the preference and sets
		// its flag.
		avatarCheckBox.setOnCheckedChangeListener(this);
		avatarCheckBox.setChecked(YunQueApplication.userPreferences.getBoolean("is_show_avatar", true));
		adCheckBox = (CheckBox) findViewById(R.id.cb_ad_is_show);
		// Ad display has its own listener object; onCheckedChanged in this class handles only the
		// avatar box.
		adCheckBox.setOnCheckedChangeListener(new AdShowCheckedListener(this));
		adCheckBox.setChecked(YunQueApplication.userPreferences.getBoolean("is_show_ad", true));
		backButton = (Button) findViewById(R.id.action_bar_prev);
    	backButton.setVisibility(View.VISIBLE);
    	backButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		String defaultTab = YunQueApplication.userPreferences.getString("default_tab", "dial");
		int fontSize = YunQueApplication.userPreferences.getInt("default_font_size", 22);
		// A stored tab name that is not one of the five known ones falls back to the dial label,
		// the same as the default.
		if (defaultTab.equals("dial")){
			defaultPageText.setText(R.string.main_dial);
		}
		else if (defaultTab.equals("contacts")){
			defaultPageText.setText(R.string.main_contacts);
		}
		else if (defaultTab.equals("cloud")){
			defaultPageText.setText(R.string.main_cloud);
		}
		else if (defaultTab.equals("tools")){
			defaultPageText.setText(R.string.main_tools);
		}
		else if (defaultTab.equals("setting")){
			defaultPageText.setText(R.string.main_setting);
		}
		else {
			defaultPageText.setText(R.string.main_dial);
		}
		String tips = "";
		// The labels read small, medium and large for 22, 24 and 26. Any other stored size shows
		// as small, the same way SettingFontSize treats it.
		switch (fontSize){
		case 22:
			tips = "小号";
			break;
		case 24:
			tips = "中号";
			break;
		case 26:
			tips = "大号";
			break;
			default:
				tips = "小号";
				break;
		}
		fontSizeText.setText(tips);
		
		
	}

	@Override
	public void onClick(View v) {
		if (v == defaultPageLayout){
			startActivity(new Intent(this, SettingDeaultTab.class));
		}
		else if (v == fontSizeLayout){
			startActivity(new Intent(this, SettingFontSize.class));
		} 
		else if (v == backButton){
			finish();
		}
		
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the avatar checkbox registers this listener, so buttonView is never checked. commit
		// stores the value synchronously.
		YunQueApplication.userPreferences.edit().putBoolean("is_show_avatar", isChecked).commit();
		YunQueApplication.offlineEnabled = true;
		Log.d("fuck", "set isShowAvatar = " + isChecked);
	}
}
