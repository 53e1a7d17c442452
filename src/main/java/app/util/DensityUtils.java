/*
 * Forwards to DisplayUtils using the system display density.
 */
package app.util;

public class DensityUtils {

	public static int dpToPx(float dp) {
		return DisplayUtils.dpToPx(dp);
	}
}
