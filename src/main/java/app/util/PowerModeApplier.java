/*
 * Applies power settings to the device by writing system settings and switching radios. The
 * Activity overload is a fixed preset: it sets the ringer to normal, turns airplane mode off on
 * older releases, and sets full brightness and a 30-second screen timeout. The Advance_Mode_data
 * overload applies a stored mode's haptic feedback, Wi-Fi, Bluetooth, vibrate, brightness, master
 * sync and, optionally, timeout. From a non-Activity context it can change window brightness only
 * if an earlier call stored a window. The brightness read before each change is kept in
 * savedBrightness.
 */
package app.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.tools.dbattery.R;
import com.tools.dbattery.bean.Advance_Mode_data;
import com.tools.dbattery.bean.Battery_Info_Data;
import com.tools.dbattery.bean.Manufacture;
import com.tools.dbattery.common.MainApplication;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Static state shared by both applyMode overloads: the Activity overload sets window, which the
 * Advance_Mode_data overload reuses.
 */
public class PowerModeApplier {
	public static int screenWidth;
	public static String internetTime;
	public static String standbyTime;
	public static String musicTime;
	public static String talkTime;
	public static String videoTime;
	public static String batteryCapacity;
	public static boolean enabled;
	public static int screenSizeType;
	public static int screenHeight;
	public static String[] modelData;
	private static boolean airplaneState;
	private static Window window = null;
	private static WindowManager.LayoutParams windowParams = null;
	private static int savedBrightness = 0;
	private static AudioManager audioManager = null;
	private static boolean airplaneEnabled;
	public static Hashtable<String, String> healthNames = new Hashtable<String, String>();
	public static Hashtable<String, String> pluggedNames = new Hashtable<String, String>();
	public static Hashtable<String, String> statusNames = new Hashtable<String, String>();
	public static Battery_Info_Data batteryInfo = new Battery_Info_Data();
	public static int onlineOpenCount = 0;
	private static int newTimeout = 0;
	private static int currentTimeout = 0;
	/**
	 * Entries 0 to 4 are seconds and entries 5 to 12 are minutes; timeoutLabels gives the text for
	 * each index in the same order.
	 */
	public static int[] timeoutValues = { 5, 10, 15, 30, 45, 1, 2, 5, 10, 15,
			20, 25, 30 };
	public static String[] timeoutLabels = { "5 sec", "10 sec", "15 sec",
			"30 sec", "45 sec", "1 min", "2 min", "5 min", "10 min", "15 min",
			"20 min", "25 min", "30 min" };

	/**
	 * The screen timeout at index 0..12 of timeoutValues, in ms.
	 */
	public static int timeoutMillis(int index) {
		// Index 3 gives 30 * 1000 = 30000 ms, and index 6 gives 2 * 1000 * 60 = 120000 ms. An
		// index outside 0..12 throws ArrayIndexOutOfBoundsException.
		return index < 5 ? timeoutValues[index] * 1000 : timeoutValues[index] * 1000 * 60;
	}

	public static ArrayList<Manufacture> manufactures = new ArrayList<Manufacture>();

	@SuppressWarnings("deprecation")
	public static void applyMode(Activity context, int position) {
		// The ringer is set to normal on every call, undoing a vibrate setting left by an applied
		// mode.
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

		// Both branches do the same airplane-mode check; only the else branch catches exceptions,
		// and it stores the state in airplaneEnabled instead of airplaneState.
		if (position < 3) 
		{
			// Airplane mode is read and written in Settings.System only below API 17; from API 17
			// on this step is skipped.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) 
			{
				airplaneState = Settings.System.getInt(
						context.getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 0) == 1;
				Log.e("flightmode_enable", String.valueOf(airplaneState));
				if (airplaneState) {
					// Inside this branch airplaneState is true, so 0 is written and the broadcast
					// carries state false, turning airplane mode off.
					Settings.System.putInt(context.getContentResolver(),
							Settings.System.AIRPLANE_MODE_ON,
							airplaneState ? 0 : 1);

					Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
					intent.putExtra("state", !airplaneState);
					context.sendBroadcast(intent);

				}
			}
		} else 
		{

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				try 
				{

					airplaneEnabled = Settings.System.getInt(
							context.getContentResolver(),
							Settings.System.AIRPLANE_MODE_ON, 0) == 1;
					Log.e("flightmode_enable",
							String.valueOf(airplaneEnabled));
					if (airplaneEnabled) {
						Settings.System.putInt(context.getContentResolver(),
								Settings.System.AIRPLANE_MODE_ON,
								airplaneEnabled ? 0 : 1);
						
						Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
						intent.putExtra("state", !airplaneEnabled);
						context.sendBroadcast(intent);
						Log.e("if", "if");
					}
				} catch (Exception e) {
					Log.e("flightmode_enable", e.toString());
				}
			}

		}

