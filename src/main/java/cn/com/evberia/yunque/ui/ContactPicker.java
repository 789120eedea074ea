/*
 * Lets the user tick contacts from the list the application has already loaded, keeping a count on
 * the confirm button and a button that toggles between selecting all and clearing all. onCreate
 * binds the views, adds a floating overlay text view to the window, takes the contacts from the
 * application and posts message 1 to the handler instead of filling the list inline. showContacts
 * builds the list, pre-ticks contacts whose type code appears in the comma-separated selectedIds,
 * and refreshes both buttons. Row clicks and the select-all button must keep the checked array,
 * selectedItems and selectedCount in step, and selectAllState records whether the selection is
 * all, none or mixed.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.ui.customcontrol.model.ChooseContactOpterate_LetterListView;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactPicker extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView titleLabel;
	String[] stringArray;
	private Button prevButton;
	Button chooseOneButton;
	Button chooseTwoButton;
	ListView listView;
	ChooseContactOpterate_LetterListView letterListView;
	BaseAdapter adapter;
	/**
	 * One flag per contact, indexed like contacts and like the list rows. It is allocated only in
	 * showContacts, so it stays null until a non-empty list has been shown.
	 */
	boolean[] checked;
	HashMap cache;

	private YunQueApplication app;
	ArrayList contacts;
	HidePromptRunnable changeListener;
	TextView overlayText;
	View loadingBar;
	ProgressBar progressBar;
	TextView loadingAction;
	String selectedIds;
	final ArrayList selectedItems = new ArrayList();
	/**
	 * totalCount comes from contacts.size() in showContacts. selectedCount must always equal the
	 * number of entries in selectedItems, because both buttons are driven from the count alone.
	 */
	int selectedCount = 0, totalCount = 0;
	/**
	 * 1 means every contact is selected, -1 means none and 0 means a mixed selection. onClick
	 * reads it to decide what the next press of the select-all button does.
	 */
	int selectAllState = 0;
	Handler handler = new ContactPickerHandler(this);

	/**
	 * 修改底部确定按钮数量
	 * 
	 * @param countButton
	 * @param checkedCount
	 */
	final void updateCountButton(Button countButton, int checkedCount) {

		// At zero the confirm button is disabled, so nothing can be confirmed without a pick. The
		// label always carries the count: with 3 picked, ok_and_count is formatted with 3.
		if (checkedCount == 0) {
			countButton.setEnabled(false);
		} else {
			countButton.setEnabled(true);
		}
		countButton.setText(getString(R.string.ok_and_count, checkedCount));
	}

	/**
	 * 更新全选按钮
	 * 
	 * @param allSelectButton
	 * @param totalCount
	 * @param selectedCount
	 */
	static void updateSelectAllButton(Button allSelectButton, int totalCount,
			int selectedCount) {

		// With no contacts the button is disabled but still shows the select-all label. The label
		// switches only on a full selection: 5 of 5 shows the deselect text, while 4 of 5 falls
		// through to the select-all text.
		if (totalCount == 0) {
			allSelectButton.setEnabled(false);
		} else {
			allSelectButton.setEnabled(true);
			if (totalCount == selectedCount) {
				allSelectButton.setText(R.string.AntiElectionButton);
				return;
			}
		}
		allSelectButton.setText(R.string.SelectAllButton);
	}

	/**
	 * 显示已加载的联系人，并勾选 selectedIds 中的联系人
	 * 
	 * @param picker
	 */
	static void showContacts(ContactPicker picker) {
		// A null or empty list takes the else branch. That branch leaves the loading area visible,
		// hides only its spinner and replaces the action text with the no-contacts message.
		if (picker.contacts != null && picker.contacts.size() > 0) {
			picker.chooseOneButton.setEnabled(true);
			picker.chooseTwoButton.setEnabled(true);
			picker.loadingBar.setVisibility(View.GONE);
			picker.listView.setVisibility(View.VISIBLE);
			picker.letterListView.setVisibility(View.VISIBLE);
			picker.totalCount = picker.contacts.size();
			// The array is rebuilt all false on each call, and ticks are then applied only from
			// selectedIds.
			picker.checked = new boolean[picker.totalCount];
			if (!TextUtils.isEmpty(picker.selectedIds)) {
				// Each id goes through Integer.parseInt, so a non-numeric entry throws. An id is
				// compared with each contact's type code, and the break stops at the first match,
				// so one id ticks at most one contact.
				for (String id : picker.selectedIds.split(",")) {
					// i counts positions as the loop walks the contacts, so that checked[i] lines
					// up with the list row of the matched contact.
					int i = 0;
					for (Object object : picker.contacts) {
						Contact2 contact = (Contact2) object;
						if (contact.getTypeCode() == Integer.parseInt(id)) {
							picker.checked[i] = true;
							picker.selectedItems.add(contact);
							picker.selectedCount++;
							break;
						}
						i++;
					}
				}
				// The state is derived here only when selectedIds is non-empty. Otherwise it keeps
				// its current value, which starts at 0.
				if (picker.selectedCount == picker.totalCount) {
					picker.selectAllState = 1;
				} else if (picker.selectedCount == 0) {
					picker.selectAllState = -1;
				} else {
					picker.selectAllState = 0;
				}
			}
			final ArrayList contactList = picker.contacts;
			// The adapter is built over the same list object the loop walked, so row positions
			// match the indices in checked.
			picker.adapter = new ContactPickerAdapter(picker, picker, contactList);
			picker.listView.setAdapter(picker.adapter);
			picker.updateCountButton(picker.chooseOneButton, picker.selectedCount);
			updateSelectAllButton(picker.chooseTwoButton, picker.totalCount,
					picker.selectedCount);
		} else {
			picker.progressBar.setVisibility(View.GONE);
			picker.loadingAction.setText(R.string.contact_no_body);
			picker.listView.setVisibility(View.GONE);
			picker.letterListView.setVisibility(View.GONE);
			picker.listView.setVisibility(View.GONE);
		}
	}

	/**
	 * A click on chooseOneButton fails the first test and does nothing here. Only the select-all
	 * button and the back button are handled.
	 */
	public void onClick(View v) {
		if (chooseOneButton != v) {
			if (chooseTwoButton == v) {
				// From a mixed state the button always selects all; otherwise the sign flips. For
				// example, with 2 of 5 ticked, 0 becomes 1 and all 5 are ticked, and the next
				// press makes it -1 and clears them.
				if (selectAllState == 0) {
					selectAllState = 1;
				} else {
					selectAllState = -selectAllState;
				}

				//当前数据为空
				if (contacts == null) {

				} else if (selectAllState == 1) { // 切换到全选
					// selectedItems is cleared before it is refilled, so contacts ticked earlier
					// one by one are not added twice.
					final ArrayList contactList = this.contacts;
					selectedItems.clear();
					if (contactList != null) {
						final int count = contactList.size();
						int i = 0;
						// 联系人全选状态
						for (Object object : contactList) {
							checked[i] = true;
							selectedItems.add(object);
							i++;
						}
						selectedCount = count;
					}
				}
				//-1 取消全选
				else if (selectAllState == -1) {
					final ArrayList contactList = this.contacts;
					selectedItems.clear();
					if (contactList != null) {
						for (int i = 0; i < contactList.size(); i++) {
							checked[i] = false;
						}
					}
					selectedCount = 0;
				}

//				selectedCount 右下角 确定数量 totalCount 联系人总数
				adapter.notifyDataSetChanged();
//				底部  完成(3)
				updateCountButton(chooseOneButton, selectedCount);
//				修改底部按钮为  全选 反选 和 取消全选
				updateSelectAllButton(chooseTwoButton, totalCount,
						selectedCount);
			} else if (prevButton == v) {
				// Only when at least one contact is selected is result code 1 set; otherwise no
				// result is set before the screen closes.
				if (selectedCount > 0) {
					StringBuilder buffer = new StringBuilder("('");
					for (Object object : selectedItems) {
						Contact2 contact = (Contact2) object;
						buffer.append(contact.getDisplayName()).append('|');
						buffer.append(contact.getSourceKey());
					}

					buffer.append("'");
//					汇报选择了多个联系人
					setResult(1, (new Intent()));
				}
				// The screen closes on a back press whether or not anything was selected.
				ContactPicker.this.finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_picker);

		Intent launchIntent = getIntent();
		if (launchIntent != null) {
			final Bundle bundle = launchIntent.getExtras();
		}

		app = (YunQueApplication) getApplication();
		// 加载中提示
		{
			loadingBar = findViewById(R.id.loading_bar);
			loadingAction = (TextView) findViewById(R.id.loading_current_action);
			progressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
		}
		listView = (ListView) findViewById(R.id.choose_list);
		listView.setOnItemClickListener(this);
		letterListView = (ChooseContactOpterate_LetterListView) findViewById(R.id.letterlistview);

		letterListView.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.card_slider));
		letterListView.setLetterChangeListener(new LetterSelectListener2(this, (byte) 0));

		// The overlay is added straight to the window manager rather than to the layout. Because
		// it is neither focusable nor touchable it does not block touches on the list, and it
		// starts invisible. Any exception is swallowed, so overlayText can be non-null even when
		// addView failed.
		try {
			overlayText = (TextView) LayoutInflater.from(this).inflate(
					R.layout.choosecontact_operate_overlay, null);
			overlayText.setVisibility(View.INVISIBLE);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					-3);
			WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

			windowManager.addView(overlayText, params);
		} catch (Exception e) {
		}

		chooseOneButton = (Button) findViewById(R.id.choose_btn_one);
		chooseTwoButton = (Button) findViewById(R.id.choose_btn_two);
		titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		titleLabel.setText(R.string.pick_contacts);
		prevButton = (Button) findViewById(R.id.action_bar_prev);
		prevButton.setVisibility(View.VISIBLE);

		chooseOneButton.setOnClickListener(this);
		chooseTwoButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		cache = new HashMap();

		// The list is taken from the application as it stands. Display is left to the handler
		// message posted next, which is why the list views are filled outside onCreate.
		contacts = app.getContacts();
		handler.obtainMessage(1).sendToTarget();
		changeListener = new HidePromptRunnable(this, (byte) 0);
	}

	/**
	 * 联系人选中操作
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
	 *      android.view.View, int, long)
	 */
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		final RelativeLayout layout = (RelativeLayout) view;
		CheckBox checkBox = (CheckBox) layout
				.findViewById(R.id.choose_item_checkbox);
		// The checkbox is flipped first, and its new state then decides whether the contact is
		// added or removed. The position is used directly as the index into checked.
		checkBox.setChecked(!checkBox.isChecked());
		final Contact2 contact = (Contact2) listView.getItemAtPosition(position);

		if (checkBox.isChecked()) {
			checked[position] = true;
			selectedItems.add(contact);
			selectedCount++;
		} else {
			checked[position] = false;
			// Removal goes by the contact object taken from the list, which is the same object
			// that was added on the earlier tick.
			selectedItems.remove(contact);
			selectedCount--;
		}

		// This is the same all, none or mixed rule that showContacts uses, so the next press of
		// the select-all button acts on the current selection.
		if (selectedCount == totalCount) {
			selectAllState = 1;
		} else if (selectedCount == 0) {
			selectAllState = -1;
		} else {
			selectAllState = 0;
		}

		updateCountButton(chooseOneButton, selectedCount);
		updateSelectAllButton(chooseTwoButton, totalCount, selectedCount);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The overlay was added outside the activity's layout, so it has to be removed from the
		// window manager here. A failure to remove it is ignored.
		if (overlayText != null) {
			try {
				((WindowManager) getSystemService(WINDOW_SERVICE))
						.removeView(overlayText);
			} catch (Exception e) {
			}
		}
		super.onDestroy();
	}
}
