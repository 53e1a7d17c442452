/*
 * Drives the spinner and record screens under Robolectric. A synthetic circular drag flings the
 * spinner, and Phone.run lets time pass so the spin can slow to a stop. The end button then hands
 * off to SpinnerRecordActivity. The record tests open SpinnerRecordActivity several times with a
 * "speed" extra and then once without one, so the ranks shown come from what earlier instances
 * stored. openRecords builds those screens, fling makes the gesture and rpm turns on-screen text
 * into a number.
 */
package com.tools.dbattery.activity;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tools.dbattery.MainActivity;
import com.tools.dbattery.Phone;
import com.tools.dbattery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fidget spinner: a fling's speed reaches the record screen, which keeps the best three. */
@RunWith(RobolectricTestRunner.class)
public class SpinnerActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void flingSpeedReachesTheRecordScreen() throws Exception {
        SpinnerActivity spinnerScreen = Robolectric.buildActivity(SpinnerActivity.class).setup().get();
        // The spinner is the first child of the FrameLayout, and touches go to it directly rather
        // than to the container.
        View spinner = ((FrameLayout) spinnerScreen.findViewById(R.id.fl_fidgetspinner)).getChildAt(0);
        TextView speed = spinnerScreen.findViewById(R.id.tv_as_speed);
        fling(spinner);
        // This is read right after the finger lifts and before any time passes, so it is the
        // launch speed.
        int released = rpm(speed.getText().toString());
        assertTrue(speed.getText().toString(), released > 0);
        Phone.run(20000);
        // Twenty seconds of run time must be enough for the spin to decay to exactly 0.
        assertEquals("it slows down and stops", 0, rpm(speed.getText().toString()));

        spinnerScreen.findViewById(R.id.tv_as_end).performClick();
        Phone.run(100);
        // The end button starts the record screen, and Phone.follow returns that screen as the
        // activity to inspect once 100 ms have run.
        SpinnerRecordActivity record = (SpinnerRecordActivity) Phone.follow(app);
        int peak = rpm(((TextView) record.findViewById(R.id.tv_asr_speed)).getText().toString());
        // The record must carry at least the release speed, so a peak below it means the speed was
        // lost on the way.
        assertTrue(peak + " >= " + released, peak >= released);
        assertEquals(peak + "rpm", ((TextView) record.findViewById(R.id.tv_acr_rank1)).getText().toString());

        record.onBackPressed();
        assertTrue(record.isFinishing());
        spinnerScreen.onBackPressed();
        // Back on the spinner screen does more than finish it: it starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fourRecordsKeepTheBestThreeAcrossARestart() {
        // Four separate record screens store 120, 300, 80 and 250. Sorted, the best three are 300,
        // 250 and 120, so 80 must drop out.
        for (int speed : new int[]{120, 300, 80, 250}) {
            openRecords(speed);
        }
        SpinnerRecordActivity restarted = openRecords(0);
        assertEquals("300rpm", ((TextView) restarted.findViewById(R.id.tv_acr_rank1)).getText().toString());
        assertEquals("250rpm", ((TextView) restarted.findViewById(R.id.tv_acr_rank2)).getText().toString());
        assertEquals("120rpm", ((TextView) restarted.findViewById(R.id.tv_acr_rank3)).getText().toString());
    }

    @Test
    public void aRecordScreenThatResumesAgainKeepsItsSpeedOnce() {
        // A single record screen gets 300, then pauses and resumes, which runs its resume path a
        // second time.
        ActivityController<SpinnerRecordActivity> record = Robolectric.buildActivity(SpinnerRecordActivity.class,
                new Intent(app, SpinnerRecordActivity.class).putExtra("speed", 300)).setup();
        record.pause().resume();

        SpinnerRecordActivity restarted = openRecords(0);
        assertEquals("300rpm", ((TextView) restarted.findViewById(R.id.tv_acr_rank1)).getText().toString());
        // If resuming had stored 300 again, it would fill rank 2 as well.
        assertNotEquals("300rpm", ((TextView) restarted.findViewById(R.id.tv_acr_rank2)).getText().toString());
    }

    private SpinnerRecordActivity openRecords(int speed) {
        Intent intent = new Intent(app, SpinnerRecordActivity.class);
        // A speed of 0 sends no extra at all, which is how the tests open the list without adding
        // a record.
        if (speed != 0) {
            intent.putExtra("speed", speed);
        }
        return Robolectric.buildActivity(SpinnerRecordActivity.class, intent).setup().get();
    }

    /** A finger turns the spinner a quarter turn round its centre in 50 ms and lets go. */
    private static void fling(View spinner) {
        // Using the view's centre and a radius of half the smaller half-side keeps every touch
        // point inside the spinner.
        float cx = spinner.getWidth() / 2f;
        float cy = spinner.getHeight() / 2f;
        float r = Math.min(cx, cy) / 2;
        long start = SystemClock.uptimeMillis();
        // Steps 0 to 5 at 18° each cover 0° to 90°, 10 ms apart, so the finger turns 90° in 50 ms.
        // A quarter turn per 0.05 s is 5 turns per second, or 300 rpm.
        for (int step = 0; step <= 5; step++) {
            double angle = Math.toRadians(step * 18);
            int action = step == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            spinner.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, action,
                    cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)), 0));
        }
        // The lift comes at 60 ms at (cx, cy + r), the 90° point, so the gesture ends where the
        // last move left it.
        spinner.dispatchTouchEvent(MotionEvent.obtain(start, start + 60, MotionEvent.ACTION_UP, cx, cy + r, 0));
    }

    private static int rpm(String text) {
        // Every non-digit is dropped, so "300rpm" gives 300. A decimal such as "12.5" would read
        // as 125, and text with no digits makes parseInt throw.
        return Integer.parseInt(text.replaceAll("\\D", ""));
    }
}
