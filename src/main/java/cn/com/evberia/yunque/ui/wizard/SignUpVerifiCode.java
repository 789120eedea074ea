/*
 * Lets the user enter the sign-up code sent to their mobile, submit it, or ask for a new one.
 * Submitting posts case 2 with the mobile, the user id, the code and a key signed from the user id
 * and password hash. Resending posts case 1 with the mobile and starts a 60-second countdown
 * thread. The countdown field is shared with CountdownRunnable, which reports through
 * CountdownHandler to relabel and re-enable the resend button. The mobile, user id and password
 * hash arrive as intent extras read in onResume.
 */
package cn.com.evberia.yunque.ui.wizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册验证码输入界面
 */
public class SignUpVerifiCode extends Activity implements View.OnClickListener {

	private EditText codeInput;
	private Button okButton;
	/**
	 * Package-private because CountdownHandler changes its text and enabled state.
	 */
	Button resendButton;
	private TextView phoneView;
	private TextView titleLabel;
	private Button backButton;

	String mobile, userId;
	String md5Password;
	/**
	 * Seconds left before another resend. onClick and CountdownHandler write it on the UI thread,
	 * and CountdownRunnable decrements it on its worker thread.
	 */
	int countdown = 60;
	/**
	 * The handler is created with the activity on the UI thread, so ticks posted from the worker
	 * thread are handled there.
	 */
	Handler handler = new CountdownHandler(this);
	
	private final CodeTextWatcher codeWatcher = new CodeTextWatcher(this);

	@Override
	public void onClick(View v) {
		if (v == okButton) {
			String code = codeInput.getText().toString();
			// An empty code is rejected locally with a toast, and no request is sent.
			if (!TextUtils.isEmpty(code)) {
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Object> paras = new HashMap<String, Object>();
				paras.put("url", "http://www.signup-service.example/bqv2/regv3.php");
				params.put("case", "2");
				params.put("username", mobile);// 注册验证码发送给哪个电话号码 mobile
				params.put("userid", userId);
				params.put("verification", code);
				String pswd = md5Password;
				// The key is built from the user id and the password hash passed in by the sign-up
				// screen.
				String authParam = QuerySigner.getInstance(SignUpVerifiCode.this).buildQuery(userId, pswd);
				params.put("key", authParam);
				paras.put("value", params);

				new SignUpResultTask(SignUpVerifiCode.this).execute(new Map[]{paras});
				// Zeroing the counter ends a running countdown at its next check, e.g. from 42 the
				// next decrement gives -1. The thread then posts the reset message that re-enables
				// resending.
				countdown = 0;
			} else {
				UiHelper.getInstance(this).showToast("验证码不能为空！", Toast.LENGTH_LONG);
			}
		} else if (v == resendButton) {
			// Disabled before the thread starts and re-enabled only by the handler's final
			// message, so the button cannot be tapped again while a countdown runs.
			resendButton.setEnabled(false);
			countdown = 60;
			new Thread(new CountdownRunnable(this)).start();
			Map<String, String> params = new HashMap<String, String>();
			Map<String, Object> paras = new HashMap<String, Object>();
			paras.put("url", "http://www.signup-service.example/bqv2/regv3.php");
			// Case 1 sends only the mobile number, and unlike case 2 no key is attached.
			params.put("case", "1");
			params.put("username", mobile);// 注册验证码发送给哪个电话号码 mobile
			paras.put("value", params);

			new CodeErrorTask(SignUpVerifiCode.this).execute(new Map[]{paras});
		} else if (v.equals(backButton)) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wizard_account_verificode);
		phoneView = (TextView) findViewById(R.id.account_username_phone);
		okButton = (Button) findViewById(R.id.account_verificode_ok);

		// back button
		backButton = (Button) findViewById(R.id.action_bar_prev);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		resendButton = (Button) findViewById(R.id.action_bar_next);
		resendButton.setVisibility(View.VISIBLE);
		resendButton.setText(getString(R.string.accountVerifiCode_replace));
		resendButton.setOnClickListener(this);

		titleLabel = (TextView) findViewById(R.id.action_bar_lable);

		okButton.setOnClickListener(this);
		titleLabel.setText(R.string.accountVerifiCode_lable);
        
        codeInput = (EditText) findViewById(R.id.account_verificode);
        // The existing filters are kept and a generic username filter is appended after them, e.g.
        // two filters become three.
        InputFilter[] filters = codeInput.getFilters();
        InputFilter[] newFilters = new InputFilter[1+filters.length];
        int i=0;
        for(; i<filters.length; i++) {
        	newFilters[i] = filters[i];
        }
        newFilters[i] = new LoginFilter.UsernameFilterGeneric();
        
        codeInput.setFilters(newFilters);
        codeInput.addTextChangedListener(codeWatcher);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Extras are read in onResume, so they are read again each time the screen returns to the
		// foreground. Without extras, the fields keep their earlier values.
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			mobile = intent.getStringExtra("mobile");
			userId = intent.getStringExtra("userid");
			md5Password = intent.getStringExtra("md5Password");
		}
		phoneView.setText("验证码已发送到 " + mobile + ", 请注意查收！");
	}

}
