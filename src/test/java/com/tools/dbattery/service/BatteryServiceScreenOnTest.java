/*
 * Robolectric tests of what BatteryService does on ACTION_SCREEN_ON: the memory-alert screen, its
 * fallback notification 103, and the evening safety report. setUp starts a fresh process, fixes
 * the local hour at noon and the battery at 50 % and temperature 315, and starts the service. It
 * then runs the main looper so the service's receivers register, and clears the activity queue so
 * only launches caused by screen-on remain. Each test sets memory use through the ActivityManager
 * shadow, backdates the last-alert time or changes the hour, sends screen-on, and then reads the
 * started activities and notifications.
 */
package com.tools.dbattery.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tools.dbattery.Phone;
import com.tools.dbattery.R;
import com.tools.dbattery.activity.MemoryAlertActivity;
import com.tools.dbattery.activity.SafetyReportActivity;
import com.tools.dbattery.activity.optimize.OptimizieCommonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

import app.util.BatteryPrefs;
import app.util.ConfigPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the running service does when the screen comes on: the memory alert and the daily report. */
@RunWith(RobolectricTestRunner.class)
public class BatteryServiceScreenOnTest {

    /**
     * One minute in milliseconds; the tests backdate alert times in multiples of it.
     */
    private static final long MINUTE = 60000L;
    private Application app;
    private NotificationManager notifications;
    /**
     * Saved so tearDown can restore the JVM-wide default time zone after the tests change local
     * hours.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        zone = TimeZone.getDefault();
        // Noon keeps the daily report out of these screen-on checks, since the report test shows
        // it opening only from 21:00.
        Phone.localHour(12);
        Phone.battery(app, 50, 315, 0);
        Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        idle();
        // Drops activities started while the service came up, so getNextStartedActivity sees only
        // what screen-on causes.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void firstAlertOpensTheAlertScreenWhoseButtonOpensOptimize() throws Exception {
        // 75 % used is above the 70 % threshold that noAlertBelowSeventyPercentOrWithinSixMinutes
        // pins down.
        memoryUsed(75);
        screenOn();
        Activity alert = Phone.follow(app);
        assertTrue(alert instanceof MemoryAlertActivity);
        // The alert's clean button must both start the optimize screen and finish the alert.
        alert.findViewById(R.id.bt_clean).performClick();
        assertEquals(OptimizieCommonActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(alert.isFinishing());
    }

    @Test
    public void noAlertBelowSeventyPercentOrWithinSixMinutes() {
        // 69 % is just under the threshold, so screen-on starts nothing.
        memoryUsed(69);
        screenOn();
        assertNull(shadowOf(app).getNextStartedActivity());
        memoryUsed(75);
        screenOn();
        assertNotNull(shadowOf(app).getNextStartedActivity());
        // A second screen-on straight away falls inside the six-minute gap, so neither the alert
        // screen nor notification 103 appears.
        screenOn();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(notifications).getNotification(103));
    }

    @Test
    public void thirdAlertPostsTheNotificationUntilADayWithoutAlertsPasses() {
        memoryUsed(75);
        screenOn();
        // Backdating the last alert by 7 minutes clears the six-minute gap, so the next screen-on
        // counts as the second alert.
        lastAlertAgo(7 * MINUTE);
        screenOn();
        shadowOf(app).clearNextStartedActivities();
        lastAlertAgo(7 * MINUTE);
        // On the third alert an activity is no longer started; notification 103 is posted instead.
        screenOn();
        assertNull(shadowOf(app).getNextStartedActivity());
        Notification notification = shadowOf(notifications).getNotification(103);
        // Inflating the notification's RemoteViews and clicking the root fires its pending intent,
        // which the looper idle then delivers.
        notification.contentView.apply(app, new FrameLayout(app)).performClick();
        idle();
        assertEquals(OptimizieCommonActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Once 25 hours have passed since the last alert, the next alert opens the screen again
        // instead of the notification.
        lastAlertAgo(25 * 60 * MINUTE);
        screenOn();
        assertEquals(MemoryAlertActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportOpensFromNineInTheEveningAtMostOnceInFiveHours() throws Exception {
        // Three hours of overheating and two charges are stored so the report text must echo them.
        ConfigPrefs.putLong(app, "today_38_time_result", 3 * 60 * MINUTE);
        ConfigPrefs.putInt(app, "ToDay_Charging_time", 2);
        Phone.localHour(20);
        screenOn();
        // At 20:00 nothing opens; the next screen-on at 21:00 opens the report.
        assertNull(shadowOf(app).getNextStartedActivity());
        Phone.localHour(21);
        screenOn();
        Activity report = Phone.follow(app);
        assertTrue(report instanceof SafetyReportActivity);
        assertEquals("Battery overheated today for 3 hours", text(report, R.id.tv_report_hour));
        assertEquals("Charge 2 times today", text(report, R.id.tv_report_charge_time));
        // An immediate repeat falls inside the five-hour limit, so no second report opens.
        screenOn();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void memoryUsed(int percent) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4000000000L;
        // availMem = 4e9 × (100 − percent) / 100; for 75 that is 1e9, leaving 75 % used. The
        // multiplication comes first, in long, so the integer division loses nothing.
        info.availMem = info.totalMem * (100 - percent) / 100;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    private void lastAlertAgo(long millis) {
        // Sets the stored last alert time to millis before now, as if that much time had passed.
        BatteryPrefs.setLastDialogMemoryTime(app, System.currentTimeMillis() - millis);
    }

    private void screenOn() {
        // The broadcast reaches the service's receiver only when the main looper runs, hence the
        // idle.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task queued on the main looper, including broadcast delivery and posted work.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
