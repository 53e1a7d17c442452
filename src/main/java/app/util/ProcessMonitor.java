/*
 * Builds lists of running apps with their memory use, plus CPU load and battery-usage entries,
 * using ActivityManager, the AndroidProcesses library, /proc/stat and the top command. Three
 * collectors (listRunningServices, listAndroidAppProcesses, listRunningAppProcesses) each turn a
 * system process or service list into ProcessInfo beans. Each drops entries under 1 MB of private
 * dirty memory and keeps one entry per app label. sortProcessesByMemory picks one collector by SDK
 * level on a background thread and stores the sorted result in MainApplication.processInfoList.
 * readCpuLoad samples /proc/stat twice and caches the ratio in ConfigPrefs, which getCpuLoad reads
 * back; listTopProcesses parses one run of top, using the package helpers at the end for names,
 * system flags and icons.
 */
package app.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Debug;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.tools.dbattery.R;
import com.tools.dbattery.bean.BatteryInfo;
import com.tools.dbattery.bean.OverHeatUtils;
import com.tools.dbattery.bean.ProcessInfo;
import com.tools.dbattery.bean.RealTimeProcessInfo;
import com.tools.dbattery.bean.Utils;
import com.tools.dbattery.common.MainApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProcessMonitor {

    /**
     * Collects one ProcessInfo per app from the running services, resolving each package's icon
     * and label and the host process's private dirty memory; a service whose package lookup throws
     * NameNotFoundException is dropped by the empty catch.
     */
    public static List<ProcessInfo> listRunningServices() {


        ActivityManager activityManager = (ActivityManager) MainApplication.instance.getSystemService(Context.ACTIVITY_SERVICE);
        // The argument caps the returned list at 50 services, so apps whose services fall beyond
        // that are never seen.
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(50);
        System.out.println(runningServiceInfos.size());
        List<ProcessInfo> runningApps = new ArrayList<>();
        for (ActivityManager.RunningServiceInfo service : runningServiceInfos) {
            int pid = service.pid;//所在的进程
            int uid = service.uid;//用户ID 每个app对应一个id
            String processName = service.process;//进程名字
            long activeTime = service.activeSince;//启动时间
            int clientCount = service.clientCount;//通过service与之联通的客户端数目
            ComponentName componentName = service.service;
            String className = componentName.getShortClassName();//class 名字
            String packName = componentName.getPackageName();//package  名字
            Log.i("ProcessInfoProvider", "所在进程id :" + pid + " 所在进程名：" + processName + " 所在进程uid:" + (uid) + "\n "
                    + "service启动的时间值：" + activeTime + " 客户端绑定数目:" + clientCount + "\n"
                    + "该service的组件信息:" + className + " and " + packName
            );
            PackageManager packageManager = MainApplication.instance.getPackageManager();
            ApplicationInfo applicationInfo;
            try {
                applicationInfo = packageManager
                        .getApplicationInfo(packName, 0);
                Drawable icon = applicationInfo.loadIcon(packageManager);
                ProcessInfo task = new ProcessInfo();
                task.setAppIcon(icon);
                task.setPackName(packName);
                String appLabel = getAppLabel(MainApplication.instance, packName);
                task.setAppName(appLabel);
                Debug.MemoryInfo[] memoryInfo = activityManager
                        .getProcessMemoryInfo(new int[]{pid});
                // getTotalPrivateDirty reports kilobytes, so multiplying by 1024L gives bytes in
                // long arithmetic; for example 2048 KB becomes 2,097,152 bytes, which passes the
                // 1,048,576-byte (1 MB) threshold.
                long memSize = memoryInfo[0].getTotalPrivateDirty() * 1024L;
                if (memSize >= 1048576L) {
                    task.setMemSize(memSize);
                } else {
                    // Small processes are skipped before the duplicate check, so they never enter
                    // the list.
                    continue;
                }
                // 同名应用只保留第一个
                if (runningApps != null && runningApps.size() > 0) {
                    boolean flag = false;
                    for (ProcessInfo taskInfo : runningApps
                            ) {
                        // The label is fetched again from PackageManager for the comparison; an
                        // app with several services is listed once, with the memory of whichever
                        // service came first, since later matches are skipped rather than added.
                        if (taskInfo.getAppName().equals(getAppLabel(MainApplication.instance, componentName.getPackageName()))) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        continue;
                    }

                }
                if (task != null) {
                    runningApps.add(task);
                }

            } catch (PackageManager.NameNotFoundException e) {
                // 找不到的包直接跳过
            }
        }
        return runningApps;
    }

    /**
     * 根据包名  得到应用程序的名字
     */
    public static String getAppLabel(Context context, String packname) {
        PackageManager pm = context.getPackageManager();
        String appLabel = null;
        try {
            ApplicationInfo info = pm.getApplicationInfo(packname,
                    PackageManager.GET_META_DATA);
            appLabel = pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appLabel;
    }

    /**
     * 得到当前正在运行的进程列表
     */
    public static List<ProcessInfo> listRunningAppProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> process = am.getRunningAppProcesses();
        List<ProcessInfo> processData = new ArrayList<>();
        if (process != null) {
            for (ActivityManager.RunningAppProcessInfo appinfo : process
                    ) {
                ProcessInfo bean = new ProcessInfo();
                String processName = appinfo.processName;
                bean.setChecked(true);


                Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(new int[]{appinfo.pid});
                long memSize = memoryInfo[0].getTotalPrivateDirty() * 1024L;
                if (memSize >= 1048576L) {
                    bean.setMemSize(memSize);
                } else {
                    continue;
                }
                // A process such as "com.example.app:remote" belongs to the package before the
                // colon, so only that part is used for filtering and lookups.
                if (processName.contains(":")) {
                    String[] parts = processName.split(":");
                    processName = parts[0];
                }


                // These are plain substring tests, so any name containing one of the words is
                // dropped; for example "com.example.homework" is removed because it contains
                // "home".
                if (processName.contains("com.android") || processName.contains("cm.security") || processName.contains("android") || processName.contains("launcher")
                        || processName.contains("input") || processName.contains("home")
                        ) {
                    continue;
                }

                // Drops this app's own processes, matching AppConfig.packageName as a substring.
                if (processName.contains(AppConfig.packageName)) {
                    continue;
                }

                bean.setPackName(processName);
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(processName, 0);
                    bean.setAppIcon(packageInfo.applicationInfo.loadIcon(packageManager));
                    bean.setAppName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
                } catch (PackageManager.NameNotFoundException e) {
                    bean.setAppName(processName);
                    bean.setAppIcon(context.getResources().getDrawable(R.mipmap.ic_launcher_default));
                }


                // Beans with an equal label are merged: the existing entry's memSize grows by this
                // process's bytes and the new bean is discarded. Example: a 3 MB main process and
                // a 2 MB ":remote" process of one app give one entry of 5 MB.
                if (processData != null && processData.size() > 0) {
                    boolean flag = false;
                    for (ProcessInfo data : processData
                            ) {
                        if (data.getAppName().equals(bean.getAppName())) {
                            data.setMemSize(data.getMemSize() + memSize);
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        continue;
                    } else {
                        processData.add(bean);
                    }
                } else {
                    processData.add(bean);
                }


            }
        }

        return processData;
    }

    /**
     * 当版本大于等于5.0时候，使用AndroidAppProcess获取进行相关信息
     */
    public static List<ProcessInfo> listAndroidAppProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();
        List<ProcessInfo> processData = new ArrayList<>();
        if (processes != null) {
            String processName;
            for (AndroidAppProcess process : processes
                    ) {
                ProcessInfo bean = new ProcessInfo();
                processName = process.name;
                bean.setChecked(true);
                Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(new int[]{process.pid});
                long memSize = memoryInfo[0].getTotalPrivateDirty() * 1024L;
                if (memSize >= 1048576L) {
                    bean.setMemSize(memSize);
                } else {
                    continue;
                }
                if (processName.contains(":")) {
                    String[] stringArray = processName.split(":");
                    processName = stringArray[0];
                }

                if (processName.contains("com.android") || processName.contains("cm.security") || processName.contains("android") || processName.contains("launcher")
                        || processName.contains("input") || processName.contains("home")
                        ) {
                    continue;
                }

                if (processName.contains(AppConfig.packageName)) {
                    continue;
                }


                bean.setPackName(processName);

                try {
                    ApplicationInfo packageInfo = packageManager.getApplicationInfo(processName, 0);
                    bean.setAppIcon(packageInfo.loadIcon(packageManager));
                    bean.setAppName(packageInfo.loadLabel(packageManager).toString());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    bean.setAppName(processName);
                    bean.setAppIcon(context.getResources().getDrawable(R.mipmap.ic_launcher_default));
                }
                if (processData != null && processData.size() > 0) {
                    boolean flag = false;
                    for (ProcessInfo data : processData
                            ) {
                        if (data.getAppName().equals(bean.getAppName())) {
                            data.setMemSize(data.getMemSize() + memSize);
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        continue;
                    } else {
                        if (bean != null) {
                            processData.add(bean);
                        }

                    }
                } else {

                    processData.add(bean);
                }
            }
        }

        return processData;
    }


    /**
     * Runs on a background thread. It picks the source by SDK level (N and up use services,
     * LOLLIPOP up to N uses AndroidProcesses, older versions use ActivityManager), replaces
     * processInfoList, then sorts that list in place.
     */
    public static void sortProcessesByMemory() {
        new Thread(){
            @Override
            public void run() {
                Locale locale = Locale.getDefault();
                // The default locale is switched to US for the whole collection and sort and
                // restored at the end; other threads reading the default locale meanwhile see US.
                Locale.setDefault(Locale.US);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    // The new list is assigned before sorting, so a reader on another thread can
                    // see it in collection order until the sort below finishes.
                    MainApplication.processInfoList = listRunningServices();
                }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    MainApplication.processInfoList = listAndroidAppProcesses(MainApplication.instance);
                }else{
                    MainApplication.processInfoList = listRunningAppProcesses(MainApplication.instance);
                }
                Collections.sort(MainApplication.processInfoList, new Comparator<ProcessInfo>() {
                    @Override
                    public int compare(ProcessInfo info1, ProcessInfo info2) {
                        // The sign of the long difference is mapped to -1, 0 or 1 instead of being
                        // cast to int, and the order is descending. Example: 5 MB against 3 MB
                        // gives a positive value, so -1, and the 5 MB entry comes first.
                        long value = info1.getMemSize() - info2.getMemSize();
                        int flag = 0;
                        if (value > 0) {
                            flag = -1;
                        } else if (value < 0) {
                            flag = 1;
                        }
                        return flag;
                    }
                });
                Locale.setDefault(locale);
            }
        }.start();
    }


    /**
     * Fills MainApplication.batterySipperList and removes from it the first entry that is this app
     * or a system app; the loop stops after one removal, so at most one entry goes per call.
     */
    public static void removeSelfFromBatteryStats() {
        final BatteryInfo grabBatteryInfo = new BatteryInfo(MainApplication.instance);
        if (OverHeatUtils.batterySippers != null) {
            // Plain assignment shares the list object, so the removal below also changes
            // OverHeatUtils.batterySippers.
            MainApplication.batterySipperList = OverHeatUtils.batterySippers;
            for (int i = 0; MainApplication.batterySipperList != null && i < MainApplication.batterySipperList.size(); i++) {
                if (MainApplication.batterySipperList.get(i).getPackageName().equals(MainApplication.instance.getPackageName()) || Utils.isSystemApp(MainApplication.instance,MainApplication.batterySipperList.get(i).getPackageName())) {
                    MainApplication.batterySipperList.remove(i);
                    break;
                }
            }
        } else {
            // In this branch the method returns before the list is loaded; batterySipperList is
            // set later, when the thread finishes getBatteryStats.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    MainApplication.batterySipperList = grabBatteryInfo.getBatteryStats();
                    for (int i = 0; MainApplication.batterySipperList != null && i < MainApplication.batterySipperList.size(); i++) {
                        if (MainApplication.batterySipperList != null && MainApplication.batterySipperList.get(i) != null && MainApplication.batterySipperList.get(i).getPackageName() != null &&
                                (MainApplication.batterySipperList.get(i).getPackageName().equals(MainApplication.instance.getPackageName())
                                        || Utils.isSystemApp(FacebookSdk.getApplicationContext(),MainApplication.batterySipperList.get(i).getPackageName()))) {
                            try {
                                if (MainApplication.batterySipperList.size() > 0) {
                                    MainApplication.batterySipperList.remove(i);
                                }
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Starts a fresh readCpuLoad on a new thread and returns at once with the value stored under
     * "final_cpuload_data" by an earlier completed reading, or 0 if none exists yet; the new
     * sample only shows in a later call.
     */
    public static double getCpuLoad() {
        double cpuLoad = 0;
        new Thread(){
            @Override
            public void run() {
                super.run();
                readCpuLoad();
            }
        }.start();
        if(cpuLoad==0){
            cpuLoad = ConfigPrefs.getFloat("final_cpuload_data",0);
        }
        return cpuLoad;
    }

    /**
     * 获取CPU使用率
     */
    public static double readCpuLoad() {
        long[] cpuTotal = new long[2];
        long[] cpuIdle = new long[2];
        BufferedReader reader;
        reader = null;
        int position = 0;
        // Matches a space followed by digits, so each numeric column of a "cpu" line is found in
        // order; the fourth match (index 3) is taken as idle time, and every match adds to the
        // total.
        Pattern p = Pattern.compile(" [0-9]+");
        // 两次读取 /proc/stat，根据两次的差值计算使用率
        for (int i = 0; i < 2; i++) {
            cpuTotal[i] = 0L;
            cpuIdle[i] = 0L;
            try {
                reader = new BufferedReader(new FileReader("/proc/stat"), 8192);
                int count = 0;
                String line = "";
                boolean flag;
                try {
                    line = reader.readLine();
                    // In the first pass every line of the file is read; in the second pass reading
                    // stops once as many "cpu" lines have been counted as the first pass found.
                    flag = line != null && (i == 0 || count < position);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    flag = false;
                }

                while (flag) {
                    if (line.toLowerCase().startsWith("cpu")) {
                        count++;
                        Matcher m = p.matcher(line);
                        for (int index = 0; m.find(); index++) {
                            long temp;
                            try {
                                temp = Long.parseLong(m.group(0).trim());
                                cpuTotal[i] += temp;
                                if (index == 3) {
                                    cpuIdle[i] += temp;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The first pass sleeps 50 ms after every line and records the cpu-line count
                    // in position, so the gap between the two samples grows with the number of
                    // lines in /proc/stat.
                    if (i == 0) {
                        try {
                            position = count;
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    line = reader.readLine();
                    flag = line != null && (i == 0 || count < position);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        // Stays -1.0 when either total is zero or both totals are equal, and that value is then
        // stored and returned. Example: totals 1000 then 1200 and idle 800 then 900 give
        // ((1200-900)-(1000-800))/200 = 0.5.
        double cpuRatio = -1.0;
        if ((cpuTotal[0] > 0L) && (cpuTotal[1] > 0L) && (cpuTotal[0] != cpuTotal[1])) {
            cpuRatio = 1.0D * (cpuTotal[1] - cpuIdle[1] - (cpuTotal[0] - cpuIdle[0])) /
                    (cpuTotal[1] - cpuTotal[0]);
        }
        BigDecimal bigRate = new BigDecimal(cpuRatio);
        // HALF_UP at scale 2 rounds a ratio of 0.125 up to 0.13.
        final double newCpuRatio = bigRate.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        ConfigPrefs.putFloat("final_cpuload_data", (float) newCpuRatio);
        return newCpuRatio;
    }

    /**
     * Runs "top -n 1" once and turns its output into RealTimeProcessInfo rows: a "System" CPU row
     * for each summary line containing "System ", plus one row per process line with at least ten
     * columns.
     */
    public static List<RealTimeProcessInfo> listTopProcesses() {
        List<RealTimeProcessInfo> processes = new ArrayList<>();
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("top -n 1");
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = "";
            while ((line = br.readLine()) != null) {
                // Skips header lines containing "CPU%" or "Idle" and lines made only of
                // whitespace.
                if (line.contains("CPU%") || line.contains("Idle") || line.matches("\\s+") || line.equals("\n")) {
                    continue;
                } else {
                    if (line.contains("System ")) {
                        RealTimeProcessInfo realTimeProcessInfo = new RealTimeProcessInfo();
                        realTimeProcessInfo.appName = "System";
                        // Takes the text after "System " up to one character before " IOW".
                        // Example: "User 5%, System 3%, IOW 0%" yields "3%", the -1 dropping the
                        // comma, so the row shows "CPU: 3%".
                        realTimeProcessInfo.cpuPercent = "CPU: " + line.substring(line.indexOf("System ") + "System ".length(), line.indexOf(" IOW") - 1);
                        processes.add(realTimeProcessInfo);
                    }
                    line = line.trim().replaceAll("\\s+", " ");
                    String[] columns = line.split(" ");
                    // After whitespace is collapsed, column 2 is used as CPU percent, column 6 as
                    // resident size and column 9 as the name; rows with "0K" size and this app's
                    // own process are skipped.
                    if (columns.length >= 10 && !columns[6].equals("0K") && !columns[9].equals(MainApplication.instance.getPackageName())) {
                        RealTimeProcessInfo realTimeProcessInfo = new RealTimeProcessInfo();
                        realTimeProcessInfo.packageName = columns[9];
                        realTimeProcessInfo.appName = getAppNameForPackage(columns[9]);
                        String rss = columns[6].replaceAll("K", "");
                        float megabytes = 0;
                        try {
                            // Divides kilobytes by 1000, so "20480K" becomes 20.48 and is shown as
                            // "20.5M"; a parse failure leaves 0 and gives "0.0M". The format
                            // follows the default locale.
                            megabytes = Float.parseFloat(rss) / 1000;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        try {
                            rss = String.format("%.1f", megabytes);
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        realTimeProcessInfo.memorySize = rss + "M";
                        realTimeProcessInfo.cpuPercent = columns[2];

                        // isSys is set before loadAppIcon because that call sets it to true for
                        // names that are not installed packages, and the order keeps that value.
                        realTimeProcessInfo.isSys = isSystemPackage(columns[9]);
                        realTimeProcessInfo.icon = loadAppIcon(columns[9], realTimeProcessInfo);
                        processes.add(realTimeProcessInfo);
                    } else {
                        continue;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Also closes the reader's stream.
            if (p != null) {
                p.destroy();
            }
        }
        return processes;
    }

    /**
     * Returns the app label, or the given string unchanged when the lookup throws any exception.
     */
    public static String getAppNameForPackage(String string) {
        PackageManager packageManager = MainApplication.instance.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(string, 0);
            string = applicationInfo.loadLabel(packageManager).toString();
        } catch (final Exception e) {

        }
        return string;
    }

    /**
     * True only when the FLAG_SYSTEM bit is set; a name that is not an installed package gives
     * false.
     */
    public static boolean isSystemPackage(String packageName) {
        PackageManager packageManager = MainApplication.instance.getPackageManager();
        ApplicationInfo applicationInfo = null;
        boolean isSys = false;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                isSys = true;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return isSys;
    }

    /**
     * For a name that is not an installed package, marks the row as system and returns the default
     * launcher icon.
     */
    public static Drawable loadAppIcon(String packageName, RealTimeProcessInfo realTimeProcessInfo) {
        Drawable icon = null;
        try {
            PackageManager packageManager = MainApplication.instance.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            icon = applicationInfo.loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            realTimeProcessInfo.isSys = true;
            icon = MainApplication.instance.getResources().getDrawable(R.mipmap.ic_launcher_default);
        }
        return icon;
    }
}
