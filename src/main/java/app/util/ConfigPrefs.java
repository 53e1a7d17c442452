/*
 * Wraps one private preferences file named "config" in static typed put and get pairs, caching the
 * SharedPreferences object in a static field on first use. Each accessor comes in two forms: one
 * takes a Context, the other uses MainApplication.instance, so that field must be set before any
 * no-context call. Every write uses commit() and blocks the caller until the data is stored. Three
 * URL getters return addresses that a stored key can override, with defaults built into the code.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tools.dbattery.common.MainApplication;

public class ConfigPrefs {

	/**
	 * Shared by all methods. It is set once and never cleared, so once it is set, the Context
	 * argument of later calls is ignored.
	 */
	private static SharedPreferences prefs;

	public static void initPrefs(Context context) {
		// Only the first call with prefs still null opens the file.
		if (prefs == null) {
			prefs = context.getSharedPreferences("config",
					Context.MODE_PRIVATE);
		}
	}

	public static void putString(Context context, String key, String value) {
		initPrefs(context);
		prefs.edit().putString(key, value).commit();
	}

	public static void putString(String key, String value) {
		// MainApplication.instance must be non-null here, or getSharedPreferences is called on
		// null and throws NullPointerException.
		initPrefs(MainApplication.instance);
		prefs.edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		initPrefs(context);
		return prefs.getString(key, defValue);
	}

	public static String getString(String key, String defValue) {
		initPrefs(MainApplication.instance);
		return prefs.getString(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		initPrefs(context);
		prefs.edit().putInt(key, value).commit();
	}

	public static void putInt(String key, int value) {
		initPrefs(MainApplication.instance);
		prefs.edit().putInt(key, value).commit();
	}

	public static void putFloat(String key, float value) {
		initPrefs(MainApplication.instance);
		prefs.edit().putFloat(key, value).commit();
	}

	public static float getFloat(String key, float defValue) {
		initPrefs(MainApplication.instance);
		return prefs.getFloat(key, defValue);
	}

	public static int getInt(Context context, String key, int defValue) {
		initPrefs(context);
		return prefs.getInt(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		initPrefs(MainApplication.instance);
		return prefs.getInt(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		initPrefs(context);
		prefs.edit().putBoolean(key, value).commit();
	}

	public static void putBoolean(String key, boolean value) {
		initPrefs(MainApplication.instance);
		prefs.edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key,
			boolean defValue) {
		initPrefs(context);
		return prefs.getBoolean(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		initPrefs(MainApplication.instance);
		return prefs.getBoolean(key, defValue);
	}

	public static void putLong(Context context, String key, Long value) {
		initPrefs(context);
		// The boxed Long is unboxed for putLong, so a null value throws NullPointerException.
		prefs.edit().putLong(key, value).commit();
	}

	public static void putLong(String key, Long value) {
		initPrefs(MainApplication.instance);
		prefs.edit().putLong(key, value).commit();
	}

	public static Long getLong(Context context, String key, Long defValue) {
		initPrefs(context);
		// defValue is unboxed too, so a null default throws, and the result is always non-null.
		return prefs.getLong(key, defValue);
	}

	public static Long getLong(String key, Long defValue) {
		initPrefs(MainApplication.instance);
		return prefs.getLong(key, defValue);
	}

	public static String getIpLocationUrl() {
		// The built-in default applies until some code calls putString with "url_ip_location";
		// after that the stored address wins.
		return getString("url_ip_location", "http://ip-api.com/json");
	}

	public static String getThemeListUrl() {
		// Can be overridden the same way through "url_theme_list".
		return getString("url_theme_list", "https://storage.example/theme_lock/theme_list.json");
	}

	/**
	 * The forecast address; empty when none is set.
	 */
	public static String getForecastUrl() {
		return getString("url_forecast", "");
	}
}
