/*
 * Holds a contact row's views; SendMsgContactAdapter fills only phoneView.
 */
package cn.com.evberia.yunque.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder2{

	private ContactViewHolder2() {
	}

	ContactViewHolder2(byte ignored) {
		this();
	}

	ImageView iconView;
	TextView nameView;
	TextView phoneView;
	
}
