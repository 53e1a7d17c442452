/*
 * Checks the battery details pages of TVCActivity and BT_Details under Robolectric. Each test
 * fakes a battery broadcast through Phone.battery, and the first also stores Battery_Details as
 * JSON beforehand. Idling the main looper then lets the activity handle the broadcast and build
 * its pages before the views are read. The first test sends a second broadcast to show that open
 * pages update. The third checks text size on a large screen, and the last recreates the usage
 * page's view.
 */
package com.tools.dbattery.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tools.dbattery.Phone;
import com.tools.dbattery.R;
import com.tools.dbattery.bean.Battery_Details;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.BatteryPrefs;
import app.util.PowerModeApplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TVCActivityTest {

    @Before
    public void newProcess() throws Exception {
        Phone.newProcess();
    }

    @Test
    public void pagesShowTheBroadcastAndTheStoredDetailsAndFollowLaterBroadcasts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.startDone();
        Battery_Details details = new Battery_Details();
        details.setBatterymAH("3000");
        details.setStandbytime("600");
        details.setTalktime("20");
        details.setInternet("10");
        details.setMusic("40");
        details.setVideo("8");
        // The details are stored as JSON, the same form the splash test reads back with Gson.
        BatteryPrefs.setBatteryDetails(app, new Gson().toJson(details));
        // Level 50, temperature 315 and third argument 2 are shown below as Charging over USB.
        Phone.battery(app, 50, 315, 2);

        Activity activity = Robolectric.buildActivity(TVCActivity.class).setup().get();
        // This runs pending main-looper work so the broadcast has reached the pages before any
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Good", text(activity, R.id.txthealth));
        // 315 tenths of a degree show as 31.5 ℃.
        assertEquals("31.5\u2103", text(activity, R.id.txttemperature));
        assertEquals("4123mV", text(activity, R.id.txtvoltage));
        assertEquals("Li-ion", text(activity, R.id.txttechonlogy));
        assertEquals("Charging", text(activity, R.id.txtstatus));
        assertEquals("USB", text(activity, R.id.txtplugged));
        assertEquals("3000mAH", text(activity, R.id.txtfullpower));
        // Current charge is full capacity times level: 3000 × 50 / 100 = 1500.
        assertEquals("1500mAH", text(activity, R.id.txtcrntbattery));
        // Each estimate scales the stored full-charge hours by the level: 600 → 300, 20 → 10, 10 →
        // 5, 40 → 20 and 8 → 4.
        assertEquals("300 h", text(activity, R.id.txtstandby));
        assertEquals("10 h", text(activity, R.id.txtphone));
        assertEquals("5 h", text(activity, R.id.txtNetwork));
        assertEquals("20 h", text(activity, R.id.txtMusic));
        assertEquals("4 h", text(activity, R.id.txtVideo));

        // A later broadcast with level 80, 40.2 ℃ and status 0 must reach the pages that are
        // already open.
        Phone.battery(app, 80, 402, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("40.2\u2103", text(activity, R.id.txttemperature));
        assertEquals("Discharging", text(activity, R.id.txtstatus));
        // 3000 × 80 % = 2400 and 600 × 80 % = 480. Video is 8 × 0.8 = 6.4, which shows as 6 h.
        assertEquals("2400mAH", text(activity, R.id.txtcrntbattery));
        assertEquals("480 h", text(activity, R.id.txtstandby));
        assertEquals("6 h", text(activity, R.id.txtVideo));
    }

    @Test
    public void detailsScreenShowsTheBroadcastOnItsPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.startDone();
        Phone.battery(app, 50, 315, 2);

        // BT_Details must show the same broadcast on its own pages.
        Activity activity = Robolectric.buildActivity(BT_Details.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("31.5\u2103", text(activity, R.id.txttemperature));
        assertEquals("Charging", text(activity, R.id.txtstatus));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void largeScreensShowTheEstimatesInTheLargeTextSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.startDone();
        Phone.battery(app, 50, 315, 2);
        // This is set before the activity is built, so its pages are made with screen size type 4.
        // The field is static.
        PowerModeApplier.screenSizeType = 4;

        Activity activity = Robolectric.buildActivity(TVCActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The standby text must use the text18size dimension, within 0.01 px.
        assertEquals(app.getResources().getDimension(R.dimen.text18size),
                ((TextView) activity.findViewById(R.id.txtstandby)).getTextSize(), 0.01f);
    }

    @Test
    public void usagePageMadeAgainListsTheAppsAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.startDone();
        Phone.battery(app, 50, 315, 2);
        AppCompatActivity activity = Robolectric.buildActivity(TVCActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager pages = activity.getSupportFragmentManager();
        Fragment usage = null;
        // The page whose current_page argument is 3 is taken as the usage page, and if several
        // match, the last one wins.
        for (Fragment page : pages.getFragments()) {
            usage = page.getArguments().getInt("current_page") == 3 ? page : usage;
        }

        // Detaching and then attaching with commitNow destroys and recreates the page's view at
        // once, so the new RecyclerView must get an adapter again.
        pages.beginTransaction().detach(usage).commitNow();
        pages.beginTransaction().attach(usage).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(((RecyclerView) usage.getView().findViewById(R.id.simple_rv)).getAdapter());
    }

    private static String text(Activity activity, int id) {
        // This reads a TextView's text as a String so it can be compared directly with the
        // expected text.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
