/*
 * Forwards both dp conversions to DisplayUtils, with or without a Context.
 */
package app.util;

import android.content.Context;

public class DensityUtil {

	public static int dp2px(Context context, float dp) {
		return DisplayUtils.dpToPx(context, dp);
	}

	public static int dp(float dp) {
		return DisplayUtils.dpToPx(dp);
	}
}
