package cn.com.evberia.yunque.ui.SMS;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.utils.DateTimeLayout;
import cn.com.evberia.yunque.utils.HttpUtil;
import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 短信发送页。收件人在号码框里以逗号隔开，选自通讯录的写成“姓名<号码>”。
 * 渠道（KEY_Channel）为 BAIBAO 时经服务器免费发送，SYSTEMSEND 时由手机逐条发送。
 * Extras: KEY_Channel, KEY_Content, phones (ArrayList of String[]{号码, 姓名}),
 * KEY_DATA (ArrayList of Contact2), what, date.
 */
public class SMSActivity extends Activity {
	static final String SENT_ACTION = "cn.com.evberia.yunque.SMS_SENT";
	static final String DELIVERED_ACTION = "cn.com.evberia.yunque.SMS_DELIVERED";
	private static final String SEND_URL = "https://www.app.example/bqv2/sendsms.php";
	private static final String NOTICE_URL = "https://www.app.example/bqv2/smsnotice.php";

	Button sendButton, contactButton, timerButton, backButton;
	EditText phoneEdit, contentEdit;
	DateTimeLayout timePicker;

	ArrayList<Contact3> phoneEntries = new ArrayList<Contact3>();
	String channel;
	String notice;
	boolean noticeAccepted;
	boolean isTimedSend;
	String sendTime;
	String sendKey;
	SmsLogger smsLogger;
	Handler handler = new SendResultHandler(this);

