/*
 * Runs a sticky background service that samples CPU load once a second on a Timer thread. When a
 * 15-sample average reaches 75 percent, it puts a draggable floating ball showing that percentage
 * over other apps. The ball's view, layout parameters and window manager are static, so the nested
 * AlarmReceiver can remove the ball when a ten-minute alarm set at show time fires. Preference
 * keys carry state between these paths: a tap timestamp pauses sampling, and a boolean gates
 * whether a new ball may appear. A daily repeating alarm restarts the service, and onDestroy
 * starts it again immediately.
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
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.tools.dbattery.R;
import com.tools.dbattery.activity.CpuLoadActivity;
import com.tools.dbattery.common.MainApplication;
import com.tools.dbattery.helper.WeatherManager;

import app.util.AppConfig;
import app.util.ConfigPrefs;
import app.util.AnalyticsLogger;
import app.util.ProcessMonitor;
import app.util.TimeUtils;
import app.util.WeatherPrefs;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RemindCpuService extends Service {
    /**
     * Pixel size of the display, re-read each time a ball is built and used for drag clamping and
     * edge snapping.
     */
    public static int screenHeight;
    public static int screenWidth;

    //悬浮球所需成员变量
    public static WindowManager.LayoutParams floatParams;
    /**
     * Static so AlarmReceiver can reach the current ball; each showFloatBall call replaces it with
     * a newly inflated view.
     */
    public static View floatView;
    public static WindowManager windowManager;
    /**
     * Holds up to 15 whole-percent readings; created lazily on the first sample and cleared each
     * time it is averaged.
     */
    ArrayList<Integer> cpuSamples;
    private AlarmManager cpuAlarmManager;
    private PendingIntent cpuAlarmIntent;
    private int counter = 0;
    private AlarmManager dailyAlarmManager;
    private PendingIntent dailyAlarmIntent;
    /**
     * Finger offset from the ACTION_DOWN point in raw screen pixels; reset on each press, so a
     * press with no movement reads as a tap.
     */
    private int deltaX;
    private int deltaY;
    private Spring spring;
    private TextView loadText;
    private boolean ballShown = false;
    private Timer samplingTimer;
    private int startX;
    private int startY;
    private int touchDownX;
    private int touchDownY;
    private int touchMoveX;
    private int touchMoveY;
    private Timer reminderTimer;
    /**
     * Bound to the main looper because sampleCpuLoad runs on the Timer's thread, so view text and
     * window changes are posted here instead.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // arg1 carries the truncated average percentage sent from sampleCpuLoad.
                case 12345:
                    // 更新CPU占用显示
                    if (loadText != null) {
                        loadText.setText(msg.arg1 + "%");
                    }
                    break;
                // Adds the ball with the static floatParams prepared in showFloatBall; a
                // RuntimeException from addView is swallowed, so the ball just does not appear.
                case 6:
                    try {
                        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        if (floatView != null) {
                            wm.addView(floatView, floatParams);
                            ConfigPrefs.putBoolean("cpu_isclick", false);
                        }
                    } catch (RuntimeException e) {
                    }
                    break;
            }
        }
    };
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding yields no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Cached in the static field that the drag, tap and animation code use for layout updates
        // and removal.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both calls cancel what they set up earlier, so repeated start commands leave a single
        // sampling timer and a single daily alarm.
        startSampling();
        scheduleDailyAlarm();
        return Service.START_STICKY;
    }

    private final BaseSpringSystem springSystem = SpringSystem.create();
    private final ScaleSpringListener scaleListener = new ScaleSpringListener();

    /**
     * Drives the ball's press feedback: the touch listener sets the spring's end value and this
     * listener turns its current value into a scale.
     */
    class ScaleSpringListener extends SimpleSpringListener {

        private ScaleSpringListener() {
        }

        @Override
        public void onSpringUpdate(Spring spring) {
            // scale = 1 - value * 0.2
            double value = spring.getCurrentValue();
            // Linear map from spring value 0..1 to scale 1..0.8; for example a value of 0.5 gives
            // 0.9.
            float scale = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 1, 0.8D);
            // floatView can already have been set to null by AlarmReceiver; the catch absorbs that
            // failure.
            try {
                floatView.setScaleX(scale);
                floatView.setScaleY(scale);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Called every second from samplingTimer's thread; showing the ball and setting its text both
     * end up on uiHandler.
     */
    public void sampleCpuLoad() {

        if (cpuSamples == null) {
            cpuSamples = new ArrayList<>();
        }
        // Sampling runs only after more than AppConfig.cpuRemindIntervalMs has passed since
        // "qipao_cpuload". A tap on the ball writes that timestamp, so a tap mutes the reminder
        // for that interval.
        boolean intervalPassed = (System.currentTimeMillis() - ConfigPrefs.getLong(MainApplication.instance, "qipao_cpuload", 0L)) > AppConfig.cpuRemindIntervalMs;
        if (intervalPassed) {
            // The load fraction is scaled to percent and truncated through its decimal text:
            // 0.8734 becomes "87.34", whose integer part is 87.
            String loadString = "" + ProcessMonitor.getCpuLoad() * 100.0;
            int load;
            if (loadString.contains(".0") || loadString.contains(".")) {
                String[] parts = loadString.split("\\.");
                try {
                    load = Integer.parseInt(parts[0]);
                } catch (NumberFormatException e) {
                    load = 0;
                    e.printStackTrace();
                }
            } else {
                try {
                    load = Integer.parseInt(loadString);
                } catch (NumberFormatException e) {
                    load = 0;
                    e.printStackTrace();
                }
            }

            int sum = 0;
            // The list fills to 15 readings; on the next tick, the 16th, sum is taken over them
            // and the list is cleared, and that tick's own reading is not stored. On every other
            // tick sum stays 0, so average is 0 and nothing shows.
            if (cpuSamples.size() <= 14) {
                cpuSamples.add(load);
            } else {
                for (int i = 0; i < cpuSamples.size(); i++) {
                    sum = cpuSamples.get(i) + sum;
                }
                cpuSamples.clear();
            }
            // Example: fifteen readings summing to 1200 give 80, which passes the 75 threshold;
            // integer division truncates, so a sum of 1124 gives 74 and no ball.
            int average = 15;
            try {
                average = sum / 15;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The ball shows only while "cpu_isclick" reads true. Handler case 6 writes it false
            // when the ball is added, and a tap or the removal alarm writes it true again.
            if (ConfigPrefs.getBoolean("cpu_isclick", true) && average >= 75) {
                // Messages 6 and 12345 are queued in that order on the same handler, so the ball
                // is attached before its text is set.
                showFloatBall();
                Message msg = uiHandler.obtainMessage(12345);
                msg.arg1 = average;
                msg.sendToTarget();
            }
        }
    }
    /**
     * Cancels the pending ball-removal alarm and clears both fields, so a second call does
     * nothing.
     */
    public void cancelCpuAlarm() {
        if (cpuAlarmManager != null && cpuAlarmIntent != null) {
            cpuAlarmManager.cancel(cpuAlarmIntent);
        }
        cpuAlarmManager = null;
        cpuAlarmIntent = null;
    }

    /**
     * Refreshes weather for the saved city and reschedules itself on uiHandler.
     */
    private Runnable weatherRunnable = new Runnable() {
        @Override
        public void run() {
            // 更新天气信息
            WeatherManager.refreshWeather(RemindCpuService.this, WeatherPrefs.getNeedShowCity(RemindCpuService.this));
            long autoRefreshTime = WeatherPrefs.getAutoRefreshTime(RemindCpuService.this);
            if (autoRefreshTime > 0) {
                // The chain continues only while the configured refresh time is positive; zero
                // stops it, and onDestroy removes any pending post.
                uiHandler.postDelayed(weatherRunnable, autoRefreshTime);
            }
        }
    };

    private void showFloatBall() {
        AnalyticsLogger.logSuperBatteryEvent("弹出cpu气泡");

        // Sets a one-shot alarm ten minutes ahead on the elapsed-realtime clock that wakes the
        // device and broadcasts to AlarmReceiver, which removes the ball. Request code 0 and the
        // same target mean getBroadcast returns an equal PendingIntent, so each new set replaces
        // the previous alarm.
        cpuAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        int frequency = 10 * 60 * 1000;
        long triggerAtTime = SystemClock.elapsedRealtime() + frequency;
        Intent i = new Intent(RemindCpuService.this, AlarmReceiver.class);
        cpuAlarmIntent = PendingIntent.getBroadcast(this, 0, i, 0);
        cpuAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, cpuAlarmIntent);

        Log.e("RemindService", "initBallView");
        ballShown = true;
        ConfigPrefs.putLong("cpu_firsh_start", System.currentTimeMillis());

        // A fresh spring is created per ball; its listener scales the static floatView, so it
        // always acts on the newest ball.
        spring = springSystem.createSpring();
        // OrigamiValue     张力  摩擦力
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 5));

        //获取屏幕宽度
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        //获取屏幕高度
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        floatView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.float_ball_layout_cpu, null);
        loadText = (TextView) floatView.findViewById(R.id.float_temp);

        float density = getResources().getDisplayMetrics().density;

        //设置WindowManager.LayoutParams
        int ballSize = (int) (density * 55);
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath, and FLAG_LAYOUT_IN_SCREEN
        // lets x and y be measured from the screen's top-left corner, matching the raw touch
        // coordinates.
        floatParams = new WindowManager.LayoutParams(ballSize, ballSize,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                PixelFormat.TRANSLUCENT);
        floatParams.gravity = Gravity.LEFT | Gravity.TOP;
        floatParams.x = RemindCpuService.screenWidth - floatParams.width;


        floatParams.y = screenHeight / 2 - floatParams.height / 2;
        spring.addListener(scaleListener);
        // Attaching is posted so addView runs on the main thread even though this method is
        // reached from the Timer thread.
        uiHandler.sendEmptyMessage(6);

        // 获取最小滑动距离
        final int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        floatView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Pressing drives the spring toward 1, shrinking the ball; the window
                        // position and finger point are saved so moves apply as offsets from them.
                        spring.setEndValue(1f);
                        touchDownX = (int) event.getRawX();
                        touchDownY = (int) event.getRawY();
                        startX = floatParams.x;
                        startY = floatParams.y;
                        deltaX = 0;
                        deltaY = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchMoveX = (int) event.getRawX();
                        touchMoveY = (int) event.getRawY();

                        deltaX = touchMoveX - touchDownX;
                        deltaY = touchMoveY - touchDownY;

                        floatParams.x = startX + deltaX;
                        floatParams.y = startY + deltaY;

                        // Only the right and bottom limits are enforced; x or y may go below zero
                        // while dragging.
                        if (floatParams.x > screenWidth - floatParams.width) {
                            floatParams.x = screenWidth - floatParams.width;
                        }
                        if (floatParams.y > screenHeight - floatParams.height) {
                            floatParams.y = screenHeight - floatParams.height;
                        }
                        updateFloatView();
                        break;
                    case MotionEvent.ACTION_UP:
                        spring.setEndValue(0f);
                        // A release within touch slop on both axes counts as a tap: it opens the
                        // CPU screen as a new task and takes the ball down.
                        if (Math.abs(deltaX) <= touchSlop && Math.abs(deltaY) <= touchSlop) {
                            AnalyticsLogger.getInstance(RemindCpuService.this).logEvent("桌面悬浮窗cpu", "点击");
                            Intent intent = new Intent(RemindCpuService.this, CpuLoadActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            try {
                                // Setting cpu_isclick true lets a later ball appear once the pause
                                // ends; removal errors for a view no longer attached are ignored.
                                ConfigPrefs.putLong(MainApplication.instance, "qipao_cpuload", System.currentTimeMillis());
                                ConfigPrefs.putBoolean("cpu_isclick", true);
                                windowManager.removeView(floatView);
                                windowManager.removeViewImmediate(floatView);
                            } catch (IllegalArgumentException e) {
                            }
                        } else {
                            // After a drag the ball glides to whichever side holds its centre.
                            snapToEdge(event.getRawX());
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * updateViewLayout throws when the view is not attached, as after a tap or the alarm removed
     * it; the error is printed and dragging continues.
     */
    private void updateFloatView() {
        try {
            windowManager.updateViewLayout(floatView, floatParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void snapToEdge(final float x) {

        // Chooses a side by the ball's centre: on a 1080 px screen a 165 px ball at x 400 has
        // centre 482, below 540, so it goes left.
        int middle = floatParams.x + floatParams.width / 2;
        if (middle >= screenWidth / 2) {
            animateToRight(x);
        } else {
            animateToLeft(x);
        }
    }

    /**
     * Duration is speed times raw X over half the free width: with a 1080 px screen and 165 px
     * ball the divisor is 540 - 82 = 458, so a release at raw X 900 gives 200 * 900 / 458 = 393
     * ms. A result of zero or less, such as at raw X 0, uses 1000 ms. The animation starts from
     * the finger's raw X rather than floatParams.x.
     */
    private void animateToRight(float raw) {
        float rightEdge = screenWidth - floatParams.width;
        ValueAnimator animatorX = ValueAnimator.ofFloat(raw, rightEdge);
        int speed = 200;
        if ((int) (speed * raw / (screenWidth / 2 - floatParams.width / 2)) > 0) {
            animatorX.setDuration((int) (speed * raw / (screenWidth / 2 - floatParams.width / 2)));
        } else {
            animatorX.setDuration(1000);
        }

        animatorX.setInterpolator(new DecelerateInterpolator());
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame writes the animated x and pushes it to the window.
                floatParams.x = ((Float) valueAnimator.getAnimatedValue()).intValue();
                updateFloatView();
            }
        });
        animatorX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
            }
        });
        animatorX.start();
    }

    /**
     * Same duration rule with speed 350 and a target x of 0; on the same screen a release at raw X
     * 300 takes 350 * 300 / 458 = 229 ms.
     */
    private void animateToLeft(float raw) {
        ValueAnimator animatorX = ValueAnimator.ofFloat(raw, 0);
        int speed = 350;
        if ((int) (speed * raw / (screenWidth / 2 - floatParams.width / 2)) > 0) {
            animatorX.setDuration((int) (speed * raw / (screenWidth / 2 - floatParams.width / 2)));
        } else {
            animatorX.setDuration(1000);
        }

        animatorX.setInterpolator(new DecelerateInterpolator());
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                floatParams.x = ((Float) valueAnimator.getAnimatedValue()).intValue();
                updateFloatView();
            }
        });
        animatorX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
            }
        });
        animatorX.start();
    }

    /**
     * Cancels any running timer first, then samples immediately and every second after with
     * fixed-delay timing.
     */
    private void startSampling() {
        stopSampling();
        samplingTimer = new Timer();
        samplingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sampleCpuLoad();
            }
        }, 0, 1000);
    }

    /**
     * Cancelling stops future runs; nulling lets startSampling create a fresh Timer.
     */
    private void stopSampling() {
        if (samplingTimer != null) {
            samplingTimer.cancel();
            samplingTimer = null;
        }
    }

    private void cancelReminderTimer() {
        if (reminderTimer != null) {
            reminderTimer.cancel();
            reminderTimer = null;
        }
    }

    /**
     * Cancels the daily restart alarm and clears the fields, so scheduleDailyAlarm builds a new
     * PendingIntent next time.
     */
    public void cancelDailyAlarm() {
        if (dailyAlarmManager != null && dailyAlarmIntent != null) {
            dailyAlarmManager.cancel(dailyAlarmIntent);
        }
        dailyAlarmManager = null;
        dailyAlarmIntent = null;
    }

    /**
     * Tears down the alarms, timers and pending weather posts, then starts the service again,
     * whose onStartCommand restarts sampling and the daily alarm.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCpuAlarm();
        System.out.println("RemindService.onDestroy");
        uiHandler.removeCallbacks(weatherRunnable);

        stopSampling();
        cancelReminderTimer();

        cancelDailyAlarm();
        startService(new Intent(this, RemindCpuService.class));

    }

    /**
     * The PendingIntent targets this service, so each daily fire calls onStartCommand, which
     * restarts sampling and re-arms this alarm.
     */
    public void scheduleDailyAlarm() {
        if (dailyAlarmIntent != null && dailyAlarmManager != null) {
            dailyAlarmManager.cancel(dailyAlarmIntent);
        }
        if (dailyAlarmIntent == null) {
            dailyAlarmIntent = PendingIntent.getService(this, 0, new Intent(this, RemindCpuService.class), 0);
        }

        long next = TimeUtils.nextAlarmTime(System.currentTimeMillis());
        // If the computed time is already past, one day is added: a result two hours in the past
        // fires 22 hours from now.
        if (next < System.currentTimeMillis()) {
            next += DateUtils.DAY_IN_MILLIS;
        }
        if (dailyAlarmManager == null) {
            dailyAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        }
        if (dailyAlarmManager != null) {
            // Wakes the device on the wall clock and repeats every 24 hours from the first fire.
            dailyAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, next, DateUtils.DAY_IN_MILLIS, dailyAlarmIntent);
        }
    }

    /**
     * Being static, it has no service instance and reaches the ball only through the static
     * fields.
     */
    public static class AlarmReceiver extends BroadcastReceiver {

        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public void onReceive(Context context, Intent intent) {
            Log.e("AlarmReceiver", "onReceive");
            // Starting the service delivers onStartCommand, which restarts sampling and the daily
            // alarm.
            context.startService(new Intent(context, RemindCpuService.class));
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // If the ball is attached it is removed, and the next average over the threshold may
            // show it again. Otherwise only the static reference is dropped.
            if (floatView != null && floatView.isAttachedToWindow()) {
                wm.removeView(floatView);
                ConfigPrefs.putBoolean("cpu_isclick", true);
            } else {
                floatView = null;
            }

        }
    }
}
