package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tools.dbattery.R;

/**
 * Status-bar colouring. The named entry points all use the app colour color_main.
 */
public class ActivityHelper {

	public static void initActivity(Activity activity) {
		setColor(activity, activity.getResources().getColor(R.color.color_main));
	}

	public static void applyWindowStyle(Activity activity) {
		initActivity(activity);
	}

	public static void setDefaultColor(Activity activity) {
		initActivity(activity);
	}

	public static void init(Activity activity) {
		initActivity(activity);
	}

	public static void setup(Activity activity) {
		initActivity(activity);
	}

	/**
	 * API 21+ colours the status bar itself. API 19-20 make it translucent and show the colour
	 * behind it through the content's background; the content is padded below the bar. Older
	 * versions keep the system bar.
	 */
	public static void setColor(Activity activity, int color) {
		Window window = activity.getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View contentView = ((ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT)).getChildAt(0);
			if (contentView != null) {
				contentView.setFitsSystemWindows(true);
				contentView.setBackgroundColor(color);
			}
		}
	}
}
