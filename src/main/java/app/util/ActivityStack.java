package app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities of the process, added in BaseActivity.onCreate and removed in onDestroy.
 */
public class ActivityStack {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized void add(Activity activity) {
		activities.add(activity);
	}

	public static synchronized void remove(Activity activity) {
		activities.remove(activity);
	}
}
