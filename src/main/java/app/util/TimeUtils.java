package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeUtils {

	/**
	 * Local time of day, e.g. "06:42".
	 */
	public static String formatTime(long time) {
		return new SimpleDateFormat("HH:mm").format(time);
	}

	/**
	 * Local date and time, e.g. "2017-06-01 06:42"; "--" when there is no time.
	 */
	public static String formatDateTime(long time) {
		if (time <= 0) {
			return "--";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
	}

	/**
	 * 07:00 local time on the day of now. It may lie in the past; callers add a day then.
	 */
	public static long nextAlarmTime(long now) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(now);
		calendar.set(Calendar.HOUR_OF_DAY, 7);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
}
