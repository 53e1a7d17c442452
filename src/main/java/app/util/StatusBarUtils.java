/*
 * Passes the status bar colour straight to ActivityHelper.setColor.
 */
package app.util;

import android.app.Activity;

public class StatusBarUtils {

	public static void setStatusBarColor(Activity activity, int color) {
		ActivityHelper.setColor(activity, color);
	}
}
