/*
 * Runs a sticky background service that shows a draggable floating ball over other apps at set
 * hours and opens the weather screen on a tap. onStartCommand starts a one-second timer whose
 * ticks call checkRemindTime, which picks the hour window and calls showFloatBall, and books a
 * daily alarm that restarts the service. The ball's view and window params sit in static fields so
 * the nested AlarmReceiver can remove the ball when a ten-minute alarm fires. A main-looper
 * Handler adds the view, and show and tap times kept in WeatherPrefs drive the once-per-day
 * checks.
 */
package com.tools.dbattery.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.tools.dbattery.R;
import com.tools.dbattery.activity.WeatherActivity;
import com.tools.dbattery.helper.WeatherManager;

import app.util.AnalyticsLogger;
import app.util.WeatherPrefs;
import app.util.DateUtil;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class RemindService extends Service {

    /**
     * Static so that AlarmReceiver, which holds no service instance, can check and remove the
     * ball; each showFloatBall call replaces the view with a freshly inflated one.
     */
    public static View floatBallView;//悬浮球View
    public static WindowManager.LayoutParams floatBallParams;//悬浮球View参数
    public static WindowManager windowManager;// 悬浮球管理器

    public static int screenWidth;//手机屏幕宽度
    public static int screenHeight;//手机屏幕高度

    private Spring ballSpring;//Spring弹性动画
    private ImageView ballIcon;
    /**
     * Shows counted since the last evening reset; the midday window lifts a 0 straight to 2 and
     * the afternoon window lifts a 0 straight to 3, otherwise it grows by one per passing check.
     */
    private int showCount = 0;
    /**
     * An instance field, so AlarmReceiver's removal of the ball leaves it true.
     */
    private boolean ballShowing = false;
    /**
     * Bound to the main looper so the window add happens on the UI thread even though shows are
     * started from the timer's thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 6 is the only one handled and is sent by showFloatBall once the view and
            // params are set; a RuntimeException from the add is swallowed, so the ball simply
            // does not appear.
            if (msg.what == 6) {
                try {
                    WindowManager wm = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
                    if (floatBallView != null) wm.addView(floatBallView, floatBallParams);
                } catch (RuntimeException e) {

                }
            }
        }
    };
    /**
     * State for one gesture: raw finger position at down and during moves, the ball's params
     * position at down, and the offset between them, which ACTION_UP tests against the touch slop.
     */
    private int downRawX, downRawY, moveRawX, moveRawY, startX, startY, deltaX, deltaY;
    private Timer refreshTimer;
    private AlarmManager dailyAlarmManager;
    private PendingIntent dailyAlarmIntent;
    private Timer checkTimer;

    /**
     * One spring system for the service; each show creates a new spring from it and hooks the same
     * scale listener.
     */
    private final BaseSpringSystem springSystem = SpringSystem.create();
    private final BallScaleListener springListener = new BallScaleListener();
    private AlarmManager snoozeAlarmManager;
    private PendingIntent snoozeAlarmIntent;//稍后提醒


    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Cached in the static field used by the touch, animation and removal code; the handler
        // looks the window service up again itself.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both calls first cancel the timer or alarm they set up before, so a repeated start
        // leaves one check timer and one daily alarm.
        startCheckTimer();
        scheduleDailyAlarm();
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand and restarts the timer.
        return START_STICKY;
    }

    /**
     * Called once a second from the timer thread. Worked day: a first tick at 8:00 with no show
     * yet today shows the ball and saves the time, so later morning ticks see today's date and
     * skip; at 12:00, unless the ball was tapped today, showCount 1 passes the <=1 test, becomes 2
     * and the ball shows unless ballShowing is still set.
     */
    public void checkRemindTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        long showTime = WeatherPrefs.getShowFloatTime(this);
        long clickTime = WeatherPrefs.getBallClickTime(this);

        // Morning and 22:00 each show only if no ball has been shown yet today, since both compare
        // against the single stored show date, and they run before the click check, so a tap
        // earlier in the day does not stop them.
        if (hour >= 7 && hour <= 10) {
            if (!DateUtil.formatDay(System.currentTimeMillis()).equals(DateUtil.formatDay(showTime))) {
                showCount++;
                AnalyticsLogger.getInstance(this).logEvent("桌面悬浮窗", "7点出现");
                showFloatBall();
            }
        } else if (hour == 22) {
            if (!DateUtil.formatDay(System.currentTimeMillis()).equals(DateUtil.formatDay(showTime))) {
                showCount++;
                AnalyticsLogger.getInstance(this).logEvent("桌面悬浮窗", "22点出现");
                showFloatBall();
            }
        } else {
            // A tap recorded today (-1 means none) ends the check for 12–14, 16–18 and the evening
            // reset alike.
            if (clickTime != -1 && DateUtil.formatDay(clickTime).equals(DateUtil.formatDay(System.currentTimeMillis()))) {
                return;
            }
            if (hour >= 12 && hour <= 14) {
                // Passes while fewer than two shows are counted or no ball has been shown today;
                // once a show today is on record and the count is 2, later ticks fail.
                if (showCount <= 1 || !DateUtil.formatDay(System.currentTimeMillis()).equals(DateUtil.formatDay(showTime))) {
                    if (showCount == 0) {
                        showCount += 2;
                    } else {
                        showCount++;
                    }
                    // ballShowing is set when a ball shows; a tap clears it, and so does each
                    // evening.
                    if (!ballShowing) {
                        AnalyticsLogger.getInstance(this).logEvent("桌面悬浮窗", "12点出现");
                        showFloatBall();
                    }
                }
            } else if (hour >= 16 && hour <= 18) {
                // Same scheme with limit 2: a 0 jumps to 3, while a count of 1 or 2 climbs by one
                // per tick until it passes 2.
                if (showCount <= 2 || !DateUtil.formatDay(System.currentTimeMillis()).equals(DateUtil.formatDay(showTime))) {
                    if (showCount == 0) {
                        showCount += 3;
                    } else {
                        showCount++;
                    }
                    if (!ballShowing) {
                        AnalyticsLogger.getInstance(this).logEvent("桌面悬浮窗", "16点出现");
                        showFloatBall();
                    }
                }
            } else if (hour > 18) {
                // Reached at 19, 20, 21 and 23, since 22 is handled above; clearing here readies
                // the count and flag for the next day.
                showCount = 0;
                ballShowing = false;
            }

        }

    }

    /**
     * 取消稍后提醒
     */
    public void cancelSnoozeAlarm() {
        // Cancels the ten-minute removal alarm booked by showFloatBall, if any; onDestroy calls
        // it.
        if (snoozeAlarmManager != null && snoozeAlarmIntent != null) {
            snoozeAlarmManager.cancel(snoozeAlarmIntent);
        }
        snoozeAlarmIntent = null;
        snoozeAlarmManager = null;
    }

    /**
     * 使用WindowManager加载一个相对于整个屏幕的悬浮小球View
     */
    private void showFloatBall() {
        // 设置 10 分钟后发送广播 移除悬浮窗
        snoozeAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Ten minutes on the elapsed-realtime clock, 10 * 60 * 1000 = 600000 ms; the wakeup type
        // fires even while the device sleeps.
        long result = SystemClock.elapsedRealtime() + 10 * 60 * 1000;
        Intent showBallAlarmIntent = new Intent(this, AlarmReceiver.class);
        // Request code 0 with the same receiver intent every time, so each show yields the same
        // PendingIntent and the new set replaces any removal still pending.
        snoozeAlarmIntent = PendingIntent.getBroadcast(this, 0, showBallAlarmIntent, 0);
        snoozeAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, result, snoozeAlarmIntent);
        Log.e("RemindService", "initBallView");

        // A ball still on screen from an earlier show is taken down before it is replaced.
        if (floatBallView != null && floatBallView.isAttachedToWindow()) {
            try {
                windowManager.removeView(floatBallView);
            } catch (IllegalArgumentException e) {
            }
        }
        ballShowing = true;
        // Saving the show time here is what makes checkRemindTime's same-day date tests fail on
        // later ticks.
        WeatherPrefs.setShowFloatTime(this, System.currentTimeMillis());
        // 初始化SpringSystem 并设置 Spring 的张力
        ballSpring = springSystem.createSpring().setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 5));
        //获得手机的宽度和高度像素单位为px
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        //加载悬浮球布局
        floatBallView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.float_ball_layout, null);
        ballIcon = (ImageView) floatBallView.findViewById(R.id.float_icon);
        ballIcon.setImageResource(R.drawable.no_clear_day);

        //将悬浮球的宽高设置为正方形，单位为px
        int width = (int) (getResources().getDisplayMetrics().density * 55f);
        int height = width;

        // TYPE_TOAST with the not-focusable flag lets the ball float over other apps while keys
        // and focus stay with the app beneath.
        floatBallParams = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        floatBallParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 设置悬浮球初始位置 基于屏幕左上角坐标
        floatBallParams.x = screenWidth - floatBallParams.width;
        floatBallParams.y = (screenHeight / 2 - floatBallParams.height / 2);
        ballSpring.addListener(springListener);
        // 在主线程添加悬浮球
        handler.sendEmptyMessage(6);
        // Movement of at most this many pixels on both axes counts as a tap on release.
        final int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        floatBallView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        // End value 1 drives BallScaleListener toward scale 0.8 while pressed; 0
                        // on release brings it back to 1.
                        ballSpring.setEndValue(1);
                        //记录按下位置
                        downRawX = (int) motionEvent.getRawX();
                        downRawY = (int) motionEvent.getRawY();
                        //记录初始坐标
                        startX = floatBallParams.x;
                        startY = floatBallParams.y;
                        // Cleared so a press with no move events is judged a tap.
                        deltaX = 0;
                        deltaY = 0;
                        break;
                    case MotionEvent.ACTION_MOVE://移动
                        //记录位移
                        moveRawX = (int) motionEvent.getRawX();
                        moveRawY = (int) motionEvent.getRawY();
                        deltaX = moveRawX - downRawX;
                        deltaY = moveRawY - downRawY;
                        //实时更新悬浮球的位置
                        floatBallParams.x = startX + deltaX;
                        floatBallParams.y = startY + deltaY;
                        // Keeps the ball's right and bottom edges on screen; each move recomputes
                        // from the down point, so the clamping does not accumulate.
                        if (floatBallParams.x > screenWidth - floatBallParams.width) {
                            floatBallParams.x = screenWidth - floatBallParams.width;
                        }
                        if (floatBallParams.y > screenHeight - floatBallParams.height) {
                            floatBallParams.y = screenHeight - floatBallParams.height;
                        }
                        updateBallLayout();
                        break;
                    case MotionEvent.ACTION_UP://松开
                        ballSpring.setEndValue(0);
                        // Example: with a slop of 24 px, a release after moving 10 px right and 5
                        // px down is a tap, while 30 px on either axis triggers the edge slide
                        // instead.
                        if (Math.abs(deltaX) <= touchSlop && Math.abs(deltaY) <= touchSlop) {
                            // 跳转到 天气页面
                            AnalyticsLogger.getInstance(RemindService.this).logEvent("桌面悬浮窗", "点击");
                            // This click time makes checkRemindTime skip the midday and afternoon
                            // windows for the rest of the day.
                            WeatherPrefs.setBallClickTime(RemindService.this, System.currentTimeMillis());
                            Intent intent = new Intent(RemindService.this, WeatherActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("main_no_full", true);
                            startActivity(intent);
                            try {
                                windowManager.removeView(floatBallView);
                                // Cleared only when the removal succeeds.
                                ballShowing = false;
                            } catch (IllegalArgumentException e1) {
                            }
                        } else {// 贴边动画
                            settleBall(motionEvent.getRawX());
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 更新悬浮球在屏幕的的上位置
     */
    private void updateBallLayout() {
        // Any exception is printed and dropped, so a frame that arrives after the ball was removed
        // does not crash the service.
        try {
            windowManager.updateViewLayout(floatBallView, floatBallParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void settleBall(float rawX) {
        // Compares the ball's centre with the screen's: with x = 400 and a 165 px ball the centre
        // is 482, below 540 on a 1080 px screen, so it slides left.
        if (floatBallParams.x + floatBallParams.width / 2 >= screenWidth / 2) {
            animateToRight(rawX);
        } else {
            animateToLeft(rawX);
        }
    }

    private void animateToRight(float rawX) {
        // Duration is 200·rawX/(screenWidth/2 − width/2) ms; with 1080 px and 165 px the divisor
        // is 540 − 82 = 458, so a release at rawX 700 takes 305 ms, and a result of 0 or less
        // falls back to 1000 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(floatBallParams.x, screenWidth - floatBallParams.width);
        if ((int) (200 * rawX / (screenWidth / 2 - floatBallParams.width / 2)) > 0) {
            animator.setDuration((int) (200 * rawX / (screenWidth / 2 - floatBallParams.width / 2)));
        } else {
            animator.setDuration(1000);
        }
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated x into the shared params and pushes the new
                // layout to the window.
                floatBallParams.x = ((Float) animation.getAnimatedValue()).intValue();
                updateBallLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        animator.start();
    }

    private void animateToLeft(float rawX) {
        // Same as animateToRight but toward x = 0 with factor 350: a release at rawX 300 on the
        // same screen gives 350·300/458 = 229 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(floatBallParams.x, 0);
        if ((int) (350 * rawX / (screenWidth / 2 - floatBallParams.width / 2)) > 0) {
            animator.setDuration((int) (350 * rawX / (screenWidth / 2 - floatBallParams.width / 2)));
        } else {
            animator.setDuration(1000);
        }
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                floatBallParams.x = ((Float) animation.getAnimatedValue()).intValue();
                updateBallLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        animator.start();
    }

    private void startCheckTimer() {
        // The new timer runs checkRemindTime at once and then every 1000 ms on the Timer's own
        // background thread, not the main thread.
        stopCheckTimer();
        checkTimer = new Timer();
        checkTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkRemindTime();
            }
        }, 0, 1000);
    }

    private void stopCheckTimer() {
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
    }

    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    public void cancelDailyAlarm() {
        if (dailyAlarmManager != null && dailyAlarmIntent != null) {
            dailyAlarmManager.cancel(dailyAlarmIntent);
        }
        // Clearing both fields makes scheduleDailyAlarm build a fresh PendingIntent and fetch
        // AlarmManager again.
        dailyAlarmIntent = null;
        dailyAlarmManager = null;
    }

    @Override
    public void onDestroy() {
        // Tears down the removal alarm, refresh task, timers, daily alarm and the ball, then
        // starts this service again, so a destroyed service comes back and reruns onStartCommand.
        super.onDestroy();
        cancelSnoozeAlarm();
        System.out.println("RemindService.onDestroy");
        handler.removeCallbacks(weatherRefreshTask);
        stopCheckTimer();
        stopRefreshTimer();
        cancelDailyAlarm();
        if (floatBallView != null && floatBallView.isAttachedToWindow()) {
            windowManager.removeView(floatBallView);
            ballShowing = false;
        }
        startService(new Intent(this, RemindService.class));
    }

    public void scheduleDailyAlarm() {
        // The cancel runs before the null check below, so an existing intent is reused once its
        // alarm is cleared.
        if (dailyAlarmIntent != null && dailyAlarmManager != null) {
            dailyAlarmManager.cancel(dailyAlarmIntent);
        }
        if (dailyAlarmIntent == null) {
            dailyAlarmIntent = PendingIntent.getService(this, 0, new Intent(this, RemindService.class), 0);
        }
        // If today's alarm time from DateUtil has passed, the first run moves one day on by
        // 24·60·60·1000 = 86400000 ms; each firing reaches onStartCommand, which calls this again
        // and re-books the alarm.
        long firstTime = DateUtil.getTodayAlarmTime(System.currentTimeMillis());
        if (firstTime < System.currentTimeMillis()) {
            firstTime += 24 * 60 * 60 * 1000;
        }
        if (dailyAlarmManager == null) {
            dailyAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        }
        if (dailyAlarmManager != null) {
            dailyAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, 24 * 60 * 60 * 1000, dailyAlarmIntent);
        }
    }

     /**
      * Static, so it holds no service instance and reaches the ball only through the static
      * fields; ballShowing is left as it was.
      */
     public static class AlarmReceiver extends BroadcastReceiver {

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("AlarmReceiver", "onReceive");
            Intent startSvc = new Intent(context, RemindService.class);
            // Starting the service runs onStartCommand, which restarts the check timer and daily
            // alarm, also after the service was killed.
            context.startService(startSvc);
            WindowManager wm = ((WindowManager) context.getSystemService(WINDOW_SERVICE));
            if (floatBallView != null && floatBallView.isAttachedToWindow()) {
                wm.removeView(floatBallView);
            }else {
                // A ball that is no longer attached is dropped, so the next show and the scale
                // listener do not act on a stale view.
                floatBallView = null;
            }
        }
    }

    /**
     * Spring弹性动画的监听事件，用于改变小球的内容
     */
    class BallScaleListener extends SimpleSpringListener {

        private BallScaleListener() {
        }

        @Override
        public void onSpringUpdate(Spring spring) {
            // Maps spring value 0..1 to scale 1..0.8, so a half-way value of 0.5 gives 0.9.
            float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, 1, 0.8);

            // Errors are caught, for example when AlarmReceiver has already set floatBallView to
            // null.
            try {
                floatBallView.setScaleX(mappedValue);
                floatBallView.setScaleY(mappedValue);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Requests weather for the city chosen for display, then re-posts itself on the main handler
     * after the stored auto-refresh interval; an interval of 0 or less ends the chain, and
     * onDestroy removes any pending run.
     */
    private Runnable weatherRefreshTask = new Runnable() {
        @Override
        public void run() {
            // 自动刷新任务里面请求参数从需要显示的城市拿取
            WeatherManager.requestWeather(RemindService.this, WeatherPrefs.getNeedShowCity(RemindService.this));
            long time = WeatherPrefs.getAutoRefreshTime(RemindService.this);
            if (time > 0) {
                handler.postDelayed(weatherRefreshTask, time);
            }
        }
    };
}
