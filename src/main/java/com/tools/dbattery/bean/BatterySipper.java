/*
 * Represents one consumer of battery power, either an app given by package name or a uid from
 * BatteryStats, with its drain type, power value, display name and icon. The constructors resolve
 * the name and icon at once through PackageManager. The package constructor looks up a single
 * application. The uid constructor walks the packages owned by that uid, using shared-user labels
 * when it owns several, and can reclassify the drain type as KERNEL or MEDIASERVER. compareTo
 * orders sippers by descending value, so a sorted list puts the largest drain first.
 */
package com.tools.dbattery.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.BatteryStats;

import com.tools.dbattery.R;
import com.tools.dbattery.common.MainApplication;

import app.util.AnalyticsLogger;

import java.util.HashMap;

public class BatterySipper implements Comparable<BatterySipper> {

    /**
     * Used for PackageManager and resource lookups, all of which happen during construction.
     */
    private final Context mContext;
    private BatteryInfo.DrainType drainType;
    /**
     * This is the sort key for compareTo: the uid constructor copies it from values[0], and the
     * package constructor takes it directly.
     */
    private double value;
    private BatteryStats.Uid uidObj;

    /**
     * Holds the full array passed to the uid constructor and stays null for sippers built by
     * package name.
     */
    private double[] values;
    private Drawable icon;
    private String name;
    private String packageName;
    /**
     * Only the uid lookups set this, either from the cache entry or to the package whose icon was
     * chosen.
     */
    private String defaultPackageName;

    double noCoveragePercent;
    private double percent;

    /**
     * Keyed by the uid as a decimal string. getNameIcon stores the resolved name, icon and package
     * here, so a later lookup of the same uid on this instance copies them instead of querying
     * PackageManager.
     */
    private final HashMap<String, UidToDetail> mUidCache = new HashMap<String, UidToDetail>();

    long usageTime;
    long cpuTime;
    long gpsTime;
    long wifiRunningTime;
    long cpuFgTime;
    long wakeLockTime;
    long tcpBytesReceived;
    long tcpBytesSent;

    public BatterySipper(Context context, BatteryInfo.DrainType drainType, BatteryStats.Uid uid, double[] values){
        this.mContext = context;
        this.values = values;
        this.drainType = drainType;

        // A null values array leaves value at 0.0.
        if(values!=null) this.value = values[0];
        this.uidObj = uid;
        // With a null uid, name, icon and defaultPackageName all stay null.
        if(uid!=null) getQuickNameIconForUid(uid);
    }

    public BatterySipper(Context context, String packageName, double value){
        this.mContext = context;
        this.value = value;
        // A null packageName leaves the field null, so getPackageName falls back to
        // defaultPackageName.
        if(packageName != null) this.packageName = packageName;
        // The drain type here is always APP, whereas the uid constructor's type can be changed
        // during lookup.
        this.drainType = BatteryInfo.DrainType.APP;
        getQuickNameIcon(packageName);
    }

    /**
     * Cache entry whose packageName starts as an empty string but is overwritten in getNameIcon,
     * possibly with null.
     */
    static class UidToDetail {
        String name;
        String packageName = "";
        Drawable icon;
    }


    public String getPackageName() {
        // packageName, set by the package-name constructor, takes precedence over
        // defaultPackageName, which is found from the uid's packages.
        return this.packageName==null?this.defaultPackageName:this.packageName;
    }

    /*
     * dt : get the Drain Type of BatterySipper
     */
    public BatteryInfo.DrainType getDrainType() {
        return this.drainType;
    }

