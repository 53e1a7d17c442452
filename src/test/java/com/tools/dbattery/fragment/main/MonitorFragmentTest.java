/*
 * Exercises the Monitor tab, the process list on tab 2 of the main screen. setUp resets state,
 * starts the stub servers, puts the app in front and sends a 50 % battery state; each test then
 * builds MainActivity itself. One test seeds the static MainApplication.realTimeProcessList cache
 * before the activity exists. The other test waits for the list parsed from the top output, and
 * both tests read the rows from the tab's ListView.
 */
package com.tools.dbattery.fragment.main;

import android.app.Application;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tools.dbattery.MainActivity;
import com.tools.dbattery.Phone;
import com.tools.dbattery.R;
import com.tools.dbattery.activity.CpuLoadActivity;
import com.tools.dbattery.bean.RealTimeProcessInfo;
import com.tools.dbattery.common.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import app.stub.server.StubServer;
import app.util.ConfigPrefs;
import app.util.FragmentFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Monitor tab: the real-time list parsed from `top -n 1` (stubs/bin/top first on PATH). */
@RunWith(RobolectricTestRunner.class)
public class MonitorFragmentTest {

    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        app = RuntimeEnvironment.getApplication();
        server = Phone.startServers(app);
        Phone.appInFront(app);
        Phone.battery(app, 50, 315, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aShortCachedListShowsItsRowsAndLeavingStopsTheRefresh() throws Exception {
        // The first entry is the summary row, with its CPU figure in the "CPU: n%" form; process
        // rows carry a bare percent and a memory size.
        RealTimeProcessInfo system = new RealTimeProcessInfo();
        system.appName = "System";
        system.cpuPercent = "CPU: 3%";
        RealTimeProcessInfo mail = new RealTimeProcessInfo();
        mail.appName = "Mail";
        mail.cpuPercent = "2%";
        mail.memorySize = "12.3M";
        // Set before the activity is built, so the tab shows this cached list at once.
        MainApplication.realTimeProcessList = new ArrayList<>(Arrays.asList(system, mail));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Phone.run(1000);
        controller.get().tlTitle.getTabAt(2).select();
        Phone.run(1000);
        Fragment monitor = FragmentFactory.getFragment(2, controller.get());
        ListView list = (ListView) monitor.getView().findViewById(R.id.lv_lrtpib);
        // Two cached entries give two laid-out rows.
        assertEquals(2, list.getChildCount());

        // Only a pause is needed; updateHandler is private, so reflection reads it to check that
        // the 999 refresh message was removed.
        controller.pause();
        Field refresh = MonitorFragment.class.getDeclaredField("updateHandler");
        refresh.setAccessible(true);
        assertFalse(((Handler) refresh.get(monitor)).hasMessages(999));
    }

    @Test
    public void listsTopProcessesAndOpensCpuLoad() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.run(1000);
        main.tlTitle.getTabAt(2).select();
        View monitor = FragmentFactory.getFragment(2, main).getView();
        ListView list = (ListView) monitor.findViewById(R.id.lv_lrtpib);
        // Refreshed every 5 s; `top` runs on a worker thread and its rows show at a later refresh.
        for (int i = 0; i < 60 && list.getAdapter() == null; i++) {
            // Waits at most 60 refreshes of 5 s, 300 s of looper time, for the adapter to be set.
            Phone.run(5000);
        }
        ListAdapter rows = list.getAdapter();
        assertNotNull(rows);
        // Three rows are expected: the System summary first, then two processes.
        assertEquals(3, rows.getCount());
        RealTimeProcessInfo system = (RealTimeProcessInfo) rows.getItem(0);
        assertEquals("System", system.appName);
        assertTrue(system.cpuPercent, system.cpuPercent.matches("CPU: \\d+%"));
        for (int i = 1; i < 3; i++) {
            RealTimeProcessInfo process = (RealTimeProcessInfo) rows.getItem(i);
            assertTrue(process.packageName.length() > 0);
            assertTrue(process.cpuPercent, process.cpuPercent.matches("\\d+%"));
            // The decimal separator may be a dot or a comma, depending on the locale used to
            // format the size.
            assertTrue(process.memorySize, process.memorySize.matches("\\d+[.,]\\dM"));
        }

        monitor.findViewById(R.id.cv_real_time).performClick();
        assertEquals(CpuLoadActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Opening CPU load also stores the Main_tab3 flag as true.
        assertTrue(ConfigPrefs.getBoolean("Main_tab3", false));
    }
}
