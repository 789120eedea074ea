/*
 * Screen for creating a new phone contact or editing an existing one, with one editable row per
 * phone, email, address or other detail. onCreate binds the views, loads the undeleted groups into
 * parallel name and id arrays and checks the SIM. readIntent then chooses between edit and new
 * mode and, when editing, queues a loader task on a single-thread executor. The static helpers
 * parseContactData and loadFromContact fill contactItems from a raw data map or a passed contact,
 * showContactInfo turns items into row views, and saveContact writes the form through
 * ContactWriter and optionally to the SIM. Rows are kept at matching indexes in contactItems,
 * rowViews and infoContainer.
 */
package cn.com.evberia.yunque.ui.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.GroupInfo;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.ui.dialog.RingtonePickerBuilder;
import cn.com.evberia.yunque.utils.AvatarPicker;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as the click listener for every clickable view it binds; its dialog listeners, tasks and
 * handler are each constructed with this activity.
 */
public class AddLocalContact extends Activity implements View.OnClickListener {

	YunQueApplication app;
	Contact2 contact;

	TextView groupNameText, ringNameText, storeTypeText;
	private TextView titleText;
	private Button saveButton, backButton, addMoreButton, prevButton;
	private RelativeLayout groupLayout, ringLayout, storeLayout;

	/**
	 * SIM phonebook provider URI; saveContact inserts a name and number row here only when
	 * saveToSim and simAvailable are both true.
	 */
	private final String simUri = "content://icc/adn";

	LinearLayout infoContainer = null;
	EditText nameInput = null;
	LinearLayout loadingLayout = null;
	ScrollView scrollView = null;
	ImageView headImage = null;

	/** 用于标识编辑联系人时读取信息 */
	List contactItems = null;
	/**
	 * Row types pre-added for a new contact; onCreate adds one row per entry, so a new form starts
	 * with a single phone row.
	 */
	private String[] defaultLabels = { "电话" };

	/**
	 * Type names offered by the add-more dialog, read from a string array resource in onCreate.
	 */
	String[] infoTypes = null;
	String[] storeTypes = { "仅手机", "手机与Sim卡" };

	/**
	 * Layout parameters shared by every row view: full width, height wrapping the content.
	 */
	LinearLayout.LayoutParams itemParams = null;

	/**
	 * Row views in on-screen order; entry i matches child i of infoContainer and, for rows added
	 * through addRow, entry i of contactItems.
	 */
	List rowViews = null;

	/**
	 * Parallel arrays filled by loadGroups: groupNames[i] is the title of the group whose id is
	 * groupIds[i].
	 */
	String[] groupNames = null;
	long[] groupIds = null;

	String groupIdExtra = null;
	String contactName = "";
	String phoneNumber = "";
	String defaultGroup = "未分组";
	/**
	 * Comma-joined names of the selected groups; while it still ends with defaultGroup no group
	 * has been picked, so the first picked group replaces the default text instead of being
	 * appended to it.
	 */
	String groupName = defaultGroup;
	String previousGroupName = defaultGroup;
	/**
	 * Comma-joined ids in the same order as groupName, such as "3,7"; null until a group is
	 * picked.
	 */
	String groupIdsText = null;
	String previousGroupIds = null;

	/**
	 * Group ids that saveContact writes as memberships; in every shown code path groupIdList
	 * receives the same ids.
	 */
	List selectedGroupIds = null;
	List groupIdList = null;

	Bitmap photo = null;
	private boolean[] groupChecked = null;

	ContactWriter repository = null;
	private AvatarPicker photoPicker = null;

	String ringtone = null;
	/**
	 * Set by markChanged and by a new photo; makes confirmExit ask before leaving even when the
	 * name is unchanged.
	 */
	private boolean changed = false;
	/**
	 * Cleared when reading an existing contact throws; while false the save button only shows a
	 * toast.
	 */
	private boolean ready = true;
	boolean editMode = false;
	boolean saveToSim = false;
	boolean simAvailable = false;

	/**
	 * Raw contact being edited, or -1 from the intent default when none was given; when adding,
	 * saveContact stores the newly inserted id here.
	 */
	long rawContactId = 0;
	Map pendingData = null;
	
	private TelephonyManager telephony = null;
	private ExecutorService executor = null;
	RingtonePickerBuilder ringtoneDialog = null;
	/**
	 * Running counter used to number row views; addRow advances it by two per call,
	 * showContactInfo by one per item.
	 */
	int rowCounter = 0;

