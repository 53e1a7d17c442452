/*
 * Tests of the settings switches. Before each test, setUp resets static state, starts the
 * StubServer with the app's URL prefs pointed at it, and builds SettingActivity; tearDown stops
 * the server. Each test flips a switch twice and checks the effect: notification 100 from a
 * running BatteryService, the start and stop intents for NightShiftService, or the sp_safe_report
 * pref read with the default that BatteryService uses.
 */
package com.tools.dbattery.activity;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;

import com.tools.dbattery.Phone;
import com.tools.dbattery.R;
import com.tools.dbattery.service.BatteryService;
import com.tools.dbattery.service.NightShiftService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import app.stub.server.StubServer;
import app.util.AppConfig;
import app.util.ConfigPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings switches: each stores its pref and takes effect where the app reads it. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private Application app;
    /**
     * Kept so tearDown can stop it, which stops it from running on into the next test.
     */
    private StubServer server;
    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        app = RuntimeEnvironment.getApplication();
        // The URL prefs are written before the activity is built.
        server = Phone.startServers(app);
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void notificationSwitchReachesTheRunningBatteryService() throws Exception {
        Phone.battery(app, 50, 315, 0);
        // The sticky broadcast is sent first, so the service finds a battery state when it starts.
        // startCommand(0, 1) means no flags and start id 1.
        Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        Phone.run(200);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertNotNull(notifications.getNotification(100));

        SwitchCompat notification = settings.findViewById(R.id.switch_notification);
        notification.performClick();
        assertFalse(notification.isChecked());
        // Turning the switch off must cancel notification 100 at once, not at the next broadcast.
        assertNull("off takes effect at once", notifications.getNotification(100));
        Phone.battery(app, 49, 315, 0);
        Phone.run(200);
        // A new broadcast at 49% must not post the notification again while the switch is off.
        assertNull(notifications.getNotification(100));

        notification.performClick();
        assertTrue(notification.isChecked());
        Phone.battery(app, 48, 315, 0);
        Phone.run(200);
        // Turning it back on posts nothing by itself; the notification returns with the broadcast
        // at 48%.
        assertNotNull("on takes effect at the next battery broadcast", notifications.getNotification(100));
    }

    @Test
    public void quickPanelSwitchStartsAndStopsNightShiftService() {
        SwitchCompat quickPanel = settings.findViewById(R.id.switch_quick_panel);
        assertFalse(quickPanel.isChecked());

        quickPanel.performClick();
        assertTrue(ConfigPrefs.getBoolean(app, "QuickPanel", false));
        // getNextStartedService takes the intent off Robolectric's queue, so each start is seen
        // once.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NightShiftService.class.getName(), started.getComponent().getClassName());

        quickPanel.performClick();
        assertFalse(quickPanel.isChecked());
        assertFalse(ConfigPrefs.getBoolean(app, "QuickPanel", false));
        // Turning the switch off must stop the same service that turning it on started.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(NightShiftService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void firstTapOnTheDailyReportTurnsItOff() {
        SwitchCompat report = settings.findViewById(R.id.switch_safe_report);
        // With fresh prefs, the switch shows AppConfig.safetyReportDefault as on.
        assertTrue("a fresh install shows the report on", report.isChecked());

        report.performClick();
        assertFalse(report.isChecked());
        // BatteryService reads the pref with this default before it opens the report.
        assertFalse(ConfigPrefs.getBoolean("sp_safe_report", AppConfig.safetyReportDefault));

        report.performClick();
        assertTrue(report.isChecked());
        // A second tap turns the report back on and stores true.
        assertTrue(ConfigPrefs.getBoolean("sp_safe_report", AppConfig.safetyReportDefault));
    }
}
