/*
 * Date picker callback that accepts a picked date only if it is not before today or before the
 * layout's start date, and otherwise shows a toast. In either case it then pushes the layout's
 * date and time fields back to the layout.
 */
package cn.com.evberia.yunque.utils;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import java.util.Calendar;

final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
	final DateTimeLayout layout;

	DatePickerListener(DateTimeLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Checks go from coarse to fine: year, then month within the same year, then day within
		// the same month. Picker months are zero-based like Calendar.MONTH, so they compare
		// directly.
		if (year < Calendar.getInstance().get(Calendar.YEAR)
				|| year < layout.startYear) {
			Toast.makeText(layout.context, "设置的时间不能小于当前时间!",
					Toast.LENGTH_SHORT).show();
		} else if ((Calendar.getInstance().get(Calendar.YEAR) == year
				&& monthOfYear < Calendar.getInstance().get(Calendar.MONTH))
				|| (layout.startYear == year && monthOfYear < layout.startMonth)) {
			Toast.makeText(layout.context, "设置的时间不能小于当前时间!",
					Toast.LENGTH_SHORT).show();
		} else if ((Calendar.getInstance().get(Calendar.YEAR) == year
				&& Calendar.getInstance().get(Calendar.MONTH) == monthOfYear
				&& dayOfMonth < Calendar.getInstance().get(Calendar.DATE))
				|| (layout.startYear == year && layout.startMonth == monthOfYear
						&& dayOfMonth < layout.startDay)) {
			Toast.makeText(layout.context, "设置的时间不能小于当前时间!",
					Toast.LENGTH_SHORT).show();
		} else {
			layout.year = year;
			layout.month = monthOfYear;
			layout.day = dayOfMonth;
		}
		// Runs on rejection too, re-applying the previous date so the display resets to it.
		layout.setDateTime(layout.year, layout.month,
				layout.day, layout.hour, layout.minute, layout.second);
	}
	
}
