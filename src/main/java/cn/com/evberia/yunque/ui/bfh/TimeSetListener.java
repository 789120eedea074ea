/*
 * Time-picker callback that stores the picked hour and minute on BFSMSActivity and redisplays the
 * full selected date and time.
 */
package cn.com.evberia.yunque.ui.bfh;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final BFSMSActivity activity;

	TimeSetListener(BFSMSActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// No range check is made here, unlike the date listener; any picked time is accepted.
		activity.selectedHour = hourOfDay;
		activity.selectedMinute = minute;

        activity.setDateTime(activity.selectedYear, activity.selectedMonth, activity.selectedDay, activity.selectedHour, activity.selectedMinute, activity.unusedField);
    }
}
