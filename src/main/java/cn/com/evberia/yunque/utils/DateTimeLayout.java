/*
 * Compound view with a date field and a time field that open picker dialogs; it keeps the chosen
 * value as a string in the form yyyy-M-d HH:mm:ss. The constructor seeds that string from the
 * current clock. setInitialDateTime takes a 1-based month, while setDateTime and DatePickerDialog
 * use the 0-based month of Calendar. Both setters store the fields, redraw the two text fields and
 * rebuild the string that getDateTime returns.
 */
package cn.com.evberia.yunque.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.unicom.yunque.R;

import java.util.Calendar;

/**
 * 日期时间选择
 */
public class DateTimeLayout extends LinearLayout implements View.OnClickListener {
	/**
	 * <b>function:</b> 初始化样式
	 * @param context
	 * @param attrs attrs
	 */
	public DateTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Calendar c = Calendar.getInstance();
        // Only dateTime is seeded here. The year to second fields keep their default of 0 until a
        // setter runs, and onClick and onVisibilityChanged read those fields.
        this.dateTime = formatDateTime(c.get(Calendar.YEAR), 
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 
                c.get(Calendar.SECOND));
		LinearLayout.LayoutParams dateTimeLayoutParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View datetimeLayout = inflater.inflate(R.layout.datetimelayout, null);
		this.dateEdit = (EditText) datetimeLayout.findViewById(R.id.edit_date);
		this.dateEdit.setOnClickListener(this);
		this.timeEdit = (EditText) datetimeLayout.findViewById(R.id.edit_time);
		this.timeEdit.setOnClickListener(this);
		addView(datetimeLayout, dateTimeLayoutParam);
	}

    /**
     * Pads hour, minute and second to two digits but leaves month and day unpadded, and turns the
     * 0-based month into a 1-based one. For example, month 0, day 5 and 9:3:7 give the year
     * followed by -1-5 09:03:07.
     */
    private static String formatDateTime(int year, int month, int dayOfMonth, 
            int hourOfDay, int minute, int second) {
        String sHour = new StringBuilder().append(hourOfDay).toString();
        if (sHour.length() == 1) {
            sHour = new StringBuilder().append(0).append(sHour).toString();
        }
        String sMinute = new StringBuilder().append(minute).toString();
        if (sMinute.length() == 1) {
            sMinute = new StringBuilder().append(0).append(sMinute).toString();
        }
        String sSecond = new StringBuilder().append(second).toString();
        if (sSecond.length() == 1) {
            sSecond = new StringBuilder().append(0).append(sSecond).toString();
        }
        final String DATE_TIME_SUFFIX = " " + sHour + ":" + sMinute + ":" + sSecond;
        return new StringBuilder().append(year).append("-")
                .append((month + 1)).append("-").append(dayOfMonth).append(DATE_TIME_SUFFIX).toString();
    }

    /**
     * <b>function:</b> 获取日期时间，内部格式为yyyy-M-d HH:mm:ss
     * @return 返回内部格式的日期时间
     */
    public final String getDateTime() {
    	return this.dateTime;
    }
    
    /**
     * <b>function:</b> 设置初始日期
     * @param year 年
     * @param month 月
     * @param dayOfMonth 日
     * @param hourOfDay 时
     * @param minute 分
     * @param second 秒
     */
	public final void setInitialDateTime(int year, int month, int dayOfMonth, int hourOfDay, 
			int minute, int second) {
		this.startYear = year;
		// Callers pass a 1-based month, which is stored 0-based to match setDateTime,
		// formatDateTime and DatePickerDialog. For example, 3 becomes 2 and still shows as 3月.
		this.startMonth = month - 1;
		this.startDay = dayOfMonth;
		this.year = this.startYear;
		this.month = this.startMonth;
		this.day = this.startDay;
        this.hour = hourOfDay;
        this.minute = minute;
        this.second = second;
        StringBuffer date = new StringBuffer();
        StringBuffer time = new StringBuffer();
		// Shows the passed date and time in the same form as setDateTime, and rebuilds dateTime
		// from the same fields.
		date.append(this.startYear == Calendar.getInstance().get(Calendar.YEAR) ? "今" : this.startYear)
				.append("年").append(this.startMonth + 1).append("月").append(this.startDay).append("日");
		// The time field shows hour and minute unpadded and no seconds, so 9 and 5 show as 9时5分,
		// while dateTime keeps padded seconds.
		time.append(this.hour).append("时").append(this.minute).append("分");
		this.dateTime = formatDateTime(this.year, this.month, this.day, this.hour, 
				this.minute, this.second);
		this.dateEdit.setText(date.toString());
		this.timeEdit.setText(time.toString());
	}
	
	/**
	 * <b>function:</b> 设置日期和时间
	 * @param year 年
	 * @param month 月
	 * @param dayOfMonth 日
	 * @param hourOfDay 时
	 * @param minute 分
	 * @param second 秒
	 */
	public final void setDateTime(int year, int month, int dayOfMonth, int hourOfDay, 
			int minute, int second) {
        StringBuffer date = new StringBuffer();
        StringBuffer time = new StringBuffer();
        this.year = year;
        // Unlike setInitialDateTime, this takes the month as already 0-based, the form
        // DatePickerDialog hands out, and it leaves the start fields unchanged.
        this.month = month;
        this.day = dayOfMonth;
        this.hour = hourOfDay;
        this.minute = minute;
        this.second = second;
        // A year equal to the current one is shown as 今, so the field reads 今年, and month + 1
        // shows the calendar month.
        date.append(year == Calendar.getInstance().get(Calendar.YEAR) ? "今" : year)
        		.append("年").append(month + 1).append("月").append(dayOfMonth).append("日");
        time.append(hourOfDay).append("时").append(minute).append("分");
        this.dateTime = formatDateTime(this.year, this.month, this.day, this.hour, 
        		this.minute, this.second);
        this.dateEdit.setText(date.toString());
        this.timeEdit.setText(time.toString());
	}
	
	/**
	 * <b>function:</b> 时间和日期的点击事件
	 */
	public void onClick(View v) {
        // Each click builds a new dialog seeded from the stored fields, so it opens on the last
        // value set. The time picker runs in 24-hour mode.
        switch (v.getId()) {
            case R.id.edit_date:
                // 日期控件
                this.datePicker = new DatePickerDialog(this.context, 
                        new DatePickerListener(this), this.year, this.month, this.day);
                this.datePicker.show();
                break;
            case R.id.edit_time:
                // 时间控件
            	this.timePicker = new TimePickerDialog(this.context, 
            		        new TimePickerListener(this), this.hour, this.minute, true);  
            	this.timePicker.show();
            	break;
            default:
                break;
        }
	}
	
	/**
	 * 控件可见时刷新显示的日期时间
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Showing the control again re-runs setDateTime. That rewrites dateTime and the shown
		// date and time from the stored fields.
		if (visibility == VISIBLE) {
			setDateTime(this.year, this.month, this.day, this.hour, this.minute, this.second);
		}
	}
	Context context = null;
	/**
	 * Written only by the constructor and the two setters; getDateTime returns it as is.
	 */
	private String dateTime = "";
	int startYear;
	int startMonth;
	int startDay;
	int year;
	int month;
	int day;
	int hour;
	int minute;
	int second;
	private EditText dateEdit;
	private EditText timeEdit;
	private DatePickerDialog datePicker;
	private TimePickerDialog timePicker;
}
