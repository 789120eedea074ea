/*
 * Date-picker callback for BFSMSActivity that accepts a picked date only when it is not earlier
 * than both today and the activity's current date fields, then redisplays the activity's selected
 * date and time.
 */
package cn.com.evberia.yunque.ui.bfh;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import java.util.Calendar;

final class DateSetListener implements
		DatePickerDialog.OnDateSetListener {
	final BFSMSActivity activity;

	DateSetListener(BFSMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

		// Each rejection path shows the same warning toast and leaves selectedYear, selectedMonth
		// and selectedDay unchanged; monthOfYear is zero-based like Calendar.MONTH, so the two
		// compare directly.
		if (year >= Calendar.getInstance().get(Calendar.YEAR)) {
			if (year < activity.currentYear) {
				Toast.makeText(activity, "设置的时间不能小于当前时间!",
						Toast.LENGTH_SHORT).show();
			} else if (Calendar.getInstance().get(Calendar.YEAR) == year
					&& (monthOfYear < Calendar.getInstance().get(
							Calendar.MONTH)
					|| monthOfYear < activity.currentMonth)) {
				Toast.makeText(activity, "设置的时间不能小于当前时间!",
						Toast.LENGTH_SHORT).show();
			} else if (Calendar.getInstance().get(Calendar.YEAR) == year
					&& Calendar.getInstance().get(Calendar.MONTH) == monthOfYear
					&& (dayOfMonth < Calendar.getInstance().get(
							Calendar.DAY_OF_MONTH)
					|| dayOfMonth < activity.currentDay)) {
				Toast.makeText(activity, "设置的时间不能小于当前时间!",
						Toast.LENGTH_SHORT).show();
			} else {
				activity.selectedYear = year;
				activity.selectedMonth = monthOfYear;
				activity.selectedDay = dayOfMonth;
			}
		} else {
			Toast.makeText(activity, "设置的时间不能小于当前时间!",
					Toast.LENGTH_SHORT).show();
		}

		// Runs on every path, so a rejected pick redisplays the previously selected date.
		activity.setDateTime(activity.selectedYear, activity.selectedMonth, activity.selectedDay, activity.selectedHour, activity.selectedMinute, activity.unusedField);

	}
}
