/*
 * Runs the optimize screen over three fake running apps and checks which apps are killed, the
 * cooler card it offers afterwards, and that its refresh handler stops when the screen is left.
 * Phone.RunningApps, installed as a shadow, records each kill in its static killed list. Both
 * tests store the same optimize_isSingle and cpu_cool_click_time values before the screen is
 * built.
 */
package com.tools.dbattery.activity.optimize;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.tools.dbattery.Phone;
import com.tools.dbattery.R;
import com.tools.dbattery.cpucool.CpuCoolingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.util.ConfigPrefs;
import app.util.ProcessMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Optimize: the listed background apps are killed, then the result cards. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.RunningApps.class)
public class OptimizieCommonActivityTest {

    @Before
    public void newProcess() throws Exception {
        Phone.newProcess();
    }

    @Test
    public void optimizeKillsTheListedAppsAndOffersTheCooler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.runningApps(app, "com.example.mail", "com.example.maps", "com.example.music");
        // These stored values set the branch the assertions below expect, including a visible
        // cooler card.
        ConfigPrefs.putInt("optimize_isSingle", 0);
        ConfigPrefs.putLong(app, "cpu_cool_click_time", 0L);
        // The list BatteryService keeps from its start, which optimize shows and kills.
        ProcessMonitor.sortProcessesByMemory();
        // Called before the activity is built, so the sorted list is in place when the screen
        // reads it.
        Phone.joinProcessMonitor();

        OptimizieCommonActivity activity = Robolectric.buildActivity(OptimizieCommonActivity.class).setup().get();
        // Eight seconds of queued work cover both the kill run and the result cards.
        Phone.run(8000);

        // The kills come in the reverse of the order in which the apps were registered.
        assertEquals(Arrays.asList("com.example.music", "com.example.maps", "com.example.mail"), Phone.RunningApps.killed);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cv_cpucooler).getVisibility());
        activity.findViewById(R.id.cv_cpucooler).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CpuCoolingActivity.class.getName(), next.getComponent().getClassName());
        // The optimize2cpu extra marks this entry; CpuCoolingActivityTest shows how the finish
        // screen differs by that flag.
        assertTrue(next.getBooleanExtra("optimize2cpu", false));
    }

    @Test
    public void leavingTheResultStopsTheListRefresh() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.runningApps(app, "com.example.mail");
        ConfigPrefs.putInt("optimize_isSingle", 0);
        ConfigPrefs.putLong(app, "cpu_cool_click_time", 0L);
        ActivityController<OptimizieCommonActivity> result = Robolectric.buildActivity(OptimizieCommonActivity.class).setup();
        Phone.run(8000);
        // Message 999 is the pending list refresh, and destroying the activity must remove it from
        // the handler's queue.
        assertTrue(result.get().handler.hasMessages(999));

        result.pause().stop().destroy();
        assertFalse(result.get().handler.hasMessages(999));
    }
}
