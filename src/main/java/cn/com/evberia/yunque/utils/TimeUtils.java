package cn.com.evberia.yunque.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间显示
 */
public final class TimeUtils {

	/**
	 * 当前时间，如 2013-05-01 08:30:00（cloudlog 的时间列）
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 列表中的日期：今天只显示时间，昨天显示“昨天”，更早显示日期
	 */
	public static String formatDate(Context context, long millis) {
		if (DateUtils.isToday(millis)) {
			return DateFormat.getTimeFormat(context).format(new Date(millis));
		}
		if (DateUtils.isToday(millis + DateUtils.DAY_IN_MILLIS)) {
			return "昨天";
		}
		return DateFormat.getDateFormat(context).format(new Date(millis));
	}
}
