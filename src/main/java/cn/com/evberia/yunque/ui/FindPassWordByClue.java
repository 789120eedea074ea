/*
 * Asks for the phone number or email chosen on the previous screen, checks its format, and runs
 * FindPasswordTask with a map holding the request URL and the form values. The type extra sets the
 * hint and the keyboard, and it decides which format check applies.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.StringUtils;

import com.unicom.yunque.R;

import java.util.HashMap;
import java.util.Map;

public class FindPassWordByClue extends Activity implements View.OnClickListener {
	private QuerySigner session = null;
	private TextView titleLabel;
	String type;
	private Button prevButton;
	private Button nextButton;
	EditText clueEdit;
	private String clue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent it = this.getIntent();
		// With no extras, type stays null. No hint or input type is then set and neither format
		// check runs, so any non-empty text is sent with a null type.
		if (it.getExtras() != null) {
			type = it.getExtras().getString("type");
		}
		setContentView(R.layout.findpasswordbyphone);
		session = QuerySigner.getInstance(FindPassWordByClue.this);

		prevButton = (Button) findViewById(R.id.action_bar_prev);
		nextButton = (Button) findViewById(R.id.action_bar_next);
		titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		titleLabel.setText(getResources().getString(R.string.findpassword));
		nextButton.setText(getResources().getString(R.string.FinishButton));
		clueEdit = (EditText) findViewById(R.id.findpassword_by_edit);

		if ("mobile".equals(type)) {
			clueEdit
					.setHint(getString(R.string.findpassword_by_phone_edit_hint));
			clueEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		} else if ("email".equals(type)) {
			clueEdit
					.setHint(getString(R.string.findpassword_by_email_edit_hint));
			clueEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}

		prevButton.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.VISIBLE);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_prev:
			finish();
			break;
		case R.id.action_bar_next:
			clue = clueEdit.getText().toString();
			// Empty input does nothing at all, with no toast.
			if (!TextUtils.isEmpty(clue)) {

				if ("mobile".equals(type) && !StringUtils.isMobileNumber(clue)) {
					showToast(getResources().getString(
							R.string.setting_mobile_wrong));
				} else if ("email".equals(type) && !StringUtils.isEmail(clue)) {
					showToast(getResources().getString(
							R.string.setting_email_wrong));
				} else {

					// Shape passed to the task: "url" maps to the endpoint string and "value" maps
					// to a map of the type and clue fields, sent as the only element of the array
					// given to execute.
					Map one = new HashMap();
					one.put("url", "http://www.app-service.example/bqv2/getpassword.php");
					Map two = new HashMap();
					two.put("type", type);
					two.put("clue", clue);
					one.put("value", two);
					new FindPasswordTask(this, (byte) 0).execute(new Map[] { one });
				}

			}
			break;
		}
	}

	/**
	 * Shows a long toast on this activity.
	 */
	private void showToast(String pwd) {
		Toast.makeText(FindPassWordByClue.this, pwd, Toast.LENGTH_LONG).show();
	}
}
