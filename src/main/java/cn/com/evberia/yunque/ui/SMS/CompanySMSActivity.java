package cn.com.evberia.yunque.ui.SMS;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.StringUtils;

import com.unicom.yunque.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业免费短信：发给 sendTo（"姓名<手机>," 列表）的会话，存于 company_sms（type 区分企业、热门、预约短信）。
 * Extras: sendTo, type (default 0), temp_com_sms (转发的草稿).
 */
public class CompanySMSActivity extends Activity {
	/** The format of company_sms.time (datetime('now','localtime')). */
	static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	Button sendButton, editButton, backButton, deleteButton, forwardButton;
	EditText phoneEdit, contentEdit;
	View editToolbar, inputToolbar;

	boolean editMode;
	boolean[] checkedItems;
	int checkedCount;
	ArrayList<SmsItem> smsItems = new ArrayList<SmsItem>();
	SmsListAdapter smsAdapter;
	/** Recipients picked as "姓名<手机>": {name, mobile}. */
	List<String[]> selectedContacts = new ArrayList<String[]>();
	String recipient;
	int messageType;
	String userName;
	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_sms);
		recipient = getIntent().getStringExtra("sendTo");
		messageType = getIntent().getIntExtra("type", 0);
		userName = YunQueApplication.userPreferences.getString("account_username", "");
		userId = YunQueApplication.userPreferences.getString("account_id", "");

		((TextView) findViewById(R.id.action_bar_lable)).setText(R.string.send_message);
		backButton = (Button) findViewById(R.id.action_bar_prev);
		backButton.setVisibility(View.VISIBLE);
		editButton = (Button) findViewById(R.id.action_bar_next);
		editButton.setVisibility(View.VISIBLE);
		editButton.setText(R.string.EditButton);
		sendButton = (Button) findViewById(R.id.company_sms_send);
		deleteButton = (Button) findViewById(R.id.company_sms_delete);
		forwardButton = (Button) findViewById(R.id.company_sms_forward);
		phoneEdit = (EditText) findViewById(R.id.company_sms_phone);
		contentEdit = (EditText) findViewById(R.id.company_sms_content);
		editToolbar = findViewById(R.id.company_sms_edit_bar);
		inputToolbar = findViewById(R.id.company_sms_input);

		View.OnClickListener actionListener = new ActionClickListener(this);
		sendButton.setOnClickListener(actionListener);
		editButton.setOnClickListener(actionListener);
		backButton.setOnClickListener(actionListener);
		View.OnClickListener selectListener = new ContactSelectClickListener(this);
		deleteButton.setOnClickListener(selectListener);
		forwardButton.setOnClickListener(selectListener);
		phoneEdit.setOnKeyListener(new BackspaceKeyListener(this));
		phoneEdit.setOnFocusChangeListener(new ContentFocusListener(this));
		phoneEdit.setOnTouchListener(new TouchLogListener(this));

		ListView listView = (ListView) findViewById(R.id.company_sms_messages);
		smsAdapter = new SmsListAdapter(this);
		listView.setAdapter(smsAdapter);
		listView.setOnItemClickListener(new ItemCheckListener(this));

		phoneEdit.setText(recipient);
		contentEdit.setText(getIntent().getStringExtra("temp_com_sms"));
		updateRecipients(this);
		updateButtons(this);
		reloadMessages();
	}

	final void reloadMessages() {
		new LoadSmsListTask(this).execute(new Void[0]);
	}

	static boolean isValidNumber(String number) {
		return StringUtils.isMobileNumber(number);
	}

	/** Rebuilds selectedContacts from the "姓名<手机>" entries of the recipients text. */
	static void updateRecipients(CompanySMSActivity a) {
		a.selectedContacts.clear();
		for (String entry : a.phoneEdit.getText().toString().split(",")) {
			entry = entry.trim();
			int lt = entry.indexOf('<');
			if (lt >= 0 && entry.endsWith(">")) {
				a.selectedContacts.add(new String[] { entry.substring(0, lt), entry.substring(lt + 1, entry.length() - 1) });
			}
		}
	}

	/** Free SMS goes only to picked recipients, so send is enabled while there are some. */
	static void updateButtons(CompanySMSActivity a) {
		a.sendButton.setEnabled(a.selectedContacts.size() > 0);
	}

	/** The cursor goes after the last recipient. */
	static void updateLayout(CompanySMSActivity a) {
		a.phoneEdit.setSelection(a.phoneEdit.length());
	}

	/** Backspace after a whole recipient deletes it (SMSActivity.deleteRecipient). */
	static boolean handleBackspace(CompanySMSActivity a) {
		if (!SMSActivity.deleteRecipient(a.phoneEdit)) {
			return false;
		}
		updateRecipients(a);
		updateButtons(a);
		return true;
	}
}
