/*
 * Caches the name, number and checkbox views of one inflated row; it is stored as the row's tag so
 * a recycled row skips findViewById.
 */
package cn.com.evberia.yunque.ui;

import android.widget.CheckBox;
import android.widget.TextView;

final class ChooseContactGroupSmsHolder {

	TextView nameView;
	TextView numberView;
	CheckBox checkBox;
	
	final ChooseContactGroupSmsAdapter adapter;
	
	ChooseContactGroupSmsHolder(final ChooseContactGroupSmsAdapter adapter){
		super();
		this.adapter = adapter;
	}
	
}
