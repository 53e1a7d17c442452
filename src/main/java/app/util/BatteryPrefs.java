/*
 * Stores battery-saver modes, flags, counters and cached strings, with one method per read or
 * write of a single key. Most keys live in the app's default shared preferences and are written
 * with apply(), which returns at once and persists in the background. The last-dialog memory count
 * and time live in a separate private file named "batterysaver" and are written with commit(),
 * which blocks until the data is on disk. Each getter passes a default that callers see until the
 * key is first written, so defaults differ from key to key.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BatteryPrefs {
	
	public static int getMode(Context context){
		// Returns -1 until setMode has stored a value.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("mode", -1);
	}
	
	public static void setMode(Context context,int mode){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("mode", mode).apply();
	}
	
	public static boolean getModeFlag(Context context){
		// The boolean flags read in this class default to false unless noted otherwise.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("modeflag", false);
	}
	
	public static void setModeFlag(Context context,boolean modeFlag){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("modeflag", modeFlag).apply();
	}
	
	public static boolean getStartFlag(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("startflag", false);
	}
	
	public static boolean getConnectingPlug(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("connecting_plug", false);
	}
	
	public static void setConnectingPlug(Context context,boolean connectingPlug){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("connecting_plug", connectingPlug).apply();
	}
	
	public static int getDeviceSizeFlag(Context context){
		// The counters and the size flag default to 0 when never written.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("devicesize_flag", 0);
	}
	
	public static void setDeviceSizeFlag(Context context,int sizeFlag){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("devicesize_flag", sizeFlag).apply();
	}
	
	public static int getAdCounter(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("ad_counter", 0);
	}
	
	public static void setAdCounter(Context context,int counter){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("ad_counter", counter).apply();
	}
	
	public static String getAdModeData(Context context){
	   // Returns an empty string, not null, when nothing was stored, so callers can test isEmpty()
	   // without a null check.
	   return PreferenceManager.getDefaultSharedPreferences(context).getString("adMode_data", "");
	}
	
	public static void setAdModeData(Context context,String data){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("adMode_data", data).apply();
	}
	
	public static int getBrightness(Context context){
		return  PreferenceManager.getDefaultSharedPreferences(context).getInt("brightness", 0);
	 }
	
	public static void setBrightness(Context context,int brightness){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("brightness", brightness).apply();
	}

	public static void setSplashFlag(Context context,boolean flag){
		// Written with apply(), like the other default-preference keys here.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("splashflag", flag).apply();		
	}

	public static String getBatteryDetails(Context context){
		// Empty string when no details were saved.
		return  PreferenceManager.getDefaultSharedPreferences(context).getString("battery_details","");
	}
	
	public static void setBatteryDetails(Context context,String details){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("battery_details", details).apply();
	}
	
	public static void setDeviceDataFlag(Context context,boolean deviceDataFlag){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("device_data_flag", deviceDataFlag).apply();

	}
	public static boolean getSound(Context context){
		// Defaults to true, unlike most flags in this class.
		return  PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sound", true);
	}
	public static boolean getBatteryStatusNotification(Context context){
		// Also defaults to true. The key's mixed case must match exactly wherever it is written,
		// because keys are case-sensitive.
		return  PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Battery_Status_Notification", true);
	}
	public static void setBatteryStatusNotification(Context context,boolean flag){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("Battery_Status_Notification", flag).apply();
	}
	public static boolean getStartAppOnCharging(Context context){
		// Read with a false default; the key is case-sensitive in the same way.
		return  PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Start_App_on_Charging", false);
	}
	public static boolean isCleanupEnabled(Context context){
		return  PreferenceManager.getDefaultSharedPreferences(context).getBoolean("cleanup_enabled", false);
	}
	public static boolean isQuickChargeEnabled(Context context){
		return  PreferenceManager.getDefaultSharedPreferences(context).getBoolean("quick_charge", false);
	}
	public static int getThreshold(Context context){
		// 0 when no threshold was stored.
		return  PreferenceManager.getDefaultSharedPreferences(context).getInt("threshold", 0);
	}


	public static String getSaveBatteryCache(Context context) {
		// Empty string when no cache was saved.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("save_battery_cache", "");
	}
	public static void setSaveBatteryCache(Context context,String saveBatteryCache) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("save_battery_cache", saveBatteryCache).apply();

	}
	
	public static int getSmartPower(Context context) {
		// Defaults to 30 until setSmartPower stores a value.
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getInt("smart_power", 30);
	}

	public static void setSmartPower(Context context, int power) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt("smart_power", power).apply();
	}
	
	public static void setSmartPowerEnable(Context context, boolean enable) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
		.putBoolean("smart_power_enable", enable).apply();
	}
	
	public static boolean getSmartPowerEnable(Context context) {
	  // Off by default.
	  return	PreferenceManager.getDefaultSharedPreferences(context).getBoolean("smart_power_enable", false);
	}
	
	public static int getSmartPowerLowerModeId(Context context) {
		// Defaults to -1 when unset.
		return  PreferenceManager.getDefaultSharedPreferences(context).getInt("smart_power_lower_mode_id", -1);
	}
	
	public static void setSmartPowerLowerModeId(Context context, int id) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
		.putInt("smart_power_lower_mode_id", id).apply();
	}
	
	public static int getSmartPowerHigherModeId(Context context) {
		// Defaults to -4 rather than -1 when unset, so the lower and higher ids start out
		// different.
		return  PreferenceManager.getDefaultSharedPreferences(context).getInt("smart_power_higher_mode_id", -4);
	}
	
	public static void setSmartPowerHigherModeId(Context context, int id) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
		.putInt("smart_power_higher_mode_id", id).apply();
	}
	
	/**
	 * 获取保存的最后一次一键省电对话框显示时读取的手机内存累计值
	 */
	public static int getLastDialogMemoryCount(Context context) {
		// Reads the separate "batterysaver" file; values there are not visible through
		// getDefaultSharedPreferences, and the reverse also holds.
		return context.getSharedPreferences("batterysaver",
				Context.MODE_PRIVATE).getInt("lastdialogmemorycount", 0);
	}

	/**
	 * 获取保存的最后一次一键省电对话框显示时记录的时间
	 */
	public static long getLastDialogMemoryTime(Context context) {
		// Returns 0 when no time was ever saved.
		return context.getSharedPreferences("batterysaver",
				Context.MODE_PRIVATE).getLong("lastdialogmemorytime", 0);
	}

	/**
	 * 保存最后一次一键省点对话框显示时的手机内存累计值
	 */
	public static void setLastDialogMemoryCount(Context context, int count) {
		SharedPreferences.Editor prefsEditor = context.getSharedPreferences("batterysaver",
				Context.MODE_PRIVATE).edit();
		prefsEditor.putInt("lastdialogmemorycount", count);
		// commit() writes synchronously; its boolean result is ignored.
		prefsEditor.commit();
	}

	/**
	 * 保存最后一次一键省电对话框显示时的时间
	 */
	public static void setLastDialogMemoryTime(Context context, long time) {
		SharedPreferences.Editor prefsEditor = context.getSharedPreferences("batterysaver",
				Context.MODE_PRIVATE).edit();
		prefsEditor.putLong("lastdialogmemorytime", time);
		// Same file and same blocking commit() as the count, but the two values are saved by
		// separate calls, not in one edit.
		prefsEditor.commit();
	}
	
}
