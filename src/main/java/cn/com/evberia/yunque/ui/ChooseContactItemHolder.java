/*
 * Holds the name view and checkbox of one choose_contact_item row; it is kept as the row view's
 * tag for reuse.
 */
package cn.com.evberia.yunque.ui;

import android.widget.CheckBox;
import android.widget.TextView;

final class ChooseContactItemHolder {

	TextView nameView;
	CheckBox checkBox;
	
	final ChooseContactIndexAdapter adapter;
	
	ChooseContactItemHolder(final ChooseContactIndexAdapter adapter){
		super();
		this.adapter = adapter;
	}
	
}
