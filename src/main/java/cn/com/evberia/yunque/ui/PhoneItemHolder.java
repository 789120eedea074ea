/*
 * Caches the name, number and check box views of one ChoosePhonesAdapter row, so getView looks
 * them up only when a row is first inflated.
 */
package cn.com.evberia.yunque.ui;

import android.widget.CheckBox;
import android.widget.TextView;

final class PhoneItemHolder {
	TextView nameView;
	TextView numberView;
	CheckBox checkBox;
	final ChoosePhonesAdapter owner;

	private PhoneItemHolder( final ChoosePhonesAdapter paramChoosePhonesAdapter) {
		this.owner = paramChoosePhonesAdapter;
	}

	PhoneItemHolder(final ChoosePhonesAdapter paramChoosePhonesAdapter, byte paramByte) {
		this(paramChoosePhonesAdapter);
	}
}
