/*
 * Holds one address-book contact and renders it in three forms: a canonical string from toString,
 * which also feeds getMd5Hash; an XML element from toXml; and a list of ContentValues rows from
 * buildContentValues. Each form is built on its first call and cached in a field, and none of the
 * setters clears those caches, so fields must be set before the first call. toXml calls
 * getMd5Hash, which calls toString, which sorts the phone, email, group, address, organization, IM
 * and website lists in place using this package's comparators. String setters pass values through
 * StringUtils.sanitize, and most list setters sanitize String[] elements in place.
 */
package cn.com.evberia.yunque.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.com.evberia.yunque.utils.ContactsHelper;
import cn.com.evberia.yunque.utils.HashUtil;
import cn.com.evberia.yunque.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * 通讯录联系人
 */
public final class Contact2 implements Serializable {

	/**
	 * Written into every ContentValues row as raw_contact_id and as the i attribute of the XML
	 * element. It is also the key used to fetch photo bytes in toXml.
	 */
	private int rawContactId;
	private String lastUpdated;
	private int typeCode;
	private String displayName;
	private String delimiter = "@";
	private String accountName;
	private String[] extras;
	private String extraData;
	private String photo;
	private long photoId;
	private int contactIndex;
	private String sourceKey = "";
	private ArrayList extraRecords;

	private ArrayList groups;
	private String familyName;
	private String middleName;
	private String givenName;
	private String namePrefix;
	private String nameSuffix;
	private String nameAlias;
	private ArrayList phones;
	private ArrayList emails;
	private ArrayList addresses;
	private ArrayList organizations;
	private ArrayList ims;
	private ArrayList websites;

	private String note;
	private String nickname;
	private String birthday;

	private boolean starred;
	private boolean primary;
	private int version;
	/**
	 * Filled lazily by getMd5Hash from toString, or set directly through setMd5Hash.
	 */
	private String md5Hash;

	/**
	 * Holds the XML built by the first toXml call that found it empty. Later calls return it
	 * unchanged.
	 */
	private String xmlCache;

	private String operation = "add";
	/**
	 * Null until buildContentValues runs, then holds the same list object for every later call.
	 */
	private ArrayList contentValues;
	/**
	 * Holds the string built by toString. It stays empty until the first call, and is rebuilt only
	 * while it is still empty.
	 */
	private String sortKeyCache;

	public Contact2() {
	}

	/**
	 * 拷贝构造器
	 */
	public Contact2(Contact2 original) {
		// Copies by reference, so the lists and the extras array are shared with the original:
		// sorting or editing a list through one contact changes the other. Name parts, nameAlias,
		// starred, primary, operation, contentValues and sortKeyCache are not copied. xmlCache and
		// md5Hash are copied, so the copy's toXml returns the original's XML.
		this.rawContactId = original.rawContactId;
		this.lastUpdated = original.lastUpdated;
		this.typeCode = original.typeCode;
		this.displayName = original.displayName;
		this.delimiter = original.delimiter;
		this.accountName = original.accountName;
		this.extras = original.extras;
		this.extraData = original.extraData;
		this.photo = original.photo;
		this.photoId = original.photoId;
		this.contactIndex = original.contactIndex;
		this.sourceKey = original.sourceKey;
		this.extraRecords = original.extraRecords;
		this.groups = original.groups;
		this.phones = original.phones;
		this.emails = original.emails;
		this.addresses = original.addresses;
		this.organizations = original.organizations;
		this.ims = original.ims;
		this.note = original.note;
		this.nickname = original.nickname;
		this.websites = original.websites;
		this.birthday = original.birthday;
		this.version = original.version;
		this.md5Hash = original.md5Hash;
		this.xmlCache = original.xmlCache;
	}

