/*
 * Holds one contact's text fields; every field starts as an empty string except title, which
 * starts null.
 */
package cn.com.evberia.yunque.ui.contact;

final class ContactInfo {

	final AddLocalContact activity;
	String name;
	String phone;
	String email;
	String note;
	String title;
	
	ContactInfo(AddLocalContact context) {
		this.activity = context;
		name = "";
		phone = "";
		email = "";
		note = "";
	}
}
