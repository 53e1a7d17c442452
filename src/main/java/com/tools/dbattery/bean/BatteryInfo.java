package com.tools.dbattery.bean;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-app usage figures for the rank lists. Both lists are built on the calling thread, hold one
 * BatterySipper per installed package, are sorted largest value first and are never null.
 */
public class BatteryInfo {

    public enum DrainType {
        APP, KERNEL, MEDIASERVER
    }

    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private final Context mContext;
    private double minPercentOfTotal = 0;

    public BatteryInfo(Context context) {
        this.mContext = context;
    }

    /**
     * Entries whose share of the total, in percent, is below this are left out. Defaults to 0.
     */
    public void setMinPercentOfTotal(double percent) {
        this.minPercentOfTotal = percent;
    }

    /**
     * Foreground time of each package over the last 24 hours, in ms. Empty without usage access
     * or below API 21.
     */
    public List<BatterySipper> getBatteryStats() {
        Map<String, Double> usage = new HashMap<String, Double>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                UsageStatsManager usm = (UsageStatsManager) mContext.getSystemService("usagestats");
                long now = System.currentTimeMillis();
                List<UsageStats> stats = usm == null ? null
                        : usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - DAY_MS, now);
                if (stats != null) {
                    for (UsageStats stat : stats) {
                        add(usage, stat.getPackageName(), stat.getTotalTimeInForeground());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return toSippers(usage);
    }

    /**
     * CPU time (user + system clock ticks from /proc/<pid>/stat) of the running app processes,
     * grouped by package. Falls back on getBatteryStats when no process can be read, as on
     * devices that hide other apps' processes.
     */
    public List<BatterySipper> getAppListCpuTime() {
        Map<String, Double> cpuTimes = new HashMap<String, Double>();
        try {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    long ticks = readCpuTicks(process.pid);
                    if (ticks < 0) {
                        continue;
                    }
                    String packageName = process.pkgList != null && process.pkgList.length > 0
                            ? process.pkgList[0] : process.processName.split(":")[0];
                    add(cpuTimes, packageName, ticks);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<BatterySipper> sippers = toSippers(cpuTimes);
        if (sippers.isEmpty()) {
            sippers = getBatteryStats();
        }
        return sippers;
    }

    private static void add(Map<String, Double> values, String packageName, double value) {
        if (packageName == null) {
            return;
        }
        Double old = values.get(packageName);
        values.put(packageName, old == null ? value : old + value);
    }

    /**
     * utime + stime of a process, or -1 when its stat file cannot be read. The name field in
     * parentheses may hold spaces, so the fields are counted from the last ')'.
     */
    private static long readCpuTicks(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/stat"));
            String line = reader.readLine();
            if (line == null || line.lastIndexOf(')') < 0) {
                return -1;
            }
            // After the name come field 3 (state) onwards; utime is field 14, stime field 15.
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (Exception e) {
            return -1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private List<BatterySipper> toSippers(Map<String, Double> values) {
        ArrayList<BatterySipper> sippers = new ArrayList<BatterySipper>();
        PackageManager pm = mContext.getPackageManager();
        double sum = 0;
        for (Map.Entry<String, Double> entry : new ArrayList<Map.Entry<String, Double>>(values.entrySet())) {
            if (entry.getValue() <= 0) {
                values.remove(entry.getKey());
                continue;
            }
            try {
                pm.getApplicationInfo(entry.getKey(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                values.remove(entry.getKey());
                continue;
            }
            sum += entry.getValue();
        }
        for (Map.Entry<String, Double> entry : values.entrySet()) {
            double percent = entry.getValue() * 100 / sum;
            if (percent < minPercentOfTotal) {
                continue;
            }
            BatterySipper sipper = new BatterySipper(mContext, entry.getKey(), entry.getValue());
            sipper.setPercent(percent);
            sippers.add(sipper);
        }
        Collections.sort(sippers, new Comparator<BatterySipper>() {
            @Override
            public int compare(BatterySipper lhs, BatterySipper rhs) {
                return Double.compare(rhs.getValue(), lhs.getValue());
            }
        });
        return sippers;
    }
}
