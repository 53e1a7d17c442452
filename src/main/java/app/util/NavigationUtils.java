package app.util;

import android.content.res.Resources;

public class NavigationUtils {

	/**
	 * The system's navigation_bar_height in px, 0 when the platform has none.
	 */
	public static int getNavigationBarHeight() {
		Resources resources = Resources.getSystem();
		int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? resources.getDimensionPixelSize(id) : 0;
	}
}
