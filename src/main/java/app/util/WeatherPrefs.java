/*
 * Saves weather, location, news and first-run state in the app's default shared preferences, with
 * one key behind each getter or setter. Every method first replaces a null Context with
 * MainApplication.instance, so it works without a caller context as long as that field is set.
 * Most writes use apply(). The temperature mode, the auto-location flag and the refresh time use
 * the blocking commit() instead. Coordinates are stored as floats and read back as one "lat,lon"
 * string, with 999 returned for any coordinate never saved.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tools.dbattery.common.MainApplication;

public class WeatherPrefs {

	/**
	 * 保存城市名称
	 */
	public static void setCityName(Context context, String cityName) {
		// This fallback depends on MainApplication.instance already being assigned.
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// apply() returns at once; a read right after it in the same process still sees the new
		// value.
		sp.edit().putString("city_name", cityName).apply();
	}

	/**
	 * 获取保存的城市名称
	 */
	public static String getCityName(Context context) {
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Empty string, not null, when no city was saved.
		String weatherInfo = sp.getString("city_name", "");
		return weatherInfo;
	}
	
	public static void setNewsDetails(Context context, String data) {
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Stores the news data as one string under "news_details".
		sp.edit().putString("news_details", data).apply();
	}


	public static String getNewsDetails(Context context) {
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Empty string when no news was saved.
		String newsDetails = sp.getString("news_details", "");
		return newsDetails;
	}
	
	public static boolean isFirstEnter(Context context) {
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Defaults to true, so on a fresh install this reports a first entry until
		// setFirstEnter(false) is stored.
		return sp.getBoolean("is_first_enter", true);
	}

	public static void setFirstEnter(Context context, boolean isFirst) {
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		sp.edit().putBoolean("is_first_enter", isFirst).apply();
	}

	public static boolean isFirstOpenApp(Context context) {
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Also defaults to true until setFirstOpenApp stores false.
		return sp.getBoolean("is_first_open_app", true);
	}

	public static void setFirstOpenApp(Context context, boolean isFirst) {
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		sp.edit().putBoolean("is_first_open_app", isFirst).apply();

	}
	
	public static long getShowFloatTime(Context context) {
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// 0 when no float time was saved.
		return sp.getLong("show_float_time", 0);

	}
	
	public static void setShowFloatTime(Context context, long time) {
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		sp.edit().putLong("show_float_time", time).apply();
	}
	
	
	public static void setUserIp(Context context, String userIp) {
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Stored under "user_ip".
		sp.edit().putString("user_ip", userIp).apply();
	}
	
	public static void setIpLocation(Context context, boolean isIpLocation) {
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		sp.edit().putBoolean("is_ip_location", isIpLocation).apply();
	}
	
	public static boolean isIpLocation(Context context) {
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// False until setIpLocation stores true.
		return sp.getBoolean("is_ip_location", false);
	}
	
	public static void setBallClickTime(Context context,long time){
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		sp.edit().putLong("ball_click_time", time).apply();
	}
	
	public static long getBallClickTime(Context context){
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns -1 when never saved, unlike the 0 default of the other time keys.
		return sp.getLong("ball_click_time", -1);
	}

	
	public static void setAutoLocationId(Context context,int id){
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		sp.edit().putInt("auto_location_id", id).apply();
	}
	
	public static int getAutoLocationId(Context context){
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// -1 when no id was saved.
		return sp.getInt("auto_location_id", -1);
	}

	public static boolean getTemMode(Context context){
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Defaults to true.
		return sp.getBoolean("tem_mode", true);
		
	}
	
	public static void setTemMode(Context context,boolean flag){
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("tem_mode", flag);
		// commit() blocks until the value is written, unlike the apply() setters above.
		edit.commit();
		
	}
	
	/**
	 * 保存是否自动定位
	 */
	public static void setAutoLocation(Context context, boolean isLocating) {
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		// Key "auto_location" is separate from "auto_location_id"; they hold different values.
		edit.putBoolean("auto_location", isLocating);
		edit.commit();
	}

	/*
	 * 获取天气刷新时间
	 */
	public static long getRefreshTime(Context context){
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// 0 when no refresh time was saved.
		return sp.getLong("refresh_time", 0L);
	}
	
	public static void setRefreshTime(Context context,long time){
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putLong("refresh_time", time);
		// Written synchronously with commit().
		edit.commit();
	}
	
	/*
	 * 获取自动定位的天气刷新时间
	 */
	public static long getAutoRefreshTime(Context context){
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// 0 when never saved; this key is separate from "refresh_time".
		return sp.getLong("auto_refresh_time", 0L);
	}
	
	public static int getNeedShowCity(Context context){
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// -1 when nothing was saved.
		return sp.getInt("need_show_city", -1);
	}
	
	
	public static void setAutoLocationLatLon(Context context,double lat,double lon){
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		// The cast to float keeps about 7 significant digits, so a latitude of 31.2304167 is
		// stored as roughly 31.230417.
		edit.putFloat("auto_location_lat", (float) lat);
		edit.putFloat("auto_location_lon", (float) lon);
		// Both coordinates go through one editor, so a single apply() saves them together.
		edit.apply();
	}
	
	public static String getAutoLocationLatLon(Context context){
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Each float is printed with Float.toString: stored 31.23 and 121.47 give "31.23,121.47",
		// and an empty store gives "999.0,999.0".
		return sp.getFloat("auto_location_lat", 999F)+","+sp.getFloat("auto_location_lon", 999F);
	}
	/*
	 * 地理位置 Ip 经纬度
	 */
	public static String getAutoLocationLatLonIp(Context context){
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Reads the two _ip keys, which are separate from the keys above. Both key strings must
		// match setAutoLocationLatLonIp exactly, character for character.
		return sp.getFloat("auto_location_lat_ip", 999F)+","+sp.getFloat("auto_loaction_lon_ip", 999F);
	}
	public static void setAutoLocationLatLonIp(Context context,double lat,double lon){
		if(context == null){
			context = MainApplication.instance;
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putFloat("auto_location_lat_ip", (float) lat);
		// Uses the same key string that getAutoLocationLatLonIp reads, so a change here must be
		// made there too.
		edit.putFloat("auto_loaction_lon_ip", (float) lon);
		edit.apply();
	}
}
