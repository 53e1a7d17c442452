/*
 * Tests of the CPU load screen. The first test empties the cached process list and polls until the
 * list gets an adapter. The second test installs a package and runs a real process under that
 * package's name. It then keeps the first adapter, set from the cached pass, and polls until the
 * live pass replaces it. After that it checks the row formats, the header sum against the rows,
 * and the stop button of an app row and of a reused "System" row.
 */
package com.tools.dbattery.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.dbattery.Phone;
import com.tools.dbattery.R;
import com.tools.dbattery.bean.RealTimeProcessInfo;
import com.tools.dbattery.common.MainApplication;
import com.tools.dbattery.service.BatteryService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.util.ConfigPrefs;
import app.util.RealTimeAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CPU load: the rows parsed from `top -n 1` (stubs/bin/top), their CPU sum, a row's stop button. */
@RunWith(RobolectricTestRunner.class)
public class CpuLoadActivityTest {

    @Before
    public void newProcess() throws Exception {
        // Clears the static caches left by an earlier test in the same JVM.
        Phone.newProcess();
    }

    @Test
    public void withNoCachedListTheLiveListStillComes() throws Exception {
        // With an empty cached list, any adapter that appears must come from the live pass.
        MainApplication.realTimeProcessList = new ArrayList<>();
        CpuLoadActivity activity = Robolectric.buildActivity(CpuLoadActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_lrtpib);
        // The deadline is real time. Each Phone.run(100) sleeps only 10 ms, so the loop gives the
        // worker thread that runs top real time while the looper clock moves in 100 ms steps.
        long deadline = System.currentTimeMillis() + 30000;
        while (list.getAdapter() == null && System.currentTimeMillis() < deadline) {
            Phone.run(100);
        }
        assertNotNull(list.getAdapter());
    }

    @Test
    public void showsTheParsedTopRowsAndTheirCpuSum() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo mail = new PackageInfo();
        mail.packageName = "com.example.mail";
        // Installed so that the process named com.example.mail can be matched to an installed
        // package, and its row carries that packageName.
        shadowOf(app.getPackageManager()).installPackage(mail);
        // An app process as top lists it on a phone: its name is the package.
        Process running = new ProcessBuilder("bash", "-c", "exec -a com.example.mail sleep 120").start();
        try {
            // Only onCreate of BatteryService runs here; no start command is sent.
            Robolectric.buildService(BatteryService.class).create();
            CpuLoadActivity activity = Robolectric.buildActivity(CpuLoadActivity.class).setup().get();
            ListView list = (ListView) activity.findViewById(R.id.lv_lrtpib);
            // 500 ms is five looper steps, enough for the cached pass to set the first adapter.
            Phone.run(500);
            // Kept by reference: the loop below ends when the list's adapter is a different
            // object.
            ListAdapter cached = list.getAdapter();
            // The live pass comes 5 s later, once `top -n 1` has answered.
            long deadline = System.currentTimeMillis() + 30000;
            while (list.getAdapter() == cached && System.currentTimeMillis() < deadline) {
                Phone.run(100);
            }
            // The cast throws if the live pass set an adapter of another type, which fails the
            // test.
            RealTimeAdapter live = (RealTimeAdapter) list.getAdapter();
            assertNotSame(cached, live);

            // Row 0 is the "System" row, whose CPU field reads "CPU: N%", unlike the "N%" of the
            // app rows.
            assertEquals("System", live.getProcess(0).appName);
            assertTrue(live.getProcess(0).cpuPercent.matches("CPU: \\d+%"));
            int sum = 0;
            int own = -1;
            for (int i = 0; i < live.getCount(); i++) {
                RealTimeProcessInfo row = live.getProcess(i);
                // Stripping both "CPU: " and "%" lets every row parse alike: "CPU: 12%" gives 12
                // and "3%" gives 3.
                sum += Integer.parseInt(row.cpuPercent.replace("CPU: ", "").replace("%", ""));
                if (i > 0) {
                    assertTrue(row.cpuPercent, row.cpuPercent.matches("\\d+%"));
                    // The memory size has one decimal, with a dot or a comma depending on the
                    // locale, for example "12.5M" or "12,5M".
                    assertTrue(row.memorySize, row.memorySize.matches("\\d+[.,]\\dM"));
                }
                if ("com.example.mail".equals(row.packageName)) {
                    own = i;
                }
            }
            // The header shows the sum over all rows, the System row included; for rows 12, 3 and
            // 0 it reads "15%".
            assertEquals(sum + "%", ((TextView) activity.findViewById(R.id.tv_lrtpit_persent)).getText().toString());

            // Greater than zero: the mail process was listed, and not as the System row.
            assertTrue(own > 0);
            // A fresh row view (null convertView) for the mail process. Its stop button must open
            // the system's app-details page for the package and set the stop_click pref.
            live.getView(own, null, list).findViewById(R.id.tv_irt_stop).performClick();
            Intent details = shadowOf(app).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
            assertEquals("package:com.example.mail", details.getDataString());
            assertTrue(ConfigPrefs.getBoolean("stop_click", false));
            // The "System" row takes a reused app row: its stop button is off.
            View reused = live.getView(0, live.getView(own, null, list), list);
            assertFalse(reused.findViewById(R.id.tv_irt_stop).isEnabled());
        } finally {
            // In finally, so the sleeping process ends even when an assert fails.
            running.destroy();
        }
    }
}
