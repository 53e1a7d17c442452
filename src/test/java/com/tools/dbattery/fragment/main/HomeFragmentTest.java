/*
 * Checks the Home tab of the main screen: the figures it derives from the battery broadcast and
 * the values it stores for other screens. It also checks the screens its cards start and how the
 * optimize card folds and restores the main screen's title bar. setUp matches
 * ChargeFragmentTest's: stub servers start, the app goes in front, and a 50 % unplugged battery
 * state at 31.5 ℃ is sent. MainActivity is then built and tab 0's view is taken; tearDown stops
 * the server.
 */
package com.tools.dbattery.fragment.main;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.tools.dbattery.MainActivity;
import com.tools.dbattery.Phone;
import com.tools.dbattery.R;
import com.tools.dbattery.activity.JunkCleanActivity;
import com.tools.dbattery.activity.TVCActivity;
import com.tools.dbattery.activity.csr.RankListActivity;
import com.tools.dbattery.activity.optimize.OptimizieCommonActivity;
import com.tools.dbattery.cpucool.CpuCoolingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.stub.server.StubServer;
import app.util.ConfigPrefs;
import app.util.FragmentFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab: figures from the battery broadcast and the screens its cards open. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private Application app;
    private StubServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View home;

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        app = RuntimeEnvironment.getApplication();
        server = Phone.startServers(app);
        Phone.appInFront(app);
        Phone.battery(app, 50, 315, 0);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Phone.run(1000);
        home = FragmentFactory.getFragment(0, main).getView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theTitleBarComesBackAfterOptimize() throws Exception {
        // The height is read before folding, so the height restored after resume can be compared
        // with it.
        int height = main.tlTitle.getHeight();
        home.findViewById(R.id.iv_fh_gone).performClick();
        Phone.run(1000);
        assertEquals(0, main.tlTitle.getLayoutParams().height);

        // A pause and resume, as on returning from the optimize screen, puts the saved height
        // back.
        controller.pause().resume();
        Phone.run(1000);
        // The height is checked to be positive, so the equality below cannot pass on a bar that
        // was never shown.
        assertTrue(height > 0);
        assertEquals(height, main.tlTitle.getLayoutParams().height);
    }

    @Test
    public void aMainScreenOpenedAgainFoldsItsOwnTitleBar() throws Exception {
        controller.pause().stop().destroy();
        // The second activity's Home fragment is found through that activity's own fragment
        // manager, so the click reaches that instance.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.run(1000);
        for (Fragment fragment : again.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                fragment.getView().findViewById(R.id.iv_fh_gone).performClick();
            }
        }
        Phone.run(1000);

        // The fold must act on the new activity's title bar, not on the destroyed activity's bar.
        assertEquals(0, again.tlTitle.getLayoutParams().height);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void showsFiguresOfTheBatteryBroadcast() throws Exception {
        assertEquals("50", text(R.id.tv_fh_progress));
        // A temperature of 315 tenths shows as 31.5℃.
        assertEquals("31.5℃", text(R.id.tv_am_temperature));
        assertEquals("4.1V", text(R.id.tv_am_voltage));
        // 1000 mAh stored from PowerProfile, at 50 %.
        assertEquals("500mAH", text(R.id.tv_am_capacity));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_am_warming).getVisibility());
        // The issue count is only checked to lie between 15 and 24.
        assertTrue(text(R.id.tv_am_warming).matches("(1[5-9]|2[0-4]) issues found"));
        // The remaining-time estimate kept for the optimize screen: 40 h per 99 %.
        assertEquals("20", ConfigPrefs.getString("time_h", ""));
        assertEquals("12", ConfigPrefs.getString("time_m", ""));

        // Plugged 2 (USB) at 40.2 ℃; after half a second the figures follow the new broadcast.
        Phone.battery(app, 64, 402, 2);
        Phone.run(500);
        assertEquals("64", text(R.id.tv_fh_progress));
        assertEquals("40.2℃", text(R.id.tv_am_temperature));
        // Capacity is the stored 1000 mAh times the level: 1000 × 50 % = 500 before and 1000 × 64
        // % = 640 now.
        assertEquals("640mAH", text(R.id.tv_am_capacity));
        // At 64 %, 64 × 40 / 99 = 25.86 h, so 25 h and 0.86 × 60 = 51.5 min, stored cut to 51.
        assertEquals("25", ConfigPrefs.getString("time_h", ""));
        assertEquals("51", ConfigPrefs.getString("time_m", ""));
    }

    @Test
    public void cardsOpenTheirScreens() throws Exception {
        home.findViewById(R.id.cv_cpucooler).performClick();
        Intent cooler = shadowOf(app).getNextStartedActivity();
        assertEquals(CpuCoolingActivity.class.getName(), cooler.getComponent().getClassName());
        // The cooler gets the main2cpu entry flag and the temperature text exactly as the card
        // shows it.
        assertTrue(cooler.getBooleanExtra("main2cpu", false));
        assertEquals("31.5℃", cooler.getStringExtra("temperature"));
        // Each Phone.run(100) lets the click's queued work finish before the next card is tried.
        Phone.run(100);

        home.findViewById(R.id.cv_junkclean).performClick();
        Intent junk = shadowOf(app).getNextStartedActivity();
        assertEquals(JunkCleanActivity.class.getName(), junk.getComponent().getClassName());
        assertTrue(junk.getBooleanExtra("main2clean", false));
        Phone.run(100);

        home.findViewById(R.id.cv_user_power).performClick();
        assertEquals(RankListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Phone.run(100);

        home.findViewById(R.id.ll_am_tvc).performClick();
        assertEquals(TVCActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Phone.run(100);

        // Optimize: the title bar folds away, then the optimize screen opens.
        home.findViewById(R.id.iv_fh_gone).performClick();
        // Right after the click nothing has started yet; the optimize screen starts only once a
        // second of the fold has run.
        assertNull(shadowOf(app).peekNextStartedActivity());
        Phone.run(1000);
        assertEquals(OptimizieCommonActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The optimize click also stores the tlTitle flag as true.
        assertTrue(ConfigPrefs.getBoolean("tlTitle", false));
    }
}