	ProgressDialog progressDialog = null;
	int addType = -1;
	Handler handler = new AddContactHandler(this);

	/**
	 * Linear search for a group id in groupIds, returning its position; an id that is not in the
	 * array yields 0, so callers then use the first group's name.
	 */
	private static int findIndex(long name, long[] groupIds) {
		for (int i = 0; i < groupIds.length; i++) {
			if (name == groupIds[i]) {
				return i;
			}

		}

		return 0;
	}

	/**
	 * Copies the loaded name, group text, ringtone name and photo (or the default avatar) into the
	 * form, then builds one row view per item and inserts it at the item's index in both rowViews
	 * and infoContainer. Each view gets the item's type, its stored label in the count slot, true
	 * as the third flag and a fresh rowCounter value; company rows also show the job title as
	 * extra text.
	 */
	static void showContactInfo(AddLocalContact contact, List items) {
		contact.nameInput.setText(contact.contactName);
		contact.groupNameText.setText(contact.groupName);
		contact.ringNameText.setText(contact.ringtoneDialog.findRingtoneName(contact.ringtone));
		if (contact.photo != null) {
			contact.headImage.setImageBitmap(contact.photo);
		} else {
			contact.headImage.setImageResource(R.drawable.default_avatar);
		}
		for (int i = 0; i < items.size(); i++) {
			contact.rowCounter++;
			ContactInfo info = (ContactInfo) items.get(i);
			ContactItemView itemView = new ContactItemView(contact,
					info.email, info.phone, true, contact.rowCounter);
			itemView.setHint("请输入" + info.email);
			itemView.setValue(info.name);
			if (info.email.equals("公司")) {
				itemView.setExtraText(info.title);
			}
			contact.rowViews.add(i, itemView);
			contact.infoContainer.addView(itemView, i, contact.itemParams);
		}
	}

	/**
	 * Adds an empty row of the given type, numbered by counting the existing rows of that type
	 * starting from zero.
	 */
	static void addEmptyRow(AddLocalContact contact, List currentList, String name) {
		contact.addRow(currentList, name, null, 0);
	}

	/**
	 * Inserts a new row right after the last existing row of the same type, or at the end when
	 * there is none, placing the ContactInfo, the view and the container child at that same index.
	 * The stored count is initCount plus the number of same-type rows. Example: list [电话, 电话, 邮箱]
	 * and name 电话 with initCount 0: two matches give count 2, the 邮箱 entry stops the scan, so the
	 * row goes in at index 2 as number 2.
	 */
	final void addRow(List currentList, String name, String value, int initCount) {
		int insertPosition = currentList.size();
		rowCounter++;
		int count = initCount;

		// Types are compared with endsWith, and the scan stops at the first non-matching entry
		// once any match, or a positive initCount, has been seen.
		for (int i = 0; i < currentList.size(); i++) {
			if (name.endsWith(((ContactInfo) currentList.get(i)).email)) {
				count++;
			} else if (count > 0) {
				insertPosition = i;
				break;
			}
		}

		ContactInfo pair = new ContactInfo(this);
		pair.email = name;
		pair.phone = String.valueOf(count);
		pair.name = value;
		currentList.add(insertPosition, pair);

		// rowCounter++ hands the view the value already raised above and then raises it again, so
		// each call moves the counter by two.
		ContactItemView itemView = new ContactItemView(this,
				name, String.valueOf(count), false, rowCounter++);
		itemView.setHint("请输入" + name);
		itemView.setValue(pair.name);
		rowViews.add(insertPosition, itemView);
		infoContainer.addView(itemView, insertPosition, itemParams);
	}

