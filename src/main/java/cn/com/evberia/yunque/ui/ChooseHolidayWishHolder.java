/*
 * Caches the number and content views of one wish row; it is stored as the row's tag for reuse.
 */
package cn.com.evberia.yunque.ui;

import android.widget.TextView;

final class ChooseHolidayWishHolder {

	TextView numberView;
	TextView contentView;
	
	final ChooseHolidayWishAdapter adapter;
	
	ChooseHolidayWishHolder(final ChooseHolidayWishAdapter adapter){
		super();
		this.adapter = adapter;
	}
}
