/*
 * Settings screen with two rows that open the same discussion-board page in WebViewActivity, a
 * checkbox saved as the is_show_guide preference, and a back button. onCreate wires these views to
 * this activity, and onClick tells them apart by comparing the clicked view with the stored
 * fields.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;

import com.unicom.yunque.R;

public class SettingFeedback extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private RelativeLayout forumLayout;
	private RelativeLayout communityLayout;
	private CheckBox guideCheckBox;
	private Button prevButton;
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// commit writes synchronously, so the new value is stored before the method returns.
		// onCreate reads it back with a default of false.
		YunQueApplication.userPreferences.edit().putBoolean("is_show_guide", isChecked).commit();
	}
	
	@Override
	public void onClick(View view) {
		if (view == forumLayout) {
			Intent intent = new Intent(this, WebViewActivity.class);
			// The page address carries the stored account id (default -1) and password as query
			// parameters. Uri.encode escapes characters such as & or spaces so they cannot split
			// or end a parameter.
			intent.putExtra("KEY_URL", "http://www.app-portal.example/bqv2/bbs.php?username=" + Uri.encode(YunQueApplication.userPreferences.getString("account_id", "-1")) +
					"&password=" + Uri.encode(YunQueApplication.userPreferences.getString("account_password", "")));
			startActivity(intent);
		}
		else if (view == communityLayout) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("KEY_URL", "http://www.app-portal.example/bqv2/bbs.php?username=" + Uri.encode(YunQueApplication.userPreferences.getString("account_id", "-1")) +
					"&password=" + Uri.encode(YunQueApplication.userPreferences.getString("account_password", "")));
			startActivity(intent);
		}
		else if (view == prevButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_feedback);
		
		TextView titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		titleLabel.setText(R.string.main_setting_feedback);
		
		forumLayout = (RelativeLayout) findViewById(R.id.re12);
		forumLayout.setOnClickListener(this);
		
		communityLayout = (RelativeLayout) findViewById(R.id.re13);
		communityLayout.setOnClickListener(this);
		
		guideCheckBox = (CheckBox) findViewById(R.id.is_show_guide);
		// The listener is attached before setChecked, so restoring a stored true fires
		// onCheckedChanged, which writes the same value back.
		guideCheckBox.setOnCheckedChangeListener(this);
		boolean isShowGuide = YunQueApplication.userPreferences.getBoolean("is_show_guide", false);
		guideCheckBox.setChecked(isShowGuide);
		
		prevButton = (Button) findViewById(R.id.action_bar_prev);
		prevButton.setVisibility(View.VISIBLE);
		prevButton.setOnClickListener(this);
	}
}