	/**
	 * Reads the launch extras and picks the mode: a raw contact id or a serialized contact means
	 * edit mode; otherwise it is a new contact that may start in a given group. It needs the
	 * lists, loadGroups and the views from onCreate to be ready first, because it adds to the
	 * lists, indexes groupNames and changes storeLayout and titleText.
	 */
	private void readIntent() {
		Intent incomeIntent = getIntent();
		contact = (Contact2) incomeIntent.getSerializableExtra("contact");
		contactName = incomeIntent.getStringExtra("Name");
		phoneNumber = incomeIntent.getStringExtra("phone");
		groupIdExtra = incomeIntent.getStringExtra("KEY_Contact_Group_id");
		// -1 is the no-id default, and it is the value the edit check below tests against.
		rawContactId = incomeIntent.getLongExtra("RAW_Contact_id", -1);
		addType = incomeIntent.getIntExtra("addType", -1);

		// Editing by id hides the storage choice and queues LoadContactThread on the single
		// background thread.
		if (rawContactId != -1) {
			editMode = true;
			storeLayout.setVisibility(View.GONE);
			titleText.setText("编辑联系人");
			executor.execute(new LoadContactThread(this));
		}
		// A passed contact overrides the id from the extras with its own raw contact id.
		if (contact != null) {
			rawContactId = contact.getRawContactId();
			String photoId = null;
			// The photo is read only when the contact reports a positive photo id; the URI appends
			// getTypeCode() to the contacts content URI.
			if (contact.getPhotoId() > 0) {
				photoId = ContentUris.withAppendedId(
						ContactsContract.Contacts.CONTENT_URI,
						contact.getTypeCode()).toString();
				if (photoId != null) {
					Uri photoUri = Uri.parse(photoId);
					InputStream photoStream = ContactsContract.Contacts
							.openContactPhotoInputStream(getContentResolver(),
									photoUri);
					photo = BitmapFactory.decodeStream(photoStream);
					// decodeStream has already read the stream; it is closed here, and a failure
					// to close is only logged.
					if (photoStream != null) {
						try {
							photoStream.close();
						} catch (IOException e) {
							Log.d("AddLocalContact", String.valueOf(e.getMessage()));
						}
					}
				}
			}
			// Each group is appended to both id lists and to the comma-joined name and id texts.
			// Example: groups 3 and 7 named A and B give groupName "A,B" and groupIdsText "3,7".
			if ((contact.getGroups() != null)
					&& (contact.getGroups().size() > 0)) {
				groupIdExtra = ((GroupInfo) contact.getGroups().get(0)).getId() + "";
				for (GroupInfo group : (ArrayList<GroupInfo>) contact.getGroups()) {
					int id = group.getId();
						selectedGroupIds.add(Long.valueOf(id));
						groupIdList.add(Long.valueOf(id));

						if (groupName.endsWith(defaultGroup)) {
							groupName = groupNames[findIndex(id, groupIds)];
							groupIdsText = id + "";
						} else {
							groupName += "," + groupNames[findIndex(id, groupIds)];
							groupIdsText += "," + id;
						}
				}
			}
			editMode = true;
			executor.execute(new InitContactThread(this));
		}
		// A new contact starts in the group it is added from.
		if (!editMode && groupIdExtra != null) {
			// parseLong throws if the group extra is not a number.
			long id = Long.parseLong(groupIdExtra);
			selectedGroupIds.add(Long.valueOf(id));
			groupIdList.add(Long.valueOf(id));
			groupName = groupNames[findIndex(id, groupIds)];
			groupIdsText = groupIdExtra;
		}
		// A data URI containing raw_contacts/ is queried for its _ID; if several rows come back,
		// the last one's id is kept.
		Uri url = incomeIntent.getData();
		if (url != null) {
			String uri = url.toString();
			String[] temp = uri.split("raw_contacts/");
			if (temp.length > 1) {
				String[] projection = { RawContacts._ID };
				Cursor cur = getContentResolver().query(url, projection,
						((String) (null)), ((String[]) (null)),
						((String) (null)));
				while (cur.moveToNext()) {
					rawContactId = cur.getLong(0);
					System.out.println("RAW_Contact_id:" + rawContactId);
				}
				cur.close();
			}
		}
	}

