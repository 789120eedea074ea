/*
 * Row holder for ContactPickerAdapter. It keeps the name view and check box found once per
 * inflated row, so recycled rows skip findViewById.
 */
package cn.com.evberia.yunque.ui;

import android.widget.CheckBox;
import android.widget.TextView;

final class ContactViewHolder {
	final ContactPickerAdapter adapter;
    TextView nameView;
    CheckBox checkBox;

    private ContactViewHolder(ContactPickerAdapter contactPickerAdapter){
    	adapter = contactPickerAdapter;
	}
	
	ContactViewHolder(ContactPickerAdapter contactPickerAdapter, byte byte0) {
		this(contactPickerAdapter);
	}
}
