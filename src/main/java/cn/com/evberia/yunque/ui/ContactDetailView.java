/*
 * Shows one contact's details, loading them asynchronously from the platform contacts provider.
 * onCreate resolves the contact from a contactId or rawId int extra through the application's
 * cached maps. It then starts a ContactsContract.Data query (token 3) through ContactQueryHandler,
 * and finishes when no id or cached contact is found. The static bindContactTables fills one table
 * per kind from the package-private list fields and birthday, hiding a table whose list is null.
 * loadContactPhoto decodes a photo from a URI, and onClick shares the phone list as text, opens
 * the editor or closes the screen.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dina.ui.widget.UITableView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.model.GroupInfo;
import cn.com.evberia.yunque.ui.contact.AddLocalContact;
import cn.com.evberia.yunque.utils.ContactsHelper;
import cn.com.evberia.yunque.utils.StringUtils;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ContactDetailView extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String tag = ContactDetailView.class.getSimpleName();

	/**
	 * Built in onCreate with this activity and the content resolver; the Data query started in
	 * onCreate runs through it.
	 */
	private ContactQueryHandler queryHandler;

	/**
	 * Set from the launch extras in onCreate, with the missing one derived from the other.
	 */
	int contactId;
	int rawId;
	YunQueApplication app;
	Contact2 contact;

	TextView nameView;
	private Button editButton;
	private Button backButton;
	private TextView titleView;
	ImageView avatarView;
	private CheckBox starredBox;

	private TextView shareView;

	/**
	 * Not assigned in this class; bindContactTables renders whatever these hold when it is called,
	 * and onClick shares phoneEntries.
	 */
	ArrayList phoneEntries;
	ArrayList addressList;
	ArrayList emailList;
	ArrayList orgList;
	ArrayList pendingList;
	ArrayList groupList;
	ArrayList imList;
	ArrayList websiteList;
	String birthday;
	ArrayList historyList;

	UITableView smsTable;
	UITableView phoneTable;
	UITableView emailTable;
	UITableView addTable;
	UITableView orgTable;
	UITableView groupTable;
	UITableView birthdayTable;
	UITableView imTable;
	UITableView websiteTable;

	/**
	 * Only numbers StringUtils accepts as mobile; null until bindContactTables finds at least one.
	 */
	CharSequence[] phoneNumbers;
	SmsButtonListener smsListener;

	CallPhoneHandler phoneListener;

	PhoneOptionsHandler phoneItemListener;

	SendEmailClickHandler emailListener;

	EmailActionHandler emailItemListener;

	PhoneDialogHandler addressListener;

	private NoOpClickHandler orgListener;

	/**
	 * Handlers are built with this instance here, so they exist before onCreate and before any
	 * binding.
	 */
	public ContactDetailView() {
		smsListener = new SmsButtonListener(this, (byte) 0);
		phoneListener = new CallPhoneHandler(this, (byte) 0);
		phoneItemListener = new PhoneOptionsHandler(this, (byte) 0);
		emailListener = new SendEmailClickHandler(this, (byte) 0);
		emailItemListener = new EmailActionHandler(this, (byte) 0);
		addressListener = new PhoneDialogHandler(this, (byte) 0);
		orgListener=new NoOpClickHandler(this,(byte)0);
	}

	/**
	 * Returns null when the provider has no photo stream for the URI, or when BitmapFactory cannot
	 * decode it; the stream is closed in finally and a failure to close is ignored.
	 */
	static Bitmap loadContactPhoto(ContactDetailView view, Uri uri) {
		InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(view.getContentResolver(),
				uri);
		if (in == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	// Fills all detail tables from the loaded contact data.
	static void bindContactTables(ContactDetailView view) {
		// Each table follows one pattern: a null list sets it GONE, a non-null list sets it
		// VISIBLE with one row per element.
		view.phoneTable.b();
		if (view.phoneEntries != null) {
			view.phoneTable.setVisibility(View.VISIBLE);
			view.phoneTable.a(view.phoneItemListener);
			int i = view.phoneEntries.size();
			// Only numbers that StringUtils accepts as mobile are collected for SMS. Every
			// number still gets its own row in the phone table.
			ArrayList mobileNumbers = new ArrayList();
			view.phoneTable.a(view.phoneListener);
			for (int k = 0; k < i; k++) {
				// Every number still gets a phone row; only numbers that pass the mobile check are
				// gathered for SMS.
				if (StringUtils.isMobileNumber(((Contact3) view.phoneEntries.get(k)).getNumber())) {
					mobileNumbers.add(((Contact3) view.phoneEntries.get(k)).getNumber());
				}
				view.phoneTable.a(((Contact3) view.phoneEntries.get(k)).getLabel(),
						((Contact3) view.phoneEntries.get(k)).getNumber(), R.drawable.chevron_call);
			}
			// When no number qualifies, phoneNumbers keeps its earlier value; e.g. three entries
			// of which two pass give three phone rows and a two-element array.
			if (mobileNumbers.size() > 0) {
				view.phoneNumbers = new CharSequence[mobileNumbers.size()];
				mobileNumbers.toArray(view.phoneNumbers);
			}
		} else {
			view.phoneTable.setVisibility(View.GONE);
		}
		view.phoneTable.a();

		view.smsTable.b();
		// Unlike the single-number rule in ContactDetail, the SMS row shows whenever at least one
		// mobile number was collected.
		if (view.phoneNumbers != null && view.phoneNumbers.length > 0) {
			view.smsTable.setVisibility(View.VISIBLE);
			view.smsTable.a("", view.getString(R.string.send_sms), R.drawable.ic_send_sms);
			view.smsTable.a(view.smsListener);
		} else {
			view.smsTable.setVisibility(View.GONE);
		}
		view.smsTable.a();

		view.groupTable.b();
		if (view.groupList != null) {
			view.groupTable.setVisibility(View.VISIBLE);
			int i = view.groupList.size();
			StringBuilder groupNamesStr = new StringBuilder();
			for (int j = 0; j < i; j++) {
				// Same joining as elsewhere: each name gets a ", " prefix and the first two
				// characters are dropped.
				groupNamesStr.append(", ").append(((GroupInfo) view.groupList.get(j)).getName());
			}
			view.groupTable.a("分组", groupNamesStr.toString().substring(2));
		} else {
			view.groupTable.setVisibility(View.GONE);
		}
		view.groupTable.a();

		view.birthdayTable.b();
		if (!TextUtils.isEmpty(view.birthday)) {
			view.birthdayTable.a("生日", view.birthday);
		} else {
			view.birthdayTable.setVisibility(View.GONE);
		}
		view.birthdayTable.a();

		view.addTable.b();
		if (view.addressList != null) {
			view.addTable.setVisibility(View.VISIBLE);
			int i = view.addressList.size();
			for (int k = 0; k < i; k++) {
				// Element 0 labels the row; the value joins elements 7, 5, 4, 1, 3, 2, 6 in that
				// order with no separator.
				String lable = ((String[]) view.addressList.get(k))[0];
				view.addTable.a(lable,
						new StringBuilder(String.valueOf(((String[]) view.addressList.get(k))[7]))
						.append(((String[]) view.addressList.get(k))[5]).append(((String[]) view.addressList.get(k))[4])
						.append(((String[]) view.addressList.get(k))[1]).append(((String[]) view.addressList.get(k))[3])
						.append(((String[]) view.addressList.get(k))[2]).append(((String[]) view.addressList.get(k))[6]).toString());
			}
		} else {
			view.addTable.setVisibility(View.GONE);
		}
		view.addTable.a();

		view.emailTable.b();
		if (view.emailList != null) {
			view.emailTable.setVisibility(View.VISIBLE);
			view.emailTable.a(view.emailListener);
			// The email table receives both emailListener and emailItemListener.
			view.emailTable.a(view.emailItemListener);
			int i = view.emailList.size();
			for (int k = 0; k < i; k++) {
				String lable = ((String[]) view.emailList.get(k))[0];
				view.emailTable.a(lable, ((String[]) view.emailList.get(k))[1]);
			}
		} else {
			view.emailTable.setVisibility(View.GONE);
		}
		view.emailTable.a();

		view.imTable.b();
		if (view.imList != null) {
			view.imTable.setVisibility(View.VISIBLE);
			// The IM, website and organization tables all receive the PhoneDialogHandler held in
			// addressListener.
			view.imTable.a(view.addressListener);
			int i = view.imList.size();
			for (int k = 0; k < i; k++) {
				String lable = ((String[]) view.imList.get(k))[0];
				// An empty label falls back to "住宅"; the value is element 1 with element 2 in
				// full-width parentheses.
				view.imTable.a(TextUtils.isEmpty(lable) ? "住宅" : lable,
						new StringBuilder(String.valueOf(((String[]) view.imList.get(k))[1])).append("（")
						.append(((String[]) view.imList.get(k))[2]).append("）").toString());
			}
		} else {
			view.imTable.setVisibility(View.GONE);
		}
		view.imTable.a();

		view.websiteTable.b();
		if (view.websiteList != null) {
			view.websiteTable.setVisibility(View.VISIBLE);
			view.websiteTable.a(view.addressListener);
			int i = view.websiteList.size();
			for (int k = 0; k < i; k++) {
				String lable = ((String[]) view.websiteList.get(k))[0];
				view.websiteTable.a(lable, ((String[]) view.websiteList.get(k))[1]);
			}
		} else {
			view.websiteTable.setVisibility(View.GONE);
		}
		view.websiteTable.a();

		view.orgTable.b();
		if (view.orgList != null) {
			view.orgTable.setVisibility(View.VISIBLE);
			view.orgTable.a(view.addressListener);
			int i = view.orgList.size();
			for (int k = 0; k < i; k++) {
				String lable = ((String[]) view.orgList.get(k))[0];
				view.orgTable.a(lable, ((String[]) view.orgList.get(k))[1]);
			}
		} else {
			view.orgTable.setVisibility(View.GONE);
		}
		view.orgTable.a();
	}

	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.action_bar_prev:
			finish();
			break;
		case R.id.tv_share_contact:
			// Only a null phoneEntries blocks sharing; the text is the contact's display name
			// followed by one "label-number" line per entry.
			if (null != phoneEntries) {
				StringBuilder shareText = new StringBuilder(contact.getDisplayName());
				shareText.append("\n");
				int i = phoneEntries.size();
				for (int j=0;j < i; j++) {
					shareText.append(((Contact3)phoneEntries.get(j)).getLabel()).append("-").append(((Contact3)phoneEntries.get(j)).getNumber()).append("\n");
				}

				String content = shareText.toString();
				Intent intent = new Intent(ContactDetailView.this,ChooseContactGroupSms.class);
				intent.putExtra("KEY_Content", content);
				intent.putExtra("KEY_Channel", "SYSTEMSEND");
				startActivity(intent);
			} else {
				UiHelper.getInstance(this);
				UiHelper.showToast("无手机号码可分享！",Toast.LENGTH_SHORT);
			}
			break;
		case R.id.action_bar_next:
			Intent intent = new Intent(ContactDetailView.this,
					AddLocalContact.class);
			intent.putExtra("contact", contact);
			// Started without a request code, so nothing comes back to onActivityResult.
			this.startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail);

		app = (YunQueApplication) getApplication();
		queryHandler = new ContactQueryHandler(this, getContentResolver());

		Intent launchIntent = getIntent();

		// contactId takes priority; the default of 0, or any negative value, falls through to
		// rawId.
		contactId = launchIntent.getIntExtra("contactId", 0);
		rawId = launchIntent.getIntExtra("rawId", 0);
		if (contactId > 0) {
			// The extra's rawId is replaced by the one ContactsHelper finds for contactId; the
			// contact must also be in the application's by-id map, or the screen finishes.
			rawId = ContactsHelper.getRawContactIdByContact(getContentResolver(),contactId);
			if(app.getContactsById()!=null)
				contact = (Contact2) app.getContactsById().get(contactId);
			else
				contact=null;
			if (contact != null) {
				// Token 3 and all Data rows of this contact, selecting mimetype and data columns 1
				// to 10 and 15; results arrive through queryHandler.
				queryHandler.startQuery(3, null, ContactsContract.Data.CONTENT_URI,
								new String[] { "mimetype", "data1", "data2",
										"data3", "data4", "data5", "data6",
										"data7", "data8", "data9", "data10",
										"data15" }, "contact_id=?",
								new String[] { new StringBuilder(String
										.valueOf(contactId)).toString() }, null);
			} else {
				finish();
			}
		} else if (rawId > 0) {
			// Maps the raw contact to its contact id; with no matching row contactId stays 0.
			Cursor rawContactCursor = getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
							new String[] { "contact_id" }, "_id = " + rawId, null, null);
			int tempContactId = 0;if (rawContactCursor.moveToNext()) {
				tempContactId = rawContactCursor.getInt(0);
			}
			rawContactCursor.close();
			this.contactId = tempContactId;
			// Here the contact comes from the by-key map keyed by rawId, and the Data query
			// filters on raw_contact_id instead.
			if(app.getContactsByKey()!=null)
				contact = (Contact2) app.getContactsByKey().get(rawId);
			else
				contact=null;
			if (contact != null) {
				queryHandler.startQuery(3, null, ContactsContract.Data.CONTENT_URI,
						new String[] { "mimetype", "data1", "data2","data3", "data4",
								"data5", "data6", "data7", "data8", "data9","data10","data15" },
						"raw_contact_id=?",
						new String[] { new StringBuilder(String
								.valueOf(rawId)).toString() }, null);
			} else {
				finish();
			}
		} else {
			// finish() does not end onCreate, so the view setup below still runs, possibly with
			// contact null.
			finish();
		}

		titleView = (TextView)findViewById(R.id.action_bar_lable);
		titleView.setText(R.string.contacts_detail);

		editButton = (Button)findViewById(R.id.action_bar_next);
		editButton.setVisibility(View.VISIBLE);
		editButton.setText(R.string.EditButton);
		editButton.setOnClickListener(this);

		backButton = (Button)findViewById(R.id.action_bar_prev);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		starredBox = (CheckBox) findViewById(R.id.is_starred);
		// Checked only when a contact was found and is starred; the listener receives this
		// activity.
		starredBox.setChecked(contact != null && contact.isStarred());
		starredBox.setOnCheckedChangeListener(new StarredCheckedListener(this));

		nameView = (TextView) findViewById(R.id.tv_content_name);
		avatarView = (ImageView) findViewById(R.id.avatar);
		shareView = (TextView)findViewById(R.id.tv_share_contact);
		shareView.setOnClickListener(this);

		smsTable = (UITableView) findViewById(R.id.smsTableView);
		phoneTable = (UITableView) findViewById(R.id.phoneTableView);
		groupTable=(UITableView)findViewById(R.id.groupTableView);
		birthdayTable = (UITableView) findViewById(R.id.birthdayTableView);
		addTable=(UITableView)findViewById(R.id.addTableView);
		emailTable = (UITableView) findViewById(R.id.emailTableView);
		imTable = (UITableView) findViewById(R.id.imTableView);
		websiteTable = (UITableView) findViewById(R.id.websiteTableView);
		orgTable = (UITableView) findViewById(R.id.orgTableView);
	}

	public void onItemClick(AdapterView parent, View itemView,
			int position, long rowId) {

	}

	protected void onResume() {
		super.onResume();
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent resultData) {
	}
}
