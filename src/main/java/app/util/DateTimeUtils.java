/*
 * Gives the current clock time as text and the current weekday's name from string resources.
 */
package app.util;

import android.content.Context;

import com.tools.dbattery.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimeUtils {

	public static String getCurrentTime() {
		// Produces 24-hour time with spaces around the colon and no leading zero, for example "9 : 05".
		SimpleDateFormat formatter = new SimpleDateFormat("HH : mm");

		long time = System.currentTimeMillis();

		String currentTime = formatter.format(time);
		// Only 7-character results are trimmed: "09 : 05" becomes "9 : 05", while "14 : 30" starts
		// with '1' and is kept.
		if(currentTime != null && currentTime.length() == 7){
			if(currentTime.substring(0, 1).equals("0")){
				currentTime = currentTime.substring(1);
			}
		}
		return currentTime;
	}

	public static String getWeekdayName(Context context) {
		Calendar c = Calendar.getInstance();        
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); it is compared here as a string.
        String weekday = String.valueOf(c.get(Calendar.DAY_OF_WEEK));

		// Shifts the numbering so Monday (2) takes week_1 and Sunday (1) takes week_7.
		if ("1".equals(weekday)) {
			weekday = context.getString(R.string.week_7);
		} else if ("2".equals(weekday)) {
			weekday = context.getString(R.string.week_1);
		} else if ("3".equals(weekday)) {
			weekday = context.getString(R.string.week_2);
		} else if ("4".equals(weekday)) {
			weekday = context.getString(R.string.week_3);
		} else if ("5".equals(weekday)) {
			weekday = context.getString(R.string.week_4);
		} else if ("6".equals(weekday)) {
			weekday = context.getString(R.string.week_5);
		} else if ("7".equals(weekday)) {
			weekday = context.getString(R.string.week_6);
		}
		return weekday;
	}

}
