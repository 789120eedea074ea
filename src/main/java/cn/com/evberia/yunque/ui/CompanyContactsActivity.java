/*
 * Builds the company contacts screen: an action bar with a contact type popup, a contact list with
 * a search header, and a group list with an "all" header and three footer buttons. It then starts
 * two background fetch tasks. The static helpers take the activity as a parameter so that the
 * separate listener classes can open dialogs and start sending. They share its fields, such as
 * contactAdapter.selectedContacts, groups and the two button labels. Selected contacts go either
 * to CompanySMSActivity as a "name<note>," string or into the "tempgroup" preferences as XML,
 * which loadTempGroup parses back. The button and label fields are assigned in onCreate, so the
 * helpers that use them depend on it having run.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact;
import cn.com.evberia.yunque.model.GroupInfo;
import cn.com.evberia.yunque.service.PersonListParser;
import cn.com.evberia.yunque.ui.SMS.CompanySMSActivity;
import cn.com.evberia.yunque.utils.QuerySigner;

import com.unicom.yunque.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CompanyContactsActivity extends Activity {

	/**
	 * Prefix for the debug line printed in sendSmsToSelected.
	 */
	static final String TAG = CompanyContactsActivity.class.getSimpleName();

	LayoutInflater layoutInflater;

	Button prevButton;
	Button nextButton;

	// clickable container around the action bar title
	View labelContainer;

	// popupView from the contact_type_popup layout resource
	private View popupView;
	/**
	 * Shows popupView. onCreate sets it outside-touchable and gives it a background drawable,
	 * which PopupWindow needs before it closes on touches outside it.
	 */
	PopupWindow typePopup;

	// contact type popup: local contacts
	Button localButton;
	// contact type popup: company contacts
	Button companyButton;

	TextView titleLabel;

	private ListView contactList;

	Button allGroupButton;

	ImageView groupSettingView;

	View toolbarView;

	Button createGroupButton;
	Button sendSmsButton;

	/**
	 * Read from resources in onCreate. updateSelectedCount appends the count to them, and
	 * showCreateGroupDialog reuses createGroupLabel as its title.
	 */
	String createGroupLabel;
	String sendSmsLabel;

	EditText searchEdit;
	Button searchButton;

	ContactListAdapter contactAdapter;

	/**
	 * allGroupItem is set to the same Button object as allGroupButton.
	 */
	View allGroupItem, tempGroupView, companySmsView;
	GroupAdapter groupAdapter;

	private ProgressDialog progressDialog;

	String accountId;
	/**
	 * Read from userPreferences in onCreate, defaulting to 0 when the key is absent.
	 */
	int isGroupUser;

	/**
	 * GroupInfo entries searched by setGroupName. While it is null, renames do nothing.
	 */
	List groups;

	String tempGroupName;

	String groupName;

	private View searchHeaderView;

	ListView groupList;

	/**
	 * Holds the string returned by QuerySigner.buildAuthQuery, not a value read from preferences.
	 */
	String userName;

	Map selectedPersons = new HashMap();
	int selectedGroupId = -1;
	int selectedCount = 0;

	// renames the loaded group with the given id
	static void setGroupName(CompanyContactsActivity activity, int groupId, String name) {
		if (activity.groups != null) {
			Iterator iterator = activity.groups.iterator();
			GroupInfo group;
			// The loop returns as soon as the iterator runs out, so a groupId with no match
			// changes nothing. Only the first GroupInfo whose id equals groupId is renamed.
			do {
				if (!iterator.hasNext()) {
					return;
				}
				group = (GroupInfo) iterator.next();
			} while (group.getId() != groupId);
			group.setName(name);
		}
	}

	static void showGroupOperationDialog(CompanyContactsActivity activity, GroupInfo group) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.title_group_op, group.getName()));
		// The item order fixes the positions that ContactOptionsDialogListener receives: 0 for
		// group SMS, 1 for rename and 2 for dissolve.
		builder.setItems(new String[] { "群发短信", "修改分组名称", "解散分组" },
				new ContactOptionsDialogListener(activity, group));
		builder.create().show();
	}

	// shows the number of selected contacts on the toolbar buttons
	static void updateSelectedCount(CompanyContactsActivity activity, int count) {
		activity.createGroupButton.setText(activity.createGroupLabel + "(" + count + ")");
		activity.sendSmsButton.setText(activity.sendSmsLabel + "(" + count + ")");
		// A count of 0 shows "label(0)" on both buttons and disables them. A count of 2 shows
		// "label(2)" with both enabled.
		activity.createGroupButton.setEnabled(count > 0);
		activity.sendSmsButton.setEnabled(count > 0);
	}

	static void showRenameGroupDialog(CompanyContactsActivity activity, GroupInfo group) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("编辑分组名称");
		EditText text = new EditText(activity);
		text.setText(group.getName());
		// Pre-fills the current name and places the cursor after its last character. A null group
		// name would throw here.
		text.setSelection(group.getName().length());
		builder.setView(text);
		text.performClick();
		// RenameGroupDialogListener keeps the EditText so it can read the edited name when OK is
		// pressed. The null Cancel listener just closes the dialog.
		builder.setPositiveButton(R.string.OkButton, new RenameGroupDialogListener(activity, text, group));
		builder.setNegativeButton(R.string.CancelButton, null);
		builder.create().show();
	}

	static void showDissolveGroupDialog(CompanyContactsActivity activity, GroupInfo group) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.title_tip);
		builder.setMessage("确认解散分组\"" + group.getName() + "\"?");
		// Only OK reaches DeleteGroupDialogListener, so cancelling leaves the group untouched.
		builder.setPositiveButton(R.string.OkButton, new DeleteGroupDialogListener(activity, group));
		builder.setNegativeButton(R.string.CancelButton, null);
		builder.create().show();
	}

	static void showCreateGroupDialog(CompanyContactsActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.createGroupLabel);
		EditText text = new EditText(activity);
		builder.setView(text);
		// The EditText starts empty, and AddGroupDialogListener reads the typed name from it on
		// OK.
		builder.setPositiveButton(R.string.OkButton, new AddGroupDialogListener(activity, text));
		builder.setNegativeButton(R.string.CancelButton, null);
		builder.create().show();
	}

	// opens the company SMS screen addressed to the selected contacts that have a mobile number
	static void sendSmsToSelected(CompanyContactsActivity activity) {
		int size = activity.contactAdapter.selectedContacts.size();
		System.out.println(TAG + " mOnClickListener select count:" + size);
		if (size > 0) {
			Iterator iterator = activity.contactAdapter.selectedContacts.entrySet().iterator();
			StringBuilder builder = new StringBuilder();
			while (iterator.hasNext()) {
				Contact person = (Contact) ((Map.Entry) iterator.next()).getValue();
				// Contacts with an empty note are skipped, so sendTo may list fewer people than
				// size. Each entry ends with a comma: notes n1 and n2 on A and B give
				// "A<n1>,B<n2>,".
				if (!TextUtils.isEmpty(person.getNote())) {
					builder.append(person.getName()).append("<").append(person.getNote()).append(">,");
				}
			}
			// Triggers the operate button's click handler before the SMS screen opens.
			activity.nextButton.performClick();
			Intent intent = new Intent(activity, CompanySMSActivity.class);
			intent.putExtra("sendTo", builder.toString());
			// Any saved draft under "temp_com_sms" is handed to the SMS screen, then cleared with
			// a synchronous commit so it is passed on only once.
			intent.putExtra("temp_com_sms", YunQueApplication.userPreferences.getString("temp_com_sms", ""));
			SharedPreferences.Editor editor = YunQueApplication.userPreferences.edit();
			editor.putString("temp_com_sms", "");
			editor.commit();
			activity.startActivity(intent);
			return;
		}
		// Reached only when no contact is selected.
		Toast.makeText(activity, R.string.no_contact_select, Toast.LENGTH_LONG).show();
	}

	// opens the company SMS screen addressed to the shown members of the group (group menu item 0)
	static void sendSmsToGroup(CompanyContactsActivity activity) {
		StringBuilder builder = new StringBuilder();
		// getCount and getItem walk the adapter's rows. Each row must be a ContactViewState, or
		// the cast throws.
		for (int i = 0; i < activity.contactAdapter.getCount(); i++) {
			ContactViewState person = (ContactViewState) activity.contactAdapter.getItem(i);
			// Takes only rows whose contactId is 2 and whose remark is non-empty. photoPath
			// supplies the text before "<". Unlike sendSmsToSelected, no draft is passed and the
			// operate button is not clicked.
			if (person.contactId == 2 && !TextUtils.isEmpty(person.remark)) {
				builder.append(person.photoPath).append("<").append(person.remark).append(">,");
			}
		}
		Intent intent = new Intent(activity, CompanySMSActivity.class);
		intent.putExtra("sendTo", builder.toString());
		activity.startActivity(intent);
	}

	// stores the selected contacts as an XML list in the "tempgroup" preferences
	static void saveTempGroup(CompanyContactsActivity activity) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("tempgroup", MODE_PRIVATE).edit();
		StringBuilder builder = new StringBuilder();
		builder.append("<?xml version='1.0' encoding='UTF-8'?>");
		builder.append("<persons>");
		// Each selected contact becomes one self-closing person element, with its address written
		// as job and its note as mobile. An empty selection still stores "<?xml
		// ...?><persons></persons>".
		for (Map.Entry entry : (Set<Map.Entry>) activity.contactAdapter.selectedContacts.entrySet()) {
			Contact person = (Contact) entry.getValue();
			builder.append("<person mid='").append(escapeXmlAttribute(person.getId()))
					.append("' mname='").append(escapeXmlAttribute(person.getName()))
					.append("' job='").append(escapeXmlAttribute(person.getAddress()))
					.append("' mobile='").append(escapeXmlAttribute(person.getNote())).append("'/>");
		}
		editor.putString("tempgroup", builder.append("</persons>").toString());
		editor.commit();
	}

	// escapes a value for use inside a quoted XML attribute
	private static String escapeXmlAttribute(Object value) {
		// String.valueOf turns null into the text "null". htmlEncode then escapes &, <, >, and
		// both quote characters, so a value cannot close the single-quoted attribute.
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	static List loadTempGroup(CompanyContactsActivity activity) {
		// Passes null to PersonListParser when nothing has been saved under "tempgroup" yet.
		String xml = activity.getSharedPreferences("tempgroup", MODE_PRIVATE).getString("tempgroup", null);
		return new PersonListParser().parsePersons(xml);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 reloads the groups whatever resultCode is, including a cancelled result.
		if (requestCode == 1) {
			new FetchGroupTask(this).execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_company);

		userName = QuerySigner.getInstance(this).buildAuthQuery();
		accountId = YunQueApplication.userPreferences.getString("account_id", "");
		isGroupUser = YunQueApplication.userPreferences.getInt("isgroupuser", 0);

		layoutInflater = getLayoutInflater();

		prevButton = (Button) findViewById(R.id.action_bar_prev);
		prevButton.setVisibility(View.VISIBLE);
		prevButton.setOnClickListener(buttonClickListener);
		nextButton = (Button) findViewById(R.id.action_bar_next);

		labelContainer = findViewById(R.id.action_bar_lable_contaner);
		labelContainer.setOnClickListener(labelClickListener);
		arrowView = (ImageView) findViewById(R.id.action_bar_pop_headle);

		popupView = getLayoutInflater().inflate(R.layout.contact_type_popup, null);
		typePopup = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		typePopup.setOutsideTouchable(true);
		typePopup.setBackgroundDrawable(new BitmapDrawable());
		localButton = (Button) popupView.findViewById(R.id.contact_popup_local);
		localButton.setOnClickListener(labelClickListener);
		companyButton = (Button) popupView.findViewById(R.id.contact_popup_company);
		companyButton.setOnClickListener(labelClickListener);

		titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		contactList = (ListView) findViewById(R.id.con_contact);
		groupList = (ListView) findViewById(R.id.con_group);
		toolbarView = findViewById(R.id.layout_toolbar);
		createGroupButton = (Button) findViewById(R.id.btn_creategroup);
		sendSmsButton = (Button) findViewById(R.id.btn_sendsms);

		nextButton.setVisibility(View.VISIBLE);
		nextButton.setText(R.string.operate);
		nextButton.setOnClickListener(buttonClickListener);
		nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_btn));
		titleLabel.setText(R.string.main_company_contacts);

		createGroupButton.setOnClickListener(buttonClickListener);
		sendSmsButton.setOnClickListener(buttonClickListener);

		createGroupLabel = getResources().getString(R.string.creategroup);
		sendSmsLabel = getResources().getString(R.string.sendsms);

		searchHeaderView = getLayoutInflater().inflate(R.layout.company_search, null);
		searchEdit = (EditText) searchHeaderView.findViewById(R.id.search_key);
		searchButton = (Button) searchHeaderView.findViewById(R.id.btn_search);
		searchButton.setOnClickListener(buttonClickListener);
		// Headers are added before setAdapter, which ListView on older platforms requires.
		contactList.addHeaderView(searchHeaderView);
		contactAdapter = new ContactListAdapter(this);
		contactList.setAdapter(contactAdapter);
		contactList.setOnItemClickListener(contactItemClickListener);

		View allGroupView = layoutInflater.inflate(R.layout.con_group_item, null);
		allGroupButton = (Button) allGroupView.findViewById(R.id.con_group_name);
		allGroupButton.setText(R.string.allContactButton);
		allGroupButton.setOnClickListener(buttonClickListener);
		allGroupButton.setBackgroundResource(R.drawable.con_menu_on);
		groupList.addHeaderView(allGroupView);
		allGroupItem = allGroupButton;

		// The footers appear below the groups in the order they are added: temp group, company
		// SMS, then group settings.
		View tempGroupLayout = layoutInflater.inflate(R.layout.temp_group_btn, null);
		tempGroupView = tempGroupLayout.findViewById(R.id.iv_temp_group);
		tempGroupView.setOnClickListener(buttonClickListener);
		groupList.addFooterView(tempGroupLayout);

		View companySmsLayout = layoutInflater.inflate(R.layout.company_sms_btn, null);
		companySmsView = companySmsLayout.findViewById(R.id.iv_company_sms);
		companySmsView.setOnClickListener(buttonClickListener);
		groupList.addFooterView(companySmsLayout);

		View settingButtonView = layoutInflater.inflate(R.layout.con_menu_setting, null);
		groupSettingView = (ImageView) settingButtonView.findViewById(R.id.con_menu_group_setting);
		groupSettingView.setOnClickListener(buttonClickListener);
		groupList.addFooterView(settingButtonView);

		groupAdapter = new GroupAdapter(this, this);
		groupList.setAdapter(groupAdapter);
		groupList.setOnItemClickListener(groupItemClickListener);

		progressDialog = new ProgressDialog(this);

		// Both tasks start together, so contacts and groups may finish loading in either order.
		new FetchCompanyTask(this).execute();
		new FetchGroupTask(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Assigned in onCreate from the action bar's pop handle view.
	 */
	private ImageView arrowView;

	/**
	 * These listeners are field initializers. They are built with this activity when it is
	 * constructed, so they already exist when onCreate attaches them.
	 */
	private final View.OnClickListener labelClickListener = new CompanyPopupClickListener(this);

	private View.OnClickListener buttonClickListener = new CompanyContactsClickListener(this);

	private AdapterView.OnItemClickListener contactItemClickListener = new CompanyItemClickListener(
			this);

	private AdapterView.OnItemClickListener groupItemClickListener = new GroupTabClickListener(this);

}
