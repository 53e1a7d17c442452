/*
 * Static helpers for a battery tool. They format byte counts and battery levels, classify
 * installed packages (system by flag or by platform signature, input method by service
 * permission), check whether a package has a running process or service, open settings screens,
 * and load app icons with fallbacks. The methods keep no state between calls, and package lookups
 * go through the PackageManager of the given Context. getMustIgnoreSysPkg supplies the fixed set
 * of package names to leave off a kill list.
 */
package com.tools.dbattery.bean;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.tools.dbattery.R;
import com.tools.dbattery.common.MainApplication;

import app.util.AnalyticsLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Utils {

	/**
	 * Number of seconds per hour
	 */
	private static final int SECONDS_PER_HOUR = 60 * 60;

	/**
	 * Number of seconds per minute
	 */
	private static final int SECONDS_PER_MINUTE = 60;

	/**
	 * Number of seconds per day
	 */
	private static final int SECONDS_PER_DAY = 24 * 60 * 60;

	/**
	 * Picks a unit by size and truncates before scaling, so results round down. For example,
	 * 1,234,567 bytes becomes 1234 and then "1.23 MB", and 5,678 becomes 567 and then "5.67 KB".
	 * Anything up to 1024 prints as whole bytes, so 1000 to 1024 stay in bytes even though KB
	 * divides by 1000. The decimal separator follows the default locale.
	 */
	public static String formatBytes(Context context, double bytes) {
		if (bytes > 1000L * 1000) {
			float value = (int) (bytes / 1000);
			return String.format("%.2f MB", value / 1000f);
		} else if (bytes > 1024f) {
			float value = (int) (bytes / 10);
			return String.format("%.2f KB", value / 100f);
		} else {
			return String.format("%d bytes", (int) bytes);
		}
	}

	/**
	 * Uses the battery broadcast's level and scale extras with integer division, so the result
	 * rounds down: level 1 of scale 3 gives "33%". When both extras are missing, level 0 over
	 * scale 100 gives "0%".
	 */
	public static String getBatteryPercentage(Intent intent) {
		int level = intent.getIntExtra("level", 0);
		int scale = intent.getIntExtra("scale", 100);
		return String.valueOf((((level * 100)) / (scale))) + "%";
	}

	public static boolean isSystemApp(Context context, String packageName) {
		try {
			PackageInfo packageInfo;
			// Package lookups from different threads are serialized on the class lock.
			synchronized (Utils.class) {
				packageInfo = context.getPackageManager().getPackageInfo(packageName,
						PackageManager.GET_ACTIVITIES);
			}
			// updated system apps are not counted as system apps
			boolean isUpdatedSystemApp = ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
			// An updated system app returns false even though it also has the system flag. Any
			// exception, such as an unknown package, also returns false.
			if (isUpdatedSystemApp)
				return false;
			return ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Return true:app is started, false:app is not started. */
	public static boolean isAppRunning(Context context, String packageName) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only an exact name match counts, so a process named with a suffix after the package name
		// is not found by this pass.
		List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
		boolean appRunning = false;
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : procList) {
			if (runningAppProcessInfo.processName.equals(packageName)) {
				appRunning = true;
				break;
			}
		}
		// Only when no process matched, checks up to 500 running services by the package of their
		// component.
		if (!appRunning) {
			List<ActivityManager.RunningServiceInfo> servicesList = activityManager.getRunningServices(500);
			for (ActivityManager.RunningServiceInfo runningServiceInfo : servicesList) {
				if (packageName.equals(runningServiceInfo.service.getPackageName())) {
					appRunning = true;
					break;
				}
			}
		}
		return appRunning;
	}

	/**
	 * 启动：
	 * 2.3以下版本：Action为android.intent.action.VIEW，Class为InstalledAppDetails
	 * 2.3以上版本：Action为android.settings.APPLICATION_DETAILS_SETTINGS和data包名意义。
	 */
	public static boolean showInstalledAppDetails(Context context, String packageName) {
		// Returns false, starting nothing, for a null package or a null context, and also when
		// startActivity throws.
		if (packageName == null) {
			return false;
		}
		Intent intent = new Intent();
		// The new-task flag lets a context that is not an activity start the settings screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		final int apiLevel = Build.VERSION.SDK_INT;
		if (apiLevel >= 9) { // above 2.3
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", packageName, null);
			intent.setData(uri);
		} else { // below 2.3
			// API 8 reads the package from the "pkg" extra, while lower levels use the longer key.
			final String appPkgName = (apiLevel == 8 ? "pkg" : "com.android.settings.ApplicationPkgName");
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra(appPkgName, packageName);
		}

		if (context != null) {
			try {
				context.startActivity(intent);
				return true;
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Is Mi Pad or no
	 */
	public static boolean isMiPad() {
		boolean isMiPad = false;
		try {
			// Reads the system properties file line by line, lower-cases each line before the
			// substring test, and stops at the first hit. If the file cannot be read, the result
			// is false.
			File etcFilesDir = new File("/system/build.prop");
			BufferedReader reader = new BufferedReader(new FileReader(etcFilesDir));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.toLowerCase().contains("mi pad")) {
					isMiPad = true;
					break;
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isMiPad;
	}

	/**
	 * Asks before opening the accessibility settings. Only OK leaves the app; cancel and the back
	 * key just dismiss the dialog.
	 */
	public static void showInstalledAppDetails(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(android.R.string.dialog_alert_title);
		builder.setMessage(R.string.power_battery_open_message);
		builder.setCancelable(true);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
				context.startActivity(intent);
			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		// Set on the created dialog before show, so a touch outside does not close it while back
		// still does.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Check if the return PackageInfo is a system package
	 */
	public static boolean isThisASystemPackage(PackageManager packageManager, PackageInfo packageInfo) {
		// The packageInfo must have been fetched with signatures, or this returns false. True
		// means its first signature equals the first signature of the platform package "android".
		if ((packageInfo == null) || (packageInfo.signatures == null))
			return false;
		try {
			return packageManager.getPackageInfo("android", PackageManager.GET_SIGNATURES).signatures[0]
					.equals(packageInfo.signatures[0]);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Check whether the app is a system app.
	 */
	public static boolean isSystemApp(PackageInfo packageInfo) {
		// Unlike the Context overload, this counts updated system apps as system apps, because
		// only the system flag is tested.
		int mask =  ApplicationInfo.FLAG_SYSTEM;
		return (packageInfo.applicationInfo.flags & mask) != 0;
	}

	/**
	 * Is the app a input method?
	 */
	public static boolean isInputMethodApp(Context context, final String packageName) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 
					PackageManager.GET_SERVICES);
			// A package counts as an input method when any of its services requires the
			// input-method binding permission. A package with no services, an unknown package or
			// any other exception gives false.
			ServiceInfo[] siInfos = packageInfo.services;
			if (siInfos == null) {
				return false;
			}
			for (ServiceInfo serviceInfo : siInfos) {
				String permission = serviceInfo.permission;
				if (permission != null && 
						permission.equals(android.Manifest.permission.BIND_INPUT_METHOD)) {
					return true;
				}
			}
			return false;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * @return Return configure must be ignored to kill list.
	 */
	public static Set<String> getMustIgnoreSysPkg() {
		// The 19 names are built fresh on each call, so a caller may add or remove entries without
		// affecting later calls.
		Set<String> mustIgnore = new HashSet<String>();
		mustIgnore.add("android");
		mustIgnore.add("system");

		mustIgnore.add("com.android.phone");//call
		mustIgnore.add("com.android.smspush");//message
		mustIgnore.add("com.android.providers.media");//media
		mustIgnore.add("com.android.mms");//mms
		mustIgnore.add("com.android.providers.downloads");//download
		mustIgnore.add("com.google.android.gms");//google service
		mustIgnore.add("com.android.musicfx");//music equlizer

		//contacts
		mustIgnore.add("com.android.contacts");
		mustIgnore.add("com.miui.core");
		mustIgnore.add("com.android.providers.contacts");

		mustIgnore.add("com.android.incallui");
		mustIgnore.add("com.sec.android.app.launcher");

		mustIgnore.add("com.osp.app.signin");

		mustIgnore.add("com.sec.spp.push");

		mustIgnore.add("com.sec.android.provider.logsprovider");

		mustIgnore.add("com.lge.mrg.service");
		mustIgnore.add("com.lge.ia.task.informant");

		return mustIgnore;
	}
	/**
	 * Loads the icon of the app with the given package name.
	 * 
	 * @param context
	 * @param packageName
	 * @return the app icon, the launcher icon when out of memory, or an empty drawable when the package is not found
	 */
	public static Drawable getQuickNameIcon(Context context, String packageName) {
		Drawable name = null;
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
			try {
				name = applicationInfo.loadIcon(packageManager);
			} catch (OutOfMemoryError error) {
				error.printStackTrace();
				// The analytics event goes through MainApplication.instance, which the application
				// sets at start, and carries the package name.
				name = context.getResources().getDrawable(R.mipmap.ic_launcher);
				AnalyticsLogger.getInstance(MainApplication.instance).logEvent("packNameoom",
						packageName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			name = new BitmapDrawable();
		}

		return name;
	} 
}