	public final String getMd5Hash() {
		// Computed once from the default-charset bytes of toString. Because toString is itself
		// cached, the hash reflects the contents at the first toString call. A non-empty value
		// stored through setMd5Hash is returned as is.
		if (TextUtils.isEmpty(this.md5Hash)) {
			this.md5Hash = HashUtil.md5(this.toString().getBytes());
		}
		return md5Hash;
	}

	public final String toXml(ContentResolver cr) {
		// Builds a <p> element whose attribute values are wrapped in single quotes. Group names go
		// through TextUtils.htmlEncode and phone fields through StringUtils.sanitize; other values
		// are appended as stored. The ContentResolver is only used on the call that fills the
		// cache.
		if (TextUtils.isEmpty(this.xmlCache)) {
			StringBuilder sb = new StringBuilder();
			sb.append("<p ");
			sb.append("i ='").append(this.rawContactId).append("' ");
			if (!TextUtils.isEmpty(familyName)) {
				sb.append("fn ='").append(familyName).append("' ");
			}
			if (!TextUtils.isEmpty(middleName)) {
				sb.append("mn ='").append(middleName).append("' ");
			}
			// This overwrites the field itself, not just the output. If buildContentValues first
			// runs after this, it writes displayName as the given name.
			if (TextUtils.isEmpty(familyName) && TextUtils.isEmpty(middleName) && TextUtils.isEmpty(givenName)) {
				this.givenName = displayName;//姓名各部分均为空时使用显示名
			}
			if (!TextUtils.isEmpty(givenName)) {
				sb.append("gn ='").append(givenName).append("' ");
			}
			if (!TextUtils.isEmpty(namePrefix)) {
				sb.append("pre ='").append(namePrefix).append("' ");
			}
			if (!TextUtils.isEmpty(nameSuffix)) {
				sb.append("suf ='").append(nameSuffix).append("' ");
			}
			if (!TextUtils.isEmpty(nickname)) {
				sb.append("nn ='").append(nickname).append("' ");
			}
			if (!TextUtils.isEmpty(birthday)) {
				sb.append("bday ='").append(birthday).append("' ");
			}
			if (!TextUtils.isEmpty(note)) {
				sb.append("nt ='").append(note).append("' ");
			}
			if (!TextUtils.isEmpty(this.lastUpdated)) {
				sb.append("lu ='").append(this.lastUpdated).append("' ");
			}
			if (this.version > 0) {
				sb.append("ver ='").append(this.version).append("' ");
			}
			// Unless a hash is already stored, this call runs toString, which sorts every list in
			// place. The child elements written below therefore come out in comparator order.
			sb.append("md5 ='").append(getMd5Hash()).append("' ");
			sb.append(">");
			if (groups != null) {
				sb.append("<gmss>");
				for (Object obj : groups) {
					GroupInfo gi = (GroupInfo) obj;
					sb.append("<gms ");
					sb.append("i='").append(gi.getId()).append("' ");
                    // A null name becomes the literal text null, because StringBuilder appends a
                    // null String as "null".
                    sb.append("n='").append(gi.getName() == null ? null : TextUtils.htmlEncode(gi.getName())).append("' />");
				}
				sb.append("</gmss>");
			}
			if (phones != null) {
				sb.append("<phs>");
				for (Object obj : phones) {
					Contact3 p = (Contact3) obj;
					String type = p.getType();
					String value = p.getNumber();
					// Phones with a null or empty number are skipped entirely. A null type falls
					// back to the default label literal.
					if (!TextUtils.isEmpty(value)) {
						//无label值时使用默认值
						sb.append("<ph ");
						sb.append("l='").append(type == null ? "移动电话" : StringUtils.sanitize(type)).append("' ");
                        sb.append("v='").append(StringUtils.sanitize(value)).append("' />");
					}
				}
				sb.append("</phs>");
			}

			if (emails != null) {
				sb.append("<ems>");
				for (Object obj : emails) {
					// Email arrays are laid out as [label, address]. Entries with an empty address
					// are skipped.
					String[] email = (String[]) obj;
					String type = email[0];
					String value = email[1];
					if (!TextUtils.isEmpty(value)) {
						//无label值时使用默认值
						sb.append("<em ");
						sb.append("l='").append(type == null ? "个人邮箱" : type).append("' ");
						sb.append("v='").append(value).append("' />");
					}
				}
				sb.append("</ems>");
			}

			if (addresses != null) {
				sb.append("<adds>");
				for (Object obj : addresses) {
					// Address arrays are [label, street, pobox, neighborhood, city, region,
					// postcode, country], the same layout buildContentValues maps to data3 through
					// data10. Each part except the label is written only when non-empty, and the
					// array must have at least 8 elements.
					String[] address = (String[]) obj;
					sb.append("<add ");
					sb.append("l='").append(address[0] == null ? "住宅" : address[0]).append("' ");
					if (!TextUtils.isEmpty(address[7])) {
						sb.append("cotry='").append(address[7]).append("' ");
					}
					if (!TextUtils.isEmpty(address[5])) {
						sb.append("sta='").append(address[5]).append("' ");
					}
					if (!TextUtils.isEmpty(address[4])) {
						sb.append("city='").append(address[4]).append("' ");
					}
					if (!TextUtils.isEmpty(address[1])) {
						sb.append("stre='").append(address[1]).append("' ");
					}
					if (!TextUtils.isEmpty(address[3])) {
						sb.append("nbh='").append(address[3]).append("' ");
					}
					if (!TextUtils.isEmpty(address[2])) {
						sb.append("box='").append(address[2]).append("' ");
					}
					if (!TextUtils.isEmpty(address[6])) {
						sb.append("zip='").append(address[6]).append("' ");
					}
					sb.append("/>");
				}
				sb.append("</adds>");
			}

			if (organizations != null) {
				sb.append("<orgs>");
				for (Object obj : organizations) {
					// Organization arrays are [label, company, title]. The company and title
					// attributes are omitted when empty.
					String[] org = (String[]) obj;
					sb.append("<org ");
					sb.append("l='").append(org[0] == null ? "公司" : org[0]).append("' ");
                    if (!TextUtils.isEmpty(org[1])) {
                        sb.append("com='").append(org[1]).append("' ");
                    }
                    if (!TextUtils.isEmpty(org[2])) {
                        sb.append("tt='").append(org[2]).append("' ");
                    }
					sb.append("/>");
				}
				sb.append("</orgs>");
			}

			if (ims != null) {
				sb.append("<ims>");
				for (Object obj : ims) {
					// IM arrays are [label, handle, custom protocol name, protocol code]. Unlike
					// phones and emails, no entry is skipped, and a null handle is written as the
					// text null. A null protocol code becomes -1, the value of Im.PROTOCOL_CUSTOM.
					String[] im = (String[]) obj;
					sb.append("<im ");
					sb.append("l='").append(im[0] == null ? "住宅" : im[0]).append("' ");
					sb.append("v='").append(im[1]).append("' ");
					sb.append("p='").append(im[3] == null ? "-1" : im[3]).append("' ");
					sb.append("t='").append(im[2] == null ? "未知协议" : im[2]).append("' />");
				}
				sb.append("</ims>");
			}

			if (websites != null) {
				sb.append("<urls>");
				for (Object obj : websites) {
					// Website arrays are [label, url]. Every entry is written, even one with an
					// empty url.
					String[] url = (String[]) obj;
					sb.append("<url ");
					sb.append("l='").append(url[0] == null ? "个人主页" : url[0]).append("' ");
					sb.append("v='").append(url[1]).append("' />");
				}
				sb.append("</urls>");
			}

			// A non-empty photo string is written as is. Otherwise, when photoId is positive, the
			// bytes are fetched by rawContactId rather than photoId and encoded with
			// Base64.DEFAULT, which inserts line breaks. The result is kept in photo so later
			// calls reuse it. When photoId is zero or negative and photo is empty, no img element
			// is written.
			if (!TextUtils.isEmpty(this.photo)) {
				Log.d("LocalContact", "buildXml photo 不为空");
				sb.append("<img>");
				sb.append(this.photo);
				sb.append("</img>");
			} else {
				if (this.photoId > 0) {
					long start = System.currentTimeMillis();
					byte[] photoBytes = ContactsHelper.getPhotoBytes(cr, this.rawContactId);
					this.photo = null;
					if (photoBytes != null) {
						this.photo = Base64.encodeToString(photoBytes, Base64.DEFAULT);
					}
					Log.d("LocalContact", "buildXml photo 为空 getPhotoString 用时：" + (System.currentTimeMillis() - start));
					if (!TextUtils.isEmpty(this.photo)) {
						sb.append("<img>");
						sb.append(this.photo);
						sb.append("</img>");
					}
				}
			}
			sb.append("</p>");
			// Once stored, later calls return this string even if fields change afterwards.
			this.xmlCache = sb.toString();
		}
		return this.xmlCache;
	}

