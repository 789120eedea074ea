package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog.Calls;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.CallLogUtil;
import cn.com.evberia.yunque.utils.ContactsHelper;

import com.unicom.yunque.R;

/**
 * One number's call history (extra "number"): every call with its type, time and duration; call,
 * SMS, save the number to a contact, or delete its calls. Result code 1 tells the list to refresh.
 */
public class CallLogDetail extends Activity implements View.OnClickListener {
	String number;
	private TextView nameView;
	private TextView countView;
	private LinearLayout callList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_log_detail);
		number = getIntent().getStringExtra("number");
		((TextView) findViewById(R.id.action_bar_lable)).setText(R.string.view_call_log);
		View back = findViewById(R.id.action_bar_prev);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.calllog_detail_name);
		((TextView) findViewById(R.id.calllog_detail_number)).setText(number);
		countView = (TextView) findViewById(R.id.calllog_detail_count);
		callList = (LinearLayout) findViewById(R.id.calllog_detail_list);
		findViewById(R.id.calllog_detail_call).setOnClickListener(this);
		findViewById(R.id.calllog_detail_sms).setOnClickListener(this);
		findViewById(R.id.calllog_detail_save).setOnClickListener(this);
		findViewById(R.id.calllog_detail_delete).setOnClickListener(this);
		showName();
		new CallLogQueryTask(this, (byte) 0).execute();
	}

	private void showName() {
		String name = ContactsHelper.getNameByPhone(getContentResolver(), number);
		nameView.setText(TextUtils.isEmpty(name) ? number : name);
	}

	/** The number of calls, from CallLogQueryTask. */
	final void showCallCount(int count) {
		countView.setText(getString(R.string.dialsms_call_count, count));
	}

	/** One call, from CallLogQueryTask: type (CallLog.Calls.*_TYPE), date in ms, duration in s. */
	final void addCallRow(int type, long date, int duration) {
		View row = getLayoutInflater().inflate(R.layout.call_log_detail_item, callList, false);
		int icon = type == Calls.MISSED_TYPE ? R.drawable.ic_calllog_missed
				: type == Calls.OUTGOING_TYPE ? R.drawable.ic_calllog_outgoing : R.drawable.ic_calllog_incomming;
		((ImageView) row.findViewById(R.id.calllog_detail_type)).setImageResource(icon);
		((TextView) row.findViewById(R.id.calllog_detail_date)).setText(DateUtils.formatDateTime(this, date,
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
		((TextView) row.findViewById(R.id.calllog_detail_duration)).setText(DateUtils.formatElapsedTime(duration));
		callList.addView(row);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_prev:
			finish();
			break;
		case R.id.calllog_detail_call:
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
			break;
		case R.id.calllog_detail_sms:
			startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)));
			break;
		case R.id.calllog_detail_save:
			new AlertDialog.Builder(this).setTitle(number)
					.setItems(R.array.dialsms_save_number_options, new CallLogDialogListener(this)).create().show();
			break;
		case R.id.calllog_detail_delete:
			if (CallLogUtil.deleteCallsByNumber(getContentResolver(), number)) {
				Toast.makeText(this, R.string.del_call_log_success, Toast.LENGTH_SHORT).show();
				setResult(1);
				finish();
			}
			else {
				Toast.makeText(this, R.string.del_call_log_fail, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/** Back from saving the number to a contact (request 1000): the name may be new. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1000) {
			showName();
			setResult(1);
		}
	}
}
