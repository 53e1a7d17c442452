/*
 * Robolectric tests of the charge screen: its style grid, how recycled grid rows rebind, and the
 * charge-record list. Each test first resets the app's static state with Phone.newProcess. A test
 * then builds the activity and drives it by clicks, by the sticky battery broadcast and by
 * Phone.run, which advances the main looper's clock. It checks the stored Charge_show_Index pref,
 * the checkboxes, the preview activity that Phone.follow builds from the last started intent, and
 * the list's scroll position.
 */
package com.tools.dbattery.activity;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.dbattery.MainActivity;
import com.tools.dbattery.Phone;
import com.tools.dbattery.R;
import com.tools.dbattery.bean.ChargeRecordsInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.util.ConfigPrefs;
import app.util.ObjectFileStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargeRecordsAndShowActivityTest {

    /**
     * Runs before every test, because Robolectric keeps static fields such as the prefs handle and
     * the cached fragments from one test to the next.
     */
    @Before
    public void newProcess() throws Exception {
        Phone.newProcess();
    }

    @Test
    public void chargeShowStyleIsChosenAndPreviewedAndBackLeadsToTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Level 50 with plugged 0 gives a discharging status. The temperature of 315 tenths is
        // 31.5 °C. The preview later reads its "50%" from this sticky broadcast.
        Phone.battery(app, 50, 315, 0);
        Activity activity = Robolectric.buildActivity(ChargeRecordsAndShowActivity.class).setup().get();
        // One step of the loop in Phone.run: it sleeps 10 ms of real time, then idles the main
        // looper for 100 ms, so the grid's posted layout work has run before it is read.
        Phone.run(100);
        GridView grid = activity.findViewById(R.id.gv_charge_show);
        assertEquals(4, grid.getAdapter().getCount());

        // Ticks the checkbox at position 1. The asserts below expect index 1 to be stored and the
        // box at position 0 to be cleared, so only one style stays ticked.
        grid.getChildAt(1).findViewById(R.id.cb_icsl).performClick();
        Phone.run(100);
        assertEquals(1, ConfigPrefs.getInt("Charge_show_Index", 0));
        assertFalse(((CheckBox) grid.getChildAt(0).findViewById(R.id.cb_icsl)).isChecked());
        assertTrue(((CheckBox) grid.getChildAt(1).findViewById(R.id.cb_icsl)).isChecked());

        // A tap on the picture at position 2 starts the preview. Phone.follow takes that started
        // intent and builds and shows the activity as the phone would.
        grid.getChildAt(2).findViewById(R.id.iv_icsl).performClick();
        Activity preview = Phone.follow(app);
        assertTrue(preview instanceof ScreenChargPreviewActivity);
        assertEquals(View.GONE, preview.findViewById(R.id.wave_preview).getVisibility());
        assertEquals("50%", ((TextView) preview.findViewById(R.id.tv_preview_level)).getText().toString());
        // The app derives this estimate from the 50% discharging broadcast sent above. The test
        // pins the exact text, so a change in the estimate changes this string.
        assertEquals("Remaining time 20h 12min", ((TextView) preview.findViewById(R.id.tv_preview_estimate)).getText().toString());

        // Back must start MainActivity and finish this screen, instead of only finishing it.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reusedStyleRowsTakeTheLookAndTapOfTheirNewPosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(ChargeRecordsAndShowActivity.class).setup().get();
        Phone.run(100);
        GridView grid = activity.findViewById(R.id.gv_charge_show);

        // Hands the view of position 3 to position 1 as its recycled view. The checkbox must come
        // back visible, so a regular position may not keep the look of the last one.
        View regular = grid.getAdapter().getView(1, grid.getChildAt(3), grid);
        assertEquals(View.VISIBLE, regular.findViewById(R.id.cb_icsl).getVisibility());
        // Position 3 is bound onto position 2's view. Its picture tap must start nothing, although
        // a tap at position 2 opens the preview in the first test, so the click handler has to
        // follow the new position.
        View last = grid.getAdapter().getView(3, grid.getChildAt(2), grid);
        last.findViewById(R.id.iv_icsl).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void recordListKeepsItsScrollAcrossRefreshes() throws Exception {
        ArrayList<ChargeRecordsInfo> records = new ArrayList<>();
        // Thirty records whose begin times run from "08:10" (i = 0) to "08:39" (i = 29). That is
        // enough rows to scroll.
        for (int i = 0; i < 30; i++) {
            ChargeRecordsInfo record = new ChargeRecordsInfo();
            record.beaginTime = "08:" + (10 + i);
            record.beaginLevel = "20%";
            record.endLevel = "80%";
            record.charegTime = "42";
            records.add(record);
        }
        // Saved under the "chargeRecords" key before the activity is built, so the record page
        // finds the list when it first loads.
        ObjectFileStore.saveList(records, "chargeRecords");
        // After setup, the ViewPager is moved to page 1, which holds the record list.
        Activity activity = Robolectric.buildActivity(ChargeRecordsAndShowActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.vp_charge)).setCurrentItem(1);
        Phone.run(100);
        ListView list = activity.findViewById(R.id.lv_acr);

        list.setSelection(10);
        // 6000 ms is 60 steps of 100 ms, long enough for any periodic refresh to rebuild the list.
        // The first visible row must still be the selected row 10.
        Phone.run(6000);

        assertEquals(10, list.getFirstVisiblePosition());
    }
}
