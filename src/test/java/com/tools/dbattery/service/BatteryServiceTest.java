/*
 * Robolectric tests of BatteryService driven by ACTION_BATTERY_CHANGED broadcasts sent through
 * Phone.battery. They cover the charge record and the page that lists it, the single battery
 * receiver, ongoing notification 100, high-temperature notification 101, and the theme-list
 * download. The helpers start the service at a given level and temperature (in tenths, so 315
 * shows as 31.5℃) and push later battery states. Each is followed by a main-looper idle, so the
 * broadcast is handled before any assertion. Notification views are inflated from their
 * RemoteViews so their text and clicks can be checked directly.
 */
package com.tools.dbattery.service;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.dbattery.MainActivity;
import com.tools.dbattery.Phone;
import com.tools.dbattery.R;
import com.tools.dbattery.activity.ChargeRecordsAndShowActivity;
import com.tools.dbattery.activity.SplashActivity;
import com.tools.dbattery.activity.optimize.OptimizieCommonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.stub.server.StubServer;
import app.util.ConfigPrefs;
import app.util.ObjectFileStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void chargingPeriodEndsInOneRecordThatTheRecordsPageShows() throws Exception {
        // The records page is built before any charging, so its empty state can be checked and its
        // later refresh observed.
        Activity page = Robolectric.buildActivity(ChargeRecordsAndShowActivity.class).setup().get();
        ((ViewPager) page.findViewById(R.id.vp_charge)).setCurrentItem(1);
        idle();
        // On the pager's second page, with no records yet, the empty view is shown.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_acr_empty).getVisibility());

        // The device is plugged in over USB at 20 % before the service starts, so the service sees
        // charging from the outset.
        Phone.battery(app, 20, 300, BatteryManager.BATTERY_PLUGGED_USB);
        ServiceController<BatteryService> service = Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        // Started a second time, as the splash screen and the restart schedule both do.
        service.startCommand(0, 2);
        idle();
        // 42 minutes of charging: the stored plug-in time moves back as the clock would move on.
        ConfigPrefs.putLong("charge_start_begin", System.currentTimeMillis() - 42 * 60000L);
        // Level 60 while still plugged, then 80 unplugged: unplugging ends the period, and the
        // record runs from the first level, 20, to the last, 80.
        battery(60, 300, BatteryManager.BATTERY_PLUGGED_USB);
        battery(80, 300, 0);

        // The record is already in the chargeRecords file, but the list shows it only after
        // Phone.run(5000).
        assertEquals(1, ObjectFileStore.loadChargeRecords("chargeRecords").size());
        Phone.run(5000);
        ListView list = page.findViewById(R.id.lv_acr);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("From 20% To 80%", text(row, R.id.tv_icrl_batterylevel));
        // 42m matches how far the stored start time was moved back.
        assertEquals("42m", text(row, R.id.tv_icrl_duration));
        assertEquals("1 times", text(row, R.id.tv_icrl_boost_time));
        assertEquals("1 times", text(row, R.id.tv_icrl_cool));
    }

    @Test
    public void startingTheServiceAgainKeepsOneBatteryReceiver() {
        Phone.battery(app, 50, 315, 0);
        ServiceController<BatteryService> service = Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        service.startCommand(0, 2);

        int receivers = 0;
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED))) {
            receivers += receiver.getClass().getName().startsWith(BatteryService.class.getName()) ? 1 : 0;
        }
        assertEquals(1, receivers);
    }

    @Test
    public void notificationShowsTheEstimateTemperatureAndLevel() {
        start(50, 315);
        View view = notificationView();
        // 20 and 12 are the hour and minute digits expected at 50 % and 315; 315 tenths shows as
        // 31.5℃, and at that heat notification 101 stays absent.
        assertEquals("20", text(view, R.id.tv_it_time_h1));
        assertEquals("12", text(view, R.id.tv_it_time_m1));
        assertEquals("31.5\u2103", text(view, R.id.tv_it_temperature));
        assertEquals("50%", text(view, R.id.tv_it_charge));
        assertNull(shadowOf(notifications).getNotification(101));
    }

    @Test
    public void notificationButtonsOpenTheirScreens() {
        start(50, 315);
        View view = notificationView();
        view.findViewById(R.id.ll_it_antivirus_right).performClick();
        idle();
        // The right button opens the optimize screen, and the left one opens MainActivity.
        assertEquals(OptimizieCommonActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.ll_notification_left).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hotBatteryRaisesTheTemperatureNotificationAtMostEveryHalfHour() {
        // 402 tenths raises notification 101 as soon as the service starts.
        start(50, 402);
        Notification hot = shadowOf(notifications).getNotification(101);
        assertEquals(app.getString(R.string.tem_exe), hot.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent tap = shadowOf(hot.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // Tapping it opens SplashActivity with isBrocast set to true.
        assertTrue(tap.getBooleanExtra("isBrocast", false));

        notifications.cancel(101);
        // After a cancel, a second hot reading at 405 posts nothing, because the last raise stored
        // under on_38Tem is within the half hour.
        battery(49, 405, 0);
        assertNull(shadowOf(notifications).getNotification(101));
        // Backdating on_38Tem by 31 minutes passes the half-hour gap, so the next hot broadcast
        // raises the notification again.
        ConfigPrefs.putLong("on_38Tem", System.currentTimeMillis() - 31 * 60000L);
        battery(48, 405, 0);
        assertNotNull(shadowOf(notifications).getNotification(101));
    }

    @Test
    public void anErrorAnswerToTheThemeListIsFetchedAgainOnALaterBroadcast() throws Exception {
        StubServer server = Phone.startServers(app);
        try {
            // A missing path on the stub gives an error answer, so json_down_ok must stay false
            // for the whole wait.
            ConfigPrefs.putString(app, "url_theme_list", server.url("/theme_lock/missing.json"));
            start(50, 315);
            assertFalse(Phone.await(() -> ConfigPrefs.getBoolean("json_down_ok", false)));

            ConfigPrefs.putString(app, "url_theme_list", server.url(StubServer.PATH_THEME_LIST));
            // With a valid address, the next battery broadcast fetches the list again and sets
            // json_down_ok.
            battery(49, 315, 0);
            assertTrue(Phone.await(() -> ConfigPrefs.getBoolean("json_down_ok", false)));
        } finally {
            server.stop();
        }
    }

    private void start(int level, int temperature) {
        // A plug value of 0 means not charging.
        Phone.battery(app, level, temperature, 0);
        Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        idle();
    }

    private void battery(int level, int temperature, int plugged) {
        Phone.battery(app, level, temperature, plugged);
        idle();
    }

    private View notificationView() {
        Notification notification = shadowOf(notifications).getNotification(100);
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
