/*
 * Passes the dp conversion to DisplayUtils with the context's density.
 */
package app.util;

import android.content.Context;

public class DisplayUtil {

	public static int dpToPx(Context context, float dp) {
		return DisplayUtils.dpToPx(context, dp);
	}
}
