package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.ContactItem;
import cn.com.evberia.yunque.ui.SMS.SMSActivity;
import cn.com.evberia.yunque.ui.customcontrol.model.ChooseContactOpterate_LetterListView;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Chooses contacts of a group: selectOpType 0 removes them from group groupID, 1 adds contacts
 * outside the group to it (GroupMembership rows), 3 sends them an SMS (the group's members, or
 * the temp group given as "contactIds"). For contacts with several numbers the numbers to text
 * are asked one contact after the other.
 */
public class ChooseContact2 extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	ListView listView;
	TextView overlayView;
	Handler handler = new ChooseContactHandler(this);
	Runnable unusedListener = new ChooseContactHideTask(this);
	HashMap valueMap;
	String[] unusedNames;
	// check state of the rows
	boolean[] checked;
	// check state of the numbers in the number chooser
	boolean[] unusedFlags;
	// selected contacts whose numbers are still to be chosen
	ArrayList pendingList = new ArrayList();
	ArrayList selectedList = new ArrayList();
	// copies of the selected contacts that the SMS screen gets
	ArrayList sendList = new ArrayList();
	ContentResolver resolver;
	int groupId;
	YunQueApplication app;
	private ArrayList contacts = new ArrayList();
	private int opType;
	private String channel;
	private Button okButton, selectAllButton;
	private View loadingBar;
	private TextView loadingAction;

	static void showContacts(ChooseContact2 chooser) {
		chooser.checked = new boolean[chooser.contacts.size()];
		chooser.listView.setAdapter(new ChooseContactIndexAdapter(chooser, chooser, chooser.contacts));
		chooser.updateButtons();
		if (chooser.contacts.isEmpty()) {
			chooser.findViewById(R.id.loading_progress_bar).setVisibility(View.GONE);
			chooser.loadingAction.setText(R.string.contact_no_body);
			return;
		}
		chooser.loadingBar.setVisibility(View.GONE);
	}

	static void setContactPhones(ChooseContact2 chooser, int rawContactId, ArrayList phones) {
		for (Contact2 contact : (ArrayList<Contact2>) chooser.sendList) {
			if (contact.getRawContactId() == rawContactId) {
				contact.setPhones(phones);
				break;
			}
		}
	}

	static void openSmsChooser(ChooseContact2 chooser, Contact2 contact, ChooseContactCheckAdapter adapter) {
		AlertDialog.Builder builder = new AlertDialog.Builder(chooser);
		builder.setTitle(contact.getDisplayName() + "(发送短信)");
		builder.setAdapter(adapter, null);
		builder.setPositiveButton(R.string.OkButton, new SendMessageListener(chooser, contact));
		builder.setNegativeButton(R.string.CancelButton, null);
		builder.create().show();
	}

	static ArrayList collectSelectedIds(ChooseContact2 chooser) {
		ArrayList ids = new ArrayList();
		for (Contact2 contact : (ArrayList<Contact2>) chooser.selectedList) {
			ids.add(Integer.valueOf(contact.getRawContactId()));
		}
		return ids;
	}

	final void sendToSms() {
		Intent intent = new Intent(this, SMSActivity.class);
		intent.putExtra("KEY_Channel", channel);
		intent.putExtra("KEY_DATA", new ArrayList(sendList));
		startActivity(intent);
		finish();
	}

	private void updateButtons() {
		okButton.setEnabled(!selectedList.isEmpty());
		okButton.setText(getString(R.string.ok_and_count, selectedList.size()));
		selectAllButton.setText(selectedList.size() == contacts.size() ? R.string.AntiElectionButton
				: R.string.SelectAllButton);
	}

	@Override
	public void onClick(View view) {
		if (view == selectAllButton) {
			boolean all = selectedList.size() != contacts.size();
			selectedList.clear();
			for (int i = 0; i < contacts.size(); i++) {
				checked[i] = all;
				if (all) {
					selectedList.add(contacts.get(i));
				}
			}
			((ChooseContactIndexAdapter) listView.getAdapter()).notifyDataSetChanged();
			updateButtons();
		} else if (view == okButton) {
			if (opType == 3) {
				pendingList.clear();
				sendList.clear();
				for (int i = 0; i < selectedList.size(); i++) {
					// the numbers chosen below are set on a copy, not on the app's contact
					Contact2 contact = new Contact2((Contact2) selectedList.get(i));
					sendList.add(contact);
					if (contact.getPhones() != null && contact.getPhones().size() > 1) {
						pendingList.add(contact);
					}
				}
				if (pendingList.isEmpty()) {
					sendToSms();
				} else {
					Contact2 first = (Contact2) pendingList.remove(0);
					openSmsChooser(this, first, new ChooseContactCheckAdapter(this, this, first.getPhones()));
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.title_tip);
				builder.setMessage("确定将所选" + selectedList.size() + "位联系人" + (opType == 0 ? "移出" : "加入") + "分组\""
						+ getIntent().getStringExtra("groupName") + "\"?");
				builder.setPositiveButton(R.string.OkButton, new ContactConfirmListener(this, opType));
				builder.setNegativeButton(R.string.CancelButton, null);
				builder.create().show();
			}
		} else {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		checked[position] = !checked[position];
		if (checked[position]) {
			selectedList.add(contacts.get(position));
		} else {
			selectedList.remove(contacts.get(position));
		}
		((ChooseContactIndexAdapter) listView.getAdapter()).notifyDataSetChanged();
		updateButtons();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_main);
		app = (YunQueApplication) getApplication();
		resolver = getContentResolver();
		Intent intent = getIntent();
		opType = intent.getIntExtra("selectOpType", 3);
		groupId = intent.getIntExtra("groupID", -1);
		channel = TextUtils.isEmpty(intent.getStringExtra("KEY_Channel")) ? "SYSTEMSEND" : intent.getStringExtra("KEY_Channel");

		ArrayList source = null;
		if (intent.getStringExtra("contactIds") != null) {
			source = new ArrayList();
			for (String contactId : intent.getStringExtra("contactIds").split(",")) {
				source.add(app.getContactById(Integer.parseInt(contactId)));
			}
		} else if (intent.getSerializableExtra("contacts") != null) {
			source = new ArrayList();
			for (ContactItem item : (ArrayList<ContactItem>) intent.getSerializableExtra("contacts")) {
				source.add(app.getContactByKey(item.getRawId()));
			}
		} else {
			source = opType == 1 ? app.getContactsNotInGroup(groupId) : app.getContactsInGroup(groupId);
		}
		if (source != null) {
			for (Object contact : source) {
				if (contact != null && !contacts.contains(contact)) {
					contacts.add(contact);
				}
			}
		}

		TextView title = (TextView) findViewById(R.id.action_bar_lable);
		title.setText(TextUtils.isEmpty(intent.getStringExtra("groupName")) ? getString(R.string.pick_contacts)
				: intent.getStringExtra("groupName"));
		Button prevButton = (Button) findViewById(R.id.action_bar_prev);
		prevButton.setVisibility(View.VISIBLE);
		prevButton.setOnClickListener(this);
		okButton = (Button) findViewById(R.id.choose_btn_one);
		okButton.setOnClickListener(this);
		selectAllButton = (Button) findViewById(R.id.choose_btn_two);
		selectAllButton.setOnClickListener(this);
		loadingBar = findViewById(R.id.loading_bar);
		loadingAction = (TextView) findViewById(R.id.loading_current_action);
		listView = (ListView) findViewById(R.id.choose_list);
		listView.setOnItemClickListener(this);
		ChooseContactOpterate_LetterListView letterListView = (ChooseContactOpterate_LetterListView) findViewById(R.id.letterlistview);
		letterListView.setLetterChangeListener(new LetterSelectListener(this, (byte) 0));
		overlayView = (TextView) LayoutInflater.from(this).inflate(R.layout.choosecontact_operate_overlay, null);
		overlayView.setVisibility(View.INVISIBLE);
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).addView(overlayView, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT));
		handler.obtainMessage(1).sendToTarget();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlayView);
	}
}