	/**
	 * Fills the activity from a map of raw contact data keyed by section name. In each list row, a
	 * String array, element 0 becomes the ContactInfo phone field (label or type) and element 1
	 * its name field (the value), while the email field gets the row type; company rows add
	 * element 2 as title, and nickname and remark rows get 0. Any exception, such as a wrong cast
	 * or a short array, clears ready, which blocks saving.
	 */
	static void parseContactData(AddLocalContact contact, Map data) {
		try {
			List nameInfo = (List) data.get("Nameinfo");
			if (nameInfo != null) {
				// The display name joins the first three name parts in order with no separator,
				// skipping nulls: {"张", null, "三"} gives "张三"; if all three are null, contactName
				// ends up null.
				String fullName = null;
				if (((String[]) nameInfo.get(0))[0] != null) {
					fullName = ((String[]) nameInfo.get(0))[0];
				}
				if (((String[]) nameInfo.get(0))[1] != null) {
					if (fullName == null) {
						fullName = ((String[]) nameInfo.get(0))[1];
					} else {
						fullName = fullName + ((String[]) nameInfo.get(0))[1];
					}
				}
				if (((String[]) nameInfo.get(0))[2] != null) {
					contact.contactName = fullName == null ? ((String[]) nameInfo.get(0))[2]
							: fullName + ((String[]) nameInfo.get(0))[2];
				} else {
					contact.contactName = fullName;
				}
			}
			contact.photo = (Bitmap) data.get("Photoinfo");
			List groupInfo = (List) data.get("GroupIDinfo");
			// Group ids are merged into the lists and group texts the same way as in readIntent.
			if (groupInfo != null) {
				for (int i = 0; i < groupInfo.size(); i++) {
					long id = (Long) groupInfo.get(i);
					contact.selectedGroupIds.add(Long.valueOf(id));
					contact.groupIdList.add(Long.valueOf(id));
					if (contact.groupName.endsWith(contact.defaultGroup)) {
						contact.groupName = contact.groupNames[findIndex(id, contact.groupIds)];
						contact.groupIdsText = String.valueOf(id);
					} else {
						contact.groupName += "," + contact.groupNames[findIndex(id, contact.groupIds)];
						contact.groupIdsText += "," + id;
					}
				}
			}
			contact.ringtone = (String) data.get("CustomRing");
			List phoneInfo = (List) data.get("Phoneinfo");
			if (phoneInfo != null) {
				for (int i = 0; i < phoneInfo.size(); i++) {
					String[] row = (String[]) phoneInfo.get(i);
					ContactInfo info = new ContactInfo(contact);
					info.name = row[1];
					info.email = "电话";
					info.phone = row[0];
					System.out.println("LABEL:" + row[0] + "NUMBER:" + row[1]);
					contact.contactItems.add(info);
				}
			}
			List addressInfo = (List) data.get("Addressinfo");
			if (addressInfo != null) {
				for (int i = 0; i < addressInfo.size(); i++) {
					String[] row = (String[]) addressInfo.get(i);
					ContactInfo info = new ContactInfo(contact);
					info.name = row[1];
					info.email = "地址";
					info.phone = row[0];
					contact.contactItems.add(info);
				}
			}
			List birthdayInfo = (List) data.get("Birthdayinfo");
			if (birthdayInfo != null) {
				for (int i = 0; i < birthdayInfo.size(); i++) {
					String[] row = (String[]) birthdayInfo.get(i);
					ContactInfo info = new ContactInfo(contact);
					info.name = row[1];
					info.email = "生日";
					info.phone = row[0];
					contact.contactItems.add(info);
				}
			}
			List emailInfo = (List) data.get("Emailsinfo");
			if (emailInfo != null) {
				for (int i = 0; i < emailInfo.size(); i++) {
					String[] row = (String[]) emailInfo.get(i);
					ContactInfo info = new ContactInfo(contact);
					info.name = row[1];
					info.email = "邮箱";
					info.phone = row[0];
					contact.contactItems.add(info);
				}
			}
			List organizationInfo = (List) data.get("Organizationinfo");
			if (organizationInfo != null) {
				for (int i = 0; i < organizationInfo.size(); i++) {
					String[] row = (String[]) organizationInfo.get(i);
					ContactInfo info = new ContactInfo(contact);
					info.name = row[1];
					info.email = "公司";
					info.phone = row[0];
					info.title = row[2];
					contact.contactItems.add(info);
				}
			}
			List imInfo = (List) data.get("IMinfo");
			if (imInfo != null) {
				for (int i = 0; i < imInfo.size(); i++) {
					String[] row = (String[]) imInfo.get(i);
					ContactInfo info = new ContactInfo(contact);
					info.name = row[1];
					info.email = "即时通讯";
					info.phone = row[0];
					contact.contactItems.add(info);
				}
			}
			List websiteInfo = (List) data.get("WebSitesinfo");
			if (websiteInfo != null) {
				for (int i = 0; i < websiteInfo.size(); i++) {
					String[] row = (String[]) websiteInfo.get(i);
					ContactInfo info = new ContactInfo(contact);
					info.name = row[1];
					info.email = "网站";
					info.phone = row[0];
					contact.contactItems.add(info);
				}
			}
			String nickname = (String) data.get("NicName");
			if (nickname != null) {
				ContactInfo info = new ContactInfo(contact);
				info.name = nickname;
				info.email = "昵称";
				info.phone = String.valueOf(0);
				contact.contactItems.add(info);
			}
			String remark = (String) data.get("Remark");
			if (remark != null) {
				ContactInfo info = new ContactInfo(contact);
				info.name = remark;
				info.email = "备注";
				info.phone = String.valueOf(0);
				contact.contactItems.add(info);
			}
		} catch (Exception e) {
			System.out.println("fail");
			contact.ready = false;
		}
	}