    public double getValue() {
        return this.value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double[] getValues(){
        return this.values;
    }

    /*
     * icon : Component Icon
     */
    public Drawable getIcon() {
        return this.icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /*
     * name : Component name
     */
    public String getName(){
        return this.name;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    /*
     * getPercentOfTotal : Percentage
     */
    public double getPercentOfTotal() {
        return this.percent;
    }

    @Override
    public int compareTo(BatterySipper other) {
        // Larger values sort first, however close they are. For example, 5.9 comes before 5.2.
        return Double.compare(other.getValue(), this.getValue());
    }

    /**
     * If the package is not installed, the exception is printed and name and icon stay null. If
     * loading the icon runs out of memory, the launcher icon is used, the event is logged, and the
     * label is still read.
     */
    private void getQuickNameIcon(String packageName) {
        PackageManager packageManager = this.mContext.getPackageManager();
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);

            // 解决oom异常
            try {
                this.icon = appInfo.loadIcon(packageManager);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                this.icon = this.mContext.getResources().getDrawable(R.mipmap.ic_launcher);
                AnalyticsLogger.getInstance(MainApplication.instance).logEvent("packNameoom", packageName);
            }

            this.name = appInfo.loadLabel(packageManager).toString();
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A cache hit copies the stored details. Otherwise, a uid that owns no packages keeps a null
     * name and icon and only its drain type may change, while a uid that owns packages goes to
     * getNameIcon.
     */
    private void getQuickNameIconForUid(BatteryStats.Uid uid) {
        final int uidInt = uid.getUid();
        final String uidString = Integer.toString(uidInt);
        if (this.mUidCache.containsKey(uidString)) {
            UidToDetail utd = this.mUidCache.get(uidString);
            this.defaultPackageName = utd.packageName;
            this.name = utd.name;
            this.icon = utd.icon;
        }else{
            PackageManager pm = this.mContext.getPackageManager();
            final String[] packages = pm.getPackagesForUid(uidInt);
            if (packages == null) {
                // uid 0 is root, i.e. the kernel
                if (uidInt == 0) {
                    this.drainType = BatteryInfo.DrainType.KERNEL;
                } else if ("mediaserver".equals(this.name)) {
                    this.drainType = BatteryInfo.DrainType.MEDIASERVER;
                }
            }else{
                getNameIcon();
            }
        }
    }

    /**
     * Resolves name and icon for a uid that owns packages. The first package whose ApplicationInfo
     * has a nonzero icon supplies both the icon and defaultPackageName, and labels replace package
     * names in packageLabels as they are read.
     */
    private void getNameIcon() {
        final PackageManager pm = this.mContext.getPackageManager();
        int uid = uidObj.getUid();
        final Drawable defaultActivityIcon = pm.getDefaultActivityIcon();
        String[] packages = pm.getPackagesForUid(uid);
        String[] packageLabels = null;
        if(packages!=null){
            packageLabels = new String[packages.length];
            // The copy lets packages keep the raw names while packageLabels is overwritten with
            // labels. A package that is not found keeps its raw name as its label.
            System.arraycopy(packages, 0, packageLabels, 0, packages.length);

            for (int i = 0; i < packageLabels.length; i++) {
                try {
                    ApplicationInfo ai = pm.getApplicationInfo(packageLabels[i], 0);
                    CharSequence label = ai.loadLabel(pm);
                    if (label != null) {
                        packageLabels[i] = label.toString();
                    }

                    if (ai.icon != 0) {
                        this.defaultPackageName = packages[i];
                        // 解决oom异常
                        try {
                            this.icon = ai.loadIcon(pm);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            this.icon = this.mContext.getResources().getDrawable(R.mipmap.ic_launcher);
                        }

                        // Stops at the first package with an icon, so later entries are not
                        // relabelled.
                        break;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            // When no package gave an icon, the system default activity icon is used.
            if (this.icon == null) {
                this.icon = defaultActivityIcon;
            }
            // A single package names the sipper by its label. With several, the first package
            // whose shared-user label resolves supplies the name, and its icon replaces the
            // earlier one if it has one. If none resolves, name stays null on a fresh lookup.
            if (packageLabels.length == 1) {
                this.name = packageLabels[0];
            }else{
                for (String pkgName: packages) {
                    try {
                        PackageInfo pi = pm.getPackageInfo(pkgName, 0);
                        if (pi.sharedUserLabel != 0) {
                            CharSequence nm = pm.getText(pkgName, pi.sharedUserLabel, pi.applicationInfo);
                            if (nm != null) {
                                this.name = nm.toString();
                                if (pi.applicationInfo.icon != 0) {
                                    this.defaultPackageName = pkgName;
                                    this.icon = pi.applicationInfo.loadIcon(pm);
                                }
                                break;
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            }

            // Caches whatever was resolved, including a null name when no shared-user label was
            // found.
            String uidString = Integer.toString(this.uidObj.getUid());
            UidToDetail utd = new UidToDetail();
            utd.name = this.name;
            utd.icon = this.icon;
            utd.packageName = this.defaultPackageName;
            this.mUidCache.put(uidString, utd);

        }else{
            // If the second query finds no packages, the uid number becomes the name, so uid 10057
            // gives "10057".
            this.name = Integer.toString(uid);
        }
    }
}
