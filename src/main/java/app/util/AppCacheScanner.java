/*
 * Builds a list of the installed non-system apps with their cache, code and data sizes, and asks
 * the package manager for each app's sizes through the getPackageSizeInfo method found by
 * reflection. Results arrive asynchronously on observer callbacks. Each callback adds one entry to
 * the shared apps list while holding its lock, re-sorts the list by total size from largest to
 * smallest, and hands the whole list to the caller's Callback. loadAppCaches returns that same
 * list object as soon as the requests are issued, so it may still be empty or only partly filled;
 * the callback is where the list grows.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.SystemClock;

import com.tools.dbattery.bean.Appli;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppCacheScanner {

    private Context context;
    /**
     * Looked up on the first call and reused on later calls on this instance.
     */
    private Method sizeMethod;
    private PackageManager packageManager;
    /**
     * Replaced with a new list at the start of every loadAppCaches call; the observers add to
     * whatever list this field holds at that moment.
     */
    private ArrayList<Appli> apps;

    public AppCacheScanner(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
    }

    /**
     * Returns null only when the reflective method cannot be found; otherwise it returns the live
     * list, which later callbacks keep filling.
     */
    public ArrayList<Appli> loadAppCaches(final Callback callback) {
        apps = new ArrayList<>();
        try {
            if (sizeMethod == null) {
                sizeMethod = context.getPackageManager().getClass()
                        .getMethod("getPackageSizeInfo", String.class,
                                IPackageStatsObserver.class);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        }

        // GET_UNINSTALLED_PACKAGES also lists packages that were uninstalled but kept their data.
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        try {
            try {
                for (final PackageInfo packageInfo : installedPackages) {
                    // A nonzero FLAG_SYSTEM bit marks a system app; only apps without it get a
                    // size request.
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                        sizeMethod.invoke(context.getPackageManager(),
                                packageInfo.packageName,
                                new IPackageStatsObserver.Stub() {
                                    @Override
                                    public void onGetStatsCompleted(
                                            PackageStats pStats, boolean succeeded) {
                                        // Locks the shared list because callbacks can arrive on
                                        // binder threads while other callbacks are adding or
                                        // sorting.
                                        synchronized (apps) {
                                            if (succeeded) {
                                                Appli appli = new Appli();
                                                appli.packName = packageInfo.packageName;
                                                appli.firstInstallTime = packageInfo.firstInstallTime;
                                                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                                                appli.version = packageInfo.versionCode;
                                                appli.versionName = packageInfo.versionName;
                                                appli.appName = applicationInfo.loadLabel(packageManager).toString();
                                                appli.pic = applicationInfo.loadIcon(packageManager);
                                                appli.cachesize = pStats.cacheSize;
                                                appli.codesize = pStats.codeSize;
                                                appli.datasize = pStats.dataSize;
                                                // Total size is the sum of the three parts, e.g.
                                                // cache 2 MB + data 5 MB + code 10 MB gives 17 MB.
                                                appli.size = pStats.cacheSize + pStats.dataSize + pStats.codeSize;
                                                // This app's own package is measured but never added
                                                // or reported.
                                                if (!appli.packName.equals(context.getPackageName())) {
                                                    apps.add(appli);
                                                    // Re-sorts after every addition, so the list is in
                                                    // order each time the callback fires; for n measured
                                                    // apps this runs n sorts.
                                                    Collections.sort(apps,
                                                            new Comparator<Appli>() {

                                                                @Override
                                                                public int compare(Appli softInfo1, Appli softInfo2) {
                                                                    return compareApps(softInfo1, softInfo2);
                                                                }

                                                                public int compareApps(Appli softInfo1,
                                                                                       Appli softInfo2) {
                                                                    System.out.println("AppCacheUtils.compare----------->");
                                                                    // The arguments are reversed to sort from largest to
                                                                    // smallest: with sizes 3 and 17, compare(3-app,
                                                                    // 17-app) returns 17.compareTo(3), which is
                                                                    // positive, so the 17 app comes first.
                                                                    return Long.valueOf(softInfo2.size).compareTo(
                                                                            Long.valueOf(softInfo1.size));
                                                                }
                                                            });
                                                    if (callback != null) {
                                                        // Passes the shared list itself, while the lock is
                                                        // still held, once for each app that is measured and
                                                        // added.
                                                        callback.onLoaded(apps);
                                                    }
                                                }

                                            }
                                        }
                                    }
                                });
                    }
                    // Pauses 30 ms for every package, including skipped system apps, so the loop
                    // takes about 30 ms times the package count on the calling thread.
                    SystemClock.sleep(30);
                }
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        } finally {
        }
        return apps;
    }

    /**
     * Receives the full sorted list after each app is added, not just the new entry.
     */
    public static interface Callback {
        void onLoaded(List<Appli> apps);
    }

}
