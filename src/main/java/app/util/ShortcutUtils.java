package app.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tools.dbattery.R;
import com.tools.dbattery.activity.ShortCutActivity;
import com.tools.dbattery.common.MainApplication;

import java.util.List;
import java.util.regex.Pattern;

public class ShortcutUtils {

	/**
	 * If a launcher favorite with the same title is found, shows a toast and stops. Otherwise
	 * sends the INSTALL_SHORTCUT broadcast. The success toast appears without any confirmation
	 * from the launcher.
	 */
	public static void createShortcut(Activity activity) {

		String title = activity.getResources().getString(R.string.super_battery_saver);
		if (shortcutExists(title, activity)) {
			AnalyticsLogger.getInstance(MainApplication.instance).logEvent(
					"快捷方式已存在", "是的");
			ToastUtils.showToast(activity.getString(R.string.exists_shortcut));
			return;
		}

		String AppName = title; // 快捷方式名称
		Intent shortcut = new Intent(Intent.ACTION_MAIN);
		shortcut.setClass(MainApplication.instance, ShortCutActivity.class);

		Bitmap iconBmp = BitmapFactory.decodeResource(MainApplication.instance
				.getResources(), R.mipmap.desk1);

		// 把iconBmp调整至142x142大小
		iconBmp = Bitmap.createScaledBitmap(iconBmp, 142, 142, true);

		/** 创建桌面快捷方式 **/
		Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutintent.putExtra("duplicate", false); // 不允许重复创建
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, AppName);// 快捷方式的标题
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBmp);// 快捷方式的图标
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut);// 快捷方式的动作
		MainApplication.instance.sendBroadcast(shortcutintent);
		AnalyticsLogger.getInstance(MainApplication.instance).logEvent(
				"快捷方式被创建", "创建完毕");
		ToastUtils.showToast(activity.getString(R.string.create_shortcut));
			
		
	}

	/**
	 * Finds the content-provider authority of the default home app whose read permission matches
	 * the launcher READ_SETTINGS pattern. Returns null when there is no home activity or no
	 * provider matches.
	 */
	public static String getLauncherAuthority(Activity activity) {

		Intent localIntent = new Intent("android.intent.action.MAIN");
		PackageManager localPackageManager;
		String str;
		localIntent.addCategory("android.intent.category.HOME");
		localPackageManager = activity.getPackageManager();
		ResolveInfo localResolveInfo = localPackageManager.resolveActivity(
				localIntent, 0);
		if (localResolveInfo == null)
			str = null;
		else {
			List localList = localPackageManager.queryContentProviders(
					localResolveInfo.activityInfo.packageName,
					localResolveInfo.activityInfo.applicationInfo.uid, 8);
			if (localList != null) {
				for (int i = 0; i < localList.size(); i++) {
					ProviderInfo localProviderInfo = (ProviderInfo) localList
							.get(i);
					// Pattern.matches must match the whole string, so the permission has to end in
					// READ_SETTINGS.
					if (localProviderInfo.readPermission != null)
						if (Pattern.matches(".*launcher.*READ_SETTINGS",
								localProviderInfo.readPermission))
							return localProviderInfo.authority;
				}

			}
			str = null;
		}
		return str;
	}

	/**
	 * Returns false when no authority is found or the query throws, since any exception is
	 * swallowed. So false means "not found or unknown", not a confirmed absence.
	 */
	public static boolean shortcutExists(String name, Activity activity) {

		long st = System.currentTimeMillis();
		boolean exist;
		String str = getLauncherAuthority(activity);
		if (str == null)
			exist = false;
		else {
			long time = System.currentTimeMillis() - st;
			Cursor localCursor = null;
			String contentUri = "content://" + str + "/favorites?notify=true";
			try {
				Uri localUri = Uri.parse(contentUri);
				// Filters favorites by exact title; one matching row is enough.
				localCursor = activity.getContentResolver().query(localUri, null,
						" title= ? ", new String[] { name }, null);
				if ((localCursor != null) && (localCursor.moveToNext())) {
					exist = true;
					if (localCursor != null) {
						localCursor.close();
						localCursor = null;
					}
					return exist;
				}
				if (localCursor != null) {
					localCursor.close();
				}
			} catch (Exception localException) {
			}
			exist = false;
		}

		return exist;

	}
}
