/*
 * Shows a referral-code screen that always moves on to sign-up or back to sign-in. OK hands any
 * typed referral id to SignUp as the referrals_id extra, or an empty string when nothing was
 * typed, and skip always passes an empty string. Back opens SignIn instead. Each path starts its
 * target with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen, so it never stays on the back
 * stack.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.evberia.yunque.ui.wizard.SignIn;
import cn.com.evberia.yunque.ui.wizard.SignUp;

import com.unicom.yunque.R;

public class Referrals extends Activity implements View.OnClickListener {
	private Button backButton, skipButton, okButton;
	private TextView titleLabel;
	private EditText referralsIdInput;
	
	@Override
	public void onClick(View v) {
		// All three buttons share this one listener and are told apart by identity, not by view
		// id.
		if (v == okButton) {
			String referralsId = referralsIdInput.getText().toString();
			if (!TextUtils.isEmpty(referralsId)) {
				Intent intent = new Intent(this, SignUp.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("referrals_id", referralsId);
				startActivity(intent);
				finish();
			}
			else {
				Intent intent = new Intent(this, SignUp.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("referrals_id", "");
				startActivity(intent);
				finish();
			}
		}
		else if (v == backButton) {
			Intent intent = new Intent(this, SignIn.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		else if (v == skipButton) {
			Intent intent = new Intent(this, SignUp.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("referrals_id", "");
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.referrals);

		// The shared action bar's previous and next buttons are reused here as back and skip, made
		// visible and relabelled.
		backButton = (Button) findViewById(R.id.action_bar_prev);
		skipButton = (Button) findViewById(R.id.action_bar_next);
		titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		
		backButton.setVisibility(View.VISIBLE);
		skipButton.setVisibility(View.VISIBLE);
		backButton.setText(R.string.backButton);
		skipButton.setText(R.string.SkipButton);
		titleLabel.setText(R.string.referrals);
		
		backButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);

		okButton = (Button) findViewById(R.id.referrals_id_ok);
		okButton.setOnClickListener(this);
		referralsIdInput = (EditText) findViewById(R.id.referrals_id);
	}

}
