/*
 * Shows a company directory contact passed in as the serializable "contact" extra, and offers to
 * save or share it. onResume reads the extra into fields each time and fills the phone, SMS,
 * address, email and organization tables, hiding any table whose list is null. onClick depends on
 * those fields. Saving inserts a new raw contact into the device contacts provider and then adds
 * data rows and helper-inserted lists under its id. Sharing sends the name and phone lines to
 * ChooseContactGroupSms.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dina.ui.widget.UITableView;

import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.utils.ContactsHelper;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示公司通讯录详情的类
 */
public class CompanyContactDetail extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	//控件
	private TextView titleView;
	private TextView nameView;
	private ImageView avatar;
	private Button prevButton;
	private Button nextButton;
	private TextView shareView;
	//通讯录信息对应的ui类
	private UITableView emailTableView;
	private UITableView smsTableView;
	private UITableView phoneTableView;
	private UITableView orgTableView;
	private UITableView addressTableView;
	//通讯录的信息，以及用来存储的信息
	private Contact2 contact;
	private String name;
	private ArrayList<String[]> emails;
	private ArrayList<Contact3> phones;
	private ArrayList<String[]> addresses;
	private ArrayList<String[]> organizations;
	CharSequence[] phoneNames;

	//发送短信的按钮监听器
	private SmsActionListener smsClickListener = new SmsActionListener(this, (byte) 0);
	//邮箱条目的点击监听器
	private ContactInfoDialogListener emailClickListener = new ContactInfoDialogListener(this, (byte) 0); 
	//拨打电话的监听器
	private CallActionListener phoneClickListener = new CallActionListener(this, (byte) 0);
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only header views are bound here, and the contact data is loaded in onResume so it is
		// refreshed each time the page returns.
		setContentView(R.layout.company_contact_detail);

		titleView = (TextView) findViewById(R.id.action_bar_lable);
		titleView.setText(R.string.contacts_detail);
		nextButton = (Button) findViewById(R.id.action_bar_next);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setText("转存");
		nextButton.setOnClickListener(this);

		prevButton = (Button) findViewById(R.id.action_bar_prev);
		prevButton.setVisibility(View.VISIBLE);
		prevButton.setOnClickListener(this);

		nameView = (TextView) findViewById(R.id.tv_content_name);
		avatar = (ImageView) findViewById(R.id.avatar);
		shareView = (TextView) findViewById(R.id.tv_share_contact);
		shareView.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 转存
		case R.id.action_bar_next: {
			ContentResolver resolver = getContentResolver();
			Contact2 contact = this.contact;
			ContentValues values = new ContentValues();
			// Inserting empty values creates a bare raw contact. The id parsed from the returned
			// URI then links every data row inserted below.
			Uri dataUri = resolver.insert(RawContacts.CONTENT_URI, values);
			int rawContactId = (int) ContentUris.parseId(dataUri);
			// add name
			String name = contact.getDisplayName();

			// 通讯录信息保存函数
			if (!TextUtils.isEmpty(name)) {
				values = new ContentValues();
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
				// The whole display name is stored in FAMILY_NAME, with no split into given and
				// family parts.
				values.put(StructuredName.FAMILY_NAME, name);
				resolver.insert(Data.CONTENT_URI, values);
			}
			// 联系人生日信息
			String birthday = contact.getBirthday();
			if (!TextUtils.isEmpty(birthday)) {
				values = new ContentValues();
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
				values.put(Event.TYPE, Event.TYPE_BIRTHDAY);
				// The birthday string is stored in START_DATE exactly as the contact holds it.
				values.put(Event.START_DATE, birthday);
				resolver.insert(Data.CONTENT_URI, values);
			}
			// 备注信息
			String note = contact.getNote();
			if (!TextUtils.isEmpty(note)) {
				values = new ContentValues();
				values.put(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE);
				values.put(Note.NOTE, note);
				values.put(Note.RAW_CONTACT_ID, rawContactId);
				resolver.insert(Data.CONTENT_URI, values);
			}

			// 昵称
			String nickname = contact.getNickname();
			if (!TextUtils.isEmpty(nickname)) {
				values = new ContentValues();
				values.put(Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE);
				values.put(Nickname.NAME, nickname);
				values.put(Nickname.RAW_CONTACT_ID, rawContactId);
				resolver.insert(Data.CONTENT_URI, values);
			}

			// 版本信息
			int version = contact.getVersion();
			// The version is written only when it is positive, as an update to the raw contact row
			// matching the new _id.
			if (version > 0) {
				values = new ContentValues();
				values.put(ContactsContract.RawContacts.VERSION, version);
				resolver.update(ContactsContract.RawContacts.CONTENT_URI,
						values, "_id = ?", new String[] { rawContactId + "" });
			}
			// 图片信息
			String photo = contact.getPhoto();
			if (!TextUtils.isEmpty(photo)) {
				// The photo is Base64 text that is decoded with default flags into bytes.
				// IS_SUPER_PRIMARY = 1 marks it as the contact's main photo.
				byte[] photoBytes = Base64.decode(photo, Base64.DEFAULT);
				values = new ContentValues();
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.IS_SUPER_PRIMARY, 1);
				values.put(Photo.PHOTO, photoBytes);
				values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
				resolver.insert(Data.CONTENT_URI, values);
			}

			// 组信息
			List groups = contact.getGroups();
			// Groups, phones, emails, addresses, organizations, IMs and websites all go through
			// ContactsHelper, using the same raw contact id.
			ContactsHelper.insertGroupMemberships(resolver, rawContactId,
					groups);
			// 电话信息
			ArrayList<Contact3> phones = contact.getPhones();
			ContactsHelper.insertPhones(resolver, rawContactId, phones);

			// 邮箱信息
			ArrayList<String[]> emails = contact.getEmails();
			ContactsHelper.insertEmails(resolver, rawContactId, emails);
			// 地址信息
			ArrayList<String[]> addresses = contact.getAddresses();
			ContactsHelper.insertAddresses(resolver, rawContactId, addresses);
			// 公司信息
			ArrayList<String[]> organizations = contact.getOrganizations();
			// 组织结构 组织
			ContactsHelper.insertOrganizations(resolver, rawContactId,
					organizations);
			// im
			ContactsHelper.insertIms(resolver, rawContactId, contact.getIms());
			// websites
			List websites = contact.getWebsites();
			ContactsHelper.insertWebsites(resolver, rawContactId, websites);
			// The success toast is shown without checking the results of any of the inserts above.
			Toast.makeText(this, "转存成功", Toast.LENGTH_SHORT).show();
		}
			break;
		case R.id.action_bar_prev:
			finish();
			break;
		case R.id.tv_share_contact:
			// The shared text is the name, then one "label-number" line per phone. For example, a
			// name followed by mobile-13800000000 on its own line. It is sent with the SYSTEMSEND
			// channel.
			if (phones != null) {
				// The text starts with the name that onResume resolved, which may be the first
				// phone number when the display name is empty.
				StringBuilder builder = new StringBuilder(name);
				builder.append("\n");
				int size = phones.size();
				for (int i = 0; i < size; i++) {
					builder.append(phones.get(i).getLabel()).append("-")
							.append(phones.get(i).getNumber()).append("\n");
				}
				String content = builder.toString();
				Intent intent = new Intent(this,
						ChooseContactGroupSms.class);
				intent.putExtra("KEY_Content", content);
				intent.putExtra("KEY_Channel", "SYSTEMSEND");
				startActivity(intent);
			} else {
				// Only a null phone list reaches this branch. An empty list is still shared, as
				// the name line alone.
				UiHelper.getInstance(this).showToast("无手机号码可分享！",
						Toast.LENGTH_SHORT);
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 部件点击事件处理函数
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}

	//类的周期性函数 
	@Override
	protected void onResume() {
		super.onResume();
		// 显示联系人信息
		contact = (Contact2) getIntent().getSerializableExtra("contact");
		if (contact != null) {
			name = contact.getDisplayName();
			phones = contact.getPhones();
			emails = contact.getEmails();
			addresses = contact.getAddresses();
			organizations = contact.getOrganizations();
		}
		// 如果联系人姓名为空，显示为电话号码的名字
		if (TextUtils.isEmpty(name) && phones != null && phones.size() > 0) {
			// A contact with no name shows its first phone number instead.
			name = phones.get(0).getNumber();
		}

		// 显示姓名
		nameView.setText(name);
		// 设置电话
		phoneTableView = (UITableView) findViewById(R.id.phoneTableView);
		// phoneTableView 电话部件
		phoneTableView.b();
		if (phones != null) {
			phoneTableView.setVisibility(View.VISIBLE);
			int size = phones.size();
			// phoneNames holds one entry per phone number and later decides whether the SMS row is
			// shown.
			phoneNames = new CharSequence[size];
			phoneTableView.a(phoneClickListener);
			for (int i = 0; i < size; i++) {
				phoneNames[i] = phones.get(i).getNumber();
				phoneTableView.a(phones.get(i).getLabel(), phones.get(i)
						.getNumber(),R.drawable.chevron_call);
			}
		} else {
			phoneTableView.setVisibility(View.GONE);
		}
		phoneTableView.a();

		// sms
		smsTableView = (UITableView) findViewById(R.id.smsTableView);
		// smsTableView 短信部件
		smsTableView.b();
		// The SMS row appears only for exactly one number. With 0 numbers, or with 2 or more, the
		// table is hidden.
		if (phoneNames != null && phoneNames.length == 1) {
			// 仅当只有一个号码的时候提供发送短信选项
			smsTableView.setVisibility(View.VISIBLE);
			smsTableView.a("", getString(R.string.send_sms),
					R.drawable.ic_send_sms);
			smsTableView.a(smsClickListener);
		} else
			smsTableView.setVisibility(View.GONE);
		smsTableView.a();

		// 地址部件
		addressTableView = (UITableView) findViewById(R.id.addTableView);
		addressTableView.b();
		if (addresses != null) {
			addressTableView.setVisibility(View.VISIBLE);

			int aSize = addresses.size();
			// 地址信息
			for (int i = 0; i < aSize; i++) {
				String labelString = "";
				// When the custom label at [0] is null, the label comes from the numeric type at
				// [2], so [2] must then parse as an int or parseInt throws NumberFormatException.
				// The shown text joins fields [1] to [4] with no separators.
				if (addresses.get(i)[0] == null) {
					labelString = (String) ContactsContract.CommonDataKinds.StructuredPostal
							.getTypeLabel(getResources(),
									Integer.parseInt(addresses.get(i)[2]), "")
							+ "地址";
				} else {
					labelString = addresses.get(i)[0] + "地址";
				}
				addressTableView.a(
						labelString,
						addresses.get(i)[1] + addresses.get(i)[2]
								+ addresses.get(i)[3] + addresses.get(i)[4]);
			}

		} else {
			addressTableView.setVisibility(View.GONE);
		}
		addressTableView.a();

		// /邮件部件 emailtableview显示
		String labelString = "";
		emailTableView = (UITableView) findViewById(R.id.emailTableView);
		emailTableView.b();
		if (emails != null) {
			emailTableView.setVisibility(View.VISIBLE);
			// add click listener for email item
			emailTableView.a(emailClickListener);
			int eSize = emails.size();
			for (int i = 0; i < eSize; i++) {

				// The same label rule applies to emails: [0] is a custom label, [2] is a numeric
				// type used when [0] is null, and [1] is the shown address.
				if (emails.get(i)[0] == null) {
					labelString = (String) ContactsContract.CommonDataKinds.Email
							.getTypeLabel(getResources(),
									Integer.parseInt(emails.get(i)[2]), "");
				} else {
					labelString = emails.get(i)[0];
				}
				emailTableView.a(labelString, emails.get(i)[1]);
			}
		} else
			emailTableView.setVisibility(View.GONE);
		emailTableView.a();

		// 公司部件 orgTableview显示
		orgTableView = (UITableView) findViewById(R.id.orgTableView);
		orgTableView.b();
		if (organizations != null) {
			orgTableView.setVisibility(View.VISIBLE);
			int oSize = organizations.size();
			for (int i = 0; i < oSize; i++) {
				// Organizations follow the same rule, with [1] as the shown value. labelString is
				// shared with the email loop and is overwritten on each row.
				if (organizations.get(i)[0] == null) {
					labelString = (String) ContactsContract.CommonDataKinds.Organization
							.getTypeLabel(getResources(),
									Integer.parseInt(organizations.get(i)[2]), "");
				} else {
					labelString = organizations.get(i)[0];
				}
				orgTableView.a(labelString, organizations.get(i)[1]);
			}

		} else {
			orgTableView.setVisibility(View.GONE);
		}
		orgTableView.a();
	}


}
