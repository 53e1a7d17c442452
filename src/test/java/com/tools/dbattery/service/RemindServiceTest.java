/*
 * Robolectric tests of RemindService's weather float ball, which checkRemindTime shows or not
 * depending on the local hour and on the stored show and tap times. shows(hour) builds a new
 * service on each call and reports whether the static RemindService.floatBallView was set, so
 * setUp and shows clear that field first. The tests cover each hour band, the tap path through
 * WeatherActivity back to MainActivity, the ten-minute alarm that removes the ball, and the daily
 * alarm that restarts the service. Show and tap times are backdated by DAY to mark a show or tap
 * on the previous day.
 */
package com.tools.dbattery.service;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tools.dbattery.MainActivity;
import com.tools.dbattery.Phone;
import com.tools.dbattery.activity.WeatherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.TimeZone;

import app.util.DateUtil;
import app.util.WeatherPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RemindService's weather ball: when it shows, and where a tap leads. */
@RunWith(RobolectricTestRunner.class)
public class RemindServiceTest {

    /**
     * One day in milliseconds, used to move stored show and tap times back into the previous day.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private Application app;
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        app = RuntimeEnvironment.getApplication();
        zone = TimeZone.getDefault();
        // floatBallView is static and outlives a test, so it is cleared for each one.
        RemindService.floatBallView = null;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void morningBallOpensTheWeatherScreenAndBackLeadsHome() throws Exception {
        Phone.localHour(8);
        ServiceController<RemindService> service = Robolectric.buildService(RemindService.class).create().startCommand(0, 1);
        // At 08:00 with no stored show time the ball appears and attaches after the start, hence
        // the wait.
        assertTrue(Phone.await(() -> RemindService.floatBallView != null && RemindService.floatBallView.isAttachedToWindow()));

        View ball = RemindService.floatBallView;
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 5, 5, 0));
        // Destroying the service after the tap must also take the ball out of the window.
        service.destroy();

        assertFalse(ball.isAttachedToWindow());
        // The tap records the ball-click time, compared by calendar day with now.
        assertEquals(DateUtil.formatDay(System.currentTimeMillis()), DateUtil.formatDay(WeatherPrefs.getBallClickTime(app)));
        Intent opened = shadowOf(app).peekNextStartedActivity();
        // The started intent carries main_no_full=true; following it gives WeatherActivity, whose
        // back press starts MainActivity.
        assertTrue(opened.getBooleanExtra("main_no_full", false));
        Activity weather = Phone.follow(app);
        assertTrue(weather instanceof WeatherActivity);
        weather.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void morningAndNightShowOnceADay() {
        // At 11:00 no ball shows, even with nothing stored.
        assertFalse(shows(11));
        // With the show time moved to yesterday, 08:00 shows once; another 08:00 and then 22:00 on
        // the same day do not, until the show time is moved back again.
        WeatherPrefs.setShowFloatTime(app, System.currentTimeMillis() - DAY);
        assertTrue(shows(8));
        assertFalse(shows(8));
        assertFalse(shows(22));
        WeatherPrefs.setShowFloatTime(app, System.currentTimeMillis() - DAY);
        assertTrue(shows(22));
    }

    @Test
    public void middayAndAfternoonShowUnlessTappedToday() {
        // Shown and tapped today, so the midday and afternoon hours stay hidden.
        WeatherPrefs.setShowFloatTime(app, System.currentTimeMillis());
        WeatherPrefs.setBallClickTime(app, System.currentTimeMillis());
        assertFalse(shows(13));
        assertFalse(shows(17));

        // With the tap moved to yesterday, 17:00 shows even though a show is stored for today.
        WeatherPrefs.setBallClickTime(app, System.currentTimeMillis() - DAY);
        RemindService service = Robolectric.buildService(RemindService.class).create().get();
        Phone.localHour(17);
        service.checkRemindTime();
        assertNotNull(RemindService.floatBallView);
        RemindService.floatBallView = null;
        // The same instance checking again at 17:00 shows nothing, while a new service at 13:00
        // does.
        service.checkRemindTime();
        assertNull(RemindService.floatBallView);
        assertTrue(shows(13));
    }

    @Test
    public void aBallShownInTheMorningStillLetsALaterDaysMiddayBallShow() {
        WeatherPrefs.setShowFloatTime(app, System.currentTimeMillis() - DAY);
        RemindService service = Robolectric.buildService(RemindService.class).create().get();
        Phone.localHour(8);
        service.checkRemindTime();
        assertNotNull(RemindService.floatBallView);
        Phone.localHour(20);
        service.checkRemindTime();

        RemindService.floatBallView = null;
        // With the show time moved back a day, 13:00 on the service that showed in the morning
        // shows again, so a morning show does not block a later midday one.
        WeatherPrefs.setShowFloatTime(app, System.currentTimeMillis() - DAY);
        Phone.localHour(13);
        service.checkRemindTime();
        assertNotNull(RemindService.floatBallView);
    }

    @Test
    public void theTenMinuteAlarmTakesTheBallDown() throws Exception {
        WeatherPrefs.setShowFloatTime(app, System.currentTimeMillis() - DAY);
        Phone.localHour(8);
        Robolectric.buildService(RemindService.class).create().get().checkRemindTime();
        View ball = RemindService.floatBallView;
        assertTrue(Phone.await(ball::isAttachedToWindow));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Firing the ten-minute alarm set when the ball showed removes it once the run lets the
        // removal happen.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Phone.run(200);

        assertFalse(ball.isAttachedToWindow());
    }

    @Test
    public void startingTheServiceArmsADailyAlarmThatStartsItAgain() {
        // 11:00 keeps the ball from showing, so the first scheduled alarm is the daily one.
        Phone.localHour(11);
        ServiceController<RemindService> started = Robolectric.buildService(RemindService.class).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm daily = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().get(0);
        started.destroy();

        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
        assertEquals(RemindService.class.getName(), shadowOf(daily.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(daily.operation).isServiceIntent());
    }

    /** One tick of a newly started service's check timer at hour:30 local time: does a ball show? */
    private boolean shows(int hour) {
        Phone.localHour(hour);
        RemindService.floatBallView = null;
        // A new service for each call, so no per-instance state carries over between hours.
        Robolectric.buildService(RemindService.class).create().get().checkRemindTime();
        return RemindService.floatBallView != null;
    }
}
