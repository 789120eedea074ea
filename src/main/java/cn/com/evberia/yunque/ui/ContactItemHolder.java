/*
 * Caches the views of one ContactSectionAdapter row: tag and name rows set only textView, while
 * phone rows also set checkBox.
 */
package cn.com.evberia.yunque.ui;

import android.widget.CheckBox;
import android.widget.TextView;

final class ContactItemHolder {
	CheckBox checkBox;
	TextView textView;
	final ContactSectionAdapter owner;

	private ContactItemHolder(final ContactSectionAdapter owner) {
		this.owner = owner;
	}

	ContactItemHolder(final ContactSectionAdapter owner, byte paramByte) {
		this(owner);
	}
}
