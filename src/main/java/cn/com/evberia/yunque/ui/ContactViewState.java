/*
 * Plain mutable holder for one contact's display name, email, phone number, photo path, remark,
 * group and contact ids, and a selected flag, bound to the contacts activity that created it.
 */
package cn.com.evberia.yunque.ui;

final class ContactViewState {
    final CompanyContactsActivity activity;
    String displayName;
    String email;
    int groupId;
    int contactId;
    String phoneNumber;
    String photoPath;
    String remark;
    boolean selected;

    ContactViewState(CompanyContactsActivity companycontactsactivity) {
        this.activity = companycontactsactivity;
    }
}
