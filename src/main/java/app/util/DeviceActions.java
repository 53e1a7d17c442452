package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.widget.Toast;

import com.tools.dbattery.R;

/**
 * Opens the device's own apps from a non-activity context.
 */
public class DeviceActions {

	/**
	 * The camera in still-image mode, else any app that takes a picture. With no camera app it
	 * shows a toast instead.
	 */
	public static void openCamera(Context context) {
		Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			if (intent.resolveActivity(context.getPackageManager()) != null) {
				context.startActivity(intent);
				return;
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		Toast.makeText(context, R.string.no_camera_app, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The alarm list of the clock app (API 19+), else its new-alarm screen.
	 */
	public static void openAlarmClock(Context context) {
		Intent intent = new Intent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				? AlarmClock.ACTION_SHOW_ALARMS : AlarmClock.ACTION_SET_ALARM);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