	/**
	 * Reads every group whose deleted flag is 0 through the repository and fills groupNames and
	 * groupIds at the same index; both arrays are sized from the cursor count, so an empty result
	 * leaves them empty.
	 */
	private void loadGroups() {
		String[] projection = { "title", "_id", "deleted" };
		String selection = "deleted= 0";
		Cursor cursor = repository.queryGroups(projection, selection);

		groupNames = new String[cursor.getCount()];
		groupIds = new long[cursor.getCount()];
		int index = 0;
		while (cursor.moveToNext()) {
			String title = cursor.getString(0);
			String id = cursor.getLong(1) + "";
			groupNames[index] = title;
			groupIds[index] = Long.parseLong(id);
			index++;
		}

		cursor.close();
	}

	/**
	 * Returns true only when the SIM state is READY; unknown, absent, PUK-, PIN- and
	 * network-locked states show a toast and return false, and any other state returns false
	 * silently. It also stores the TelephonyManager in the field.
	 */
	private boolean checkSimState() {
		boolean simAvailable = false;
		telephony = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		switch (telephony.getSimState()) {
		case TelephonyManager.SIM_STATE_READY:
			System.out.println("SIM卡就绪");
			simAvailable = true;
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			UiHelper.getInstance(this);
			UiHelper.showToast("未知状态", Toast.LENGTH_SHORT);
			break;
		case TelephonyManager.SIM_STATE_ABSENT:
			UiHelper.getInstance(this);
			UiHelper.showToast("找不到SIM卡", Toast.LENGTH_SHORT);
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			UiHelper.getInstance(this);
			UiHelper.showToast("需要PUK解锁", Toast.LENGTH_SHORT);
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			UiHelper.getInstance(this);
			UiHelper.showToast("需要PIN解锁", Toast.LENGTH_SHORT);
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			UiHelper.getInstance(this);
			UiHelper.showToast("需要网络解锁", Toast.LENGTH_SHORT);
			break;
		default:
			simAvailable = false;
		}
		return simAvailable;
	}

	/**
	 * Leaves with result code 2 and no prompt when the name field text is a suffix of contactName
	 * and nothing was marked changed; otherwise it asks for confirmation, and CancelResultListener
	 * handles the confirm button. Example: a new contact with an empty name field and no edits
	 * exits at once, since any string ends with "".
	 */
	private void confirmExit() {
		// Null becomes "" so the endsWith call below can run.
		if (contactName == null) {
			contactName = "";
		}
		if (contactName.endsWith(nameInput.getText().toString()) && !changed) {
			setResult(2);
			finish();
		} else {
			new AlertDialog.Builder(this).setTitle("确定要离开？")
					.setPositiveButton("确定", new CancelResultListener(this))
					.setNegativeButton("取消", null).show();
		}
	}