	/**
	 * 构建ContentValues
	 *
	 * @return
	 */
	public final ArrayList buildContentValues() {
		// Rows are added in a fixed order: name, phones, birthday, nickname, note, groups, emails,
		// addresses, organizations, IMs, websites. Each row carries raw_contact_id and a mimetype.
		// Callers get the cached list itself, so changes they make to it persist across calls.
		if (this.contentValues == null) {
			this.contentValues = new ArrayList();
			ContentValues cv;

			//姓名值
			if (!TextUtils.isEmpty(displayName)) {
				cv = new ContentValues();
				cv.put("raw_contact_id", rawContactId);
				cv.put("mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
				if (!TextUtils.isEmpty(this.givenName) || !TextUtils.isEmpty(this.familyName)) {
					// When only the family name is set, it is moved into the given name and the
					// family name becomes "". For example, familyName "Li" and an empty givenName
					// end as given "Li", family "". The fields are mutated, so a later first toXml
					// writes gn rather than fn.
					if (TextUtils.isEmpty(this.givenName)
							&& !TextUtils.isEmpty(this.familyName)) {
						this.givenName = this.familyName;
						this.familyName = "";
					}
					cv.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, this.givenName);
					cv.put(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, this.familyName);
				}
				if (!TextUtils.isEmpty(this.middleName)) {
					cv.put(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, middleName);
				}
				if (!TextUtils.isEmpty(this.namePrefix)) {
					cv.put(ContactsContract.CommonDataKinds.StructuredName.PREFIX, this.namePrefix);
				}
				if (!TextUtils.isEmpty(this.nameSuffix)) {
					cv.put(ContactsContract.CommonDataKinds.StructuredName.SUFFIX, this.nameSuffix);
				}
				this.contentValues.add(cv);
			}

			//手机记录
			if (this.phones != null && this.phones.size() > 0) {
				Iterator iterator = this.phones.iterator();
				while (iterator.hasNext()) {
					Contact3 contact3 = (Contact3) iterator.next();
					cv = new ContentValues();
					cv.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
					cv.put("data1", contact3.getNumber());
					// 0 is the custom type, so the label in data3 is what the phone row shows as
					// its type.
					cv.put("data2", 0);
					cv.put("data3", contact3.getType());
					cv.put("raw_contact_id", rawContactId);
					this.contentValues.add(cv);
				}
			}

			//生日记录
			if (!TextUtils.isEmpty(this.birthday)) {
				cv = new ContentValues();
				cv.put("mimetype", ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
				cv.put("raw_contact_id", rawContactId);
				// The birthday string goes into data1 exactly as stored. No date format is checked
				// here.
				cv.put("data2", ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
				cv.put("data1", birthday);
				this.contentValues.add(cv);
			}

			//昵称记录
			if (!TextUtils.isEmpty(this.nickname)) {
				cv = new ContentValues();
				cv.put("mimetype", ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
				cv.put("raw_contact_id", rawContactId);
				cv.put("data1", nickname);
				this.contentValues.add(cv);
			}

			//备注记录
			if (!TextUtils.isEmpty(this.note)) {
				cv = new ContentValues();
				cv.put("mimetype", ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
				cv.put("raw_contact_id", rawContactId);
				cv.put("data1", note);
				this.contentValues.add(cv);
			}

			//组记录
			if (this.groups != null && this.groups.size() > 0) {
				Iterator iterator = this.groups.iterator();
				while (iterator.hasNext()) {
					GroupInfo groupInfo = (GroupInfo) iterator.next();
					cv = new ContentValues();
					cv.put("raw_contact_id", rawContactId);
					cv.put("mimetype", ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
					// data1 of a group-membership row holds the group row id.
					cv.put("data1", groupInfo.getId());
					this.contentValues.add(cv);
				}
			}

			//邮件记录
			if (this.emails != null && this.emails.size() > 0) {
				Iterator iterator = this.emails.iterator();
				while (iterator.hasNext()) {
					String[] arr = (String[]) iterator.next();
					cv = new ContentValues();
					cv.put("mimetype", ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
					cv.put("raw_contact_id", rawContactId);
					// The address goes into data1 and the label into data3, with data2 set to the
					// custom type so that label is used.
					cv.put("data1", arr[1]);
					cv.put("data2", ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM);
					cv.put("data3", arr[0]);
					this.contentValues.add(cv);
				}
			}

			//地区地址记录
			if (this.addresses != null && this.addresses.size() > 0) {
				Iterator iterator = this.addresses.iterator();
				while (iterator.hasNext()) {
					String[] arr = (String[]) iterator.next();
					cv = new ContentValues();
					cv.put("mimetype", ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
					// Array indices 0 to 7 map straight onto data3 to data10, which are label,
					// street, pobox, neighborhood, city, region, postcode and country. Arrays
					// shorter than 8 elements throw ArrayIndexOutOfBoundsException.
					cv.put("data2", ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM);
					cv.put("data3", arr[0]);
					cv.put("data4", arr[1]);
					cv.put("data5", arr[2]);
					cv.put("data6", arr[3]);
					cv.put("data7", arr[4]);
					cv.put("data8", arr[5]);
					cv.put("data9", arr[6]);
					cv.put("data10", arr[7]);
					cv.put("raw_contact_id", rawContactId);
					this.contentValues.add(cv);
				}
			}

			//组织记录
			if (this.organizations != null && this.organizations.size() > 0) {
				Iterator iterator = this.organizations.iterator();
				while (iterator.hasNext()) {
					String[] arr = (String[]) iterator.next();
					cv = new ContentValues();
					cv.put("mimetype", ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
					cv.put("raw_contact_id", rawContactId);
					cv.put("data2", ContactsContract.CommonDataKinds.Organization.TYPE_CUSTOM);
					// Company goes into data1, title into data4 and label into data3.
					cv.put("data1", arr[1]);
					cv.put("data4", arr[2]);
					cv.put("data3", arr[0]);
					this.contentValues.add(cv);
				}
			}

			//即时通信记录
			if (this.ims != null && this.ims.size() > 0) {
				Iterator iterator = this.ims.iterator();
				while (iterator.hasNext()) {
					String[] arr = (String[]) iterator.next();
					cv = new ContentValues();
					cv.put("mimetype", ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
					cv.put("raw_contact_id", rawContactId);
					// Label goes into data3 and handle into data1. The protocol code goes into
					// data5, and the custom protocol name, index 2, into data6.
					cv.put("data3", arr[0]);
					cv.put("data1", arr[1]);
					cv.put("data2", ContactsContract.CommonDataKinds.Im.TYPE_CUSTOM);
					cv.put("data5", arr[3]);
					cv.put("data6", arr[2]);
					this.contentValues.add(cv);
				}
			}

			//网址
			if (this.websites != null && this.websites.size() > 0) {
				Iterator iterator = this.websites.iterator();
				while (iterator.hasNext()) {
					String[] arr = (String[]) iterator.next();
					cv = new ContentValues();
					cv.put("mimetype", ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
					cv.put("raw_contact_id", rawContactId);
					// Label goes into data3 and URL into data1, with the custom website type.
					cv.put("data3", arr[0]);
					cv.put("data1", arr[1]);
					cv.put("data2", ContactsContract.CommonDataKinds.Website.TYPE_CUSTOM);
					this.contentValues.add(cv);
				}
			}
		}
		return this.contentValues;
	}

	public final void setVersion(int version) {
		this.version = version;
	}

	public final int getVersion() {
		return this.version;
	}

	public final void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public final boolean isPrimary() {
		return this.primary;
	}

	public final void setStarred(boolean starred) {
		this.starred = starred;
	}

	public final boolean isStarred() {
		return this.starred;
	}

	public final void setRawContactId(int rawContactId) {
		this.rawContactId = rawContactId;
	}

	public final int getRawContactId() {
		return this.rawContactId;
	}

	public final void setLastUpdated(String lastUpdated) {
		this.lastUpdated = StringUtils.sanitize(lastUpdated);
	}

	public final String getLastUpdated() {
		return this.lastUpdated;
	}

	public final void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public final int getTypeCode() {
		return this.typeCode;
	}

	public final void setDisplayName(String displayName) {
		this.displayName = StringUtils.sanitize(displayName);
	}

	public final String getDisplayName() {
		return this.displayName;
	}

	public final void setDelimiter(String delimiter) {
		this.delimiter = StringUtils.sanitize(delimiter);
	}

	public final String getDelimiter() {
		return this.delimiter;
	}

	public final void setPhoto(String photo) {
		this.photo = StringUtils.sanitize(photo);
	}

	public final String getPhoto() {
		return this.photo;
	}

	public final void setPhotoId(long photoId) {
		this.photoId = photoId;
	}

	public final long getPhotoId() {
		return this.photoId;
	}

	public final void setContactIndex(int contactIndex) {
		this.contactIndex = contactIndex;
	}

	public final int getContactIndex() {
		return this.contactIndex;
	}

	public final void setSourceKey(String sourceKey) {
		this.sourceKey = StringUtils.sanitize(sourceKey);
	}

	public final String getSourceKey() {
		return this.sourceKey;
	}

	public final void setExtraRecords(ArrayList extraRecords) {
		this.extraRecords = extraRecords;
	}

	public final ArrayList getExtraRecords() {
		return this.extraRecords;
	}

	/**
	 * Renames the caller's GroupInfo objects in place. The list itself is stored without copying,
	 * and toString later sorts it.
	 */
	public final void setGroups(ArrayList groups) {
		if (groups != null) {
			Iterator iterator = groups.iterator();
			while (iterator.hasNext()) {
				GroupInfo groupInfo = (GroupInfo) iterator.next();
				groupInfo.setName(StringUtils.sanitize(groupInfo.getName()));
			}
		}
		this.groups = groups;
	}

	public final ArrayList getGroups() {
		return this.groups;
	}

	public final void setFamilyName(String familyName) {
		this.familyName = StringUtils.sanitize(familyName);
	}

	public final void setMiddleName(String middleName) {
		this.middleName = StringUtils.sanitize(middleName);
	}

	public final void setGivenName(String givenName) {
		this.givenName = StringUtils.sanitize(givenName);
	}

	public final void setNamePrefix(String namePrefix) {
		this.namePrefix = StringUtils.sanitize(namePrefix);
	}

	public final void setNameSuffix(String nameSuffix) {
		this.nameSuffix = StringUtils.sanitize(nameSuffix);
	}

	public final void setNameAlias(String nameAlias) {
		this.nameAlias = StringUtils.sanitize(nameAlias);
	}

	public final String getNameAlias() {
		return this.nameAlias;
	}

	public final void setPhones(ArrayList phones) {
		if (phones != null) {
			Iterator iterator = phones.iterator();
			while (iterator.hasNext()) {
				Contact3 contact3 = (Contact3) iterator.next();
				StringUtils.sanitize(contact3.getType());
				StringUtils.sanitize(contact3.getNumber());
			}
		}
		this.phones = phones;
	}

	public final ArrayList getPhones() {
		return this.phones;
	}

	/**
	 * Sanitizes every element of each array in place, so the caller's arrays change too. A null
	 * list leaves the field null and skips that section in every output. setAddresses,
	 * setOrganizations, setIms and setWebsites follow the same pattern.
	 */
	public final void setEmails(ArrayList emails) {
		if (emails != null) {
			Iterator iterator = emails.iterator();
			while (iterator.hasNext()) {
				String[] arr = (String[]) iterator.next();
				int i = arr.length;
				for (int j = 0; j < i; j++) {
					arr[j] = StringUtils.sanitize(arr[j]);
				}
			}
		}
		this.emails = emails;
	}

	public final ArrayList getEmails() {
		return this.emails;
	}

	public final void setAddresses(ArrayList addresses) {
		if (addresses != null) {
			Iterator iterator = addresses.iterator();
			while (iterator.hasNext()) {
				String[] arr = (String[]) iterator.next();
				int i = arr.length;
				for (int j = 0; j < i; j++) {
					arr[j] = StringUtils.sanitize(arr[j]);
				}
			}
		}
		this.addresses = addresses;
	}

	public final ArrayList getAddresses() {
		return this.addresses;
	}

	public final void setOrganizations(ArrayList organizations) {
		if (organizations != null) {
			Iterator iterator = organizations.iterator();
			while (iterator.hasNext()) {
				String[] arr = (String[]) iterator.next();
				int i = arr.length;
				for (int j = 0; j < i; j++) {
					arr[j] = StringUtils.sanitize(arr[j]);
				}
			}
		}
		this.organizations = organizations;
	}

	public final ArrayList getOrganizations() {
		return this.organizations;
	}

	public final void setIms(ArrayList ims) {
		if (ims != null) {
			Iterator iterator = ims.iterator();
			while (iterator.hasNext()) {
				String[] arr = (String[]) iterator.next();
				int i = arr.length;
				for (int j = 0; j < i; j++) {
					arr[j] = StringUtils.sanitize(arr[j]);
				}
			}
		}
		this.ims = ims;
	}

	public final ArrayList getIms() {
		return this.ims;
	}

	public final void setWebsites(ArrayList websites) {
		if (websites != null) {
			Iterator iterator = websites.iterator();
			while (iterator.hasNext()) {
				String[] arr = (String[]) iterator.next();
				int i = arr.length;
				for (int j = 0; j < i; j++) {
					arr[j] = StringUtils.sanitize(arr[j]);
				}
			}
		}
		this.websites = websites;
	}

	public final ArrayList getWebsites() {
		return this.websites;
	}

	public final void setNote(String note) {
		this.note = StringUtils.sanitize(note);
	}

	public final String getNote() {
		return this.note;
	}

	public final void setBirthday(String birthday) {
		this.birthday = StringUtils.sanitize(birthday);
	}

	public final String getBirthday() {
		return this.birthday;
	}

	public final void setNickname(String nickname) {
		this.nickname = StringUtils.sanitize(nickname);
	}

	public final String getNickname() {
		return this.nickname;
	}

	/**
	 * getMd5Hash and toXml use a value set here without checking it against the contents. Setting
	 * null or "" makes getMd5Hash recompute the hash.
	 */
	public final void setMd5Hash(String md5Hash) {
		this.md5Hash = md5Hash;
	}

	@Override
	public final String toString() {
		// Joins displayName with spaces removed, then phones, birthday, nickname, note, emails,
		// groups, addresses, organizations, IMs and websites. Each list is sorted first, so equal
		// contents give the same string whatever their insertion order. For example, displayName
		// "Li Lei" plus one phone of type "mobile" and number "123" gives "LiLeimobile123". If the
		// result is empty it is rebuilt on every call.
		if (TextUtils.isEmpty(this.sortKeyCache)) {
			StringBuilder sb = new StringBuilder();
			if (!TextUtils.isEmpty(displayName)) {
				String str = this.displayName.replaceAll(" ", "");
				sb.append(str);
			}
			if (phones != null) {
				// Sorting reorders the list object the caller handed to setPhones, and any copy
				// made with the copy constructor.
				Collections.sort(phones, new PhoneComparator(this));
				Iterator iterator = this.phones.iterator();
				while (iterator.hasNext()) {
					Contact3 contact3 = (Contact3) iterator.next();
					String type = contact3.getType();
					String number = contact3.getNumber();
					if (!TextUtils.isEmpty(number)) {
						// A null type is appended as the text null ahead of the number.
						sb.append(type).append(number);
					}
				}
			}
			if (!TextUtils.isEmpty(birthday)) {
				sb.append(birthday);
			}
			if (!TextUtils.isEmpty(nickname)) {
				sb.append(nickname);
			}

			if (!TextUtils.isEmpty(note)) {
				sb.append(note);
			}

			if (emails != null) {
				Collections.sort(emails, new EmailComparator(this));
				Iterator iterator = this.emails.iterator();
				while (iterator.hasNext()) {
					String[] arr = (String[]) iterator.next();
					String type = arr[0];
					String value = arr[1];
					if (!TextUtils.isEmpty(value)) {
						sb.append(type).append(value);
					}
				}
			}
			if (groups != null) {
				Collections.sort(groups, new GroupComparator(this));
				Iterator iterator = this.groups.iterator();
				while (iterator.hasNext()) {
					GroupInfo groupInfo = (GroupInfo) iterator.next();
					String name = groupInfo.getName();
					if (TextUtils.isEmpty(name)) {
						name = "";
					}
					sb.append(name);
				}
			}
			if (addresses != null) {
				Collections.sort(addresses, new AddressComparator(this));
				Iterator iterator = this.addresses.iterator();
				while (iterator.hasNext()) {
					String[] arr = (String[]) iterator.next();
					// The label comes first here, then the same part order as AddressComparator's
					// key. Null parts append as the text null.
					sb.append(arr[0]).append(arr[7]).append(arr[5]).append(arr[4]).append(arr[1]).append(arr[3]).append(arr[2]).append(arr[6]);
				}
			}
			if (organizations != null) {
				Collections.sort(organizations, new OrganizationComparator(this));
				Iterator iterator = this.organizations.iterator();
				while (iterator.hasNext()) {
					String[] arr = (String[]) iterator.next();
					sb.append(arr[0]).append(arr[1]).append(arr[2]);
				}
			}
			if (ims != null) {
				Collections.sort(ims, new ImComparator(this));
				Iterator iterator = this.ims.iterator();
				while (iterator.hasNext()) {
					String[] arr = (String[]) iterator.next();
					sb.append(arr[0]).append(arr[1]).append(arr[2]).append(arr[3]);
				}
			}
			if (websites != null) {
				Collections.sort(websites, new WebsiteComparator(this));
				Iterator iterator = this.websites.iterator();
				while (iterator.hasNext()) {
					String[] arr = (String[]) iterator.next();
					sb.append(arr[0]).append(arr[1]);
				}
			}

			// Trim removes only leading and trailing whitespace. Spaces inside later fields
			// remain, because only displayName has its spaces stripped.
			this.sortKeyCache = sb.toString().trim();
		}
		return this.sortKeyCache;
	}

}
