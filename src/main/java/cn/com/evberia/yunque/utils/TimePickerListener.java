/*
 * Time picker callback that stores the picked hour and minute without checks, keeps the existing
 * date and seconds, and pushes all fields to the layout.
 */
package cn.com.evberia.yunque.utils;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class TimePickerListener implements TimePickerDialog.OnTimeSetListener {
	final DateTimeLayout layout;

	TimePickerListener(DateTimeLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		layout.hour = hourOfDay;
		layout.minute = minute;
		layout.setDateTime(layout.year, layout.month, layout.day,
				layout.hour, layout.minute, layout.second);
	}
}
