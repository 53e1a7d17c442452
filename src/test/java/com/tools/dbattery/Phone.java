package com.tools.dbattery;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Debug;
import android.os.Looper;

import com.tools.dbattery.bean.Battery_Info_Data;

import butterknife.internal.DebouncingOnClickListener;
import com.tools.dbattery.common.MainApplication;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.stub.server.StubServer;
import app.util.ConfigPrefs;
import app.util.FragmentFactory;
import app.util.PowerModeApplier;

import static org.robolectric.Shadows.shadowOf;

/** The phone's part for the start and the tests: device answers that Robolectric leaves empty. */
public final class Phone {

    private Phone() {
    }

    /**
     * A phone runs each start in a new process; Robolectric keeps the app's static fields from one
     * test to the next. Drops the per-process caches the tabs read: the prefs handle, the cached
     * tab fragments and the last battery figures; and re-arms ButterKnife's click debounce, left
     * off when a test ends right after a click.
     */
    public static void newProcess() throws ReflectiveOperationException {
        Field prefs = ConfigPrefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        Field fragments = FragmentFactory.class.getDeclaredField("fragmentCache");
        fragments.setAccessible(true);
        ((Map<?, ?>) fragments.get(null)).clear();
        PowerModeApplier.batteryInfo = new Battery_Info_Data();
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    /** Starts the stand-in servers and points the app's URL settings at them. */
    public static StubServer startServers(Application app) throws IOException {
        StubServer server = StubServer.start();
        ConfigPrefs.putString(app, "url_ip_location", server.url(StubServer.PATH_IP_LOCATION));
        ConfigPrefs.putString(app, "url_theme_list", server.url(StubServer.PATH_THEME_LIST));
        ConfigPrefs.putString(app, "url_forecast", server.url(StubServer.PATH_FORECAST));
        return server;
    }

    /** Sends the sticky BATTERY_CHANGED broadcast a phone keeps; temperature in tenths of °C. */
    public static void battery(Application app, int level, int temperature, int plugged) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_STATUS, plugged == 0 ? BatteryManager.BATTERY_STATUS_DISCHARGING
                : level >= 100 ? BatteryManager.BATTERY_STATUS_FULL : BatteryManager.BATTERY_STATUS_CHARGING);
        battery.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
        battery.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        battery.putExtra(BatteryManager.EXTRA_PRESENT, true);
        battery.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
        battery.putExtra(BatteryManager.EXTRA_VOLTAGE, 4123);
        battery.putExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
        app.sendStickyBroadcast(battery);
    }

    /** The running-task list shows this app's task in front. */
    public static void appInFront(Application app) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        task.baseActivity = task.topActivity;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** The user grants location, and the network provider has a last fix. */
    public static void location(Application app, double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /** Puts the phone in a time zone where it is now hour:30. */
    public static void localHour(int hour) {
        int utcMinute = (int) (System.currentTimeMillis() / 60000 % 1440);
        int offset = Math.floorMod(hour * 60 + 30 - utcMinute, 1440);
        TimeZone.setDefault(new SimpleTimeZone((offset > 720 ? offset - 1440 : offset) * 60000, "phone"));
    }

    /** Waits for the start's background work (battery details task, usage-list thread) and its main-thread ends. */
    public static void startDone() throws Exception {
        FutureTask<Void> mark = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(mark);
        mark.get(20, TimeUnit.SECONDS);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(MainApplication.class.getName() + "$")) {
                thread.join(20000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper's timers for the given time in small steps, leaving real time to worker threads. */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Waits up to 5 s of real time for answers from worker threads (the stub servers' replies),
     * running due main-looper tasks without moving its clock; true when done came true.
     */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    /** Waits for the worker threads ProcessMonitor has started (process lists, /proc/stat readings). */
    public static void joinProcessMonitor() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith("app.util.ProcessMonitor$")) {
                thread.join();
            }
        }
    }

    /** Builds and shows the activity the app started last, as the phone would; null when none. */
    public static Activity follow(Application app) throws ClassNotFoundException {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Installs the packages and lists each as an app with a running service, as a phone's
     * ActivityManager does; the app at index i uses (i + 2) MiB. Needs {@link RunningApps} as a shadow.
     */
    public static void runningApps(Application app, String... packages) {
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        RunningApps.privateDirtyKb.clear();
        RunningApps.killed.clear();
        for (int i = 0; i < packages.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = packages[i];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packages[i];
            info.applicationInfo.nonLocalizedLabel = packages[i].substring(packages[i].lastIndexOf('.') + 1);
            shadowOf(app.getPackageManager()).installPackage(info);
            ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
            service.pid = 2000 + i;
            service.uid = 10100 + i;
            service.process = packages[i];
            service.service = new ComponentName(packages[i], packages[i] + ".SyncService");
            services.add(service);
            RunningApps.privateDirtyKb.put(service.pid, (i + 2) * 1024);
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(services);
    }

    /**
     * ActivityManager as a phone answers it: one Debug.MemoryInfo per pid (Robolectric answers
     * null) and every killBackgroundProcesses call kept in order (Robolectric keeps the last).
     */
    @Implements(ActivityManager.class)
    public static class RunningApps extends ShadowActivityManager {
        public static final Map<Integer, Integer> privateDirtyKb = new HashMap<>();
        public static final List<String> killed = Collections.synchronizedList(new ArrayList<String>());

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] answer = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                answer[i] = new Debug.MemoryInfo();
                Integer kb = privateDirtyKb.get(pids[i]);
                answer[i].otherPrivateDirty = kb == null ? 0 : kb;
            }
            return answer;
        }

        @Override
        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
            super.killBackgroundProcesses(packageName);
        }
    }
}
