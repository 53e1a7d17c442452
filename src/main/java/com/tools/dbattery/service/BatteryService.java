/*
 * Runs a long-lived Android service that watches battery, screen-on and connectivity broadcasts
 * and turns them into notifications, popups, charge statistics and cleanup work. The receiver
 * built in the constructor is the hub: each BATTERY_CHANGED broadcast rereads settings, updates
 * the charge session and its saved record, applies the smart power mode, may open the safety
 * report, and reposts the ongoing battery notification. Screen-on runs the safety-report and
 * memory checks. Notification buttons send a shared custom broadcast that ButtonBroadcastReceiver
 * turns into activity launches. Timestamps kept in ConfigPrefs and BatteryPrefs throttle every
 * popup and notification across restarts. onCreate must build scanManager and scanItems before
 * onStartCommand registers the receiver, because the charge cleanup uses both.
 */
package com.tools.dbattery.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.facebook.GraphRequest;
import com.tools.dbattery.MainActivity;
import com.tools.dbattery.R;
import com.tools.dbattery.activity.MemoryAlertActivity;
import com.tools.dbattery.activity.SafetyReportActivity;
import com.tools.dbattery.activity.SplashActivity;
import com.tools.dbattery.activity.optimize.OptimizieCommonActivity;
import com.tools.dbattery.bean.CacheScanItem;
import com.tools.dbattery.bean.ChargeRecordsInfo;
import com.tools.dbattery.bean.ProcessInfo;
import com.tools.dbattery.bean.ResidualScanItem;
import com.tools.dbattery.bean.ThumbnailScanItem;
import com.tools.dbattery.common.MainApplication;
import com.tools.dbattery.view.cleanview.BaseCleanJunScanItem;

