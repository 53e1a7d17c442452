/*
 * Robolectric tests of RemindCpuService's CPU float ball. They check that it shows and opens
 * CpuLoadActivity on a tap, that its ten-minute alarm takes it down, that a start arms a daily
 * restart alarm, and that it stays hidden just under the threshold. setUp zeroes qipao_cpuload,
 * sets cpu_isclick, and only creates the service, so the tests call sampleCpuLoad themselves
 * instead of waiting on its timer. Window views are read from the WindowManager shadow and alarms
 * from the AlarmManager shadow.
 */
package com.tools.dbattery.service;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tools.dbattery.Phone;
import com.tools.dbattery.R;
import com.tools.dbattery.activity.CpuLoadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import app.util.ConfigPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CPU float ball: the average of 15 one-second samples against 75 %. Each sample reads the last
 * /proc/stat load that ProcessMonitor stored ("final_cpuload_data"); the test stores it before each
 * sample, so the host's real load does not decide the outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindCpuServiceTest {

    private Application app;
    private RemindCpuService service;

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        app = RuntimeEnvironment.getApplication();
        ConfigPrefs.putLong(app, "qipao_cpuload", 0L);
        ConfigPrefs.putBoolean("cpu_isclick", true);
        service = Robolectric.buildService(RemindCpuService.class).create().get();
    }

    @Test
    public void aLoadOf75PercentShowsTheBallAndItsTapOpensCpuLoad() throws Exception {
        // 0.75 is exactly the threshold, so a load equal to it counts and the ball text reads 75%.
        sample(0.75f);

        View ball = RemindCpuService.floatView;
        assertTrue(windowViews().contains(ball));
        assertEquals("75%", ((TextView) ball.findViewById(R.id.float_temp)).getText().toString());

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 80 ms apart read as a tap, not a drag.
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 700, 600, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 700, 600, 0));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CpuLoadActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ConfigPrefs.getBoolean("cpu_isclick", false));
        // Opening CpuLoad also removes the ball from the window.
        assertFalse(windowViews().contains(ball));
    }

    @Test
    public void theTenMinuteAlarmTakesTheBallDownAndALaterLoadShowsItAgain() throws Exception {
        sample(0.75f);
        View ball = RemindCpuService.floatView;
        assertTrue(windowViews().contains(ball));

        // The next scheduled alarm is the ten-minute one armed when the ball showed.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        Phone.run(200);

        assertFalse(windowViews().contains(ball));
        // A fresh run of samples brings up a new ball.
        sample(0.75f);
        assertTrue(windowViews().contains(RemindCpuService.floatView));
    }

    @Test
    public void startingTheServiceArmsADailyAlarmThatStartsItAgain() throws Exception {
        ServiceController<RemindCpuService> started = Robolectric.buildService(RemindCpuService.class).create().startCommand(0, 1);
        // The alarm is read straight after startCommand, before destroy, and is expected to repeat
        // daily.
        ShadowAlarmManager.ScheduledAlarm daily = alarms().getScheduledAlarms().get(0);
        started.destroy();

        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
        assertEquals(RemindCpuService.class.getName(), shadowOf(daily.operation).getSavedIntent().getComponent().getClassName());
        // Its PendingIntent starts RemindCpuService itself, so the service is started again each
        // day.
        assertTrue(shadowOf(daily.operation).isServiceIntent());
    }

    @Test
    public void aLoadOf74PercentShowsNoBall() throws Exception {
        // 0.74 averages under 75 %, so no window view is added at all.
        sample(0.74f);

        assertTrue(windowViews().isEmpty());
    }

    /**
     * Sixteen ticks of the service's one-second timer at the given load: 15 samples, then the
     * average. Each sample also starts a /proc/stat reading that stores the host's load at least
     * 0.35 s later, after these ticks; earlier readers are waited for first and these after, so
     * none reaches another sample.
     */
    private void sample(float load) throws InterruptedException {
        Phone.joinProcessMonitor();
        for (int tick = 0; tick < 16; tick++) {
            ConfigPrefs.putFloat("final_cpuload_data", load);
            service.sampleCpuLoad();
        }
        Phone.joinProcessMonitor();
        Phone.run(200);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private List<View> windowViews() {
        // Views currently added to the app's window manager, taken from its Robolectric shadow.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }
}
