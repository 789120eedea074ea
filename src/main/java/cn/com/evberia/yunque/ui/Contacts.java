/*
 * Runs the contacts screen: a sectioned contact list with a letter index bar, a group pane that
 * slides in from the left, and a multi-select mode for batch actions. onCreate registers three
 * broadcast receivers, builds the views and listeners, then calls reloadGroups and reloadContacts.
 * reloadContacts reads contacts from the application object and posts message 4 or 5 to uiHandler;
 * showContactList turns displayedContacts into a sorted, sectioned list through buildSectionList,
 * hands it to the adapter and rebuilds the index bar from sectionTags. Static fields (groupList,
 * currentGroupId, contactCount, contentResolver) are shared by every instance and survive
 * recreation. Most dialogs pass their outcome to listener objects built with this activity, and
 * picker results come back through onActivityResult.
 */
package cn.com.evberia.yunque.ui;

import android.widget.Toast;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.model.GroupInfo;
import cn.com.evberia.yunque.model.Point;
import cn.com.evberia.yunque.model.Credentials;
import cn.com.evberia.yunque.service.ContactListHandler;
import cn.com.evberia.yunque.ui.SMS.PreSms;
import cn.com.evberia.yunque.ui.SMS.SMSActivity;
import cn.com.evberia.yunque.ui.contact.AddLocalContact;
import cn.com.evberia.yunque.ui.picker.ContactPickerEx;
import cn.com.evberia.yunque.utils.ContactsHelper;
import cn.com.evberia.yunque.utils.NameComparator;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Contacts extends Activity {

	static final String TAG = Contacts.class.getSimpleName();

	public static final String[] SENTINEL_ARRAY = { "!" };

	/**
	 * Group list shared by every instance. reloadGroups replaces it with the application's copy,
	 * and removeGroup and findGroupName search it by parsing a string id.
	 */
	static ArrayList groupList;
	static ContentResolver contentResolver;
	/**
	 * Set by showContactList and shown in the search hint as the number of contacts in view.
	 */
	static int contactCount = 0;
	/**
	 * Static, so the chosen group outlives the activity and onCreate starts from it. 0 means all
	 * contacts, -1 is the id given to the footer button for contacts without a group, and a
	 * positive value is a group id.
	 */
	static int currentGroupId = 0;
	static boolean reloadPending = false;

	private FrameLayout contentFrame;
	private LinearLayout groupListContainer;
	Button allContactButton;
	Button ungroupedButton;
	private ImageView groupSettingButton;
	private View.OnTouchListener sectionTouchListener;
	GestureDetector gestureDetector;
	/**
	 * Contacts of the current group as taken from the application or from a picker result.
	 * buildSectionList sorts this list in place.
	 */
	ArrayList displayedContacts;
	ArrayList pendingContacts;
	/**
	 * Current selection. onActivityResult replaces it with the picker's result, so it need not
	 * match the rows marked in the list.
	 */
	ArrayList selectedContacts = new ArrayList();
	/**
	 * Queue of selected contacts that have more than one number, filled by prepareSmsRecipients
	 * and emptied by clearSelection and selectAll.
	 */
	ArrayList contactsWithGroups = new ArrayList();

	boolean[] checkedStates;

	GroupListAdapter groupAdapter;

	ContactsAdapter contactAdapter;

	ProgressDialog progressDialog;

	ContactSyncThread syncThread;

	private View searchBar;
	private LinearLayout selectAllBar;
	CheckBox selectAllCheckBox;
	EditText searchEditText;

	// 当前组名
	String currentGroupName;
	ArrayList invitePhones;

	LayoutInflater layoutInflater;
	YunQueApplication app;
	RelativeLayout loadingLayout;
	LinearLayout loadingBar;
	ProgressBar loadingProgress;
	TextView loadingText;

	int fontSize;
	boolean showAvatar;

	boolean groupPaneShown;
	/**
	 * Entries for the selection bar grid: each Point holds a drawable id in x and a string id in
	 * y.
	 */
	private ArrayList menuItems;
	private CloudGridAdapter menuAdapter;
	public HashMap options;
	TextView titleLabel;

	private Button prevButton;
	private Button nextButton;

	View actionLabelContainer;
	private ImageView popHandle;
	private View popupView;
	PopupWindow popupWindow;

	Button localButton;
	Button companyButton;
	int pendingPosition = 0;

	/**
	 * Header strings in list order, rebuilt by buildSectionList and read by buildTagBar and
	 * scrollToSection. Both rely on the same order and count.
	 */
	public ArrayList sectionTags = new ArrayList();

	public String[] placeholderList = { "!" };
	int pendingAction = 0;
	/**
	 * Phone rows loaded by showContactOptions for one contact. handleContactAction indexes this
	 * list, so both must run for the same contact.
	 */
	ArrayList phoneEntries = null;
	boolean multiSelectMode = false;
	boolean actionInProgress = false;
	/**
	 * Set to 2 each time multi-select is entered from the options menu.
	 */
	int selectMode = 2;
	/**
	 * Kept so that enterSelectMode and exitSelectMode can hide or show its first two items. It
	 * stays null until the menu has been created.
	 */
	private Menu optionsMenu = null;

	LinearLayout tagList;

	private GridView selectionBar;
	/**
	 * Number of marked contacts, set to 0 by clearSelection and to the list size by selectAll.
	 */
	int selectedCount;

	/**
	 * Receivers and listeners each hold this activity and reach its package-private fields and
	 * static helpers.
	 */
	private final GroupChangeReceiver groupChangedReceiver = new GroupChangeReceiver(this);
	private final ContactsChangeReceiver contactChangedReceiver = new ContactsChangeReceiver(this);
	private final GroupChangeReceiver2 groupDeletedReceiver = new GroupChangeReceiver2(this);
	final Handler uiHandler = new ContactsHandler(this);
	private final View.OnClickListener tabClickListener = new MenuClickListener(this);
	private final View.OnClickListener menuClickListener = new ContactsActionClickListener(this);
	private final AdapterView.OnItemClickListener contactClickListener = new ContactsItemClickListener(this);
	final View.OnClickListener groupClickListener = new GroupButtonClickListener(this);
	private final AdapterView.OnItemLongClickListener contactLongClickListener = new ContactsItemLongClickListener(this);
	private final TextWatcher searchWatcher = new ContactsSearchWatcher(this);
	private final View.OnClickListener headerClickListener = new TempGroupClickListener(this);
	private final View.OnClickListener groupSettingListener = new ContactsRefreshClickListener(this);
	private final View.OnClickListener prevClickListener = new ActionClickListener(this);
	private final View.OnClickListener nextClickListener = new SelectModeClickListener(this);
	private final View.OnClickListener selectAllListener = new SortToggleListener(this);
	private final View.OnClickListener loadingClickListener = new FilterClickListener(this);
	// 左边分组列表
	ListView groupListView;
	// 右边联系人列表
	ListView contactListView;
	private View maskView;
	private LinearLayout.LayoutParams fullLinearParams;
	private FrameLayout.LayoutParams fullFrameParams;
	private FrameLayout.LayoutParams sideFrameParams;
	/**
	 * Width of the group pane, 7/10 of the screen, computed in onCreate.
	 */
	private LinearLayout.LayoutParams groupPaneParams;
	/**
	 * Width of the contact frame while the group pane is open, 3/10 of the screen.
	 */
	private LinearLayout.LayoutParams sidePaneParams;

	static void clearPendingContacts(Contacts contacts) {
		contacts.pendingContacts = null;
	}

	/**
	 * Request 1001; an OK result makes onActivityResult reload groups and contacts.
	 */
	static void openGroupSetting(Contacts contacts) {
		contacts.startActivityForResult(new Intent(contacts, GroupSettingDrag.class), 1001);
	}

	/**
	 * Request 1002; onActivityResult adds the picked contacts to the current group.
	 */
	static void pickGroupMembers(Contacts contacts) {
		Intent intent = new Intent(contacts, ContactPickerEx.class);
		intent.setAction("pick_contact");
		contacts.startActivityForResult(intent, 1002);
	}

	/**
	 * 批量删除选中的联系人，并显示进度
	 */
	static void startBatchDelete(Contacts contacts) {
		// An empty or null selection shows nothing. The bar's max and the message both use the size
		// of the selection, which the picker's result replaces.
		if (contacts.selectedContacts != null && contacts.selectedContacts.size() != 0) {
			contacts.progressDialog = new ProgressDialog(contacts);
			contacts.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			contacts.progressDialog.setMax(contacts.selectedContacts.size());
			contacts.progressDialog.setIcon(android.R.drawable.ic_dialog_info);
			contacts.progressDialog.setTitle(R.string.title_tip);
			contacts.progressDialog.setMessage(contacts.getString(R.string.prompt_batch_del_contact_action,
					contacts.selectedContacts.size()));
			// The cancel button gets its own listener holding this activity, so cancelling is left
			// to that listener and the worker thread started below.
			contacts.progressDialog.setButton2(contacts.getString(R.string.CancelButton),
					new CancelTaskListener(contacts));
			contacts.progressDialog.show();
			// The thread starts only after the dialog is showing, so it can report into an
			// existing dialog.
			contacts.syncThread = new ContactSyncThread(contacts, (byte) 0);
			contacts.syncThread.start();
		}
	}

	/**
	 * Action 0 asks to remove the marked contacts from the current group, 1 to add them. Any other
	 * value leaves the dialog without a message, and DeleteGroupListener receives the same action
	 * code.
	 */
	static void confirmGroupMemberChange(Contacts contacts, int action) {
		String message;
		switch (action) {
		case 0:
			message = contacts.getString(R.string.prompt_del_group_member, contacts.currentGroupName,
					contacts.selectedCount);
			break;
		case 1:
			message = contacts.getString(R.string.prompt_add_group_member, contacts.currentGroupName,
					contacts.selectedCount);
			break;
		default:
			message = null;
			break;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(contacts);
		builder.setTitle(R.string.title_tip);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.OkButton, new DeleteGroupListener(contacts, action));
		builder.setNegativeButton(R.string.CancelButton, null);
		builder.create().show();
	}

	static void setContactPhones(Contacts contacts, int rawContactId, ArrayList phones) {
		// Only the first selected contact with this raw id is replaced, by a copy with the phone
		// list, so the cached contact keeps all its numbers.
		for (ListIterator iter = contacts.selectedContacts.listIterator(); iter.hasNext();) {
			Contact2 contact = (Contact2) iter.next();
			if (contact.getRawContactId() == rawContactId) {
				contact = new Contact2(contact);
				contact.setPhones(phones);
				iter.set(contact);
				break;
			}
		}
	}

	static void unselectContact(Contacts contacts, int rawContactId) {
		// Removed by raw id, as the selection may hold a copy of the row's contact (select all,
		// setContactPhones).
		for (Iterator iter = contacts.selectedContacts.iterator(); iter.hasNext();) {
			if (((Contact2) iter.next()).getRawContactId() == rawContactId) {
				iter.remove();
				break;
			}
		}
	}

	/**
	 * 根据在索引栏上的触摸位置跳转到对应的分段
	 */
	static void scrollToSection(Contacts contacts, MotionEvent event) {
		// The index bar is split into equal rows, one for each list header plus one for each tag,
		// so the row is y divided by the row height. Example: a bar 540 px high with 1 header and
		// 26 tags has 27 rows of 20 px, so a touch at y = 130 gives section 6. Touches above or
		// below the bar give values outside the range and are ignored.
		int headerCount = contacts.contactListView.getHeaderViewsCount();
		int tagCount = contacts.sectionTags.size();
		int height = contacts.tagList.getHeight();
		double itemCount = (headerCount + tagCount) * 1.0;
		int section = (int) (event.getY() / (height / itemCount));
		if (section >= 0 && section < itemCount) {
			int position = contacts.contactAdapter.getPositionForSection(section);
			contacts.contactListView.setSelectionFromTop(position, 0);
		}
	}

	static void showGroupOptions(Contacts contacts, Button button) {
		AlertDialog.Builder builder = new AlertDialog.Builder(contacts);
		builder.setTitle(contacts.getString(R.string.title_group_op, contacts.currentGroupName));
		builder.setNegativeButton(R.string.CancelButton, null);
		builder.setItems(R.array.group_context_memu_items, new ContactMenuListener(contacts, button));
		builder.create().show();
	}

	/**
	 * The field starts with the current name. The listener receives the field, the group id and
	 * the button so that it can read the new name and relabel the button.
	 */
	static void showRenameGroupDialog(Contacts contacts, Button button, String groupId, String groupName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(contacts);
		builder.setTitle("编辑分组名称");
		EditText editText = new EditText(contacts);
		editText.setText(groupName);
		builder.setView(editText);
		editText.performClick();
		builder.setPositiveButton(R.string.OkButton, new RenameGroupListener(contacts, editText, groupId, button));
		builder.setNegativeButton(R.string.CancelButton, null);
		builder.create().show();
	}

	/**
	 * 读取联系人的电话号码，并显示联系人操作菜单
	 */
	static void showContactOptions(Contacts contacts, Contact2 contact) {
		// Reads the phone rows for this raw contact. data1 is the number, data2 the type and data3
		// the custom label, as in ContactsContract's Phone columns.
		int rawContactId = contact.getRawContactId();
		Cursor cursor = contacts.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { "contact_id", "data3", "data1", "data2", "is_primary", "is_super_primary" },
				"raw_contact_id = " + rawContactId, null, null);
		ArrayList phones;
		if (cursor != null && cursor.getCount() > 0) {
			phones = new ArrayList();
			Resources resources = contacts.getResources();
			while (cursor.moveToNext()) {
				int type = cursor.getInt(cursor.getColumnIndex("data2"));
				String label = cursor.getString(cursor.getColumnIndex("data3"));
				String number = cursor.getString(cursor.getColumnIndex("data1"));
				int contactId = cursor.getInt(cursor.getColumnIndex("contact_id"));
				int isPrimary = cursor.getInt(cursor.getColumnIndex("is_primary"));
				int isSuperPrimary = cursor.getInt(cursor.getColumnIndex("is_super_primary"));
				// Type 0 is the custom type, which keeps the stored label. Any other type is
				// replaced by the platform's localized type label.
				if (type != 0) {
					label = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(resources, type, "");
				}
				phones.add(new Contact3(null, contactId, rawContactId, type, label, number, isPrimary == 1,
						isSuperPrimary == 1));
			}
		} else {
			phones = null;
		}
		if (cursor != null) {
			cursor.close();
		}
		contacts.phoneEntries = phones;
		// -1 means no phone rows were found. The listener passes this count back to
		// handleContactAction, which treats both -1 and 0 as having no number.
		int phoneCount = contacts.phoneEntries == null ? -1 : contacts.phoneEntries.size();
		AlertDialog.Builder builder = new AlertDialog.Builder(contacts);
		builder.setTitle(contact.getDisplayName());
		builder.setItems(R.array.contact_context_memu_items, new ContactActionListener(contacts, contact, phoneCount));
		builder.create().show();
	}

	/**
	 * 拨号或发短信；有多个号码时先让用户选择号码
	 */
	static void handleContactAction(Contacts contacts, Contact2 contact, int phoneCount, int action) {
		// One number is used directly. With several numbers, each becomes a "label  number" entry
		// and a chooser opens for actions 1, 2 and 5. Any other action with several numbers does
		// nothing. With no number, only a toast is shown.
		if (phoneCount > 0) {
			if (phoneCount != 1) {
				CharSequence[] items = new CharSequence[phoneCount];
				int index = 0;
				for (Iterator iter = contacts.phoneEntries.iterator(); iter.hasNext();) {
					Contact3 phone = (Contact3) iter.next();
					// Entries are built in phoneEntries order, so the chooser's index matches that
					// list.
					items[index] = phone.getLabel() + "  " + phone.getNumber();
					index++;
				}
				if (action == 1) {
					contacts.showNumberChooser(contact.getDisplayName(), items, action);
					return;
				}
				if (action == 2) {
					contacts.showNumberChooser(contact.getDisplayName(), items, action);
					return;
				}
				if (action == 5) {
					contacts.showNumberChooser(contact.getDisplayName(), items, action);
				}
				return;
			}
			contacts.useNumber(((Contact3) contacts.phoneEntries.get(0)).getNumber(), action);
		} else {
			UiHelper.getInstance(contacts).showToast("无号码可拨打", Toast.LENGTH_SHORT);
		}
	}

	/** Actions 1 and 5 call the number and 2 sends it an SMS; the number chooser hands its pick here too. */
	final void useNumber(String number, int action) {
		if (action == 1) {
			callNumber(number);
		} else if (action == 2) {
			// SENDTO with an smsto: URI opens a messaging app addressed to the number with an
			// empty body.
			Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + number));
			intent.putExtra("sms_body", "");
			startActivity(intent);
		} else if (action == 5) {
			callNumber(number);
		}
	}

	static void openSmsChooser(Contacts contacts, Contact2 contact, SendMsgContactAdapter adapter) {
		contacts.showSmsChooser(contact, adapter);
	}

	static void confirmDissolveGroup(Contacts contacts, String groupId, String groupName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(contacts);
		builder.setTitle(R.string.title_tip);
		builder.setMessage("确认解散分组\"" + groupName + "\"?");
		builder.setPositiveButton(R.string.OkButton, new SelectGroupListener(contacts, groupId));
		builder.setNegativeButton(R.string.CancelButton, null);
		builder.create().show();
	}

	/**
	 * Resets both the selection and the multi-number queue, and clears the primary flag that
	 * selectAll sets on each contact of the given list. A null list only skips that unmarking
	 * step.
	 */
	static void clearSelection(Contacts contacts, ArrayList list) {
		contacts.selectedContacts.clear();
		contacts.contactsWithGroups.clear();
		if (list != null) {
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				((Contact2) iter.next()).setPrimary(false);
			}
		}
		contacts.selectedCount = 0;
		contacts.selectAllCheckBox.setChecked(false);
	}

	/**
	 * Returns null for null input. Otherwise the whole string is parsed with SAX,
	 * ContactListHandler builds the result, and parse or I/O errors go to the caller.
	 */
	static Credentials parseResponse(String xml) throws IOException, ParserConfigurationException, SAXException {
		Credentials info;
		if (xml == null) {
			info = null;
		} else {
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			ContactListHandler handler = new ContactListHandler();
			parser.parse(new InputSource(new StringReader(xml)), handler);
			info = handler.getInfo();
		}
		return info;
	}

	static ArrayList buildSections(Contacts contacts, ArrayList list) {
		return contacts.buildSectionList(list);
	}

	/**
	 * 高亮当前选中的分组按钮
	 */
	static void highlightGroupButton(Contacts contacts, Button button) {
		// The highlighted button is the one tagged with the string "true". The previous one is
		// found by that tag and reset before the new button is marked, so only one button in the
		// group list carries the tag after each call.
		Button selected = (Button) contacts.groupListView.findViewWithTag("true");
		if (selected != null) {
			selected.setTag("false");
			selected.setBackgroundResource(R.drawable.group_bg);
		}
		button.setBackgroundResource(R.drawable.con_menu_on);
		button.setTag("true");
	}

	static void confirmDeleteContact(Contacts contacts, Contact2 contact) {
		AlertDialog.Builder builder = new AlertDialog.Builder(contacts);
		builder.setTitle(R.string.title_tip);
		builder.setMessage(contacts.getString(R.string.prompt_del_contact, contact.getDisplayName()));
		builder.setPositiveButton(R.string.OkButton, new RemoveContactListener(contacts, contact));
		builder.setNegativeButton(R.string.CancelButton, null);
		builder.create().show();
	}

	static void showOpenServiceDialog(Contacts contacts, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(contacts);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.title_tip);
		builder.setMessage(message);
		builder.setPositiveButton("开通", new RegisterUrlClickListener(contacts));
		builder.setNegativeButton(R.string.CancelButton, null);
		builder.create().show();
	}

	/**
	 * Marks each contact and adds the same objects to the selection, then sets the count and ticks
	 * the select-all box. A null list leaves the selection empty and does not change the count or
	 * the box.
	 */
	static void selectAll(Contacts contacts, ArrayList list) {
		contacts.selectedContacts.clear();
		contacts.contactsWithGroups.clear();
		if (list != null) {
			int size = list.size();
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				Contact2 contact = (Contact2) iter.next();
				contact.setPrimary(true);
				contacts.selectedContacts.add(contact);
			}
			contacts.selectedCount = size;
			contacts.selectAllCheckBox.setChecked(true);
			return;
		}
	}

	static void removeGroup(String groupId) {
		for (Iterator iter = groupList.iterator(); iter.hasNext();) {
			GroupInfo group = (GroupInfo) iter.next();
			// The id is parsed again on each pass; a non-numeric id throws NumberFormatException.
			if (group.getId() == Integer.parseInt(groupId)) {
				groupList.remove(group);
				// Leaving the loop right after the removal keeps the iterator from being advanced
				// over a list it no longer matches.
				break;
			}
		}
	}

	/**
	 * 刷新分组列表
	 */
	final void reloadGroups() {
		Log.d(TAG, " updateGroupData");
		// The adapter is rebuilt from "id:name" strings, so each group reload also replaces the
		// group list's adapter.
		groupList = app.getGroups();
		groupAdapter = new GroupListAdapter(this, this, buildGroupNames());
		groupListView.setAdapter(groupAdapter);
	}
	
	/**
	 * 加载完毕后，刷新当前组的联系人列表
	 */
	final void reloadContacts() {
		Log.d(TAG, " updateContactData");
		searchEditText.clearFocus();
		// While the application is still loading, only the loading panel shows. The list and index
		// bar are hidden, and the search text and hint are reset to a count of 0.
		if (app.isContactLoading()) {
			loadingLayout.setVisibility(View.VISIBLE);
			contactListView.setVisibility(View.GONE);

			loadingProgress.setVisibility(View.VISIBLE);
			loadingBar.setBackgroundResource(R.drawable.loading_bg);
			loadingText.setText(R.string.Loading);
			tagList.setVisibility(View.GONE);
			searchEditText.setText(null);
			searchEditText.setHint(R.string.contact_count_0);
		} else {
			// 加载完毕
			if (currentGroupId == 0) {
				// 刷新全部联系人列表
				displayedContacts = app.getContacts();
				if (displayedContacts != null && displayedContacts.size() > 0) {
					// Message 4 is posted for a non-empty list and 5 for an empty or null one. The
					// list is updated when uiHandler handles the message, not during this call.
					uiHandler.obtainMessage(4).sendToTarget();
				} else {
					uiHandler.obtainMessage(5).sendToTarget();
				}
			} else {
				// 刷新当前组的联系人列表
				displayedContacts = app.getContactsInGroup(currentGroupId);
				if (displayedContacts != null && displayedContacts.size() > 0) {
					uiHandler.obtainMessage(4).sendToTarget();
				} else {
					uiHandler.obtainMessage(5).sendToTarget();
				}
			}
		}
	}

	/**
	 * Does nothing if already in multi-select mode. It closes the group pane first so the list is
	 * fully visible.
	 */
	final void enterSelectMode() {
		if (!multiSelectMode) {
			multiSelectMode = true;
			if (groupPaneShown) {
				showContacts();
			}
			// 新的选择从空开始(上一次的选择已发送或已处理)
			pendingPosition = 0;
			// Clears the selection and queue, and unmarks every contact shown.
			clearSelection(this, displayedContacts);

			app.getMainTab().hideTabs();
			nextButton.setText(getString(R.string.FinishButton));
			if(optionsMenu!=null){
				optionsMenu.getItem(0).setVisible(false);
				optionsMenu.getItem(1).setVisible(false);
			}
			// 显示选择栏
			selectionBar.setVisibility(View.VISIBLE);
			findViewById(R.id.selection_batch_bar).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Leaves the selection untouched; only enterSelectMode clears it. The dim mask hidden here is
	 * the one showGroups shows.
	 */
	final void exitSelectMode() {
		if (multiSelectMode) {
			multiSelectMode = false;
			maskView.setVisibility(View.GONE);
			app.getMainTab().showTabs();
			nextButton.setText(R.string.operate);
			if(optionsMenu!=null){
				optionsMenu.getItem(0).setVisible(true);
				optionsMenu.getItem(1).setVisible(true);
			}
			selectionBar.setVisibility(View.GONE);
			findViewById(R.id.selection_batch_bar).setVisibility(View.GONE);
		}
	}

	final void refreshAll() {
		reloadGroups();
		groupAdapter = new GroupListAdapter(this, this, buildGroupNames());
		groupListView.setAdapter(groupAdapter);
		reloadContacts();
		// Pushes the sectioned list to the adapter right away, besides the message that
		// reloadContacts posts.
		ContactsAdapter.setItems(contactAdapter, buildSectionList(displayedContacts), null);
		contactAdapter.notifyDataSetChanged();
	}

	/**
	 * 联系人加载完毕后显示列表，没有联系人时显示提示
	 */
	static void showContactList(Contacts contacts) {
		int count;
		if (contacts.displayedContacts == null) {
			count = 0;
		} else {
			count = contacts.displayedContacts.size();
		}
		contactCount = count;
		// An empty list shows the prompt panel for all contacts or for a group, with the spinner
		// made invisible. Group -1 skips the prompt and shows its empty list. Example: group 0
		// with no contacts shows the add-new-contact text.
		if (count <= 0 && currentGroupId != -1) {
			contacts.loadingLayout.setVisibility(View.VISIBLE);
			contacts.contactListView.setVisibility(View.GONE);
			contacts.loadingProgress.setVisibility(View.INVISIBLE);
			contacts.loadingBar.setBackgroundResource(R.drawable.add_group_member_bg);
			// buildSectionList leaves sectionTags alone for a null list, so this reset is what
			// clears old letters from the index bar in that case.
			contacts.sectionTags = new ArrayList();
			contacts.searchEditText.setHint(R.string.contact_count_0);
			if (currentGroupId == 0) {
				contacts.loadingText.setText(R.string.add_new_contact);
			} else {
				contacts.loadingText.setText(R.string.add_group_member);
			}
		} else {
			contacts.loadingLayout.setVisibility(View.GONE);
			contacts.contactListView.setVisibility(View.VISIBLE);
			contacts.searchEditText.setHint(contacts.getString(R.string.contact_count, contactCount));
		}
		// In either case the adapter gets the sectioned list and the index bar is rebuilt from the
		// tags that buildSectionList produced.
		contacts.tagList.setVisibility(View.VISIBLE);
		ContactsAdapter.setItems(contacts.contactAdapter, contacts.buildSectionList(contacts.displayedContacts), null);
		contacts.contactAdapter.notifyDataSetChanged();
		contacts.buildTagBar();
	}

	final void sendSmsToSelected() {
		// The intent gets a copy of the selection taken before leaving select mode.
		ArrayList contacts = new ArrayList(selectedContacts);
		exitSelectMode();
		Intent intent = new Intent(this, SMSActivity.class);
		intent.putExtra("KEY_Channel", "SYSTEMSEND");
		intent.putExtra("KEY_DATA", contacts);
		startActivity(intent);
	}

	final void showNewGroupDialog() {
		Builder builder = new Builder(this);
		builder.setTitle("新建分组");
		final EditText editText = new EditText(this);
		builder.setView(editText);
		builder.setPositiveButton(R.string.OkButton, new CreateGroupWithMembersListener(this, editText));
		builder.setNegativeButton(R.string.CancelButton, null);
		builder.create().show();
	}

	final ArrayList collectSelectedIds() {
		// Returns raw contact ids, or null rather than an empty list when nothing is selected, so
		// callers must check for null.
		if (selectedContacts.size() != 0) {// 不空的时候
			ArrayList ids = new ArrayList();
			Iterator iter = selectedContacts.iterator();
			while (iter.hasNext()) {
				ids.add(((Contact2) iter.next()).getRawContactId());
			}
			return ids;
		}
		return null;
	}

	final void confirmDeleteSelected() {

		Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.title_tip);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage(getString(R.string.prompt_del_contact, selectedContacts.size()));
		builder.setPositiveButton(R.string.OkButton, new ConfirmActionListener(this));
		builder.setNegativeButton(R.string.CancelButton, null);
		builder.create().show();
	}

	/**
	 * 有多个号码的联系人先逐个选择号码，否则直接进入短信发送
	 */
	static void prepareSmsRecipients(Contacts contacts) {
		// Contacts with more than one number are added to the queue, on top of whatever it already
		// holds; enterSelectMode empties it through clearSelection. Example: a selection of A (one
		// number), B (three numbers) and C (two numbers) queues B and C. The chooser opens for B,
		// leaving C in the queue.
		for (Iterator iter = contacts.selectedContacts.iterator(); iter.hasNext();) {
			Contact2 contact = (Contact2) iter.next();
			ArrayList phones = contact.getPhones();
			contact.setPhones(phones);
			if (phones != null && phones.size() > 1) {
				contacts.contactsWithGroups.add(contact);
			}
		}
		if (contacts.contactsWithGroups.size() > 0) {
			Contact2 first = (Contact2) contacts.contactsWithGroups.get(0);
			contacts.showSmsChooser(first, new SendMsgContactAdapter(contacts, contacts, first.getPhones()));
			contacts.contactsWithGroups.remove(first);
		} else {
			contacts.sendSmsToSelected();
		}
	}

	final void buildTagBar() {
		// tagList
		int heroCount = contactListView.getHeaderViewsCount();
		tagList.removeAllViews();
		tagList.setWeightSum(heroCount + sectionTags.size());
		Typeface typeFace = Typeface.create("", Typeface.BOLD);

		ImageView appIconView = new ImageView(this);
		Drawable zoomDrawable = this.getResources().getDrawable(R.drawable.magnifier);
		Drawable zoomDrawable2 = this.getResources().getDrawable(R.drawable.ic_tools_add_nor);
		Log.i(TAG, "zoomDrawable width:" + zoomDrawable.getIntrinsicWidth());
		Log.i(TAG, "zoomDrawable width:" + zoomDrawable2.getIntrinsicWidth());
		appIconView.setImageResource(R.drawable.magnifier);
		appIconView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));
		tagList.addView(appIconView);

		Iterator iter = sectionTags.iterator();
		while (iter.hasNext()) {
			String tagText = (String) iter.next();
			TextView tagItem = new TextView(this);
			tagItem.setText(tagText);
			tagItem.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1f));
			tagItem.setGravity(Gravity.CENTER);
			tagItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
			tagItem.setTypeface(typeFace);
			tagItem.setTextColor(getResources().getColor(R.color.contact_font));
			tagList.addView(tagItem);
		}
	}

	/**
	 * Each group becomes "id:name"; for example, group 5 named Work gives "5:Work". A null
	 * groupList gives an empty list.
	 */
	static ArrayList buildGroupNames() {
		ArrayList groups = new ArrayList();
		if (groupList != null) {
			GroupInfo group;
			for (Iterator iter = groupList.iterator(); iter.hasNext(); groups.add((new StringBuilder(String.valueOf(group.getId()))).append(":").append(group.getName()).toString())) {
				group = (GroupInfo) iter.next();
			}
		}
		return groups;
	}

	static void showCreateGroupDialog(Contacts contacts) {
		AlertDialog.Builder builder = new AlertDialog.Builder(contacts);
		builder.setTitle("新建分组");
		EditText editText = new EditText(contacts);
		builder.setView(editText);
		builder.setPositiveButton(R.string.OkButton, new CreateGroupListener(contacts, editText));
		builder.setNegativeButton(R.string.CancelButton, null);
		builder.create().show();
	}

	/**
	 * Sorts the caller's list in place. It then returns one flat list in which each String header
	 * is followed by its Contact2 items, so the adapter must tell the two types apart. A null
	 * input returns null and leaves sectionTags unchanged.
	 */
	private ArrayList buildSectionList(ArrayList contacts) {
		long startTime = System.currentTimeMillis();
		if (contacts != null) {
			Collections.sort(contacts, new NameComparator());
			ArrayList sectionContacts = new ArrayList();
			// tagList
			sectionTags.clear();

			// Only in the all-contacts view, and only when the application has selected contacts,
			// are they placed first under a star header.
			if (currentGroupId == 0 && app.getSelectedContacts() != null && app.getSelectedContacts().size() > 0) {
				String favorKey = "★";
				sectionTags.add(favorKey);
				sectionContacts.add(favorKey);
				sectionContacts.addAll(app.getSelectedContacts());
			}

			// The TreeSet keeps one copy of each tag in natural String order, so "#" sorts before
			// letters.
			TreeSet tagSet = new TreeSet();
			for (Iterator iter = contacts.iterator(); iter.hasNext();) {
				Contact2 contact = (Contact2) iter.next();
				tagSet.add(sectionTag(contact));
			}
			
			tagSet.comparator();
			
			// Each tag's contacts are gathered by scanning the whole sorted list, so they keep
			// name order. Example: Ann (A), Bob (B) and Ali (tag "@") give "#", Ali, "A", Ann,
			// "B", Bob.
			for (Iterator iter = tagSet.iterator(); iter.hasNext();) {
				String tag = (String) iter.next();
				sectionTags.add(tag);
				sectionContacts.add(tag);
				for (Iterator iter2 = contacts.iterator(); iter2.hasNext();) {
					Contact2 contact = (Contact2) iter2.next();
					if (tag.equals(sectionTag(contact))) {
						sectionContacts.add(contact);
					}
				}
			}
			Log.d(TAG, "getTagAndContacts完成。用时：" + (System.currentTimeMillis() - startTime));
			return sectionContacts;
		} else {
			return null;
		}
	}

	/** The contact's section tag: its delimiter, where an "@" or empty one is filed under "#". */
	private static String sectionTag(Contact2 contact) {
		String delimiter = contact.getDelimiter();
		if ("@".equals(delimiter) || TextUtils.isEmpty(delimiter)) {
			delimiter = "#";
		}
		return delimiter;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 1001 group settings, 1002 add members, 1006 new group from picked
		// contacts, 1007 delete picked contacts, 1009 group SMS, 1010 invite. Only the listed
		// codes are acted on.
		switch (requestCode) {
		case 1001:
			if (resultCode == RESULT_OK) {
				refreshAll();
			}
		case 1005:
			if (resultCode == RESULT_OK) {
				refreshAll();
			}
			break;
		case 1002:
			// 返回的意图
			if (resultCode == RESULT_OK) {
				// 获取返回的意图
				selectedContacts = (ArrayList) data.getSerializableExtra("contacts");
				if (selectedContacts != null && selectedContacts.size() > 0) {
					ContactsHelper.addContactsToGroup(contentResolver, currentGroupId + "", collectSelectedIds());
					app.addGroupToContacts(currentGroupId, selectedContacts);
					displayedContacts = selectedContacts;
					refreshAll();
				}
			}
			break;
		case 1006:
			// 返回的意图
			if (resultCode == RESULT_OK) {
				// 获取返回的意图
				selectedContacts = (ArrayList) data.getSerializableExtra("contacts");
				if (selectedContacts != null && selectedContacts.size() > 0) {
					showNewGroupDialog();
				}
			}
			break;
		case 1007:
			// 返回的意图
			if (resultCode == RESULT_OK) {
				// 获取返回的意图
				selectedContacts = (ArrayList) data.getSerializableExtra("contacts");
				if (selectedContacts != null && selectedContacts.size() > 0) {
					confirmDeleteSelected();
				}
			}
			break;
		case 1009:
			if (resultCode != RESULT_CANCELED) {
				ArrayList phones = null;
				// An OK result carries the picked Contact3 list; result code 1 stands for an empty
				// one.
				if (resultCode == RESULT_OK) {
					phones = (ArrayList) data.getSerializableExtra("phones");
				} else if (resultCode == 1) {
					phones = new ArrayList();
				}

				ArrayList destList = new ArrayList();
				for (Iterator iter1 = phones.iterator(); iter1.hasNext();) {
					Contact3 phoneEntry = (Contact3) iter1.next();
					// Each recipient becomes a {number, name} string pair for the PreSms screen.
					String[] pair = { phoneEntry.getNumber(), phoneEntry.getName() };
					destList.add(pair);
				}

				Intent intent = new Intent(this, PreSms.class);
				intent.putExtra("what", "group_sms");
				intent.putExtra("KEY_Channel", "BAIBAO");
				intent.putExtra("phones", destList);
				startActivity(intent);
			}
			break;
		case 1010:
			if (resultCode != RESULT_CANCELED) {
				invitePhones = null;
				if (resultCode == RESULT_OK) {
					invitePhones = (ArrayList) data.getSerializableExtra("phones");
				} else if (resultCode == 1) {
					invitePhones = new ArrayList();
				}

				// The invite task gets a request map with a url entry and an empty value map. The
				// phones to invite are kept in invitePhones.
				Map inviteMessage = new HashMap();
				inviteMessage.put("url", "http://invite.example/bqv2/inviteinfo.php");
				inviteMessage.put("value", new HashMap());

				SmsInviteTask smsInvite = new SmsInviteTask(this);
				smsInvite.execute(inviteMessage);
			}

		default:
			break;
		}
	}

	/**
	 * Lists the contact's numbers through the given adapter; OK hands the contact to
	 * SendMessageListener2.
	 */
	private void showSmsChooser(final Contact2 contact, SendMsgContactAdapter phoneAdapter) {
		Builder chooserBuilder = new Builder(this);
		chooserBuilder.setTitle(contact.getDisplayName() + "(发送短信)");
		chooserBuilder.setAdapter(phoneAdapter, null);
		chooserBuilder.setOnItemSelectedListener(null);
		chooserBuilder.setPositiveButton(R.string.OkButton, new SendMessageListener2(this, contact));
		chooserBuilder.setNegativeButton(R.string.CancelButton, null);
		chooserBuilder.create().show();
	}

	/**
	 * TagSelectListener gets the labels and the action, so the picked entry can be turned back
	 * into a number for useNumber.
	 */
	private void showNumberChooser(String title, final CharSequence items[], int action) {
		new Builder(this).setTitle(title).setNegativeButton(R.string.CancelButton, null)
				.setItems(items, new TagSelectListener(this, items, action)).create().show();
	}

	static void reloadPendingGroups() {
	}

	/**
	 * Closes the group pane: the contact frame returns to full width, the index bar comes back,
	 * and the loading bar is shown again.
	 */
	final void showContacts() {
		loadingBar.setVisibility(View.VISIBLE);
		groupListContainer.setVisibility(View.GONE);
		maskView.setVisibility(View.GONE);
		contentFrame.setLayoutParams(fullLinearParams);
		tagList.setVisibility(View.VISIBLE);
		groupPaneShown = false;
	}

	/**
	 * Opens the group pane: the contact frame shrinks to the 3/10 side width and a mask is shown.
	 * The index bar and loading bar are hidden while the pane is open.
	 */
	final void showGroups() {
		loadingBar.setVisibility(View.GONE);
		groupListContainer.setVisibility(View.VISIBLE);
		maskView.setVisibility(View.VISIBLE);
		contentFrame.setLayoutParams(sidePaneParams);
		tagList.setVisibility(View.GONE);
		groupPaneShown = true;
	}

	public final void callNumber(String number) {
		// ACTION_CALL places the call directly instead of opening the dialer first, which needs
		// the CALL_PHONE permission.
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		startActivity(callIntent);
	}

	/**
	 * Reads the static groupList as the last reloadGroups left it. Returns null when no group has
	 * the id.
	 */
	private static String findGroupName(String groupId) {
		String groupName = null;
		for (Iterator iter = groupList.iterator(); iter.hasNext();) {
			GroupInfo group = (GroupInfo) iter.next();
			if (group.getId() == Integer.parseInt(groupId)) {
				groupName = group.getName();
				break;
			}
		}
		return groupName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, " onCreate");

		setContentView(R.layout.localcontacts);

		registerReceiver(groupChangedReceiver, new IntentFilter("BROADCAST_GROUP_CHANGED"));
		registerReceiver(contactChangedReceiver, new IntentFilter("BROADCAST_CONTACT_CHANGED"));
		registerReceiver(groupDeletedReceiver, new IntentFilter("BROADCAST_GROUP_DEL"));

		app = (YunQueApplication) this.getApplication();
		// Asks the application to reload its data before the views read the group and contact
		// lists.
		app.reloadData();

		loadingLayout = (RelativeLayout) findViewById(R.id.contact_loading_layout);
		loadingBar = (LinearLayout) findViewById(R.id.loading_bar);
		loadingBar.setOnClickListener(loadingClickListener);
		loadingProgress = (ProgressBar) loadingBar.findViewById(R.id.loading_progress_bar);
		loadingText = (TextView) findViewById(R.id.loading_current_action);

		prevButton = (Button) findViewById(R.id.action_bar_prev);
		prevButton.setVisibility(View.VISIBLE);
		prevButton.setOnClickListener(prevClickListener);

		prevButton.setText("群组");
		prevButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_btn));

		nextButton = (Button) findViewById(R.id.action_bar_next);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setOnClickListener(nextClickListener);
		nextButton.setText(R.string.operate);

		groupListContainer = (LinearLayout) findViewById(R.id.group_list_contaner);
		groupListView = (ListView) findViewById(R.id.group_lv);
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();

		// Integer math on the screen width; for example, 480 px gives 336 for the group pane and
		// 144 for the side width.
		int mainWidth = 7 * width / 10;
		int sideWidth = 3 * width / 10;

		fullFrameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		fullLinearParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		sideFrameParams = new FrameLayout.LayoutParams(sideWidth, FrameLayout.LayoutParams.FILL_PARENT);

		groupPaneParams = new LinearLayout.LayoutParams(mainWidth, FrameLayout.LayoutParams.FILL_PARENT);
		sidePaneParams = new LinearLayout.LayoutParams(sideWidth, LayoutParams.FILL_PARENT);
		groupListContainer.setLayoutParams(groupPaneParams);

		layoutInflater = getLayoutInflater();
		{
			View item = layoutInflater.inflate(R.layout.con_group_item, null);
			allContactButton = (Button) item.findViewById(R.id.con_group_name);
			// The all-contacts button gets view id 0 and the ungrouped button -1, the same values
			// that currentGroupId uses for those views.
			allContactButton.setId(0);
			allContactButton.setText(R.string.allContactButton);
			allContactButton.setOnClickListener(groupClickListener);
			allContactButton.setBackgroundResource(R.drawable.con_menu_on);
			groupListView.addHeaderView(item);
		}
		{
			View item = layoutInflater.inflate(R.layout.con_group_item, null);
			ungroupedButton = (Button) item.findViewById(R.id.con_group_name);
			ungroupedButton.setId(-1);
			ungroupedButton.setText("未分组");
			ungroupedButton.setOnClickListener(groupClickListener);
			ungroupedButton.setBackgroundResource(R.drawable.group_bg);
			groupListView.addFooterView(item);
		}
		{
			View item = layoutInflater.inflate(R.layout.temp_group_btn, null);
			item.findViewById(R.id.iv_temp_group).setOnClickListener(headerClickListener);
			groupListView.addFooterView(item);
		}

		{
			View item = layoutInflater.inflate(R.layout.con_menu_setting, null);
			groupSettingButton = (ImageView) item.findViewById(R.id.con_menu_group_setting);
			groupSettingButton.setId(1);

			groupSettingButton.setOnClickListener(groupSettingListener);
			groupListView.addFooterView(item);
		}

		actionLabelContainer = findViewById(R.id.action_bar_lable_contaner);
		actionLabelContainer.setOnClickListener(tabClickListener);
		popHandle = (ImageView) findViewById(R.id.action_bar_pop_headle);

		popupView = this.getLayoutInflater().inflate(R.layout.contact_type_popup, null);
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		// PopupWindow needs a background for its outside-touch dismissal to take effect, so an
		// empty BitmapDrawable is set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		localButton = (Button) popupView.findViewById(R.id.contact_popup_local);
		localButton.setOnClickListener(tabClickListener);

		companyButton = (Button) popupView.findViewById(R.id.contact_popup_company);
		companyButton.setOnClickListener(tabClickListener);

		titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		titleLabel.setText(R.string.main_contacts);

		sectionTouchListener = new ContactTouchListener(this, (byte) 0);
		tagList = (LinearLayout) findViewById(R.id.tag_list);
		tagList.setOnTouchListener(sectionTouchListener);
		// Makes the index bar's background fully transparent while its letters stay visible.
		tagList.getBackground().setAlpha(0);

		contentFrame = (FrameLayout) findViewById(R.id.contact_list_contaner);
		contactListView = (ListView) findViewById(R.id.contact_list);
		contactListView.setOnItemClickListener(contactClickListener);
		contactListView.setOnItemLongClickListener(contactLongClickListener);

		maskView = findViewById(R.id.mask);
		maskView.setOnTouchListener(new TouchDismissListener(this));

		searchBar = layoutInflater.inflate(R.layout.search, null);
		selectAllBar = (LinearLayout) searchBar.findViewById(R.id.select_all_bar);
		selectAllBar.setVisibility(View.GONE);
		selectAllBar.setOnClickListener(selectAllListener);

		selectAllCheckBox = (CheckBox) searchBar.findViewById(R.id.is_select_all);
		searchEditText = (EditText) searchBar.findViewById(R.id.search_key);
		searchEditText.addTextChangedListener(searchWatcher);

		// This search bar is the contact list's only header, and its count is what buildTagBar and
		// scrollToSection add to the number of tags.
		contactListView.addHeaderView(searchBar);
		View footerView = layoutInflater.inflate(R.layout.contact_list_blank_footer, null);
		contactListView.addFooterView(footerView);

		contactAdapter = new ContactsAdapter(this, this);
		contactListView.setAdapter(contactAdapter);

		gestureDetector = new GestureDetector(this, new ContactGestureListener(this, (byte) 0));

		menuItems = new ArrayList();
		// Eight grid entries for the selection bar, each pairing an icon with a label in list
		// order.
		Point menuItem = new Point();
		menuItem.setX(R.drawable.contact_op_new_group);
		menuItem.setY(R.string.contact_op_new_group);
		menuItems.add(menuItem);

		menuItem = new Point();
		menuItem.setX(R.drawable.contact_op_del_contact);
		menuItem.setY(R.string.contact_op_del_contact);
		menuItems.add(menuItem);

		menuItem = new Point();
		menuItem.setX(R.drawable.contact_op_group_setting);
		menuItem.setY(R.string.contact_op_group_setting);
		menuItems.add(menuItem);

		menuItem = new Point();
		menuItem.setX(R.drawable.contact_op_hot_sms);
		menuItem.setY(R.string.contact_op_hot_sms);
		menuItems.add(menuItem);
		menuItem = new Point();
		menuItem.setX(R.drawable.contact_op_bft);
		menuItem.setY(R.string.contact_op_bft);
		menuItems.add(menuItem);
		menuItem = new Point();
		menuItem.setX(R.drawable.contact_op_group_sms);
		menuItem.setY(R.string.contact_op_group_sms);
		menuItems.add(menuItem);
		menuItem = new Point();
		menuItem.setX(R.drawable.contact_op_could_disk);
		menuItem.setY(R.string.contact_op_could_disk);
		menuItems.add(menuItem);
		menuItem = new Point();
		menuItem.setX(R.drawable.contact_op_invite);
		menuItem.setY(R.string.contact_op_invite);
		menuItems.add(menuItem);

		selectionBar = (GridView) findViewById(R.id.selection_op_bar);
		selectionBar.setSelector(new ColorDrawable(Color.TRANSPARENT));
		menuAdapter = new CloudGridAdapter(this, this, menuItems);
		selectionBar.setAdapter(menuAdapter);
		selectionBar.setOnItemClickListener(new ContactMenuClickListener(this));
		findViewById(R.id.group_con_1).setOnClickListener(menuClickListener);
		findViewById(R.id.group_con_2).setOnClickListener(menuClickListener);
		findViewById(R.id.group_con_3).setOnClickListener(menuClickListener);

		contentResolver = getContentResolver();

		// Starts from the static currentGroupId. If a group is set but its name cannot be found,
		// the all-contacts button is clicked instead, which goes through its click listener.
		if (currentGroupId == 0) {
			titleLabel.setText(R.string.main_contacts);
			allContactButton.setBackgroundResource(R.drawable.con_menu_on);
		} else {
			if (TextUtils.isEmpty(currentGroupName)) {
				currentGroupName = findGroupName(currentGroupId + "");
			}
			if (TextUtils.isEmpty(currentGroupName)) {
				allContactButton.performClick();
			} else {
				titleLabel.setText(currentGroupName);
				allContactButton.setBackgroundResource(R.drawable.group_bg);
			}
		}
		
		// Groups load before contacts, so the group list is set when the contact view is chosen.
		reloadGroups();
		reloadContacts();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// The menu is inflated only outside multi-select mode. It is kept so that enterSelectMode
		// and exitSelectMode can toggle its first two items.
		super.onCreateOptionsMenu(menu);
		if (!multiSelectMode) {
			this.optionsMenu = menu;
			getMenuInflater().inflate(R.menu.contacts_op_menu, menu);
		}
		return true;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves multi-select mode and closes the group pane; one press can do both.
		// Only when neither applies does the default handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean handled = false;
			if (multiSelectMode) {
				exitSelectMode();
				handled = true;
			}
			if (groupPaneShown) {
				showContacts();
				handled = true;
			}
			if (handled) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.contacts_menu_add_contact:
			Intent intent = new Intent(this, AddLocalContact.class);
			// Only a positive group id is passed on, so the all-contacts view (0) and the
			// ungrouped view (-1) open the form without a group.
			if (currentGroupId > 0) {
				intent.putExtra("KEY_Contact_Group_id", currentGroupId + "");
			}
			startActivityForResult(intent, 1000);
			handled = true;
			break;
		case R.id.contacts_menu_mult_select:
			if (!multiSelectMode) {
				selectMode = 2;
				enterSelectMode();

			} else {
				exitSelectMode();
			}
			handled = true;
			break;
		default:
			break;
		}
		return handled;
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Inflates here when the menu was first created during multi-select mode and so was never
		// kept.
		if (this.optionsMenu == null && !multiSelectMode) {
			this.optionsMenu = menu;
			getMenuInflater().inflate(R.menu.contacts_op_menu, menu);
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG," onResume");
		Log.d(TAG," onResume curgroupId = "+ currentGroupId);
		
		// Font size (default 22) and avatar display are read again on each resume from the shared
		// preferences.
		fontSize = YunQueApplication.userPreferences.getInt("default_font_size", 22);
		showAvatar = YunQueApplication.userPreferences.getBoolean("is_show_avatar", true);

		// Each of these static flags causes one list redraw and is then cleared, so the redraw
		// happens on one resume only.
		if (YunQueApplication.debugEnabled) {
			contactAdapter.notifyDataSetChanged();
			YunQueApplication.debugEnabled = false;
		}
		if (YunQueApplication.offlineEnabled) {
			contactAdapter.notifyDataSetChanged();
			YunQueApplication.offlineEnabled = false;
		}
		
		// A non-zero value makes the title container clickable and shows the popup handle.
		if (YunQueApplication.userPreferences.getInt("isgroupuser", 0) != 0) {
			actionLabelContainer.setClickable(true);
			popHandle.setVisibility(View.VISIBLE);
		} else {
			actionLabelContainer.setClickable(false);
			popHandle.setVisibility(View.GONE);
		}
	}

}
