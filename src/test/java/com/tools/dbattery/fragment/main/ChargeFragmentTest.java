/*
 * Covers the Charge tab of the main screen: the status line and time figure, the five usage
 * estimates, the screens its cards open and the cleanup of its receiver. setUp starts the stub
 * servers, puts the app in front and sends a 50 % unplugged battery state. It then selects tab 1
 * and takes that tab's view; tearDown stops the server. Later battery changes go through
 * batteryAfter15s so that each one gets past the tab's 15 s refresh limit.
 */
package com.tools.dbattery.fragment.main;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tools.dbattery.MainActivity;
import com.tools.dbattery.Phone;
import com.tools.dbattery.R;
import com.tools.dbattery.activity.ChargeRecordsAndShowActivity;
import com.tools.dbattery.activity.TVCActivity;
import com.tools.dbattery.activity.csr.SaverModeActivity;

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
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The Charge tab: charging state, remaining time or time to full, and the five usage estimates. */
@RunWith(RobolectricTestRunner.class)
public class ChargeFragmentTest {

    private Application app;
    private StubServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View charge;

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        app = RuntimeEnvironment.getApplication();
        server = Phone.startServers(app);
        Phone.appInFront(app);
        // Level 50, temperature 315 in tenths of a degree (31.5 ℃), and plugged 0, meaning the
        // device runs on battery.
        Phone.battery(app, 50, 315, 0);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Phone.run(1000);
        // Tab 1 is the Charge tab, and its view is fetched only after selecting it and running one
        // more pass.
        main.tlTitle.getTabAt(1).select();
        Phone.run(1000);
        charge = FragmentFactory.getFragment(1, main).getView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The tab refreshes at most every 15 s by the wall clock, which Robolectric's looper does not
     * move: the last refresh is dated 16 s back, as if that time had passed, and a broadcast comes.
     */
    private void batteryAfter15s(int level, int plugged) throws Exception {
        // 16 s is one second past the limit, so the broadcast that follows is taken.
        ConfigPrefs.putLong("chargeFragment_updata_initdata", System.currentTimeMillis() - 16000L);
        Phone.battery(app, level, 315, plugged);
        Phone.run(500);
    }

    private String text(int id) {
        return ((TextView) charge.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRemainingTimeFromTheStart() {
        assertEquals("Remaining time", text(R.id.tv_fc_statue));
        // At 40 h per 99 %, 50 × 40 / 99 = 20.2 h, which is 20 h 12.1 min, shown as 20h 12min.
        assertEquals("20h 12min", text(R.id.tv_fc_time));
    }

    @Test
    public void leavingTheMainScreenUnregistersTheBatteryReceiver() {
        controller.pause().stop().destroy();

        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED))) {
            // Matching on the name prefix also catches nested or anonymous receiver classes
            // declared inside ChargeFragment.
            assertFalse(receiver.getClass().getName().startsWith(ChargeFragment.class.getName()));
        }
    }

    @Test
    public void showsEstimatesOfTheBatteryBroadcast() throws Exception {
        batteryAfter15s(50, 0);
        assertEquals("Remaining time", text(R.id.tv_fc_statue));
        assertEquals("20h 12min", text(R.id.tv_fc_time));
        // Full-charge hours stored at start (607, 8, 10, 35, 25) at 50 %.
        assertEquals("303 h", text(R.id.txtstandby));
        // Halves are cut, not rounded: 607 / 2 = 303.5 shows as 303, 35 / 2 = 17.5 as 17 and 25 /
        // 2 = 12.5 as 12.
        assertEquals("4 h", text(R.id.txtphone));
        assertEquals("5 h", text(R.id.txtNetwork));
        assertEquals("17 h", text(R.id.txtMusic));
        assertEquals("12 h", text(R.id.txtVideo));
    }

    @Test
    public void timeToFullWhileChargingElseRemainingTime() throws Exception {
        // Plugged 2 is USB charging; with 50 % to go the estimate is 112 min and with 25 % to go
        // it is 56 min, both 2.24 min per missing percent.
        batteryAfter15s(50, 2);
        assertEquals("Time to full charge", text(R.id.tv_fc_statue));
        assertEquals("01h 52min", text(R.id.tv_fc_time));
        batteryAfter15s(75, 2);
        assertEquals("00h 56min", text(R.id.tv_fc_time));
        // Unplugged again at 75 %: 75 × 40 / 99 = 30.3 h, which is 30 h 18.2 min.
        batteryAfter15s(75, 0);
        assertEquals("Remaining time", text(R.id.tv_fc_statue));
        assertEquals("30h 18min", text(R.id.tv_fc_time));
        // Within 15 s of the last refresh a broadcast changes nothing.
        Phone.battery(app, 20, 315, 0);
        // A 20 % level would have given about 8 h, so the unchanged 30h 18min shows that the
        // broadcast was ignored.
        Phone.run(500);
        assertEquals("30h 18min", text(R.id.tv_fc_time));
    }

    @Test
    public void cardsOpenTheirScreens() throws Exception {
        Class<?>[] screens = {SaverModeActivity.class, ChargeRecordsAndShowActivity.class, TVCActivity.class};
        int[] cards = {R.id.cv_savermode, R.id.iv_fh_gone, R.id.cv_usage_time};
        for (int i = 0; i < cards.length; i++) {
            // Each click must start its own screen; Phone.run(100) lets the click's queued work
            // finish before the next card is tried.
            charge.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            Phone.run(100);
        }
        // Back on the main screen the Charge tab is selected again.
        main.tlTitle.getTabAt(0).select();
        // Pausing and resuming stands for returning from those screens; the selection goes back to
        // tab 1, and the Main_tab2 flag reads false afterwards.
        controller.pause().resume();
        assertEquals(1, main.tlTitle.getSelectedTabPosition());
        assertFalse(ConfigPrefs.getBoolean("Main_tab2", false));
    }
}