	/**
	 * Builds contactItems from the contact passed in the intent, using the same row layout as
	 * parseContactData; phone entries come as Contact3 objects whose number is the value and whose
	 * label is the type. A thrown exception is logged and clears ready, so the form cannot be
	 * saved.
	 */
	static void loadFromContact(AddLocalContact contact) {
		try {
			contact.contactName = contact.contact.getDisplayName();
			ArrayList phones = contact.contact.getPhones();
			if (phones != null) {
				for (int i = 0; i < phones.size(); i++) {
					Contact3 phone = (Contact3) phones.get(i);
					ContactInfo info = new ContactInfo(contact);
					info.name = phone.getNumber();
					info.email = "电话";
					info.phone = phone.getLabel();
					System.out.println("LABEL:" + phone.getLabel() + ", NUMBER:" + phone.getNumber());
					contact.contactItems.add(info);
				}
			}
			List addresses = contact.contact.getAddresses();
			if (addresses != null) {
				for (int i = 0; i < addresses.size(); i++) {
					String[] row = (String[]) addresses.get(i);
					ContactInfo info = new ContactInfo(contact);
					info.name = row[1];
					info.email = "地址";
					info.phone = row[0];
					contact.contactItems.add(info);
				}
			}
			// The cached contact keeps only a birthday event, so its row takes the birthday type.
			String birthday = contact.contact.getBirthday();
			if (birthday != null) {
				ContactInfo info = new ContactInfo(contact);
				info.name = birthday;
				info.email = "生日";
				info.phone = String.valueOf(ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
				contact.contactItems.add(info);
			}
			List emails = contact.contact.getEmails();
			if (emails != null) {
				for (int i = 0; i < emails.size(); i++) {
					String[] row = (String[]) emails.get(i);
					ContactInfo info = new ContactInfo(contact);
					info.name = row[1];
					info.email = "邮箱";
					info.phone = row[0];
					contact.contactItems.add(info);
				}
			}
			List organizations = contact.contact.getOrganizations();
			if (organizations != null) {
				for (int i = 0; i < organizations.size(); i++) {
					String[] row = (String[]) organizations.get(i);
					ContactInfo info = new ContactInfo(contact);
					info.name = row[1];
					info.email = "公司";
					info.phone = row[0];
					info.title = row[2];
					contact.contactItems.add(info);
				}
			}
			List ims = contact.contact.getIms();
			if (ims != null) {
				for (int i = 0; i < ims.size(); i++) {
					String[] row = (String[]) ims.get(i);
					ContactInfo info = new ContactInfo(contact);
					info.name = row[1];
					info.email = "即时通讯";
					info.phone = row[0];
					contact.contactItems.add(info);
				}
			}
			List websites = contact.contact.getWebsites();
			if (websites != null) {
				for (int i = 0; i < websites.size(); i++) {
					String[] row = (String[]) websites.get(i);
					ContactInfo info = new ContactInfo(contact);
					info.name = row[1];
					info.email = "网站";
					info.phone = row[0];
					contact.contactItems.add(info);
				}
			}
			String nickname = contact.contact.getNickname();
			if (nickname != null) {
				ContactInfo info = new ContactInfo(contact);
				info.name = nickname;
				info.email = "昵称";
				info.phone = String.valueOf(0);
				contact.contactItems.add(info);
			}
			String remark = contact.contact.getNote();
			if (remark != null) {
				ContactInfo info = new ContactInfo(contact);
				info.name = remark;
				info.email = "备注";
				info.phone = String.valueOf(0);
				contact.contactItems.add(info);
			}
		} catch (Exception e) {
			Log.d("AddLocalContact", String.valueOf(e.getMessage()));
			contact.ready = false;
		}
	}

	/**
	 * Writes the whole form through ContactWriter. Editing first deletes the existing raw contact
	 * by id, while a new contact gets its raw id from insertRawContact; none of the later calls
	 * pass a raw contact id. Then come the name, one membership per selected group id, the photo
	 * if there is one, the ringtone even when null, and one data row per row view, dispatched by
	 * the suffix of its type.
	 */
	static void saveContact(AddLocalContact contact) {
		String name = contact.nameInput.getText().toString();
		if (contact.editMode) {
			contact.repository.deleteContact(contact.rawContactId);
		} else {
			contact.rawContactId = contact.repository.insertRawContact();
		}
		contact.repository.addName(name, "", "");
		for (int i = 0; i < contact.selectedGroupIds.size(); i++) {
			contact.repository.addGroupMembership(((Long) contact.selectedGroupIds.get(i)).longValue());
		}
		if (contact.photo != null) {
			contact.repository.setPhoto(contact.photo);
		}
		contact.repository.setCustomRing(contact.ringtone);
		int size = contact.rowViews.size();
		// Holds the value of the last phone row seen, which is the number written to the SIM; it
		// stays null when the form has no phone row.
		String phone = null;
		for (int i = 0; i < size; i++) {
			ContactItemView itemView = (ContactItemView) contact.rowViews.get(i);
			if (itemView.getType().endsWith("电话")) {
				phone = itemView.getValue();
				contact.repository.addPhone(phone, itemView.getLabelText(), itemView.getTypeCode());
			} else if (itemView.getType().endsWith("邮箱")) {
				contact.repository.addEmail(itemView.getValue(), itemView.getLabelText(), itemView.getTypeCode());
			} else if (itemView.getType().endsWith("即时通讯")) {
				contact.repository.addIm(itemView.getValue(), itemView.getLabelText(), itemView.getTypeCode());
			} else if (itemView.getType().endsWith("公司")) {
				contact.repository.addOrganization(itemView.getValue(), itemView.getExtraText(),
						itemView.getLabelText(), itemView.getTypeCode());
			} else if (itemView.getType().endsWith("网站")) {
				contact.repository.addWebsite(itemView.getValue(), itemView.getLabelText(), itemView.getTypeCode());
			} else if (itemView.getType().endsWith("地址")) {
				contact.repository.addPostalAddress(itemView.getValue(), itemView.getLabelText(), itemView.getTypeCode());
			} else if (itemView.getType().endsWith("备注")) {
				// Notes and nicknames are written without a label or type code.
				contact.repository.addNote(itemView.getValue());
			} else if (itemView.getType().endsWith("昵称")) {
				contact.repository.setNickName(itemView.getValue());
			} else if (itemView.getType().endsWith("生日")) {
				contact.repository.addEvent(itemView.getValue(), itemView.getLabelText(), itemView.getTypeCode());
			}
		}
		// also write name and last phone number to the SIM card
		if (contact.saveToSim && contact.simAvailable) {
			Uri uri = Uri.parse(contact.simUri);
			ContentValues values = new ContentValues();
			values.put("name", name);
			values.put("number", phone);
			contact.getContentResolver().insert(uri, values);
		}
	}

	/**
	 * Marks the form as edited so that confirmExit asks before leaving.
	 */
	public final void markChanged() {
		changed = true;
	}

	/**
	 * Removes the row whose view has this type and position, deleting index i from contactItems,
	 * rowViews and infoContainer together so the three stay aligned.
	 */
	public final void removeRow(String name, int count) {
		for (int i = 0; i < rowViews.size(); i++) {
			if (name.equals(((ContactItemView) rowViews.get(i)).getType())
					&& (count == ((ContactItemView) rowViews.get(i))
							.getPosition())) {
				contactItems.remove(i);
				rowViews.remove(i);
				infoContainer.removeViewAt(i);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				photoPicker.onCameraResult(resultCode);
				break;
			case 2:
				photoPicker.onGalleryResult(resultCode, data);
				break;
			// to get avatar bitmap.
			case 3:
				if (resultCode == RESULT_OK) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						changed = true;
						photo = (Bitmap) bundle.getParcelable("data");
						headImage.setImageBitmap(photo);
					}
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.action_bar_prev:
			confirmExit();
			break;
		case R.id.button_save:
			String name = nameInput.getText().toString();
			// Save is refused while ready is false or the name is empty; otherwise the progress
			// dialog shows and SaveContactThread is queued. The executor has one thread, so the
			// save runs after any load task that readIntent queued.
			if (!ready) {
				UiHelper.getInstance(this);
				UiHelper.showToast("联系人信息读取不完整，无法保存", Toast.LENGTH_SHORT);
			} else if (name != null && name.length() > 0) {
				progressDialog.setTitle("保存数据");
				progressDialog.setMessage("正在保存...");
				progressDialog.show();
				executor.execute(new SaveContactThread(this));
			} else {
				UiHelper.getInstance(this);
				UiHelper.showToast("联系人姓名不能为空!", Toast.LENGTH_SHORT);
				nameInput.requestFocus();
			}
			break;
		case R.id.button_back:
			confirmExit();
			break;
		case R.id.button_addmore:
			ArrayAdapter<?> typeAdapter = new ArrayAdapter<Object>(this,
					android.R.layout.simple_spinner_dropdown_item, infoTypes);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setSingleChoiceItems(typeAdapter, 0,
					new ContactChoiceListener(this));
			builder.setTitle("请选择类别");
			builder.create();
			builder.show();
			break;
		case R.id.image_head:
			photoPicker.showAvatarSourceDialog();
			break;
		case R.id.relative_group:
			// Every group whose name occurs in the joined groupName text is pre-checked; for
			// example "A,B" checks both A and B.
			groupChecked = new boolean[groupNames.length];
			for (int i = 0; i < groupNames.length; i++) {
				if (groupName.indexOf(groupNames[i]) >= 0) {
					groupChecked[i] = true;
				}
			}
			// The current selection is copied into previousGroupName and previousGroupIds before
			// the dialog opens.
			previousGroupName = groupName;
			previousGroupIds = groupIdsText;

			if (groupNames != null && groupNames.length > 0) {
				new AlertDialog.Builder(this)
						.setMultiChoiceItems(groupNames, groupChecked,
								new GroupMultiChoiceListener(this))
						.setTitle("选择分组").setNegativeButton("返回", null)
						.setPositiveButton("确定",
								new GroupConfirmListener(this)).create().show();
			} else {
				new AlertDialog.Builder(this).setTitle("提示！")
						.setMessage("没有分组信息！").setNegativeButton("返回", null)
						.create().show();
			}
			break;
		case R.id.relative_ring:
			ringtoneDialog.setTitle("设置铃声");
			ringtoneDialog.setNegativeButton("返回", null);
			ringtoneDialog.setPositiveButton("确定", new ContactPickListener(this));
			ringtoneDialog.create();
			ringtoneDialog.show();
			break;
		case R.id.relative_store:
			AlertDialog.Builder storeBuilder = new AlertDialog.Builder(this);
			storeBuilder.setItems(storeTypes, new PhoneTypeListener(this));
			storeBuilder.setTitle("请存储类型");
			storeBuilder.create();
			storeBuilder.show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addlocalcontact);
		app = (YunQueApplication) getApplication();
		pendingData = new HashMap();
		rowViews = new ArrayList();
		selectedGroupIds = new ArrayList();
		groupIdList = new ArrayList();
		contactItems = new ArrayList();
		repository = new ContactWriter(this);
		progressDialog = new ProgressDialog(this);
		// One background thread, so load and save tasks run in the order they are queued.
		executor = Executors.newSingleThreadExecutor();
		photoPicker = new AvatarPicker(this, this);
		ringtoneDialog = new RingtonePickerBuilder(this);

		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		infoContainer = (LinearLayout) findViewById(R.id.linear_info);
		headImage = (ImageView) findViewById(R.id.image_head);
		headImage.setOnClickListener(this);
		nameInput = (EditText) findViewById(R.id.edit_name);
		saveButton = (Button) findViewById(R.id.button_save);
		backButton = (Button) findViewById(R.id.button_back);
		addMoreButton = (Button) findViewById(R.id.button_addmore);
		saveButton.setOnClickListener(this);
		addMoreButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		prevButton = (Button) findViewById(R.id.action_bar_prev);
		prevButton.setVisibility(View.VISIBLE);
		prevButton.setOnClickListener(this);

		groupLayout = (RelativeLayout) findViewById(R.id.relative_group);
		groupLayout.setOnClickListener(this);
		ringLayout = (RelativeLayout) findViewById(R.id.relative_ring);
		ringLayout.setOnClickListener(this);
		storeLayout = (RelativeLayout) findViewById(R.id.relative_store);
		storeLayout.setOnClickListener(this);
		loadingLayout = (LinearLayout) findViewById(R.id.linear_loading);
		scrollView = (ScrollView) findViewById(R.id.scrollview);

		groupNameText = (TextView) findViewById(R.id.text_group_name);
		ringNameText = (TextView) findViewById(R.id.text_ring_name);
		storeTypeText = (TextView) findViewById(R.id.text_storetype);
		titleText = (TextView) findViewById(R.id.action_bar_lable);

		loadGroups();
		checkSimState();
		infoTypes = getResources().getStringArray(R.array.contact_info);
		// Only this second result is stored, and saveContact needs it to be true before writing to
		// the SIM.
		simAvailable = checkSimState();

		readIntent();

		if (!editMode) {
			titleText.setText(R.string.add_new_contact);
			groupNameText.setText(groupName);
			int index = 0;
			while (index < defaultLabels.length) {
				// initCount 1 makes the first phone row number 1 rather than 0.
				addRow(contactItems, defaultLabels[index++], phoneNumber, 1);
			}
			scrollView.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
		} else {
			titleText.setText(R.string.edit_contact);
		}
		nameInput.requestFocus();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			processed = true;
		} else if (!processed) {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown lets load or save tasks that are already queued finish, but accepts no new
		// ones.
		executor.shutdown();
	}
}
