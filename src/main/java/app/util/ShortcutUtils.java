/*
 * Adds a home-screen shortcut that opens ShortCutActivity, by broadcasting the launcher
 * install-shortcut intent. It first checks for an existing shortcut of the same title. To do that
 * it finds the home launcher's content provider whose read permission matches a launcher
 * READ_SETTINGS pattern, then queries that provider's favorites table by title. If no provider is
 * found, or the query fails, the shortcut counts as absent and the broadcast is still sent.
 */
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

	public static void createShortcut(Activity activity) {

		String title = activity.getResources().getString(R.string.super_battery_saver);
		// The same localized title is the lookup key and the shortcut name, so the check and the
		// created entry stay in step.
		if (shortcutExists(title, activity)) {
			AnalyticsLogger.getInstance(MainApplication.instance).logEvent(
					"快捷方式已存在", "是的");
			ToastUtils.showToast(activity.getString(R.string.exists_shortcut));
			return;
		}

		Intent shortcut = new Intent(Intent.ACTION_MAIN);
		shortcut.setClass(MainApplication.instance, ShortCutActivity.class);

		Bitmap iconBmp = BitmapFactory.decodeResource(MainApplication.instance
				.getResources(), R.mipmap.desk1);

		// 把iconBmp调整至142x142大小
		iconBmp = Bitmap.createScaledBitmap(iconBmp, 142, 142, true);

		/** 创建桌面快捷方式 **/
		Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutintent.putExtra("duplicate", false); // 不允许重复创建
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);// 快捷方式的标题
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBmp);// 快捷方式的图标
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut);// 快捷方式的动作
		// sendBroadcast gives no result back, so the success toast below shows whether or not the
		// launcher accepted the shortcut.
		MainApplication.instance.sendBroadcast(shortcutintent);
		AnalyticsLogger.getInstance(MainApplication.instance).logEvent(
				"快捷方式被创建", "创建完毕");
		ToastUtils.showToast(activity.getString(R.string.create_shortcut));
			
		
	}

	public static String getLauncherAuthority(Activity activity) {

		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		PackageManager packageManager;
		String authority;
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		packageManager = activity.getPackageManager();
		// Resolves the current default home activity; null when no home activity can be found.
		ResolveInfo homeInfo = packageManager.resolveActivity(
				homeIntent, 0);
		if (homeInfo == null)
			authority = null;
		else {
			// Lists the content providers declared in the launcher's own package.
			List<ProviderInfo> providers = packageManager.queryContentProviders(
					homeInfo.activityInfo.packageName,
					homeInfo.activityInfo.applicationInfo.uid, PackageManager.GET_PROVIDERS);
			if (providers != null) {
				for (int i = 0; i < providers.size(); i++) {
					ProviderInfo provider = providers.get(i);
					// Pattern.matches must match the whole string, so the permission has to
					// contain "launcher" (case-sensitive) and end with READ_SETTINGS; the first
					// such provider's authority is returned.
					if (provider.readPermission != null)
						if (Pattern.matches(".*launcher.*READ_SETTINGS",
								provider.readPermission))
							return provider.authority;
				}

			}
			authority = null;
		}
		return authority;
	}

	public static boolean shortcutExists(String name, Activity activity) {

		boolean exist;
		String authority = getLauncherAuthority(activity);
		if (authority == null)
			exist = false;
		else {
			Cursor cursor = null;
			// Builds the launcher's favorites table URI from the authority found above.
			String contentUri = "content://" + authority + "/favorites?notify=true";
			try {
				Uri uri = Uri.parse(contentUri);
				// Selects rows whose title equals the name; one row is enough to count as
				// existing.
				cursor = activity.getContentResolver().query(uri, null,
						" title= ? ", new String[] { name }, null);
				if ((cursor != null) && (cursor.moveToNext())) {
					exist = true;
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
					return exist;
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
			}
			// Reached when no row matched or the query threw, for example a SecurityException when
			// read access is denied. Both cases report false.
			exist = false;
		}

		return exist;

	}
}
