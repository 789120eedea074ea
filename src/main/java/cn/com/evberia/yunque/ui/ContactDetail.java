/*
 * Shows one contact's details in a fixed layout of table views, with share, edit and back actions.
 * onCreate only finds and wires the views. onResume takes the contact from a serialized "contact"
 * extra, or from the application by a raw id passed as a string extra. It copies the contact's
 * lists and birthday into fields and fills one table per kind, hiding a table whose list is null.
 * onClick reuses the name and phone list that onResume stored, so sharing depends on onResume
 * having run.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dina.ui.widget.UITableView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.model.GroupInfo;
import cn.com.evberia.yunque.ui.contact.AddLocalContact;
import cn.com.evberia.yunque.ui.contact.ContactReader;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

import java.util.ArrayList;

public class ContactDetail extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView titleView;
	private Button editButton;
	private Button backButton;

	private ImageView avatarView;
	private TextView nameView;

	private TextView shareView;

	private UITableView smsTable;
	private UITableView phoneTable;
	private UITableView emailTable;
	private UITableView addTable;
	private UITableView orgTable;
	private UITableView groupTable;
	private UITableView birthdayTable;
	private UITableView imTable;
	private UITableView websiteTable;

	private Contact2 contact;

	private ArrayList phoneEntries;
	private ArrayList addressList;
	private ArrayList emailList;
	private ArrayList orgList;
	private ArrayList groupList;
	private ArrayList imList;
	private ArrayList websiteList;
	private String birthday;

	/**
	 * Despite the name, holds each phone entry's number, one slot per entry in order; its length
	 * decides whether the SMS row appears.
	 */
	CharSequence[] phoneLabels;

	/**
	 * Handlers are created once per instance and reused on every onResume; the phone, SMS and
	 * email tables are the only ones given a listener.
	 */
	private SendSmsClickHandler smsListener=new SendSmsClickHandler(this,(byte)0);
	private ContactDetailEmailHandler emailListener=new ContactDetailEmailHandler(this,(byte)0);
	private CallPhoneFromDetailHandler phoneListener=new CallPhoneFromDetailHandler(this,(byte)0);
	/**
	 * name, phone and rawId come from the launch extras or the contact in onResume; an empty name
	 * is later replaced with a fallback.
	 */
	private String name;
	private String phone;
	private ContactReader photoLoader;
	private YunQueApplication app;
	private int rawId;

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.action_bar_prev:
			finish();
			break;
		case R.id.tv_share_contact:
			// A null list shows a toast instead; an empty but non-null list still shares the name
			// alone.
			if (null != phoneEntries) {
				// Name line first, then one "label-number" line per entry, e.g. "Name" with one
				// entry (Mobile, 123) gives "Name\nMobile-123\n".
				StringBuilder localsb = new StringBuilder(name);
				localsb.append("\n");
				int i = phoneEntries.size();
				for (int j=0;j < i; j++) {
					localsb.append(((Contact3)phoneEntries.get(j)).getLabel()).append("-").append(((Contact3)phoneEntries.get(j)).getNumber()).append("\n");
				}

				String content = localsb.toString();
				Intent intent = new Intent(ContactDetail.this,ChooseContactGroupSms.class);
				intent.putExtra("KEY_Content", content);
				intent.putExtra("KEY_Channel", "SYSTEMSEND");
				startActivity(intent);
			} else {
				UiHelper.getInstance(this);
				UiHelper.showToast("无手机号码可分享！",Toast.LENGTH_SHORT);
			}
			break;
		case R.id.action_bar_next:
			Intent intent = new Intent(ContactDetail.this,
					AddLocalContact.class);
			intent.putExtra("contact", contact);
			// onActivityResult is empty, so the editor's result for request 4 is not used; on
			// return onResume runs again and rereads the original launch intent.
			this.startActivityForResult(intent, 4);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		// All data is read in onResume, which the lifecycle runs after onCreate, so every view
		// field must be assigned here first.
		super.onCreate(paramBundle);
		setContentView(R.layout.contact_detail);

		app = (YunQueApplication) getApplication();

		titleView = (TextView)findViewById(R.id.action_bar_lable);
		titleView.setText(R.string.contacts_detail);

		editButton = (Button)findViewById(R.id.action_bar_next);
		editButton.setVisibility(View.VISIBLE);
		editButton.setText(R.string.EditButton);
		editButton.setOnClickListener(this);

		backButton = (Button)findViewById(R.id.action_bar_prev);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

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

	@Override
	public void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {

	}

	@Override
	protected void onResume() {
		super.onResume();

		Intent intent = getIntent();

		// A serialized contact takes priority; otherwise phone, name and rawId are read as string
		// extras and the contact is looked up by rawId.
		contact = (Contact2) intent.getSerializableExtra("contact");
		if (contact == null) {
			phone=intent.getExtras().getString("phone");
			name=intent.getExtras().getString("name");
			rawId=Integer.parseInt(intent.getExtras().getString("rawId"));
			contact = app.getContactByKey(rawId);
		} else {
			phone=contact.getSourceKey();
			name=contact.getDisplayName();
			rawId = contact.getRawContactId();
		}

		// Only a null or empty list is reloaded, so phone entries from an earlier onResume on this
		// instance are kept.
		if (phoneEntries == null || phoneEntries.size() <= 0) {
			phoneEntries = contact.getPhones();
		}

		groupList = contact.getGroups();
		addressList = contact.getAddresses();
		emailList = contact.getEmails();
		orgList = contact.getOrganizations();
		imList = contact.getIms();
		websiteList = contact.getWebsites();
		birthday = contact.getBirthday();

		phoneTable.b();
		// One row per entry with label, number and call icon; phoneLabels is rebuilt alongside so
		// its length equals the entry count.
		if (phoneEntries != null) {
			phoneTable.setVisibility(View.VISIBLE);
			int i = phoneEntries.size();
			phoneLabels = new CharSequence[i];
			phoneTable.a(phoneListener);

			for (int k = 0; k < i; k++) {
				phoneLabels[k] = ((Contact3) phoneEntries.get(k)).getNumber() ;
				phoneTable
						.a(((Contact3) phoneEntries.get(k)).getLabel(),
								((Contact3) phoneEntries
										.get(k)).getNumber(),
								R.drawable.chevron_call);
			}
		}
		else {
			phoneTable.setVisibility(View.GONE);
		}
		phoneTable.a();

		smsTable.b();
		// The SMS row appears only with exactly one number; zero or several numbers hide the
		// table.
		if ((phoneLabels != null) && (phoneLabels.length == 1)) {
			smsTable.setVisibility(View.VISIBLE);
			smsTable.a("", getString(R.string.send_sms),
					R.drawable.ic_send_sms);
			smsTable.a(smsListener);
		} else {
			smsTable.setVisibility(View.GONE);
		}
		smsTable.a();

		groupTable.b();
		// Each name is prefixed with ", " and the first two characters are then dropped, e.g.
		// groups A and B give ", A, B" then "A, B".
		if(groupList!=null){
			groupTable.setVisibility(View.VISIBLE);
			int i=groupList.size();
			StringBuilder groupNamesStr=new StringBuilder();
			for(int j=0;j<i;j++){
				groupNamesStr.append(", ").append(((GroupInfo)groupList.get(j)).getName());
			}
			groupTable.a("分组", groupNamesStr.toString().substring(2));
		}else{
			groupTable.setVisibility(View.GONE);
		}
		groupTable.a();

		birthdayTable.b();
		if (!TextUtils.isEmpty(birthday)) {
			birthdayTable.a("生日", birthday);
		} else {
			birthdayTable.setVisibility(View.GONE);
		}
		birthdayTable.a();

		addTable.b();
		if (addressList != null) {
			addTable.setVisibility(View.VISIBLE);
			int i = addressList.size();
			// Element 0 is the row label; the value joins elements 7, 5, 4, 1, 3, 2, 6 with no
			// separator, e.g. {"L","a","b","c","d","e","f","g"} gives "gedacbf".
			for (int k = 0; k < i; k++) {
				String lable = ((String[])addressList.get(k))[0];
				addTable
					.a(lable,
							((String[])addressList.get(k))[7]+((String[])addressList.get(k))[5]+((String[])addressList.get(k))[4]
							+((String[])addressList.get(k))[1]+((String[])addressList.get(k))[3]+((String[])addressList.get(k))[2]+((String[])addressList.get(k))[6]
			);
			}
		}
		else {
			addTable.setVisibility(View.GONE);
		}
		addTable.a();

		emailTable.b();
		if (emailList != null) {
			emailTable.setVisibility(View.VISIBLE);
			emailTable.a(emailListener);
			int i = emailList.size();
			for (int k = 0; k < i; k++) {
				String lable = ((String[])emailList.get(k))[0];

				emailTable
						.a(lable,
								((String[])emailList
										.get(k))[1]);
			}
		}
		else {
			emailTable.setVisibility(View.GONE);
		}
		emailTable.a();

		imTable.b();
		if (imList != null) {
			imTable.setVisibility(View.VISIBLE);
			int i = imList.size();
			for (int k = 0; k < i; k++) {
				// An empty label falls back to "住宅"; the value is element 1 with element 2 in
				// full-width parentheses, e.g. {"", "x", "y"} gives "x（y）".
				String lable = ((String[])imList.get(k))[0];
				imTable
						.a(TextUtils.isEmpty(lable) ? "住宅"
								: lable,
								new StringBuilder(
										String.valueOf(((String[])imList.get(k))[1])).append(
										"（").append(
												((String[])imList.get(k))[2]).append("）")
										.toString());
			}
		}
		else {
			imTable.setVisibility(View.GONE);
		}
		imTable.a();

		websiteTable.b();
		if (websiteList != null) {
			websiteTable.setVisibility(View.VISIBLE);
			int i = websiteList.size();
			for (int k = 0; k < i; k++) {
				String lable = ((String[])websiteList.get(k))[0];
				websiteTable
						.a(lable,
								((String[])websiteList.get(k))[1]);
			}
		} else {
			websiteTable.setVisibility(View.GONE);
		}
		websiteTable.a();

		orgTable.b();
		if (orgList != null) {
			orgTable.setVisibility(View.VISIBLE);
			int i = orgList.size();
			for (int k = 0; k < i; k++) {
				String lable = ((String[])orgList.get(k))[0];
				orgTable.a(lable,
						((String[])orgList.get(k))[1]);
			}
		} else {
			orgTable.setVisibility(View.GONE);
		}
		orgTable.a();

		// The photo is fetched by rawId as a string; a null result shows the default avatar.
		photoLoader = new ContactReader(this);
		if (!TextUtils.isEmpty(String.valueOf(rawId))) {
			byte[] photo = photoLoader.getPhoto(String.valueOf(rawId));
			if (photo != null) {
				avatarView.setImageBitmap(BitmapFactory.decodeByteArray(photo,
						0, photo.length));
			} else {
				avatarView.setImageDrawable(getResources().getDrawable(
						R.drawable.default_avatar));
			}
		}

		// The name view is set twice; the final text comes from the last line, where an empty name
		// falls back to the first phone number, or to "未知" with no numbers.
		if (TextUtils.isEmpty(phone)) {
			phone = "";
		}
		if (TextUtils.isEmpty(name)) {
			nameView.setText(phone);
		}else{
			nameView.setText(name);
		}
		if (TextUtils.isEmpty(name)) {
			if (phoneEntries != null && phoneEntries.size() > 0) {
				name = ((Contact3) phoneEntries.get(0)).getNumber();
			}
			else {
				name="未知";
			}
		}
		nameView.setText(name);
	}

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode,Intent data){
	}
}
