/*
 * Caches one contact row's name, number and check box views, and is stored as the row's tag.
 */
package cn.com.evberia.yunque.ui;

import android.widget.CheckBox;
import android.widget.TextView;

final class ContactViewHolder3 {
	ContactViewHolder3(ContactAdapter contactAdapter) {
		adapter = contactAdapter;
	}

	TextView nameView;
	TextView numberView;
	CheckBox checkBox;
	final ContactAdapter adapter;
}
