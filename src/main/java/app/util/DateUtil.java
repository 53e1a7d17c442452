package app.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

	/**
	 * Local calendar day as "yyyyMMdd", so two times fall on the same day when these are equal.
	 */
	public static String formatDay(long time) {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(time);
	}

	/**
	 * 07:00 local time on the day of now.
	 */
	public static long getTodayAlarmTime(long now) {
		return TimeUtils.nextAlarmTime(now);
	}
}
