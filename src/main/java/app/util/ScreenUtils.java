/*
 * Screen-size helpers: dp conversion is handed to DisplayUtils, and the height is read in pixels
 * from the default display's metrics.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

	public static int dpToPx(int dp) {
		return DisplayUtils.dpToPx(dp);
	}

	/**
	 * Height of the default display in px.
	 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}
}