import app.util.ServiceScheduler;
import app.util.AppConfig;
import app.util.IBattery;
import app.util.ThemeListDownloader;
import app.util.ScanManager;
import app.util.MemoryUtil;
import app.util.PowerModeApplier;
import app.util.AnalyticsLogger;
import app.util.ObjectFileStore;
import app.util.ModeDatabase;
import app.util.ProcessMonitor;
import app.util.BatteryPrefs;
import app.util.ConfigPrefs;
import app.util.JunkScanItem;
import me.leolin.shortcutbadger.ShortcutBadger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BatteryService extends Service {
    public static boolean notifyEnabled = false;
    public static boolean powerSaverEnabled = false;
    /**
     * Set in onCreate and cleared in onDestroy, so other code can tell whether an instance of this
     * service is alive.
     */
    public static boolean running = false;
    private boolean autoStartEnabled;
    /**
     * Id of the ongoing battery notification; the temperature notification uses the literal 101
     * and the memory one uses 103, and the cancel methods always clear all three together.
     */
    private int batteryNotificationId = 100;
    private ButtonBroadcastReceiver buttonReceiver;
    private boolean cleanupEnabled;
    /**
     * Reloaded from ObjectFileStore each time a charge session ends; the newest record is inserted
     * at index 0 before the list is saved back.
     */
    private ArrayList<ChargeRecordsInfo> chargeRecords;
    private NotificationManager tempNotificationManager;
    /**
     * Charge percentage computed in updateBatteryState and returned by the binder; it stays 0
     * until the first battery broadcast arrives.
     */
    private int currentLevel = 0;
    private final int statusNone = 0;
    private final int statusOne = 1;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the service. Message 0 refreshes every scan item and message 1 tells them the scan finished.
     */
    private Handler handler;
    private final int statusTwo = 2;
    private NotificationManager notificationManager;
    private int memoryNotificationId=103;
    private String powerSaveState;
    private String modeName;
    /**
     * powerSaveOn and powerMode are reread from BatteryPrefs in onCreate, onStart and on every
     * battery broadcast, so changes to the settings show up without restarting the service.
     */
    private boolean powerSaveOn;
    private int powerMode;
    private BroadcastReceiver receiver;
    private ScanManager scanManager;
    /**
     * Throttles progress refreshes. onProgress sets it when it queues message 0 and the handler
     * clears it after running that message, so onProgress keeps at most one such message pending.
     */
    private boolean scanRunning=false;
    /**
     * Keeps registerBatteryReceiver idempotent, because onStartCommand runs on every start of the
     * service.
     */
    private boolean batteryReceiverRegistered = false;
    /**
     * Holds the four items built in onCreate. Both the main-thread handler and the cleanup thread
     * iterate this list.
     */
    private List<BaseCleanJunScanItem> scanItems;
    private int batteryLevel = 0;
    private int batteryScale = 0;
    /**
     * Kept in tenths of a degree, exactly as the broadcast delivers it.
     */
    private int batteryTemperature = 0;
    private String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * True when the reported status is CHARGING or FULL. Every other status, including the default
     * 0 used when the extra is missing, counts as not charging.
     */
    private boolean isCharging=false;
    /**
     * getBatteryStatus returns the percentage in currentLevel, not a status code. refreshBattery
     * clears the three notifications.
     */
    private final IBattery.Stub binder = new IBattery.Stub() {
        @Override
        public int getBatteryStatus() {
            return BatteryService.this.getCurrentLevel();
        }

        @Override
        public void refreshBattery() {
            BatteryService.this.cancelNotifications();
        }
    };

    public BatteryService() {
        this.handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Clearing scanRunning here, after the refresh has run, lets the next
                    // onProgress call queue a new refresh.
                    case 0: {
                        for (int i = 0; i < BatteryService.this.scanItems.size(); i++) {
                            BatteryService.this.scanItems.get(i).update();
                        }
                        BatteryService.this.scanRunning = false;
                        break;
                    }
                    case 1:
                        for (final BaseCleanJunScanItem item : BatteryService.this.scanItems) {
                            item.scanFinish();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // The fields below live as long as the service instance. chargeStarted and chargeCleaned
        // together describe one charge session, which ends on the first broadcast that reports not
        // charging.
        this.receiver = new BroadcastReceiver() {
            private boolean chargeAlertEnabled;
            private boolean quickChargeEnabled;
            // updateChargeState rereads this flag before handleBatteryChanged tests it, so the
            // initial true value is never the one actually used.
            private boolean notificationEnabled = true;
            private boolean wasCharging = false;
            private boolean chargeStarted = false;
            private boolean chargeCleaned = false;

            @Override
            public void onReceive(final Context context, final Intent intent) {
                // SCREEN_OFF and ACTION_POWER_CONNECTED are also registered, but they match none
                // of these branches, so nothing happens for them.
                if (intent.getAction().equals("android.intent.action.BATTERY_CHANGED")) {
                    this.handleBatteryChanged(context, intent);
                } else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                    BatteryService.this.onScreenOn(context, intent);
                } else if (intent.getAction().equals(BatteryService.this.connectivityAction)) {
                    Log.e("BatteryService", "OkHttpUtils1: ");
                    ThemeListDownloader.downloadThemeList(context);
                }
            }

            // Lists every package whose activity answers the HOME intent, which means one entry
            // per installed launcher.
            private List<String> getHomePackages() {
                final List<String> packages = new ArrayList<>();
                final PackageManager packageManager = BatteryService.this.getPackageManager();
                final Intent homeIntent = new Intent("android.intent.action.MAIN");
                homeIntent.addCategory("android.intent.category.HOME");
                // Only launchers accepting the default category are listed.
                for (final ResolveInfo info : packageManager.queryIntentActivities(homeIntent,
                        PackageManager.MATCH_DEFAULT_ONLY)) {
                    packages.add(info.activityInfo.packageName);
                }
                return packages;
            }

            // True when the top task belongs to a launcher app.
            public boolean isHome() {
                // Returns false whenever either list comes back empty, so a device that reports no
                // running task never counts as being on the home screen.
                final List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) BatteryService.this
                        .getSystemService("activity")).getRunningTasks(1);
                final List<String> homePackages = this.getHomePackages();
                return homePackages != null && homePackages.size() > 0 && runningTasks.size() > 0
                        && homePackages.contains(runningTasks.get(0).topActivity.getPackageName());
            }

            // updateChargeState must run first. It reloads notificationEnabled, powerMode and
            // powerSaveOn, and the steps after it depend on those values.
            private void handleBatteryChanged(final Context context, final Intent intent) {
                // The badge count of 1 appears once more than a day (86400000 ms) has passed since
                // the "show_shortcut_badger" stamp. That stamp is only read in this method, and a
                // missing value counts as 0, which means the day has already passed.
                if (System.currentTimeMillis() - ConfigPrefs.getLong("show_shortcut_badger", 0L) > 86400000L) {
                    ShortcutBadger.applyCount(context, 1);
                } else {
                    ShortcutBadger.removeCount(context);
                }
                MainApplication.updateDefaultMode();
                // Runs on every battery broadcast, not only on connectivity changes, so the theme
                // list download is attempted very often.
                ThemeListDownloader.downloadThemeList(context);
                // When the QuickPanel setting is on, NightShiftService is started on each
                // broadcast. When it is off, the service is stopped on each broadcast.
                final boolean quickPanel = ConfigPrefs.getBoolean(MainApplication.instance, "QuickPanel", false);
                final Intent nightShiftIntent = new Intent(context, NightShiftService.class);
                if (quickPanel) {
                    BatteryService.this.startService(nightShiftIntent);
                } else {
                    nightShiftIntent.putExtra("show_shifnight_view", false);
                    BatteryService.this.stopService(nightShiftIntent);
                }
                BatteryService.this.scheduleWeatherReminder();
                if (ConfigPrefs.getBoolean("sp_safe_report", AppConfig.safetyReportDefault)) {
                    final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    // The report opens only at hour AppConfig.reportHour, 22 or 23, with a
                    // launcher in front, and at most once per 5 hours (18000000 ms).
                    // checkSafetyReport shares the "h_more_than_five" stamp, so both paths respect
                    // one cooldown.
                    if ((hour == AppConfig.reportHour || hour == 22 || hour == 23) && this.isHome()
                            && System.currentTimeMillis()
                            - ConfigPrefs.getLong(MainApplication.instance,
                                    "h_more_than_five", 0L) > 18000000L) {
                        AnalyticsLogger.getInstance(MainApplication.instance)
                                .logEvent("\u684c\u9762\u72b6\u6001\u5f39\u51fa\u6bcf\u65e5\u62a5\u544a", "\u55ef\u597d");
                        final Intent reportIntent = new Intent(MainApplication.instance, SafetyReportActivity.class);
                        reportIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MainApplication.instance.startActivity(reportIntent);
                        ConfigPrefs.putLong(MainApplication.instance,
                                "h_more_than_five", System.currentTimeMillis());
                    }
                }
                // These are the fallbacks for missing extras: level 0, scale 100, status 0 (not
                // charging) and temperature 30, which means 3.0 degrees.
                final int level = intent.getIntExtra("level", 0);
                final int scale = intent.getIntExtra("scale", 100);
                final int status = intent.getIntExtra("status", 0);
                final int temperature = intent.getIntExtra("temperature", 30);
                this.updateChargeState(context, status, level);
                BatteryService.this.updateBatteryState(context, level, scale);
                // The raw values are cached only after both handlers have run.
                BatteryService.this.batteryLevel = level;
                BatteryService.this.batteryScale = scale;
                BatteryService.this.batteryTemperature = temperature;
                if (this.notificationEnabled) {
                    BatteryService.this.showBatteryNotification(context, level, scale, temperature);
                } else {
                    // Turning the setting off removes the temperature and memory notifications as
                    // well as the battery one.
                    BatteryService.this.notificationManager.cancel(BatteryService.this.batteryNotificationId);
                    BatteryService.this.notificationManager.cancel(101);
                    BatteryService.this.notificationManager.cancel(BatteryService.this.memoryNotificationId);
                }
            }

            // Rereads every charging-related setting and then moves the charge session forward. A
            // session starts on the first charging broadcast and is recorded on the first
            // broadcast that reports not charging.
            private void updateChargeState(final Context context, final int status, final int level) {
                BatteryService.this.autoStartEnabled = BatteryPrefs.getStartAppOnCharging(context);
                BatteryService.this.cleanupEnabled = BatteryPrefs.isCleanupEnabled(BatteryService.this);
                this.quickChargeEnabled = BatteryPrefs.isQuickChargeEnabled(BatteryService.this);
                this.chargeAlertEnabled = BatteryPrefs.getSound(BatteryService.this);
                this.notificationEnabled = BatteryPrefs.getBatteryStatusNotification(BatteryService.this);
                BatteryService.this.powerMode = BatteryPrefs.getMode(BatteryService.this);
                BatteryService.this.powerSaveOn = BatteryPrefs.getModeFlag(BatteryService.this);
                // The day of the year is the key for the daily charge counter; a new value starts
                // a new day.
                final int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                BatteryService.this.isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                        || status == BatteryManager.BATTERY_STATUS_FULL;
                final ChargeRecordsInfo info = new ChargeRecordsInfo();
                // chargeStarted makes sure the start time, level and formatted time are written
                // only once per session, on its first charging broadcast.
                if (BatteryService.this.isCharging && !this.chargeStarted) {
                    ConfigPrefs.putLong("charge_start_begin", System.currentTimeMillis());
                    final String time = new SimpleDateFormat("HH:mm MM-dd").format(new Date());
                    ConfigPrefs.putString("setBeaginLevel", level + "%");
                    ConfigPrefs.putString("setBeaginTime", time);
                    this.chargeStarted = true;
                }
                if (BatteryService.this.isCharging && !this.chargeCleaned) {
                    // After five minutes of charging, clean junk and kill background processes once.
                    if (System.currentTimeMillis() - ConfigPrefs.getLong("charge_start_begin", System.currentTimeMillis())
                            >= 300000L) {
                        // chargeCleaned is set first, so later broadcasts in the same session skip
                        // this branch. The boostTime and coolerTime values of 1 end up in this
                        // session's record.
                        this.chargeCleaned = true;
                        ConfigPrefs.putInt("boostTime", 1);
                        ConfigPrefs.putInt("coolerTime", 1);
                        BatteryService.this.scanManager.startScan();
                        BatteryService.this.scanManager.setScanListener(new ScanManager.ScanListener() {
                            @Override
                            public void onItemScanned() {
                                // Unlike onProgress, every scanned item queues a refresh, with no
                                // throttling.
                                Message.obtain(BatteryService.this.handler, 0).sendToTarget();
                            }

                            @Override
                            public void onProgress() {
                                if (!BatteryService.this.scanRunning) {
                                    BatteryService.this.scanRunning = true;
                                    Message.obtain(BatteryService.this.handler, 0).sendToTarget();
                                }
                            }

                            @Override
                            public void onScanFinished() {
                                // Pending refreshes are dropped so no update follows the finish
                                // message; their flag is cleared with them.
                                BatteryService.this.handler.removeCallbacksAndMessages(null);
                                BatteryService.this.scanRunning = false;
                                Message.obtain(BatteryService.this.handler, 1).sendToTarget();
                            }
                        });
                        // The cleanup runs on its own thread. Each scan item cleans its junk
                        // first, then the process list is re-sorted and every package listed in it
                        // is killed as a background process.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                for (final BaseCleanJunScanItem item : BatteryService.this.scanItems) {
                                    item.cleanJunk();
                                }
                                ProcessMonitor.sortProcessesByMemory();
                                final ActivityManager activityManager = (ActivityManager) BatteryService.this
                                        .getSystemService("activity");
                                if (MainApplication.processInfoList != null) {
                                    for (final ProcessInfo processInfo : MainApplication.processInfoList) {
                                        final String packName = processInfo.getPackName();
                                        if (processInfo != null && packName != null && activityManager != null) {
                                            activityManager.killBackgroundProcesses(packName);
                                        }
                                    }
                                }
                            }
                        }.start();
                    } else {
                        // During the first five minutes of charging, this records that no boost or
                        // cooling has happened yet.
                        ConfigPrefs.putInt("boostTime", 0);
                        ConfigPrefs.putInt("coolerTime", 0);
                    }
                }
                // Closes the session. For example, a session that started 5400000 ms earlier gives
                // 90.0 minutes, so the string "90.0" splits into "90". A 30000 ms session gives
                // 0.5 minutes, which is raised to 1.0 and stored as "1".
                if (!BatteryService.this.isCharging && this.chargeStarted) {
                    ConfigPrefs.putLong("charge_start_stop", System.currentTimeMillis());
                    info.endLevel = level + "%";
                    float chargeMinutes = (System.currentTimeMillis()
                            - ConfigPrefs.getLong("charge_start_begin", System.currentTimeMillis())) / 60000.0F;
                    if (chargeMinutes <= 1.0F) {
                        chargeMinutes = 1.0F;
                    }
                    final String[] parts = ("" + chargeMinutes).contains(".")
                            ? ("" + chargeMinutes).split("\\.") : new String[]{"" + chargeMinutes};
                    final String time = new SimpleDateFormat("HH:mm MM-dd").format(new Date());
                    // If the start keys are missing, the current level and time stand in, so the
                    // record then starts and ends at the same point.
                    final String beginLevel = ConfigPrefs.getString("setBeaginLevel", level + "%");
                    final String beginTime = ConfigPrefs.getString("setBeaginTime", time);
                    info.beaginLevel = beginLevel;
                    info.beaginTime = beginTime;
                    info.charegTime = parts[0];
                    info.boostTime = ConfigPrefs.getInt("boostTime", 0);
                    info.coolerTime = ConfigPrefs.getInt("coolerTime", 0);
                    BatteryService.this.chargeRecords = ObjectFileStore.loadChargeRecords("chargeRecords");
                    if (BatteryService.this.chargeRecords == null) {
                        BatteryService.this.chargeRecords = new ArrayList<>();
                    }
                    BatteryService.this.chargeRecords.add(0, info);
                    ObjectFileStore.saveList(BatteryService.this.chargeRecords, "chargeRecords");
                    // Resetting both flags lets the next charge start a new session and run the
                    // cleanup again.
                    this.chargeStarted = false;
                    this.chargeCleaned = false;
                }
                ConfigPrefs.putBoolean("isCharing", BatteryService.this.isCharging);
                if (BatteryService.this.isCharging) {
                    this.wasCharging = true;
                    // "Charing" is rewritten on every charging broadcast, so it holds the time of
                    // the last one.
                    ConfigPrefs.putLong("Charing", System.currentTimeMillis());
                    // The day is written only when the stored day equals today or is missing (the
                    // default is today). In effect this only sets the key when it is absent.
                    if (day == ConfigPrefs.getInt(MainApplication.instance, "ToDay_Charging_day", day)) {
                        ConfigPrefs.putInt("ToDay_Charging_day", day);
                    }
                }
                if (!BatteryService.this.isCharging) {
                    // The first not-charging broadcast of a new day resets today's charge count to
                    // 0.
                    if (day != ConfigPrefs.getInt(MainApplication.instance, "ToDay_Charging_day", -1)) {
                        ConfigPrefs.putInt(MainApplication.instance, "ToDay_Charging_time", 0);
                        ConfigPrefs.putInt(MainApplication.instance, "ToDay_Charging_day", day);
                    }
                    if (this.wasCharging) {
                        // The count goes up by one when more than 300 ms separate the last
                        // charging broadcast from this first not-charging one. wasCharging is then
                        // cleared, so each switch to not charging counts at most once.
                        if (System.currentTimeMillis() - ConfigPrefs.getLong("Charing", System.currentTimeMillis()) >= 300L) {
                            final int chargeCount = ConfigPrefs.getInt(MainApplication.instance, "ToDay_Charging_time", 0);
                            ConfigPrefs.putInt(MainApplication.instance, "ToDay_Charging_time", chargeCount + 1);
                        }
                        this.wasCharging = false;
                    }
                }
            }
        };
    }

    /**
     * Closes the notification shade through reflection on the "statusbar" service. Up to SDK 16
     * the method is "collapse", and after that it is "collapsePanels". Any failure is printed and
     * otherwise ignored.
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object service = context.getSystemService("statusbar");
            (Build.VERSION.SDK_INT <= 16 ? service.getClass().getMethod(
                    "collapse") : service.getClass().getMethod("collapsePanels"))
                    .invoke(service);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the shared list whenever it is non-null, even when it is empty, and null otherwise.
     */
    public static List<ProcessInfo> getProcessInfos() {
        if (MainApplication.processInfoList != null
                && MainApplication.processInfoList.size() >= 0
                && MainApplication.processInfoList != null) {
            return MainApplication.processInfoList;
        }
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        this.registerBatteryReceiver();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * On the very first run this stamps "weather_24h" with the current time. Without this, the
     * default of 0 would make the reminder fire at once; with it, the first reminder waits a full
     * day.
     */
    private void ensureWeatherFlag() {
        if (!ConfigPrefs.getBoolean(this,
                "isOneCode_weather", false)) {
            ConfigPrefs.putLong("weather_24h",
                    System.currentTimeMillis());
            ConfigPrefs.putBoolean(this,
                    "isOneCode_weather", true);
        }
    }

    private void scheduleWeatherReminder() {
        this.ensureWeatherFlag();
        // RemindService and RemindCpuService start at most once per 24 hours (86400000 ms).
        if (System.currentTimeMillis()
                - ConfigPrefs.getLong(MainApplication.instance,
                        "weather_24h", 0L) > 86400000L) {
            this.startService(new Intent(MainApplication.instance, RemindService.class));
            this.startService(new Intent(MainApplication.instance, RemindCpuService.class));
            ConfigPrefs.putLong(MainApplication.instance,
                    "weather_24h", System.currentTimeMillis());
        }
    }

    /**
     * This is the screen-on path. Unlike the battery path it does not require a launcher to be in
     * front, and the memory check runs whether or not the report setting is on.
     */
    private void onScreenOn(final Context context, final Intent intent) {
        if (ConfigPrefs.getBoolean("sp_safe_report", AppConfig.safetyReportDefault)) {
            this.checkSafetyReport();
        }
        this.checkMemoryAlert();
    }

    /**
     * Acts when used memory is at least 70%. The first two alerts open MemoryAlertActivity; later
     * ones post notification 103. Each alert comes at least 6 minutes (360000 ms) after the last,
     * and the count persists in BatteryPrefs; after a day (86400000 ms) without one it starts over.
     */
    private void checkMemoryAlert() {
        final int memPercent = MemoryUtil.getUsedPercent(this);
        final int alertCount = BatteryPrefs.getLastDialogMemoryCount(this);
        final long lastAlertTime = BatteryPrefs.getLastDialogMemoryTime(this);
        // When used memory is below 70%, nothing changes: no count, no timestamp, no alert.
        final boolean overThreshold = memPercent >= 70;
        if (overThreshold) {
            Log.e("\u5185\u5b58\u68c0\u6d4b count = ", alertCount + "");
            final long elapsed = System.currentTimeMillis() - lastAlertTime;
            // For example, starting at count 0, a popup makes the count 1. Seven minutes later a
            // second popup makes it 2. From then on only the notification branch can match, until
            // a day passes.
            final boolean shouldPopup = elapsed > 360000L && alertCount <= 1;
            if (shouldPopup) {
                Log.e("\u5185\u5b58\u68c0\u6d4b", "need \u5f39\u7a97");
                BatteryPrefs.setLastDialogMemoryCount(this, alertCount + 1);
                BatteryPrefs.setLastDialogMemoryTime(this, System.currentTimeMillis());
                final Intent i = new Intent(this, MemoryAlertActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(i);
            } else if (elapsed > 360000L && elapsed <= 86400000L && alertCount > 1) {
                Log.e("\u5185\u5b58\u68c0\u6d4b", "need \u901a\u77e5");
                BatteryPrefs.setLastDialogMemoryTime(this, System.currentTimeMillis());
                this.showMemoryNotification();
            } else if (System.currentTimeMillis() - lastAlertTime > 86400000L) {
                Log.e("\u5185\u5b58\u68c0\u6d4b", "\u95f4\u9694\u8fc7\u957f reset");
                BatteryPrefs.setLastDialogMemoryCount(this, 0);
                if (overThreshold) {
                    BatteryPrefs.setLastDialogMemoryTime(this, System.currentTimeMillis());
                    BatteryPrefs.setLastDialogMemoryCount(this, 1);
                    final Intent i = new Intent(this, MemoryAlertActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(i);
                }
            }
        }
    }

    /**
     * Uses the same hour window and the same "h_more_than_five" cooldown as the battery path, but
     * does not require a launcher to be in front.
     */
    private void checkSafetyReport() {
        final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        final boolean timeOk = hour == AppConfig.reportHour || hour == 22 || hour == 23;
        if (timeOk) {
            final boolean cooldownPassed = System.currentTimeMillis()
                    - ConfigPrefs.getLong(MainApplication.instance,
                            "h_more_than_five", 0L) > 18000000L;
            if (cooldownPassed) {
                AnalyticsLogger.getInstance(MainApplication.instance)
                        .logEvent("\u5c4f\u5e55\u89e3\u9501\u5f39\u51fa\u6bcf\u65e5\u62a5\u544a", "\u55ef\u597d");
                final Intent i = new Intent(this, SafetyReportActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(i);
                ConfigPrefs.putLong(MainApplication.instance,
                        "h_more_than_five", System.currentTimeMillis());
            }
        }
    }

    /**
     * The three button intents share one action and differ only in extras, which do not make
     * PendingIntents distinct. Request code 3 keeps this one apart from the battery notification's
     * 1 and 2. FLAG_UPDATE_CURRENT refreshes the extra on reuse.
     */
    private void showMemoryNotification() {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.noti_2, 0);
        final RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.notification_memory);
        builder.setContent(remoteViews);
        final Intent optimizeIntent = new Intent("com.notifications.intent.action.ButtonClick");
        optimizeIntent.putExtra("ButtonId_battery2", 3);
        final PendingIntent pendingOptimize = PendingIntent.getBroadcast(this, 3, optimizeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ll_over_memory_70, pendingOptimize);
        // The notification is dismissible and cancels itself when tapped.
        builder.setContentIntent(pendingOptimize).setTicker(this.getString(R.string.problem_found)).setPriority(NotificationCompat.PRIORITY_MAX).setOngoing(false).setAutoCancel(true).setWhen(System.currentTimeMillis());
        final Notification notif = builder.build();
        // Lazy lookup, so this method still works even if onCreate has not stored the manager yet.
        if (this.notificationManager == null) {
            this.notificationManager = (NotificationManager) this.getSystemService("notification");
        }
        this.notificationManager.notify(this.memoryNotificationId, notif);
        AnalyticsLogger.getInstance(this).logEvent("\u5185\u5b58\u4e0d\u8db3\u901a\u77e5", "\u663e\u793a");
    }

    /**
     * This is registered only from showBatteryNotification. Until then, button broadcasts from any
     * of the three buttons reach no receiver in this service. Later calls reuse the existing
     * receiver.
     */
    public void registerButtonReceiver() {
        if (this.buttonReceiver == null) {
            this.buttonReceiver = new ButtonBroadcastReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction("com.notifications.intent.action.ButtonClick");
            this.registerReceiver(this.buttonReceiver, filter);
        }
    }

    private void showBatteryNotification(final Context context, final int batteryLevel, final int batteryScale, final float batteryTemperature) {
        this.registerButtonReceiver();
        if (this.tempNotificationManager == null) {
            this.tempNotificationManager = (NotificationManager) this.getSystemService("notification");
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        final RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.item_notification);
        // Worked example: level 50 of scale 100 gives 50%. Then 50 * 144000 / 99 = 72727, shown as
        // hours 72727 / 3600 = "20" and minutes 72727 / 60 % 60 = "12". 100% shows "40" and "24".
        final int levelPercent = batteryLevel * 100 / batteryScale;
        final int estimatedMinutes = levelPercent * 40 * 60 * 60 / 99;
        final int minutes = estimatedMinutes / 60 % 60;
        final int hours = estimatedMinutes / 3600;
        String minStr = "" + minutes;
        String hourStr = "" + hours;
        // Pads both fields to two digits, so 5 minutes shows as "05".
        if (minStr.length() == 1) {
            minStr = "0" + minStr;
        }
        if (hourStr.length() == 1) {
            hourStr = "0" + hourStr;
        }
        // For example, 315 tenths gives 31.5, shown with the Celsius sign.
        final float tempC = batteryTemperature / 10.0f;
        final String tempStr = tempC + "\u2103";
        // Gets the raw tenths; trackHighTemperature does its own division by 10.
        this.trackHighTemperature(batteryTemperature);
        remoteViews.setTextViewText(R.id.tv_it_time_h1, "" + hourStr);
        remoteViews.setTextViewText(R.id.tv_it_time_m1, "" + minStr);
        remoteViews.setTextViewText(R.id.tv_it_temperature, tempStr);
        remoteViews.setTextViewText(R.id.tv_it_charge, levelPercent + "%");
        final Intent optimizeIntent = new Intent("com.notifications.intent.action.ButtonClick");
        final Intent mainIntent = new Intent("com.notifications.intent.action.ButtonClick");
        optimizeIntent.putExtra("ButtonId_battery2", 1);
        mainIntent.putExtra("ButtonId_battery2", 2);
        // Request codes 1 and 2 keep the two button PendingIntents apart, because their intents
        // differ only in extras.
        final PendingIntent optimizeClick = PendingIntent.getBroadcast(this, 1, optimizeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        final PendingIntent mainClick = PendingIntent.getBroadcast(this, 2, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ll_it_antivirus_right, optimizeClick);
        remoteViews.setOnClickPendingIntent(R.id.ll_notification_left, mainClick);
        builder.setContent(remoteViews).setContentIntent(this.buildActivityIntent(2)).setWhen(System.currentTimeMillis()).setTicker("Save electricity for your phone").setPriority(NotificationCompat.PRIORITY_DEFAULT).setOngoing(true).setSmallIcon(R.drawable.ic_launcher);
        final Notification notif = builder.build();
        // This assignment replaces every flag the builder set with FLAG_ONGOING_EVENT alone.
        notif.flags = Notification.FLAG_ONGOING_EVENT;
        notif.icon = R.drawable.ic_launcher;
        if (this.notificationManager == null) {
            this.notificationManager = (NotificationManager) this.getSystemService("notification");
        }
        // Reusing id 100 on every broadcast replaces the same notification instead of adding new
        // ones.
        this.notificationManager.notify(this.batteryNotificationId, notif);
    }

    /**
     * Temperature arrives in tenths of a degree. At or above AppConfig.highTemperature degrees,
     * notification 101 is posted at most every 30 minutes (1800000 ms). The same calls sum today's
     * time spent at that level into "today_38_time_result".
     */
    private void trackHighTemperature(final float temperature) {
        final int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (temperature / 10.0f >= AppConfig.highTemperature) {
            if (System.currentTimeMillis()
                    - ConfigPrefs.getLong(MainApplication.instance,
                            "on_38Tem", 0L) > 1800000L) {
                this.showTemperatureNotification();
                ConfigPrefs.putLong(MainApplication.instance,
                        "on_38Tem", System.currentTimeMillis());
            }
            // On the first hot broadcast of the recorded day, this stamps the start of a hot
            // stretch and marks it open by clearing "isOneCodexiaoyu38". On a new day, only the
            // day and the total are reset; the start stamp waits for the next hot broadcast.
            if (day == ConfigPrefs.getInt(MainApplication.instance,
                    "ToDay_38_day", -1)) {
                if (!ConfigPrefs.getBoolean(this,
                        "isOneCode_38", false)) {
                    ConfigPrefs.putLong(this,
                            "today_38_time_first", System.currentTimeMillis());
                    Log.e(GraphRequest.TAG, "System.currentTimeMillis()~"
                            + System.currentTimeMillis());
                    ConfigPrefs.putBoolean(this,
                            "isOneCodexiaoyu38", false);
                    ConfigPrefs.putBoolean(this,
                            "isOneCode_38", true);
                }
            } else {
                ConfigPrefs.putInt(MainApplication.instance,
                        "ToDay_38_day", day);
                ConfigPrefs.putLong(this,
                        "today_38_time_result", 0L);
            }
        } else {
            // On a cool broadcast, a new day resets the total. Then an open hot stretch is closed
            // by adding its length to the total. For example, hot from 10:00 and cool at 10:20
            // adds 1200000 ms.
            if (day != ConfigPrefs.getInt(MainApplication.instance,
                    "ToDay_38_day", -1)) {
                ConfigPrefs.putInt(MainApplication.instance,
                        "ToDay_38_day", day);
                ConfigPrefs.putLong(this,
                        "today_38_time_result", 0L);
            }
            if (System.currentTimeMillis() > ConfigPrefs.getLong(this,
                    "today_38_time_first", System.currentTimeMillis())
                    && !ConfigPrefs.getBoolean(this,
                            "isOneCodexiaoyu38", false)) {
                final long elapsed = System.currentTimeMillis() - ConfigPrefs.getLong(this,
                        "today_38_time_first", System.currentTimeMillis());
                Log.e(GraphRequest.TAG, "\u6761\u4ef6\u6ee1\u8db3today_38_time_first~" + elapsed);
                ConfigPrefs.putLong(this,
                        "today_38_time_result",
                        elapsed + ConfigPrefs.getLong(this,
                                "today_38_time_result", 0L));
                ConfigPrefs.putBoolean(this,
                        "isOneCode_38", false);
                ConfigPrefs.putBoolean(this,
                        "isOneCodexiaoyu38", true);
            }
        }
    }

    /**
     * Posts id 101. It cancels itself when tapped, opens SplashActivity through
     * buildActivityIntent, and records an analytics event each time it is shown.
     */
    private void showTemperatureNotification() {
        AnalyticsLogger.getInstance(MainApplication.instance)
                .logEvent("\u6e29\u5ea6_38_\u901a\u77e5\u680f", "\u5f39\u51fa");
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(this.getString(R.string.tem_exe))
                .setContentText(this.getString(R.string.click_optimize))
                .setContentIntent(this.buildActivityIntent(134217728))
                .setTicker(this.getString(R.string.temper_is_to))
                .setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_DEFAULT).setAutoCancel(true)
                .setOngoing(false).setSmallIcon(R.mipmap.cpu2);
        if (this.notificationManager == null) {
            this.notificationManager = (NotificationManager) this.getSystemService("notification");
        }
        final Notification notif = builder.build();
        this.notificationManager.notify(101, notif);
    }

    /**
     * Both callers use request code 1 with equal intents, so they get the same PendingIntent
     * identity; the flags argument decides how an existing one is reused.
     */
    private PendingIntent buildActivityIntent(final int flags) {
        final Intent intent = new Intent(MainApplication.instance, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isBrocast", true);
        return PendingIntent.getActivity(this, 1, intent, flags);
    }

    /**
     * modeName is only set for modes -1, -4 and values above 0. Any other mode keeps the previous
     * name. For example, level 45 on scale 50 gives a currentLevel of 90.
     */
    private void updateBatteryState(final Context context, final int batteryLevel, final int batteryScale) {
        if (this.powerSaveOn) {
            this.powerSaveState = "On";
        } else {
            this.powerSaveState = "Off";
        }
        if (this.powerMode == -1) {
            this.modeName = context.getResources().getString(R.string.Super_Power_Saving_Mode);
        } else if (this.powerMode == -4) {
            this.modeName = context.getResources().getString(R.string.Sleep_Mode);
        } else if (this.powerMode > 0) {
            this.modeName = context.getResources().getString(R.string.Advanced_Customized_Mode);
        }
        this.currentLevel = batteryLevel * 100 / batteryScale;
        this.applySmartMode(this.currentLevel);
    }

    /**
     * This runs on every battery broadcast. For example, with a threshold of 20, level 19 applies
     * the lower mode and level 20 applies the higher one.
     */
    private void applySmartMode(final int currentLevel) {
        if (BatteryPrefs.getSmartPowerEnable(this)) {
            PowerModeApplier.applyMode(this, currentLevel < BatteryPrefs.getSmartPower(this)
                    ? ModeDatabase.getInstance(this).getModeById(BatteryPrefs.getSmartPowerLowerModeId(this))
                    : ModeDatabase.getInstance(this).getModeById(BatteryPrefs.getSmartPowerHigherModeId(this)), false, false);
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Every bind returns the same stub, backed by this instance's currentLevel.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceScheduler.schedule(this.getApplicationContext(), BatteryService.class, 10);
        this.powerMode = BatteryPrefs.getMode(this);
        this.powerSaveOn = BatteryPrefs.getModeFlag(this);
        this.cleanupEnabled = BatteryPrefs.isCleanupEnabled(this);
        Log.d("BATTERY_STAT", "battery service onCreate");
        BatteryService.running = true;
        this.notificationManager = (NotificationManager) this.getSystemService("notification");
        if (MainApplication.processInfoList == null || MainApplication.processInfoList.size() == 0) {
            ProcessMonitor.sortProcessesByMemory();
        }
        if (MainApplication.batterySipperList == null || MainApplication.batterySipperList.size() == 0) {
            ProcessMonitor.removeSelfFromBatteryStats();
        }
        if (MainApplication.realTimeProcessList == null || MainApplication.realTimeProcessList.size() == 0) {
            MainApplication.realTimeProcessList = ProcessMonitor.listTopProcesses();
        }
        this.scanManager = new ScanManager(MainApplication.instance);
        this.scanItems=new ArrayList<>();
        this.scanItems.add(new CacheScanItem(getBaseContext(), scanManager));
        this.scanItems.add(new ThumbnailScanItem(getBaseContext(), scanManager));
        this.scanItems.add(new ResidualScanItem(getBaseContext(), scanManager));
        this.scanItems.add(new JunkScanItem(getBaseContext(), scanManager));

    }

    /**
     * BATTERY_CHANGED is sticky, so the current battery state is delivered right after
     * registering. Later starts of the service leave the registered receiver as it is.
     */
    private void registerBatteryReceiver() {
        if (this.batteryReceiverRegistered) {
            return;
        }
        this.batteryReceiverRegistered = true;
        final IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.BATTERY_CHANGED");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        filter.addAction(this.connectivityAction);
        this.registerReceiver(this.receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.receiver != null) {
            this.unregisterReceiver(this.receiver);
        }
        if (this.buttonReceiver != null) {
            this.unregisterReceiver(this.buttonReceiver);
        }
        BatteryService.running = false;
        this.cancelNotifications();
        this.startService(new Intent(this, BatteryService.class));
    }

    @Override
    public void onStart(final Intent intent, final int startId) {
        super.onStart(intent, startId);
        this.powerMode = BatteryPrefs.getMode(this);
        this.powerSaveOn = BatteryPrefs.getModeFlag(this);
    }

    private int getCurrentLevel() {
        return this.currentLevel;
    }

    /**
     * Uses the manager stored in onCreate, so it does nothing on an instance that has not been
     * created.
     */
    public void cancelNotifications() {
        if (this.notificationManager != null) {
            this.notificationManager.cancel(this.batteryNotificationId);
            this.notificationManager.cancel(101);
            this.notificationManager.cancel(this.memoryNotificationId);
        }
    }

    /**
     * Also works on an instance that was never started: the manager comes from the application.
     */
    public void cancelNotification() {
        final NotificationManager manager = (NotificationManager) MainApplication.instance.getSystemService("notification");
        manager.cancel(this.batteryNotificationId);
        manager.cancel(101);
        manager.cancel(this.memoryNotificationId);
    }

    /**
     * Does nothing here: the running service posts notification 100 again on its next battery
     * broadcast, because it reads the setting each time.
     */
    public void showNotification() {
    }

    public void pauseMonitoring() {
    }

    public void resumeMonitoring() {
    }

    /**
     * Closes the notification shade first and then acts on the button id. Ids 1 and 3 open
     * OptimizieCommonActivity, 2 opens MainActivity, and any other id, including 0 when the extra
     * is missing, only closes the shade.
     */
    public class ButtonBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals("com.notifications.intent.action.ButtonClick")) {
               // 1 and 2 come from the battery notification and 3 from the memory notification;
               // each case also logs its own analytics event.
               int buttonId = intent.getIntExtra("ButtonId_battery2", 0);
                BatteryService.collapseStatusBar(BatteryService.this.getApplicationContext());
                switch (buttonId) {
                    case 1: {
                        AnalyticsLogger.getInstance(MainApplication.instance)
                                .logEvent(
                                "\u901a\u77e5\u680f\u70b9\u51fb\u8fdb\u5165\u4f18\u5316", "\u70b9\u51fb");
                        final Intent intentOpt = new Intent(MainApplication.instance, OptimizieCommonActivity.class);
                        intentOpt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MainApplication.instance.startActivity(intentOpt);
                        break;
                    }
                    case 2: {
                        AnalyticsLogger.getInstance(MainApplication.instance)
                                .logEvent(
                                "\u901a\u77e5\u680f\u70b9\u51fb\u8fdb\u5165\u4e3b\u754c\u9762", "\u70b9\u51fb");
                        final Intent intentMain = new Intent(MainApplication.instance, MainActivity.class);
                        intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MainApplication.instance.startActivity(intentMain);
                        break;
                    }
                    case 3: {
                        AnalyticsLogger.getInstance(BatteryService.this)
                                .logEvent(
                                "\u5185\u5b58\u4e0d\u8db3\u901a\u77e5\u8fdb\u5165\u4f18\u5316", "\u70b9\u51fb");
                        final Intent intentOpt = new Intent(MainApplication.instance, OptimizieCommonActivity.class);
                        intentOpt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MainApplication.instance.startActivity(intentOpt);
                        break;
                    }
                }
            }
        }
    }
}
