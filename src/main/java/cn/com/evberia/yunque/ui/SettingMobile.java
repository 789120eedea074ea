/*
 * Screen for binding or unbinding the account's mobile number. onCreate reads the account id, the
 * stored number and the mobile and email bind flags from the user preferences, then chooses which
 * views to show: an editable field or the stored number, and bind or unbind buttons. The bind
 * button validates the number and starts a MobileBindTask with the request URL and form fields.
 * The unbind button opens a confirmation dialog whose text depends on the email flag, which
 * onActivityResult can refresh.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.StringUtils;

import com.unicom.yunque.R;

import java.util.HashMap;
import java.util.Map;

public class SettingMobile extends Activity implements View.OnClickListener {
	private final String tag = "SettingMobile";
	private TextView bindMobileInfo;
	String mobileNumber;
	String accountId;
	TextView mobileText;
	EditText mobileEdit;
	private Button bindButton;
	Button unbindButton;
	
	private TextView titleLabel;
	
	
	
	private Button backButton;
	
	private TextView bindStatusText;
	
	// 0 = not bound, 1 = bound
	private int bindStatus;
	/**
	 * Copied from the is_email_bind preference. A value of 0 makes the unbind dialog say an email
	 * must be bound first.
	 */
	int emailBindStatus;
	
	RelativeLayout mobileLayout;
	
	YunQueApplication app;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request code 1 re-reads the email flag; results from any other request leave the
		// unbind text as it was.
		if (requestCode == 1) {
			emailBindStatus = YunQueApplication.userPreferences.getInt("is_email_bind", 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (YunQueApplication) getApplication();
		
		// A missing account id reads as -1, and that value is sent as the userid field when
		// binding.
		accountId = YunQueApplication.userPreferences.getString("account_id", "-1");
		mobileNumber = YunQueApplication.userPreferences.getString("mobile", "");
		// A stored value that fails StringUtils.isMobileNumber counts as no number, which sends
		// the unbound case to the editable field.
		if (!StringUtils.isMobileNumber(mobileNumber)) {
			mobileNumber = "";
		}
		bindStatus = YunQueApplication.userPreferences.getInt("is_mobile_bind", 0);
		emailBindStatus = YunQueApplication.userPreferences.getInt("is_email_bind", 0);
		setContentView(R.layout.setting_mobile_edit_text);
		
		bindStatusText = (TextView) findViewById(R.id.bind_status);
		bindMobileInfo = (TextView) findViewById(R.id.bind_mobile_info);
		mobileLayout = (RelativeLayout) findViewById(R.id.mobile_layout);
		mobileText = (TextView) findViewById(R.id.setting_mobile_text_view_content);
		mobileEdit = (EditText) findViewById(R.id.setting_mobile_edit_text_content);
		bindButton = (Button) findViewById(R.id.btn_mobile_bind);
		unbindButton = (Button) findViewById(R.id.btn_mobile_un_bind);
		backButton = (Button) findViewById(R.id.action_bar_prev);
		
		
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		if (bindStatus == 0) {
			Drawable drawableWarning = getBaseContext().getResources().getDrawable(R.drawable.state_warning);
	        // setCompoundDrawables draws with the drawable's own bounds, so without this 25x25 box
	        // the icon would have empty bounds and not appear.
	        drawableWarning.setBounds(0, 0, 25, 25);
	        bindStatusText.setCompoundDrawables(drawableWarning, null, null, null);
	        bindStatusText.setText(getString(R.string.main_setting_mobile_info_notbind));
	        
	        // Not bound but a valid number is stored: show it read-only with the unbind button.
	        // Otherwise show the edit field, which starts empty because mobileNumber is empty
	        // here.
	        if (!TextUtils.isEmpty(mobileNumber)) {
	        	mobileLayout.setVisibility(View.VISIBLE);
	        	mobileText.setText(mobileNumber);
	        	unbindButton.setVisibility(View.VISIBLE);
	        } else {
	        	mobileEdit.setVisibility(View.VISIBLE);
	        	mobileEdit.setText(mobileNumber);
	        }
	        bindButton.setVisibility(View.VISIBLE);
		} else if (bindStatus == 1) {
			Drawable drawableOk = getBaseContext().getResources().getDrawable(R.drawable.state_ok);
	        drawableOk.setBounds(0, 0, 25, 25);
	        bindStatusText.setCompoundDrawables(drawableOk, null, null, null);
	        bindStatusText.setText(getString(R.string.main_setting_mobile_info_binded));
	        
	        bindMobileInfo.setVisibility(View.GONE);
	        mobileLayout.setVisibility(View.VISIBLE);
        	mobileText.setText(mobileNumber);
	        bindButton.setVisibility(View.GONE);
	        unbindButton.setVisibility(View.VISIBLE);
		}
		bindButton.setOnClickListener(this);
		unbindButton.setOnClickListener(this);
		
		titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		titleLabel.setText(R.string.main_setting_mobile_title);
	}

	@Override
	public void onClick(View view) {
		if (view.equals(bindButton)) {
			String number = "";
			if (bindStatus == 0) {
				// When the edit field is hidden, the number on screen is mobileNumber, so that
				// stored value is used instead of the field's text.
				if (mobileEdit.getVisibility() != View.VISIBLE) {
					number = mobileNumber;
				} else {
					number = mobileEdit.getText().toString();
				}
				// On the unbound path an empty number stops here with its own message, before
				// validation runs.
				if (TextUtils.isEmpty(number)) {
					Toast.makeText(this, R.string.main_setting_editmobile_null,
							Toast.LENGTH_LONG).show();
					return;
				}
			} else if (bindStatus == 1) {
				number = mobileText.getText().toString();
			}
			if (StringUtils.isMobileNumber(number)) {
				mobileNumber = number;
				// The request map holds the target URL under url and the form fields under value.
				// The task receives it as a one-element array, and the key field is built by
				// QuerySigner for this context.
				Map<String, Object> request = new HashMap<String, Object>();
				request.put("url", "http://www.app-portal.example/bqv2/bindmobile.php");
				Map<String, String> pairs = new HashMap<String, String>();
				pairs.put("case", "1");
				pairs.put("userid", accountId);
				pairs.put("mobile", number);
				pairs.put("key",
						QuerySigner.getInstance(this).buildAuthQuery());
				request.put("value", pairs);
				new MobileBindTask(SettingMobile.this, (byte) 0)
						.execute(new Map[] { request });
				
				SharedPreferences.Editor edit = YunQueApplication.userPreferences
						.edit();
				
				// The bind flag is set to 0 right after the task is started, without waiting for
				// its result.
				edit.putInt("is_mobile_bind", 0);
				edit.commit();
			} else {
				Toast.makeText(this, R.string.setting_mobile_wrong,
						Toast.LENGTH_LONG).show();
			}
		} else if (view.equals(unbindButton)) {
			String tips = "";
			// With no email bound, the message says an email must be bound first, for password
			// recovery, before the phone can be unbound. Otherwise it warns that SMS password
			// recovery will stop working and asks the user to confirm.
			if (emailBindStatus == 0) {
				tips = "为了您的账号安全，您必须先绑定邮箱（用于找回密码）才能解绑手机。";
			} else {
				tips = "解绑手机号码，将无法通过短信找回密码，确定解绑?";
			}
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setTitle(R.string.title_warning);
			dialogBuilder.setMessage(tips);
			dialogBuilder.setPositiveButton(R.string.OkButton, new MobileBindClickListener(this));
			// A null negative listener lets the Cancel button simply dismiss the dialog.
			dialogBuilder.setNegativeButton(R.string.CancelButton, null);
			dialogBuilder.create().show();
		} else if (view.equals(backButton)) {
			finish();
		}
		
	}

	
}
