/*
 * Completes an asynchronous query over the contacts Data table by merging each row into the
 * matching Contact2 held in cloud.app, keyed by raw contact ID, and picking the field to fill from
 * the row's MIME type. Name, birthday, nickname and note overwrite earlier values, while emails,
 * addresses, organizations, IMs and websites are appended as string arrays. After the cursor is
 * closed it sets cloud.app.groupsLoaded and uses the query token to start the next step: 0 starts
 * a BackupTask, 1 a RestoreContactsTask. cloud.queryStartTime times both the query and the merge.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.util.Log;

import cn.com.evberia.yunque.model.Contact2;

import java.util.ArrayList;

final class ContactQueryHandler extends AsyncQueryHandler {
	
	final YunQueCloud cloud;
	
	public ContactQueryHandler(YunQueCloud cloud, ContentResolver cr) {
		super(cr);
		this.cloud = cloud;
	}
	
	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
		
		Log.d(YunQueCloud.logTag, "Data表读取完成。用时：" + (System.currentTimeMillis() - cloud.queryStartTime));
		// Resetting the start time makes the final log measure only the merge loop.
		cloud.queryStartTime = System.currentTimeMillis();
		// A null or empty cursor skips the merge, yet the token's task still starts below.
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				StringBuilder sb = new StringBuilder();
				int rawContactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
				
				// c is null when the row's raw contact is not in the map; every branch still reads
				// its columns but stores nothing then.
				Contact2 c = (Contact2) cloud.app.getContactsByKey().get(rawContactId);
				String mimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
				
				// 处理姓名
				if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) { 
					String displayName = cursor.getString(cursor.getColumnIndex(StructuredName.DISPLAY_NAME));
					String lastName = cursor.getString(cursor.getColumnIndex(StructuredName.FAMILY_NAME));
					String middleName = cursor.getString(cursor.getColumnIndex(StructuredName.MIDDLE_NAME));
					String firstName = cursor.getString(cursor.getColumnIndex(StructuredName.GIVEN_NAME));
					String prefix = cursor.getString(cursor.getColumnIndex(StructuredName.PREFIX));
					String suffix = cursor.getString(cursor.getColumnIndex(StructuredName.SUFFIX));
					
					// A second name row for the same contact overwrites the first, so the last row
					// read wins.
					if (c != null) {
						c.setDisplayName(displayName);
						c.setFamilyName(lastName);
						c.setMiddleName(middleName);
						c.setGivenName(firstName);
						c.setNamePrefix(prefix);
						c.setNameSuffix(suffix);
					}
					// Each branch ends in continue, so a row matches at most one MIME type; rows
					// of any other type fall through and are left alone.
					continue;
				}
				
				// 处理生日
				if (ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE.equals(mimeType)) { 
					int eventID = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE));
					// 3 is Event.TYPE_BIRTHDAY; anniversaries and other events are skipped.
					if (3 == eventID) {
						String birthday = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
						if (c != null) {
							c.setBirthday(birthday);
						}
					}
					continue;
				}
				
				// 处理昵称
				if (Nickname.CONTENT_ITEM_TYPE.equals(mimeType)) { 
					String nickName = cursor.getString(cursor.getColumnIndex(Nickname.NAME));
					if (c != null) {
						c.setNickname(nickName);
					}
					continue;
				}
				
				// 处理备注
				if (Note.CONTENT_ITEM_TYPE.equals(mimeType)) { 
					String note = cursor.getString(cursor.getColumnIndex(Note.NOTE));
					if (c != null) {
						c.setNote(note);
					}
					continue;
				}
				
				// 处理邮件
				if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) { 
					String custom = cursor.getString(cursor.getColumnIndex(Email.LABEL));
					String address = cursor.getString(cursor.getColumnIndex(Email.DATA));
					int type = cursor.getInt(cursor.getColumnIndex(Email.TYPE));
					String typeName = custom;
					// Type 0 is the custom type, which keeps the row's own label; any other type
					// uses the platform's localized type name.
					if (type != 0) {
						typeName = (String) Email.getTypeLabel(cloud.getResources(), type, "");
					}
					if (c != null) {
						ArrayList<String[]> value = c.getEmails();
						// The list is created on the first email and stored back on the contact
						// after each append.
						if (value == null) {
							value = new ArrayList<String[]>();
						}
						value.add(new String[]{typeName, address});
						c.setEmails(value);
					}
					continue;
				}
				
				// 处理地址
				if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) { 
					String custom = cursor.getString(cursor.getColumnIndex(StructuredPostal.LABEL));
					String formatted = cursor.getString(cursor.getColumnIndex(StructuredPostal.FORMATTED_ADDRESS));
					String country = cursor.getString(cursor.getColumnIndex(StructuredPostal.COUNTRY));
					String locality = cursor.getString(cursor.getColumnIndex(StructuredPostal.CITY));
					String place = cursor.getString(cursor.getColumnIndex(StructuredPostal.NEIGHBORHOOD));
					String pobox = cursor.getString(cursor.getColumnIndex(StructuredPostal.POBOX));
					String areas = cursor.getString(cursor.getColumnIndex(StructuredPostal.REGION));
					String street = cursor.getString(cursor.getColumnIndex(StructuredPostal.STREET));
					String zip = cursor.getString(cursor.getColumnIndex(StructuredPostal.POSTCODE));
					int type = cursor.getInt(cursor.getColumnIndex(StructuredPostal.TYPE));
					String typeName = custom;
					if (type != 0) {
						typeName = (String) StructuredPostal.getTypeLabel(cloud.getResources(), type, "");
					}
					if (c != null) {
						ArrayList<String[]> ads = c.getAddresses();
						if (ads == null) {
							ads = new ArrayList<String[]>();
						}
						// Address entries are eight strings in the order type, street, PO box,
						// neighborhood, city, region, postcode, country, with null parts turned
						// into empty strings.
						ads.add(new String[]{typeName, (street == null) ? "" : street, 
									(pobox == null) ? "" : pobox, (place == null) ? "" : place, 
									(locality == null) ? "" : locality, (areas == null) ? "" : areas, 
									(zip == null) ? "" : zip, (country == null) ? "" : country});
						c.setAddresses(ads);
					}
					continue;
				}
				
				// 处理工作
				if (ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimeType)) { 
					String custom = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.LABEL));
					String company = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
					String title = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
					int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TYPE));
					String typeName = custom;
					if (type != 0) {
						typeName = (String) ContactsContract.CommonDataKinds.Organization.getTypeLabel(cloud.getResources(), type, "");
					}
					if (c != null) {
						ArrayList<String[]> orgs = c.getOrganizations();
						if (orgs == null) {
							orgs = new ArrayList<String[]>();
						}
						// Organization entries are type, company and title, with nulls kept as
						// they are.
						orgs.add(new String[]{typeName, company, title});
						c.setOrganizations(orgs);
					}
					continue;
				}
				
				// 处理即时通讯
				if (Im.CONTENT_ITEM_TYPE.equals(mimeType)) { 
					String label = cursor.getString(cursor.getColumnIndex(Im.LABEL));
					int type = cursor.getInt(cursor.getColumnIndex(Im.TYPE));
					String custom = cursor.getString(cursor.getColumnIndex(Im.CUSTOM_PROTOCOL));
					String data = cursor.getString(cursor.getColumnIndex(Im.DATA));
					int protocolID = cursor.getInt(cursor.getColumnIndex(Im.PROTOCOL));
					String typeName = label;
					if (type != 0) {
						typeName = (String) Im.getTypeLabel(cloud.getResources(), type, "");
					}
					// -1 is Im.PROTOCOL_CUSTOM, which keeps the custom protocol name; any listed
					// protocol replaces it with the platform's protocol name.
					if (-1 != protocolID) {
						custom = (String) Im.getProtocolLabel(cloud.getResources(), protocolID, "");
					}
					if (c != null) {
						ArrayList<String[]> ims = c.getIms();
						if (ims == null) {
							ims = new ArrayList<String[]>();
						}
						// IM entries are type, handle, protocol name and the protocol ID as text,
						// so protocol 4 is stored as "4".
						ims.add(new String[]{typeName, data, custom, protocolID+""});
						c.setIms(ims);
					}
					continue;
				}
				
				// 处理网址
				if (Website.CONTENT_ITEM_TYPE.equals(mimeType)) { 
					String custom = cursor.getString(cursor.getColumnIndex(Website.LABEL));
					String url = cursor.getString(cursor.getColumnIndex(Website.URL));
					int type = cursor.getInt(cursor.getColumnIndex(Website.TYPE));
					String typeName = custom;
					// Unlike the other kinds, websites keep the label whenever one is present and
					// map the type to fixed Chinese names only when it is null; an unknown type
					// leaves the name null.
					if (typeName == null) {
						switch (type) {
						case Website.TYPE_HOMEPAGE:
							typeName = "个人主页";
							break;
						case Website.TYPE_BLOG:
							typeName = "博客";
							break;
						case Website.TYPE_PROFILE:
							typeName = "公司简介";
							break;
						case Website.TYPE_HOME:
							typeName = "公司主页";
							break;
						case Website.TYPE_WORK:
							typeName = "公司网站";
							break;
						case Website.TYPE_FTP:
							typeName = "FTP地址";
							break;
						case Website.TYPE_OTHER:
							typeName = "其他";
							break;

						default:
							break;
						}
					}
					if (c != null) {
						ArrayList<String[]> webs = c.getWebsites();
						if (webs == null) {
							webs = new ArrayList<String[]>();
						}
						// Website entries are type name and URL.
						webs.add(new String[]{typeName, url});
						c.setWebsites(webs);
					}
					continue;
				}
				
			}
		}
		// The cursor is closed whether or not it held rows.
		if (cursor != null) {
			cursor.close();
		}
		
		cloud.app.groupsLoaded = true;
		
		Log.d(YunQueCloud.logTag, "Data表加载完成。用时：" + (System.currentTimeMillis() - cloud.queryStartTime));
		
		// The new task is kept on cloud, in contactLoader or fileUploader; any other token starts
		// nothing.
		if (token == 0) {
			cloud.contactLoader = new BackupTask(cloud, (byte) 0);
			cloud.contactLoader.execute();
		} else if (token == 1) {
			cloud.fileUploader = new RestoreContactsTask(cloud, (byte) 0);
			cloud.fileUploader.execute();
		}
	}

}
