/*
 * Caches the phone text view and the checkbox of one row so a recycled view skips findViewById.
 */
package cn.com.evberia.yunque.ui;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * send msg activity 的holder
 */
final class ContactCheckHolder {

	TextView phoneView;
	CheckBox checkBox;
	
	ContactCheckHolder() {
		
	}
}
