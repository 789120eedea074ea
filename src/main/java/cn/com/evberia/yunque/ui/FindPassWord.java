/*
 * Menu screen for password recovery: each row opens FindPassWordByClue with a type extra of mobile
 * or email under request code 1. When that screen returns result code 1, this one closes too, so
 * the user lands back behind both.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unicom.yunque.R;

public class FindPassWord extends Activity implements View.OnClickListener {

	private TextView titleLabel;
	private Button prevButton;
	private RelativeLayout phoneRow;
	private RelativeLayout emailRow;
	private TextView phoneText;
	private TextView emailText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassword);

		prevButton = (Button) findViewById(R.id.action_bar_prev);
		titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		titleLabel.setText(getResources().getString(R.string.findpassword));
		phoneRow = (RelativeLayout) findViewById(R.id.re1);
		emailRow = (RelativeLayout) findViewById(R.id.re2);
		phoneText = (TextView) findViewById(R.id.findpwd_get_phone);
		emailText = (TextView) findViewById(R.id.findpwd_get_email);

		prevButton.setVisibility(View.VISIBLE);

		prevButton.setOnClickListener(this);
		phoneRow.setOnClickListener(this);
		emailRow.setOnClickListener(this);

	}

	/**
	 * Only the pair of result 1 and request 1 closes this screen. Any other result leaves it open
	 * so the user can pick again.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1) {
			if (requestCode == 1) {
				finish();
			}
		}
	}

	public void onClick(View v) {
		// The intent is built before the switch, so it is created even for a back press, where it
		// goes unused.
		Intent it = new Intent(FindPassWord.this, FindPassWordByClue.class); 
		switch (v.getId()) {
		case R.id.action_bar_prev:
			finish();
			break;
		case R.id.re1:
			it.putExtra("type", "mobile");
			startActivityForResult(it, 1);
			break;
		case R.id.re2:
			it.putExtra("type", "email");
			startActivityForResult(it, 1);
			break;
		default:
			break;
		}
	}
}
