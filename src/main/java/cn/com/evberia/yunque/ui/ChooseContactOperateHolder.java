/*
 * Caches the name, number and checkbox views of one list row; it is stored as the row's tag so
 * recycled rows skip findViewById.
 */
package cn.com.evberia.yunque.ui;

import android.widget.CheckBox;
import android.widget.TextView;

final class ChooseContactOperateHolder {

	TextView nameView;
	TextView numberView;
	CheckBox checkBox;
	
	final ChooseContactOperateAdapter adapter;
	
	ChooseContactOperateHolder(final ChooseContactOperateAdapter adapter){
		super();
		this.adapter = adapter;
	}
}
