/*
 * Lets the user pick which main tab opens by default, keeping the choice in the "default_tab"
 * preference as one of "dial", "contacts", "cloud", "tools" or "setting". onCreate marks the
 * stored choice with a check icon. Each tap on a row moves the check to that row and immediately
 * commits the new value, while the back button only closes the screen.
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

public class SettingDeaultTab extends Activity implements View.OnClickListener {

	private TextView titleLabel;
	private Button backButton;
	private RelativeLayout dialLayout;
	private RelativeLayout contactsLayout;
	private RelativeLayout cloudLayout;
	private RelativeLayout toolsLayout;
	private RelativeLayout settingLayout;
	private ImageView dialCheck;
	private ImageView contactsCheck;
	private ImageView cloudCheck;
	private ImageView toolsCheck;
	private ImageView settingCheck;

	@Override
	public void onClick(View view) {
		// The current stored value is read first, so a click that matches no row writes that same
		// value back unchanged.
		String defaultTab = YunQueApplication.userPreferences.getString("default_tab", "dial");
		// Exactly one check image is made visible per branch, so the shown check always matches
		// the value about to be saved.
		if (view == dialLayout) {
			dialCheck.setVisibility(View.VISIBLE);
			contactsCheck.setVisibility(View.GONE);
			cloudCheck.setVisibility(View.GONE);
			toolsCheck.setVisibility(View.GONE);
			settingCheck.setVisibility(View.GONE);
			defaultTab = "dial";
		} else if (view == contactsLayout) {
			dialCheck.setVisibility(View.GONE);
			contactsCheck.setVisibility(View.VISIBLE);
			cloudCheck.setVisibility(View.GONE);
			toolsCheck.setVisibility(View.GONE);
			settingCheck.setVisibility(View.GONE);
			defaultTab = "contacts";
		} else if (view == cloudLayout) {
			dialCheck.setVisibility(View.GONE);
			contactsCheck.setVisibility(View.GONE);
			cloudCheck.setVisibility(View.VISIBLE);
			toolsCheck.setVisibility(View.GONE);
			settingCheck.setVisibility(View.GONE);
			defaultTab = "cloud";
		} else if (view == toolsLayout) {
			dialCheck.setVisibility(View.GONE);
			contactsCheck.setVisibility(View.GONE);
			cloudCheck.setVisibility(View.GONE);
			toolsCheck.setVisibility(View.VISIBLE);
			settingCheck.setVisibility(View.GONE);
			defaultTab = "tools";
		} else if (view == settingLayout) {
			dialCheck.setVisibility(View.GONE);
			contactsCheck.setVisibility(View.GONE);
			cloudCheck.setVisibility(View.GONE);
			toolsCheck.setVisibility(View.GONE);
			settingCheck.setVisibility(View.VISIBLE);
			defaultTab = "setting";
		} else if (view == backButton) {
			finish();
		}

		// Every click except back commits at once, and the screen has no separate save step.
		if (view != backButton) {
			SharedPreferences.Editor editor = YunQueApplication.userPreferences.edit();
			editor.putString("default_tab", defaultTab);
			editor.commit();
			Log.d("SettingDeaultTab", "set defaultTab = " + defaultTab);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_default_tab);
		titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		titleLabel.setText(R.string.main_setting_system_default_page);
		dialLayout = (RelativeLayout) findViewById(R.id.re11);
		dialLayout.setOnClickListener(this);
		contactsLayout = (RelativeLayout) findViewById(R.id.re12);
		contactsLayout.setOnClickListener(this);
		cloudLayout = (RelativeLayout) findViewById(R.id.re13);
		cloudLayout.setOnClickListener(this);
		toolsLayout = (RelativeLayout) findViewById(R.id.re14);
		toolsLayout.setOnClickListener(this);
		settingLayout = (RelativeLayout) findViewById(R.id.re15);
		settingLayout.setOnClickListener(this);
		dialCheck = (ImageView) findViewById(R.id.choose_dial);
		contactsCheck = (ImageView) findViewById(R.id.choose_contacts);
		cloudCheck = (ImageView) findViewById(R.id.choose_cloud);
		toolsCheck = (ImageView) findViewById(R.id.choose_tools);
		settingCheck = (ImageView) findViewById(R.id.choose_setting);
		backButton = (Button) findViewById(R.id.action_bar_prev);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		// A missing key reads as "dial" and checks the dial row.
		String defaultTab = YunQueApplication.userPreferences.getString("default_tab", "dial");
		if ("dial".equals(defaultTab)) {
			dialCheck.setVisibility(View.VISIBLE);
			contactsCheck.setVisibility(View.GONE);
			cloudCheck.setVisibility(View.GONE);
			toolsCheck.setVisibility(View.GONE);
			settingCheck.setVisibility(View.GONE);
		} else if ("contacts".equals(defaultTab)) {
			dialCheck.setVisibility(View.GONE);
			contactsCheck.setVisibility(View.VISIBLE);
			cloudCheck.setVisibility(View.GONE);
			toolsCheck.setVisibility(View.GONE);
			settingCheck.setVisibility(View.GONE);
		} else if ("cloud".equals(defaultTab)) {
			dialCheck.setVisibility(View.GONE);
			contactsCheck.setVisibility(View.GONE);
			cloudCheck.setVisibility(View.VISIBLE);
			toolsCheck.setVisibility(View.GONE);
			settingCheck.setVisibility(View.GONE);
		} else if ("tools".equals(defaultTab)) {
			dialCheck.setVisibility(View.GONE);
			contactsCheck.setVisibility(View.GONE);
			cloudCheck.setVisibility(View.GONE);
			toolsCheck.setVisibility(View.VISIBLE);
			settingCheck.setVisibility(View.GONE);
		} else if ("setting".equals(defaultTab)) {
			dialCheck.setVisibility(View.GONE);
			contactsCheck.setVisibility(View.GONE);
			cloudCheck.setVisibility(View.GONE);
			toolsCheck.setVisibility(View.GONE);
			settingCheck.setVisibility(View.VISIBLE);
		} else {
			// An unrecognised stored value is replaced: the contacts row is checked and "contacts"
			// is written back, so the screen and the preference agree again.
			dialCheck.setVisibility(View.GONE);
			contactsCheck.setVisibility(View.VISIBLE);
			cloudCheck.setVisibility(View.GONE);
			toolsCheck.setVisibility(View.GONE);
			settingCheck.setVisibility(View.GONE);
			SharedPreferences.Editor editor = YunQueApplication.userPreferences.edit();
			editor.putString("default_tab", "contacts");
			editor.commit();
		}
	}
}