	private String what;
	private String date;
	private int sentCount;
	private final SendResultReceiver sendResultReceiver = new SendResultReceiver(this);
	private final RefreshReceiver refreshReceiver = new RefreshReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_activity);
		((TextView) findViewById(R.id.action_bar_lable)).setText(R.string.send_message);
		backButton = (Button) findViewById(R.id.action_bar_prev);
		backButton.setVisibility(View.VISIBLE);
		sendButton = (Button) findViewById(R.id.sms_send_button);
		contactButton = (Button) findViewById(R.id.sms_contact_button);
		timerButton = (Button) findViewById(R.id.sms_timer_button);
		phoneEdit = (EditText) findViewById(R.id.sms_phone_edit);
		contentEdit = (EditText) findViewById(R.id.sms_content_edit);
		timePicker = (DateTimeLayout) findViewById(R.id.sms_time_picker);
		// A timed send starts from now; the picker takes a one-based month.
		Calendar now = Calendar.getInstance();
		timePicker.setInitialDateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
				now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));

		View.OnClickListener buttonListener = new SmsButtonClickListener(this);
		sendButton.setOnClickListener(buttonListener);
		contactButton.setOnClickListener(buttonListener);
		timerButton.setOnClickListener(buttonListener);
		backButton.setOnClickListener(buttonListener);
		phoneEdit.setOnEditorActionListener(new PhoneAppendEditorListener(this));
		phoneEdit.setOnKeyListener(new DeleteKeyListener(this));
		phoneEdit.setOnFocusChangeListener(new ContentFocusListener2(this));
		phoneEdit.setOnTouchListener(new ContentTouchListener(this));

		Intent intent = getIntent();
		channel = intent.getStringExtra("KEY_Channel");
		what = intent.getStringExtra("what");
		date = intent.getStringExtra("date");
		contentEdit.setText(intent.getStringExtra("KEY_Content"));
		ArrayList phones = (ArrayList) intent.getSerializableExtra("phones");
		if (phones != null) {
			for (Iterator iter = phones.iterator(); iter.hasNext();) {
				String[] phone = (String[]) iter.next();
				phoneEntries.add(new Contact3(phone[1], null, phone[0]));
			}
		}
		ArrayList contacts = (ArrayList) intent.getSerializableExtra("KEY_DATA");
		if (contacts != null) {
			for (Iterator iter = contacts.iterator(); iter.hasNext();) {
				Contact2 contact = (Contact2) iter.next();
				if (contact.getPhones() != null) {
					for (Iterator p = contact.getPhones().iterator(); p.hasNext();) {
						Contact3 phone = (Contact3) p.next();
						phoneEntries.add(new Contact3(contact.getDisplayName(), null, phone.getNumber()));
					}
				}
			}
		}
		phoneEdit.setText(formatRecipients(phoneEntries));

		smsLogger = new SmsLogger(this);
		sendKey = QuerySigner.getInstance(this).buildAuthQuery();
		registerReceiver(sendResultReceiver, new IntentFilter(SENT_ACTION));
		registerReceiver(refreshReceiver, new IntentFilter(DELIVERED_ACTION));
		if ("BAIBAO".equals(channel)) {
			new NoticeSetterTask(this, (byte) 0).execute(buildRequest(NOTICE_URL, new HashMap(), sendKey));
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(sendResultReceiver);
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	/**
	 * Picker result (request 1): the picked phones (ArrayList of Contact3) are added to the
	 * recipients.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			ArrayList picked = (ArrayList) data.getSerializableExtra("phones");
			if (picked != null) {
				String typed = phoneEdit.getText().toString();
				if (typed.length() > 0 && !typed.endsWith(",")) {
					typed += ",";
				}
				phoneEdit.setText(typed + formatRecipients(picked));
				updateRecipients(this);
				updateLayout(this);
			}
		}
	}

	/** url + value map for HttpPostTask / HttpUtil, signed with the account's key. */
	private static Map buildRequest(String url, Map params, String key) {
		params.put("userid", YunQueApplication.userPreferences.getString("account_id", ""));
		params.put("key", key);
		Map request = new HashMap();
		request.put("url", url);
		request.put("value", params);
		return request;
	}

	/**
	 * Posts one free (BAIBAO) send to the app's server and returns its answer, which holds a result
	 * code: 0000 sent, 1000-1008 errors; "" when the server cannot be reached.
	 */
	final String sendSmsRequest(String numbers, String message, String key) {
		Map params = new HashMap();
		params.put("mobiles", numbers);
		params.put("content", message);
		params.put("what", what == null ? "" : what);
		params.put("date", date == null ? "" : date);
		params.put("sendtime", isTimedSend ? sendTime : "");
		params.put("notice", noticeAccepted ? "1" : "0");
		buildRequest(SEND_URL, params, key);
		return HttpUtil.postFormText(SEND_URL, params);
	}

	/**
	 * After a free send: keeps the message in the history (company_sms type 1, or 2 for a timed
	 * send) that YunQueSmsList lists, and empties the recipients. Runs on the send task's thread.
	 */
	static void resetState(SMSActivity a) {
		YunqueDbHelper db = YunqueDbHelper.getInstance(a);
		ContentValues values = new ContentValues();
		values.put("userId", YunQueApplication.userPreferences.getString("account_id", "-1"));
		values.put("sendTo", formatRecipients(a.phoneEntries));
		values.put("content", a.contentEdit.getText().toString());
		values.put("type", Integer.valueOf(a.isTimedSend ? 2 : 1));
		try {
			db.openWritable();
			db.insert("company_sms", values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		a.phoneEntries.clear();
	}

	/**
	 * Sends one message through the phone. The sent result reaches SendResultReceiver with the
	 * number and text; the delivery report reaches RefreshReceiver.
	 */
	static void sendSingleSms(SMSActivity a, String number, String message) {
		int requestCode = a.sentCount++;
		Intent sent = new Intent(SENT_ACTION);
		sent.putExtra("PhoneNumber", number);
		sent.putExtra("SendText", message);
		PendingIntent sentIntent = PendingIntent.getBroadcast(a, requestCode, sent, 0);
		PendingIntent deliveredIntent = PendingIntent.getBroadcast(a, requestCode, new Intent(DELIVERED_ACTION), 0);
		SmsManager.getDefault().sendTextMessage(number, null, message, sentIntent, deliveredIntent);
	}

	/** "姓名<号码>," per entry, or "号码," when the name is the number or empty. */
	static String formatRecipients(ArrayList entries) {
		StringBuilder text = new StringBuilder();
		for (Iterator iter = entries.iterator(); iter.hasNext();) {
			Contact3 entry = (Contact3) iter.next();
			String name = entry.getName();
			if (TextUtils.isEmpty(name) || name.equals(entry.getNumber())) {
				text.append(entry.getNumber()).append(",");
			} else {
				text.append(name).append("<").append(entry.getNumber()).append(">,");
			}
		}
		return text.toString();
	}

	/** Rebuilds phoneEntries from the recipients text: "姓名<号码>" or a typed number per entry. */
	static void parseRecipients(SMSActivity a, String text) {
		a.phoneEntries.clear();
		for (String entry : text.split(",")) {
			entry = entry.trim();
			int lt = entry.indexOf('<');
			if (lt > 0 && entry.endsWith(">")) {
				a.phoneEntries.add(new Contact3(entry.substring(0, lt), null, entry.substring(lt + 1, entry.length() - 1)));
			} else if (entry.length() > 0) {
				a.phoneEntries.add(new Contact3(entry, null, entry));
			}
		}
	}

	static void updateRecipients(SMSActivity a) {
		parseRecipients(a, a.phoneEdit.getText().toString());
	}

	/** The timed-send button shows whether timed send is on. */
	static void updateButtons(SMSActivity a) {
		a.timerButton.setBackgroundResource(a.isTimedSend ? R.drawable.ic_menu_regularlysend_press
				: R.drawable.ic_menu_regularlysend);
	}

	/** The date-time field shows while timed send is on; the cursor goes after the last recipient. */
	static void updateLayout(SMSActivity a) {
		a.timePicker.setVisibility(a.isTimedSend ? View.VISIBLE : View.GONE);
		a.phoneEdit.setSelection(a.phoneEdit.length());
	}

	static boolean handleBackspace(SMSActivity a) {
		if (!deleteRecipient(a.phoneEdit)) {
			return false;
		}
		updateRecipients(a);
		return true;
	}

	/**
	 * Backspace right after a whole recipient (after its "," or ">") deletes that recipient and
	 * consumes the key; elsewhere the key deletes one character as usual. Also CompanySMSActivity's.
	 */
	static boolean deleteRecipient(EditText phoneEdit) {
		int end = phoneEdit.getSelectionEnd();
		if (end <= 0 || end != phoneEdit.getSelectionStart()) {
			return false;
		}
		Editable text = phoneEdit.getText();
		char last = text.charAt(end - 1);
		if (last != ',' && last != '>') {
			return false;
		}
		int start = text.toString().lastIndexOf(',', last == ',' ? end - 2 : end - 1) + 1;
		text.delete(start, end);
		return true;
	}
}
