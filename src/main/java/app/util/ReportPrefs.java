/*
 * Writes the daily report's CPU count to a private preferences file named "DAILYREPORT", using a
 * blocking commit().
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ReportPrefs {

	/**
	 * Public and not final, so reassigning it sends later writes to a different file.
	 */
	public static String prefsName = "DAILYREPORT";

	private static String junkKey = "junk";

	private static String cpuKey = "cpu";
	
	private static String fileKey = "file";

	private static String whatsKey = "whats";
	
	private static String photoKey = "photo";
	
	private static String networkKey = "network";
	
	public static void setCpuCount(Context context,int count ){
		
		SharedPreferences.Editor prefsEditor = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE).edit();
		// cpuKey is the only key this class writes; the other key fields are declared but not
		// written here.
		prefsEditor.putInt(cpuKey, count);
		prefsEditor.commit();
	}
}
