package app.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to px, rounded to the nearest pixel. Without a Context the system display metrics are used.
 */
public class DisplayUtils {

	public static int dpToPx(Context context, float dp) {
		return toPx(dp, context.getResources().getDisplayMetrics().density);
	}

	public static int dpToPx(float dp) {
		return toPx(dp, Resources.getSystem().getDisplayMetrics().density);
	}

	private static int toPx(float dp, float density) {
		return (int) (dp * density + 0.5f);
	}
}
