/*
 * Turns the rows of an asynchronous contacts Data query into fields of a ContactDetailView, then
 * fills its screen. onQueryComplete walks the cursor once and sends each row to a branch chosen by
 * its MIMETYPE. Name, nickname, note and birthday go onto view.contact; phones, groups, emails,
 * addresses, organizations, IMs and websites are added to lists held on the view. The cursor is
 * then closed, the lists are handed to view.contact, the photo is loaded if there is one and
 * ContactDetailView.bindContactTables runs. A null or empty cursor instead closes and finishes the
 * screen.
 */
package cn.com.evberia.yunque.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;

import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.model.GroupInfo;
import cn.com.evberia.yunque.utils.ContactsHelper;

import java.util.ArrayList;

final class ContactQueryHandler extends AsyncQueryHandler {

    /**
     * The screen being filled. onQueryComplete reads and writes its contact and list fields, so
     * for a non-empty result it must already hold a non-null contact.
     */
    final ContactDetailView view;

    public ContactQueryHandler(final ContactDetailView detailView, final ContentResolver resolver) {
        super(resolver);

        view = detailView;
    }

    /**
     * AsyncQueryHandler delivers this callback on the looper of the thread that created the
     * handler, which is where the view updates below run.
     */
    protected final void onQueryComplete(final int token, final Object cookie, final Cursor cursor) {
        if(cursor != null && cursor.getCount() > 0) {
            String mimeType = null;

                        // A fresh cursor sits before its first row, so moveToNext visits every row
                        // from the first. A row whose MIME type matches no branch is skipped.
                        while(cursor.moveToNext()) {
                mimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));

                // A later StructuredName row overwrites the name parts set by an earlier one.
                if(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType))
                {
                    final String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
                    final String givenName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
                    final String familyName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
                    final String middleName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME));
                    // 前缀(如：“女士”、“Ms.”等)：  
                    final String prefix = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PREFIX));
                    // 后缀(如：“先生”、“Jr.”等)：
                    final String suffix = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.SUFFIX));

                    // When view.contact is null the values are read and dropped; every branch
                    // below uses the same guard before it stores anything.
                    if(null != view.contact) {
                        view.contact.setDisplayName(displayName);
                        view.contact.setFamilyName(familyName);
                        view.contact.setMiddleName(middleName);
                        view.contact.setGivenName(givenName);
                        view.contact.setNamePrefix(prefix);
                        view.contact.setNameSuffix(suffix);
                    }
                } else if(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    final int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    final String label = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
                    final String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    // Type 0 is TYPE_CUSTOM, so the row's own LABEL is shown. Any other type gets
                    // the platform's localized caption, with "" passed as the custom label; for
                    // example, TYPE_MOBILE gives the localized word for mobile.
                    final String labelStr = type == 0 ? label
                    : (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(view.getResources(), type, "");

                    if(null != view.contact) {
                        if(null == view.phoneEntries) {
                            view.phoneEntries = new ArrayList();
                        }

                        // The display name is read at this moment, so it reflects a StructuredName
                        // row only if that row came earlier in the cursor. Contact3 also takes the
                        // contact id and raw id already stored on the view.
                        view.phoneEntries.add(new Contact3(view.contact.getDisplayName(), view.contactId, view.rawId,
                        type, labelStr, number));
                    }
                } else if(ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    final int gid = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID));
                    // The title is fetched before the contact check, so it is looked up even when
                    // the row is then dropped.
                    final String gTitle = ContactsHelper.getGroupTitle(view.getContentResolver(), gid);

                    if(null != view.contact) {
                        if(null == view.pendingList) {
                            view.pendingList = new ArrayList();
                        }

                        // The same group id goes into two lists: pendingList holds the bare id,
                        // later passed to setExtraRecords, and groupList holds it with its title,
                        // later passed to setGroups.
                        view.pendingList.add(gid);

                        if(null == view.groupList)
                            view.groupList = new ArrayList();

                        final GroupInfo groupInfo = new GroupInfo();
                        groupInfo.setId(gid);
                        groupInfo.setName(gTitle);

                        view.groupList.add(groupInfo);
                    }
                } else if (ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    final int eventType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE));

                    // Only birthday events are kept and other event types are ignored.
                    // view.birthday is set even when view.contact is null, and a later birthday
                    // row replaces an earlier one.
                    if (ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY == eventType) {
                        view.birthday = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));

                        if(null != view.contact)
                        view.contact.setBirthday(view.birthday);
                    }
                } else if (ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    final String nickname = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME));

                    if(null != view.contact) {
                        view.contact.setNickname(nickname);
                    }
                } else if (ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    final String note = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));

                    if(null != view.contact) {
                        view.contact.setNote(note);
                    }
                } else if(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    final String emailLabel = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL));
                    final String emailValue = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

                    final int emailType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
                    // Same label rule as for phones: type 0 uses the custom label. Each entry is
                    // the two-element array {label, address}.
                    final String labelStr = emailType == 0 ? emailLabel : (String) ContactsContract.CommonDataKinds.Email.getTypeLabel(view.getResources(), emailType, "");

                    if(null != view.contact) {
                        if(null == view.emailList)
                            view.emailList = new ArrayList();

                        view.emailList.add(new String[]{labelStr, emailValue});
                    }
                } else if(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    final String otherLabel = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.LABEL));
                    cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));

                    String province = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                    String city = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));

                    String district = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD));
                    String street = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                    String unit = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX));
                    String postCode = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                    String abbreviation = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));

                    final int addressType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
                    final String labelStr = addressType == 0 ? otherLabel
                            : (String) ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(view.getResources(), addressType, "");

                    if(null != view.contact) {
                        if(null == view.addressList)
                            view.addressList = new ArrayList();

                        // Every part except the label turns from null into "", so only index 0 of
                        // the stored array can be null.
                        if(null == province)
                            province = "";
                        if(null == city)
                            city = "";
                        if(null == district)
                            district = "";
                        if(null == street)
                            street = "";
                        if(null == unit)
                            unit = "";
                        if(null == postCode)
                            postCode = "";

                        if(null == abbreviation)
                            abbreviation = "";

                        // Index 0 is the label, then street, PO box, neighborhood, city, region,
                        // postcode and country at indexes 1 to 7.
                        view.addressList.add(new String[]{labelStr, street, unit, district, city, province,
                        postCode, abbreviation});
                    }
                } else if (ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    final String orgLabel = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.LABEL));
                    final String orgName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
                    final String orgTitle = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));

                    final int orgType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TYPE));
                    final String labelStr = orgType == 0 ? orgLabel
                            : (String) ContactsContract.CommonDataKinds.Organization.getTypeLabel(view.getResources(), orgType, "");

                    if(null != view.contact) {
                        if(null == view.orgList)
                            view.orgList = new ArrayList();

                        // Each entry is {label, company, title}; company and title keep any null
                        // the cursor returned.
                        view.orgList.add(new String[]{labelStr, orgName, orgTitle});
                    }
                } else if(ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    final String imLabel = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.LABEL));
                    final int imType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.TYPE));
                    final String customProtocol = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL));
                    final String im_value = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA));

                    final int imProtocol = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.PROTOCOL));

                    final String labelStr = imType == 0 ? imLabel
                            : (String) ContactsContract.CommonDataKinds.Im.getTypeLabel(view.getResources(), imType, "");
                    // Protocol -1 is PROTOCOL_CUSTOM, so the row's CUSTOM_PROTOCOL text names the
                    // provider; any other value gets the platform's caption for that protocol.
                    final String imProviderStr = -1 != imProtocol ? (String) ContactsContract.CommonDataKinds.Im.getProtocolLabel(view.getResources(), imProtocol, "") : customProtocol;

                    if(null != view.contact) {
                        if(null == view.imList) {
                            view.imList = new ArrayList();
                        }

                        // The fourth element keeps the numeric protocol as text; for example,
                        // protocol 4 becomes "4".
                        view.imList.add(new String[]{labelStr, im_value, imProviderStr, imProtocol + ""});
                    }
                } else if(ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    final String webLabel = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Website.LABEL));
                    final String webSite = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL));
                    final int webType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Website.TYPE));

                    // 没有自定义标签时按类型给出名称
                    String labelStr = webLabel;
                    // Unlike the other kinds, the caption here is chosen when LABEL is null rather
                    // than when the type is 0. A type that no case covers leaves labelStr null.
                    if(null == webLabel) {
                        switch(webType) {
                            case ContactsContract.CommonDataKinds.Website.TYPE_HOMEPAGE:
                                labelStr = "个人主页";
                            break;

                            case ContactsContract.CommonDataKinds.Website.TYPE_BLOG:
                                labelStr = "博客";
                            break;

                            case ContactsContract.CommonDataKinds.Website.TYPE_PROFILE:
                                labelStr = "公司简介";
                            break;

                            case ContactsContract.CommonDataKinds.Website.TYPE_HOME:
                                labelStr = "公司主页";
                            break;

                            case ContactsContract.CommonDataKinds.Website.TYPE_OTHER:
                                labelStr = "其他";
                            break;

                            case ContactsContract.CommonDataKinds.Website.TYPE_FTP:
                                labelStr = "FTP地址";
                            break;

                            case ContactsContract.CommonDataKinds.Website.TYPE_WORK:
                                labelStr = "公司网站";
                            break;
                        }
                    }

                    if(null != view.contact) {
                        if(null == view.websiteList) {
                            view.websiteList = new ArrayList();
                        }

                        // Each entry is {label, url}.
                        view.websiteList.add(new String[]{labelStr, webSite});
                    }
                }
            }

            // The cursor is closed before the view is updated; nothing below reads from it.
            cursor.close();

            // From here on view.contact must be non-null. A list stays null if no row of its kind
            // was seen and the view had none before. Lists already on the view are added to, not
            // cleared, so a second query appends to them.
            view.contact.setPhones(view.phoneEntries);
            view.contact.setExtraRecords(view.pendingList);
            view.contact.setGroups(view.groupList);
            view.contact.setEmails(view.emailList);
            view.contact.setAddresses(view.addressList);
            view.contact.setOrganizations(view.orgList);
            view.contact.setIms(view.imList);
            view.contact.setWebsites(view.websiteList);

            if(view.contact.getPhotoId() > 0) {
                final String uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                        view.contact.getTypeCode()).toString();

                if(uri != null) {
                    final Bitmap bitmap = ContactDetailView.loadContactPhoto(view, Uri.parse(uri));

                // A null bitmap leaves the avatar as it was.
                if(null != bitmap)
                    view.avatarView.setImageBitmap(bitmap);
                }
            }

            view.nameView.setText(view.contact.getDisplayName());
            // Runs last, after every list and name field has been stored on the contact.
            ContactDetailView.bindContactTables(view);
        } else {
            if(cursor != null)
                cursor.close();
            // A null or empty result closes the screen, so no detail is shown without data.
            view.finish();
        }
    }
}
