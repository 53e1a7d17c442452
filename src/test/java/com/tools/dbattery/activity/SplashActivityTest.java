/*
 * Runs the app's launch path under Robolectric against a stub server and a simulated battery at
 * level 50. The launcher intent resolves to SplashActivity, which starts two services and, after
 * about five seconds, MainActivity. setUp starts the stub server and tearDown stops it around
 * every test. The second test enters through the notification intent and follows MainActivity on
 * to the CPU cooler.
 */
package com.tools.dbattery.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.google.gson.Gson;
import com.tools.dbattery.MainActivity;
import com.tools.dbattery.Phone;
import com.tools.dbattery.R;
import com.tools.dbattery.alive.Service1;
import com.tools.dbattery.bean.Battery_Details;
import com.tools.dbattery.cpucool.CpuCoolingActivity;
import com.tools.dbattery.service.BatteryService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.stub.server.StubServer;
import app.util.BatteryPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: launcher → splash (5 s, no ad) → MainActivity, with MainApplication's stored battery details. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        app = RuntimeEnvironment.getApplication();
        server = Phone.startServers(app);
        // This is level 50, temperature 315 in tenths of a degree and third argument 0. On the
        // details page the same arguments read 31.5 ℃ and Discharging.
        Phone.battery(app, 50, 315, 0);
        Phone.appInFront(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherOpensMainScreenAfterFiveSeconds() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        ShadowApplication phone = shadowOf(app);
        // getNextStartedService consumes starts in order, so Service1 must have been started
        // before BatteryService.
        assertEquals(Service1.class.getName(), phone.getNextStartedService().getComponent().getClassName());
        assertEquals(BatteryService.class.getName(), phone.getNextStartedService().getComponent().getClassName());

        // At 4.8 s nothing has been started yet, and by 5.2 s MainActivity has, which pins the
        // delay between the two.
        Phone.run(4800);
        assertNull(phone.peekNextStartedActivity());
        Phone.run(400);
        Activity main = Phone.follow(app);
        assertTrue(main instanceof MainActivity);
        // Six more seconds with no further start means the splash opens MainActivity only once.
        Phone.run(6000);
        assertNull(phone.peekNextStartedActivity());

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tl_title);
        // The main screen has exactly three tabs, and their labels are checked in order.
        assertEquals(3, tabs.getTabCount());
        assertEquals("HOME", tabs.getTabAt(0).getText().toString());
        assertEquals("CHARGE", tabs.getTabAt(1).getText().toString());
        assertEquals("MONITOR", tabs.getTabAt(2).getText().toString());

        // PowerProfile's capacity and the full-charge hours of a normal-size screen.
        Battery_Details details = new Gson().fromJson(BatteryPrefs.getBatteryDetails(app), Battery_Details.class);
        // The stored value is JSON read back with Gson, and every field is a string, so each check
        // compares text.
        assertEquals("1000", details.getBatterymAH());
        assertEquals("607", details.getStandbytime());
        assertEquals("8", details.getTalktime());
        assertEquals("10", details.getInternet());
        assertEquals("35", details.getMusic());
        assertEquals("25", details.getVideo());
    }

    /** The temperature notification opens the splash with isBrocast; it reaches MainActivity, which opens the CPU cooler. */
    @Test
    public void temperatureNotificationLeadsToCpuCooler() throws Exception {
        Intent fromNotification = new Intent(app, SplashActivity.class);
        fromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The isBrocast extra is the only difference from the launcher start, and with it
        // MainActivity goes on to the cooler.
        fromNotification.putExtra("isBrocast", true);
        Robolectric.buildActivity(SplashActivity.class, fromNotification).setup();
        Phone.run(5200);
        Activity main = Phone.follow(app);
        assertTrue(main instanceof MainActivity);

        // The activity started after MainActivity is the cooler, and it must carry main2cpu set to
        // true.
        Intent cooler = shadowOf(app).getNextStartedActivity();
        assertEquals(CpuCoolingActivity.class.getName(), cooler.getComponent().getClassName());
        assertTrue(cooler.getBooleanExtra("main2cpu", false));
    }
}
