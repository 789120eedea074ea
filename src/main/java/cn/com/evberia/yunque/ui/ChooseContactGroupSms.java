/*
 * An activity that lets the user tick phone contacts and opens SMSActivity for a group message to
 * them, passing along the message content and channel it was launched with. onCreate sets up the
 * views and a floating letter overlay, then starts an asynchronous query for phone numbers other
 * than the account's own, sorted by sort_key. showContacts builds the list from the contacts
 * field. Selection lives in three places that must stay in step: the checked array,
 * selectedContacts and checkedCount. Item clicks and the select-all button update all three, and
 * onDestroy removes the overlay.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.ui.SMS.SMSActivity;
import cn.com.evberia.yunque.ui.customcontrol.model.ChooseContactOpterate_LetterListView;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

public class ChooseContactGroupSms extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Projection for the phone query; "sort_key" is a raw column name that is also used in the
	 * sort order.
	 */
	private static final String[] queryColumns = new String[] { Phone._ID,
			Phone.DISPLAY_NAME, Phone.NUMBER, "sort_key",
			Phone.RAW_CONTACT_ID };

	/**
	 * Holds the ContactInfo2 of each ticked row in click order; getSelectedContacts turns it into
	 * the intent payload.
	 */
	private final ArrayList selectedContacts = new ArrayList();
	int totalCount = 0;
	// 勾选个数
	int checkedCount = 0;
	/**
	 * One flag per list position, allocated in showContacts with totalCount entries, so it stays
	 * null until contacts are shown.
	 */
	boolean[] checked;
	// 显示联系人列表
	ListView listView;
	Button chooseBtnOne;
	Button chooseBtnTwo;
	private Button actionBarPrev;
	// 进度条
	View loadingBar;

	TextView loadingAction;
	ProgressBar progressBar;

	BaseAdapter adapter;
	// 右侧字母排序
	ChooseContactOpterate_LetterListView letterListView;
	// 显示触摸字母
	TextView overlayView;
	String[] phoneNumbers;
	HashMap groupMap;
	// 将从ContentProvider获取到的数据放入到准备好的ArrayList中
	ArrayList contacts;
	/**
	 * Replaced in onCreate by the KEY_Content extra, which becomes null if the extras bundle lacks
	 * that key.
	 */
	private String content = "";

	/**
	 * Kept as the default unless the launch intent carries a non-null KEY_Channel.
	 */
	private String channel = "SYSTEMSEND";

	// 取名字的首字母(大写)，不是英文字母时返回"#"
	static String getAlpha(String str) {
		// Null or blank names give "#". For example "  bob" is trimmed to "bob", 'b' matches and
		// "B" is returned, while a name starting with a digit gives "#".
		if (str != null && str.trim().length() != 0) {
			char first = str.trim().substring(0, 1).charAt(0);
			if (Pattern.compile("^[A-Za-z]+$").matcher(String.valueOf(first))
					.matches()) {
				return String.valueOf(first).toUpperCase();
			}
		}
		return "#";
	}

	// 联系人查询完成后显示列表，没有联系人时显示提示
	static void showContacts(ChooseContactGroupSms activity) {
		if (activity.contacts != null && activity.contacts.size() > 0) {
			activity.chooseBtnOne.setEnabled(true);
			activity.chooseBtnTwo.setEnabled(true);
			activity.loadingBar.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
			activity.letterListView.setVisibility(View.VISIBLE);
			// totalCount and checked are reset here but checkedCount is not, so the button labels
			// use whatever count is already held.
			activity.totalCount = activity.contacts.size();
			activity.checked = new boolean[activity.totalCount];
			ArrayList list = activity.contacts;
			activity.adapter = new ChooseContactGroupSmsAdapter(activity,
					activity, list);
			activity.listView.setAdapter(activity.adapter);
			activity.updateCount(activity.chooseBtnOne, activity.checkedCount);
			updateSelectAll(activity.chooseBtnTwo, activity.totalCount,
					activity.checkedCount);
		} else {
			// With no contacts the loading bar stays visible: only its spinner is hidden and its
			// text becomes the no-contacts message.
			activity.progressBar.setVisibility(View.GONE);
			activity.loadingAction.setText(R.string.contact_no_body);
			activity.listView.setVisibility(View.GONE);
			activity.letterListView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_main);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				content = bundle.getString("KEY_Content");
				String extraChannel = intent.getStringExtra("KEY_Channel");
				if (extraChannel != null) {
					channel = extraChannel;
				}
			}
		}

		// 进度条
		loadingBar = findViewById(R.id.loading_bar);
		loadingAction = (TextView) findViewById(R.id.loading_current_action);
		progressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);

		// 显示联系人列表
		listView = (ListView) findViewById(R.id.choose_list);
		listView.setOnItemClickListener(this);
		letterListView = (ChooseContactOpterate_LetterListView) this
				.findViewById(R.id.letterlistview);
		letterListView.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.card_slider));
		letterListView
				.setLetterChangeListener(new ChooseContactGroupSmsLetterListener(this));
		// The overlay is inflated without a parent and added straight to the window as not
		// focusable and not touchable, so it never takes input; it must be removed in onDestroy.
		overlayView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.choosecontact_operate_overlay, null);
		overlayView.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlayView, lp);
		// 显示ok
		chooseBtnOne = (Button) findViewById(R.id.choose_btn_one);
		chooseBtnTwo = (Button) findViewById(R.id.choose_btn_two);
		actionBarPrev = (Button) findViewById(R.id.action_bar_prev);
		actionBarPrev.setVisibility(View.VISIBLE);
		TextView actionBarLable = (TextView) findViewById(R.id.action_bar_lable);
		actionBarLable.setText(R.string.pick_contacts);
		chooseBtnOne.setOnClickListener(this);
		chooseBtnTwo.setOnClickListener(this);
		actionBarPrev.setOnClickListener(this);
		groupMap = new HashMap();

		loadListener = new ChooseContactGroupSmsHideTask(this);
		ChooseContactGroupSmsQueryHandler mAsyncQuery = new ChooseContactGroupSmsQueryHandler(
				this, this.getContentResolver());
		// The account's own number is excluded through the selection argument; if the preference
		// is unset, an empty string is passed.
		String username = YunQueApplication.userPreferences.getString(
				"account_username", "");
		// Token 0 and a null cookie; the results go to ChooseContactGroupSmsQueryHandler.
		mAsyncQuery.startQuery(0, null, Phone.CONTENT_URI, queryColumns,
				Phone.NUMBER + " != ? ", new String[] { username },
				"sort_key COLLATE LOCALIZED asc");
	}

	/**
	 * Turns each selected contact into a two-element array of phone then name, e.g. name "Ann"
	 * with number "123" becomes {"123", "Ann"}.
	 */
	private ArrayList getSelectedContacts() {
		ArrayList contacts = new ArrayList();
		for (Iterator iterator = selectedContacts.iterator(); iterator
				.hasNext();) {
			ContactInfo2 contactInfo = (ContactInfo2) iterator.next();
			String entry[] = { contactInfo.getPhone(), contactInfo.getName() };
			contacts.add(entry);
		}

		return contacts;
	}

	/**
	 * OK is disabled at zero, and the count is formatted into ok_and_count, e.g. 3 gives the OK
	 * label with 3.
	 */
	final void updateCount(Button view, int num) {
		if (num == 0)
			view.setEnabled(false);
		else
			view.setEnabled(true);
		view.setText(getString(R.string.ok_and_count, new Object[] { Integer
				.valueOf(num) }));
	}

	/**
	 * For example total 5 and count 5 shows the deselect label, total 5 and count 2 shows select
	 * all, and total 0 disables the button with the select-all text.
	 */
	static void updateSelectAll(Button view, int total, int count) {
		if (total == 0) {
			view.setEnabled(false);
		} else {
			view.setEnabled(true);
			if (total == count) {
				view.setText(R.string.AntiElectionButton);
				return;
			}
		}
		view.setText(R.string.SelectAllButton);
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.choose_btn_one:
			Intent intent = new Intent(this, SMSActivity.class);
			intent.putExtra("what", "group_sms");
			intent.putExtra("KEY_Channel", channel);
			intent.putExtra("KEY_Content", content);
			intent.putExtra("phones", getSelectedContacts());
			startActivity(intent);
			break;
		// Acts as a toggle. Clearing selectedContacts first means that selecting all re-adds every
		// contact once, without duplicating rows that were already ticked.
		case R.id.choose_btn_two:
			selectedContacts.clear();
			if (checkedCount == totalCount) {
				for (int i = 0; i < totalCount; i++) {
					checked[i] = false;
				}
				checkedCount = 0;
			} else {
				for (int i = 0; i < totalCount; i++) {
					checked[i] = true;
					selectedContacts
							.add((ContactInfo2) contacts
									.get(i));
				}
				checkedCount = totalCount;
			}
			adapter.notifyDataSetChanged();
			updateCount(chooseBtnOne, checkedCount);
			updateSelectAll(chooseBtnTwo, totalCount, checkedCount);
			break;
		case R.id.action_bar_prev:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		RelativeLayout layout = (RelativeLayout) view;
		CheckBox checkBox = (CheckBox) layout
				.findViewById(R.id.choosecontactoperate_list_item_checkbox);
		// The new state is flipped from the row's CheckBox view rather than read from the checked
		// array.
		boolean isChecked = !checkBox.isChecked();
		checkBox.setChecked(isChecked);

		ContactInfo2 contactInfo = (ContactInfo2) listView
				.getItemAtPosition(position);

		if (checkBox.isChecked()) {
			checked[position] = true;
			selectedContacts.add(contactInfo);
			checkedCount++;
		} else {
			checked[position] = false;
			// Removal uses ContactInfo2 equality and drops only the first matching entry.
			selectedContacts.remove(contactInfo);
			checkedCount--;
		}
		updateCount(chooseBtnOne, checkedCount);
		updateSelectAll(chooseBtnTwo, totalCount, checkedCount);
	}

	/**
	 * Created when the field is initialised, so it exists before onCreate runs.
	 */
	Handler handler = new ChooseContactGroupSmsHandler(this);

	ChooseContactGroupSmsHideTask loadListener;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the addView in onCreate so the overlay does not outlive the activity's
		// window.
		if (overlayView != null) {
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(overlayView);
		}
		super.onDestroy();
	}
}
