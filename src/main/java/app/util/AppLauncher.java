/*
 * Opens another app by package name if it is installed, and otherwise sends the user to its store
 * listing. When the Play Store app is present the listing opens through it with a market URI; when
 * it is not, a web store link is opened instead. Both store URLs carry the same referrer query,
 * built from the constants below. Also provides an installed-package check and a fixed mapping
 * from numeric ids to package names.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tools.dbattery.common.MainApplication;

public class AppLauncher {
    /**
     * These pieces are already percent-encoded, so the whole referrer stays one query value;
     * BATTERY2 fills each of its slots.
     */
    private static final String REFERRER = "http%3A%2F%2Fa.com%3Futm_source%3D";
    private static final String BATTERY2 = "battery2";
    private static final String UTM_MEDIUM = "%26utm_medium%3D";
    private static final String UTM_CAMPAIGN = "%26utm_campaign%3D";
    private static final String GCLID = "%26gclid%3D";
    private static final String GMARKET = "market://details?id=";
    private static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";
    private static final String GOOGLE_MARKET_LINK = "http://play.google.com/store/apps/details?id=";

    /**
     * Uses the application instance as its context, so no activity has to be passed in.
     */
    public static void openApp(String packName) {
        boolean installedApp = isInstalled(MainApplication.instance, packName);
        if (installedApp) {
            Intent intent = MainApplication.instance.getPackageManager().getLaunchIntentForPackage(packName);
            // The launch intent is null when the installed app has no launchable activity, and
            // then nothing happens.
            if (intent != null) {
                MainApplication.instance.startActivity(intent);
            }
        } else {
            boolean googlePlayInstalled = isInstalled(MainApplication.instance, GOOGLE_PLAY_PACKAGE);
            if (googlePlayInstalled) {
                // For package "com.tools.dclean" the URI names that id, then adds a referrer made
                // of REFERRER followed by battery2, and battery2 again after the medium, campaign
                // and gclid pieces.
                String url = GMARKET + packName + "&referrer=" + REFERRER + BATTERY2 + UTM_MEDIUM + BATTERY2 + UTM_CAMPAIGN + BATTERY2 + GCLID + BATTERY2;
                Intent intent = new Intent();
                // Pins the intent to the Play Store package so no other handler of the URI is
                // offered.
                intent.setPackage(GOOGLE_PLAY_PACKAGE);
                // NEW_TASK is needed because the activity is started from an application context,
                // not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                intent.setAction(Intent.ACTION_VIEW);
                // Any failure to start is printed and swallowed, so the user sees nothing.
                try {
                    MainApplication.instance.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                openStorePage(MainApplication.instance, packName);
            }
        }
    }

    /**
     * Returns false for a null name or for a package that is not found; a NameNotFoundException is
     * only printed.
     */
    public static boolean isInstalled(Context context, String packName) {
        boolean isInstalled = false;
        if (packName != null) {
            PackageInfo pi = null;
            try {
                pi = context.getPackageManager().getPackageInfo(packName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (pi != null) {
                isInstalled = true;
            }
        }
        return isInstalled;
    }

    /**
     * Opens the web listing with the same referrer suffix, in whichever app handles the view
     * intent.
     */
    public static void openStorePage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String link = GOOGLE_MARKET_LINK + packageName + "&referrer=" + REFERRER + BATTERY2 + UTM_MEDIUM + BATTERY2 + UTM_CAMPAIGN + BATTERY2 + GCLID + BATTERY2;
        intent.setData(Uri.parse(link));
        context.startActivity(intent);
    }

    /**
     * Ids 1 to 6 map to fixed package names; id 2 and any unlisted id both give
     * "com.tools.dbattery".
     */
    public static String getPackageNameById(int appId) {
        String name = "com.tools.dbattery";
        if (appId == 1) {
            name = "com.tools.dsuperclean";
        } else if (appId == 2) {
            name = "com.tools.dbattery";
        } else if (appId == 3) {
            name = "com.tools.dclean";
        } else if (appId == 4) {
            name = "com.tools.dminibrowser";
        } else if (appId == 5) {
            name = "com.tools.dbatterysaver";
        } else if (appId == 6) {
            name = "com.androapplite.antivirus.four";
        }
        return name;
    }
}
