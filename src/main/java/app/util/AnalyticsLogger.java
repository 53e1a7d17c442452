/*
 * Sends analytics events to Firebase Analytics through one lazily created shared instance. The
 * static helpers fetch that instance with the application context and pass a category and action
 * on. Each logging method builds a Bundle holding one parameter before sending it. Event names,
 * and any parameter names passed in, go through sanitizeEventName, and string values go through
 * truncateValue. The FirebaseAnalytics object is fetched on first use and then kept.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tools.dbattery.common.MainApplication;

public class AnalyticsLogger extends AnalyticsBase {

	private Context context;

	private static AnalyticsLogger instance;

	private FirebaseAnalytics analytics;

	/**
	 * Creates the instance on the first call only; later calls return it and ignore their context.
	 * There is no locking.
	 */
	public static AnalyticsLogger getInstance(final Context context) {
		if (null == AnalyticsLogger.instance) {
			AnalyticsLogger.instance = new AnalyticsLogger(context);
		}
		return AnalyticsLogger.instance;
	}

	/**
	 * Logs under the fixed event name Super_Battery, with event sent as the action parameter.
	 */
	public static void logSuperBatteryEvent(String event) {
		AnalyticsLogger analytics = AnalyticsLogger
				.getInstance(MainApplication.instance);
		analytics.logEvent("Super_Battery", event);
	}
	
	public static void logEvent2(String event,String event1) {
		AnalyticsLogger analytics = AnalyticsLogger
				.getInstance(MainApplication.instance);
		analytics.logEvent(event, event1);
	}

	public AnalyticsLogger(Context context) {
		this.context = context;
	}

	/**
	 * Returns null when FirebaseAnalytics.getInstance throws; the field stays null, so a later
	 * call tries again.
	 */
	private FirebaseAnalytics getAnalytics() {
		if (analytics == null) {
			try {
				analytics = FirebaseAnalytics.getInstance(context);
			} catch (Exception ignored) {
				// Do nothing if Firebase is unavailable
			}
		}

		return analytics;
	}

	@Override
	public void logEvent(String category, String action) {
		// Uses the static instance's analytics, not this object's, so every call shares the
		// Firebase object built from the context given to getInstance.
		FirebaseAnalytics analytics = instance.getAnalytics();
		Bundle b = new Bundle();
		b.putString("action", truncateValue(action));
		analytics.logEvent(sanitizeEventName(category), b);
	}

	@Override
	public void logEventWithString(String category, String name, String value) {
		FirebaseAnalytics analytics = instance.getAnalytics();
		Bundle b = new Bundle();
		b.putString(sanitizeEventName(name), truncateValue(value));
		analytics.logEvent(sanitizeEventName(category), b);
	}

	@Override
	public void logEventWithLong(String category, String name, long value) {
		FirebaseAnalytics analytics = instance.getAnalytics();
		Bundle b = new Bundle();
		b.putLong(sanitizeEventName(name), value);
		analytics.logEvent(sanitizeEventName(category), b);
	}

	@Override
	public void logEventWithNumber(String category, long value) {
		FirebaseAnalytics analytics = instance.getAnalytics();
		Bundle b = new Bundle();
		b.putLong("value", value);
		analytics.logEvent(sanitizeEventName(category), b);
	}

	/**
	 * Limits the value to 100 characters
	 */
	private String truncateValue(String value) {
		if (TextUtils.isEmpty(value)) {
			return value;
		}

		if (value.length() > 100) {
			value = value.substring(0, 100);
		}

		return value;
	}

	/**
	 * Prefixes a name that does not start with a letter with 'K', limits it
	 * to 40 characters and replaces every character that is not a letter,
	 * digit or '_' with '_'
	 */
	private String sanitizeEventName(String name) {
		if (!TextUtils.isEmpty(name)) {

			if (!Character.isLetter(name.charAt(0))) {
				name = "K" + name;
			}
			if ((name.length() > 40)) {
				name = name.substring(0, 40);
			}
			for (int i = 0; i < name.length(); i++) {
				if (!Character.isLetterOrDigit(name.charAt(i))
						&& name.charAt(i) != '_') {
					// String.replace swaps every occurrence of that character at once: "1 a-b"
					// becomes "K1 a-b" and then "K1_a_b". The length never changes, so the loop
					// index stays valid.
					name = name.replace(name.charAt(i), '_');
				}
			}

		}

		return name;
	}
}