		try {
			window = context.getWindow();
			windowParams = window.getAttributes();
			// The current brightness is read first. If that setting is missing, the exception
			// skips both the window and system updates, and savedBrightness becomes 0.
			savedBrightness = Settings.System.getInt(
					context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
			// 1 is the maximum window brightness, matching the system value 255 written next.
			windowParams.screenBrightness = 1;
			window.setAttributes(windowParams);
			Log.e("SysBackLightValue", String.valueOf(255));
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, 255);
		} catch (Settings.SettingNotFoundException e) {

			e.printStackTrace();
			savedBrightness = 0;
			Toast.makeText(
					context,
					context.getResources().getString(R.string.Setting_Not_Found),
					Toast.LENGTH_SHORT).show();
		}
		// 30000 ms, the same as timeoutMillis(3).
		newTimeout = 30000;
		try {
			currentTimeout = Settings.System.getInt(
					context.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
			Log.e("newTimeoutTime", String.valueOf(newTimeout));
			Log.e("screenTimeoutMillis", String.valueOf(currentTimeout));
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, newTimeout);
			// Read again after the write, so currentTimeout holds the value the system kept.
			currentTimeout = Settings.System.getInt(
					context.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
			Log.e("screenTimeoutMillis", String.valueOf(currentTimeout));
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Advance mode
	 * 
	 */

	private static Advance_Mode_data currentMode = null;

	@SuppressWarnings("deprecation")
	public static void applyMode(Context context, Advance_Mode_data mode,
			boolean isUser, boolean applyTimeout) {
		if (context == null)
			return;

		// apply tactile
		if (mode.getTactile() != null && mode.getTactile() == true) {
			// getTactile returns a Boolean that may be null; null, like false, writes 0 below.
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
		} else {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
		}
// mobile data
		if (mode.isMobiledata()) {

			// Only warns when no SIM is present; mobile data itself is not switched here.
			TelephonyManager telephoneManager = (TelephonyManager) MainApplication.instance
					.getSystemService(Context.TELEPHONY_SERVICE);
			int simState = telephoneManager.getSimState();

			if (simState == TelephonyManager.SIM_STATE_ABSENT) {
				ToastUtils.showShort(MainApplication.instance.getResources()
						.getString(R.string.sim_not_available));
			}
		}

		currentMode = mode;

		// apply desired wifi state
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (mode.isWifi()) {
			// Wi-Fi is set on or off on every call to match the mode.
			wifiManager.setWifiEnabled(true);
		} else {
			wifiManager.setWifiEnabled(false);
		}
		// apply desired BT state
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		try {
			// With no Bluetooth adapter the step is skipped, and a message is shown only when
			// isUser is true.
			if (bluetoothAdapter == null) {
				if (isUser) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.Device_does_not_support_Bluetooth),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				try {
					if (mode.isBluetooth()) {
						bluetoothAdapter.enable();
					} else {
						bluetoothAdapter.disable();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// vibration
try
{
		// The catch logs any failure and the remaining steps still run. When vibrate is off the
		// ringer is left as it is.
		if(mode.isVibrate()){
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		}
}
catch (Exception e) {
	e.printStackTrace();
}
		// screen brightness
		if (context instanceof Activity) {
			// An Activity context supplies its own window, which is stored for later calls.
			// Otherwise the window saved by an earlier call is reused; if none is stored,
			// brightness is left unchanged.
			window = ((Activity) context).getWindow();
			// This local shadows the static windowParams, so the null check below refers to the
			// local.
			WindowManager.LayoutParams windowParams = window.getAttributes();
			try {
				savedBrightness = Settings.System
						.getInt(context.getContentResolver(),
								Settings.System.SCREEN_BRIGHTNESS);
				int brightness = mode.getBrightness();
				if (windowParams == null) {
					windowParams = window.getAttributes();
				}
				// Mode brightness is a percentage: 60 gives window brightness 0.6 and system
				// brightness 60 * 255 / 100 = 153.
				windowParams.screenBrightness = brightness / 100f;
				window.setAttributes(windowParams);

				brightness = (brightness * 255) / 100;
				Settings.System.putInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, brightness);

			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				savedBrightness = 0;
				if (isUser) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.Setting_Not_Found),
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (window != null) {
			try {
				savedBrightness = Settings.System
						.getInt(context.getContentResolver(),
								Settings.System.SCREEN_BRIGHTNESS);
				int brightness = mode.getBrightness();
				// Here windowParams is the static field, which is still null if only this overload
				// stored the window, so it is fetched.
				if (windowParams == null) {
					windowParams = window.getAttributes();
				}
				windowParams.screenBrightness = brightness / 100f;
				window.setAttributes(windowParams);

				brightness = (brightness * 255) / 100;
				Settings.System.putInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, brightness);

			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				savedBrightness = 0;
				if (isUser) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.Setting_Not_Found),
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		// sync
		try {
			if (mode.isSynch()) {
				ContentResolver.setMasterSyncAutomatically(true);
			} else {
				ContentResolver.setMasterSyncAutomatically(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// timeout,sleep
		if (applyTimeout) {
			// getStandbytime is used as an index into timeoutValues, not as a time.
			newTimeout = timeoutMillis(mode.getStandbytime());
			try {
				currentTimeout = Settings.System.getInt(
						context.getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT);
					
				Settings.System
						.putInt(context.getContentResolver(),
								Settings.System.SCREEN_OFF_TIMEOUT, newTimeout);

				currentTimeout = Settings.System.getInt(
						context.getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT);
				
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Marks only the passed object; nothing here saves it to the database.
		mode.setAdvancemode(true);
	}

}
