/*
 * Saves the chosen default calculator, clock, weather and camera as strings in a private
 * preferences file named "flashlight". Every write uses commit() and blocks until stored. Only the
 * clock and camera values can be read back through this class.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultAppPrefs {

	/**
	 * 设置默认计算器
	 */
	public static void setDefaultCalculator(Context context, String flag) {
		SharedPreferences.Editor editor = context.getSharedPreferences("flashlight",
				Context.MODE_PRIVATE).edit();
		editor.putString("defaultcalculator", flag);
		// Synchronous write; the boolean result is ignored.
		editor.commit();
	}
	
	public static void setDefaultClock(Context context, String flag) {
		SharedPreferences.Editor editor = context.getSharedPreferences("flashlight",
				Context.MODE_PRIVATE).edit();
		editor.putString("defaultclock", flag);
		editor.commit();
	}
	
	public static String getDefaultClock(Context context) {
		// Defaults to null, not an empty string, so callers must null-check before use.
		return context
				.getSharedPreferences("flashlight", Context.MODE_PRIVATE).getString(
						"defaultclock", null);
	}
	
	/**
	 * 设置默认天气
	 */
	public static void setDefaultWeather(Context context, String flag) {
		SharedPreferences.Editor editor = context.getSharedPreferences("flashlight",
				Context.MODE_PRIVATE).edit();
		editor.putString("defaultweather", flag);
		editor.commit();
	}

	public static void setDefaultCamera(Context context, String flag) {
		SharedPreferences.Editor editor = context.getSharedPreferences("flashlight",
				Context.MODE_PRIVATE).edit();
		editor.putString("defaultcamera", flag);
		editor.commit();
	}
	
	public static String getDefaultCamera(Context context) {
		// Also returns null when no camera was saved.
		return context
				.getSharedPreferences("flashlight", Context.MODE_PRIVATE).getString(
						"defaultcamera", null);
	}
}
