package com.tools.dbattery;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.tools.dbattery.activity.CpuLoadActivity;
import com.tools.dbattery.activity.JunkCleanActivity;
import com.tools.dbattery.activity.SettingActivity;
import com.tools.dbattery.activity.SpinnerActivity;
import com.tools.dbattery.activity.TVCActivity;
import com.tools.dbattery.activity.csr.RankListActivity;
import com.tools.dbattery.cpucool.CpuCoolingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's drawer entries and its exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        app = RuntimeEnvironment.getApplication();
        server = Phone.startServers(app);
        Phone.battery(app, 50, 315, 0);
        Phone.appInFront(app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.run(1000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        // Parallel to screens: the entry at index i must start screens[i].
        int[] items = {R.id.nav_cpu_cooler, R.id.nav_cpu_real_time, R.id.nav_junk_clean, R.id.nav_today_usage,
                R.id.nav_cpu_battery_center, R.id.nav_spinner, R.id.nav_setting};
        Class<?>[] screens = {CpuCoolingActivity.class, CpuLoadActivity.class, JunkCleanActivity.class,
                RankListActivity.class, TVCActivity.class, SpinnerActivity.class, SettingActivity.class};
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        for (int i = 0; i < items.length; i++) {
            // Reopened each round because triggering an entry is expected to close it.
            drawer.openDrawer(GravityCompat.START);
            Phone.run(500);
            // True means the menu found a handler for the entry.
            assertTrue(nav.getMenu().performIdentifierAction(items[i], 0));
            Phone.run(500);
            // Takes the intent off the queue, so the next round sees only its own.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the CPU cooler entry (index 0) sets main2cpu, and only the junk clean entry
            // (index 2) sets main2clean.
            assertEquals(i == 0, started.getBooleanExtra("main2cpu", false));
            assertEquals(i == 2, started.getBooleanExtra("main2clean", false));
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void backAsksBeforeExit() throws Exception {
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Exit Battery Saver?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.run(200);
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        // Peek does not consume the queue; null means cancelling started nothing.
        assertNull(shadowOf(app).peekNextStartedActivity());

        main.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.run(200);
        // Confirming launches the home screen rather than just closing.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }
}
