/*
 * Exercises the CPU cooler: which running apps it lists, which ones it kills, the finish screen it
 * opens and the exit dialog on back. setUp resets process state and registers three fake running
 * apps through Phone.RunningApps, which records each kill. The stored cpu_cooler time decides
 * whether a scan runs. A value of 0 lets the scan run, while the current time sends the screen
 * straight to the finish screen. The entry extra, main2cpu or optimize2cpu, decides which cards
 * that finish screen shows.
 */
package com.tools.dbattery.cpucool;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.tools.dbattery.Phone;
import com.tools.dbattery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.util.ConfigPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** CPU cooler: the running apps listed, the checked ones killed, the finish screen by entry. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.RunningApps.class)
public class CpuCoolingActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        app = RuntimeEnvironment.getApplication();
        Phone.runningApps(app, "com.example.mail", "com.example.maps", "com.example.music");
    }

    @Test
    public void removeKillsOnlyTheCheckedAppsAndOpensTheFinishScreenOfItsEntry() throws Exception {
        // A stored time of 0 lies outside the five-minute window, so the list is built instead of
        // skipping to the finish screen.
        ConfigPrefs.putLong(app, "cpu_cooler", 0L);
        Intent intent = new Intent(app, CpuCoolingActivity.class).putExtra("main2cpu", true);
        CpuCoolingActivity activity = Robolectric.buildActivity(CpuCoolingActivity.class, intent).setup().get();
        // Two seconds let the app list load into the ListView before it is read.
        Phone.run(2000);

        // Rows start unticked; the user ticks the first and the last.
        ListView list = (ListView) activity.findViewById(R.id.lv_process_cpucool);
        assertEquals(3, list.getAdapter().getCount());
        // The views come straight from the adapter; clicking their checkboxes ticks rows 0 (mail)
        // and 2 (music) and leaves maps unticked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.cb_process).performClick();
        list.getAdapter().getView(2, null, list).findViewById(R.id.cb_process).performClick();
        activity.findViewById(R.id.bt_remove_cpucool).performClick();
        // Only the two ticked apps are killed, music before mail, and maps staying alive shows
        // that the checkbox state is read.
        assertEquals(Arrays.asList("com.example.music", "com.example.mail"), Phone.RunningApps.killed);

        // 2.5 s of queued work pass before Phone.follow opens the next started activity.
        Phone.run(2500);
        Activity finish = Phone.follow(app);
        assertTrue(finish instanceof CpuCoolFinishActivity);
        Phone.run(3000);
        // Entered from main, the finish screen shows the ll_am_tvc card and hides the saver-mode
        // card.
        assertEquals(View.VISIBLE, finish.findViewById(R.id.ll_am_tvc).getVisibility());
        assertEquals(View.GONE, finish.findViewById(R.id.cv_savermode).getVisibility());
    }

    @Test
    public void aSecondEntryWithinFiveMinutesOpensTheFinishScreenOfItsEntry() throws Exception {
        // The current time puts the last cooling inside the five-minute window, so setup alone
        // leads to the finish screen.
        ConfigPrefs.putLong(app, "cpu_cooler", System.currentTimeMillis());
        Intent intent = new Intent(app, CpuCoolingActivity.class).putExtra("optimize2cpu", true);
        Robolectric.buildActivity(CpuCoolingActivity.class, intent).setup();

        Activity finish = Phone.follow(app);
        assertTrue(finish instanceof CpuCoolFinishActivity);
        Phone.run(3000);
        // Entered from optimize, the cards swap: ll_am_tvc is hidden while saver mode and the rank
        // list are shown.
        assertEquals(View.GONE, finish.findViewById(R.id.ll_am_tvc).getVisibility());
        assertEquals(View.VISIBLE, finish.findViewById(R.id.cv_savermode).getVisibility());
        assertEquals(View.VISIBLE, finish.findViewById(R.id.ll_ranklist).getVisibility());
    }

    @Test
    public void backAsksFirstAndOnlyOkLeaves() throws Exception {
        ConfigPrefs.putLong(app, "cpu_cooler", 0L);
        // No entry extra is given here, because only the back flow is checked.
        CpuCoolingActivity activity = Robolectric.buildActivity(CpuCoolingActivity.class).setup().get();
        Phone.run(2000);

        activity.onBackPressed();
        // The latest dialog is the exit question, and its body text is the exit_main string.
        MaterialDialog question = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.exit_main), question.getContentView().getText().toString());
        // Negative closes the dialog and keeps the activity; a second back brings a fresh dialog
        // whose positive button finishes the activity.
        question.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(question.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        question = (MaterialDialog) ShadowDialog.getLatestDialog();
        question.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }
}
