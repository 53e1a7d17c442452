/*
 * Runs the launch screen: it starts two background services, readies AppPrefs and applies the
 * window and one-time settings. It then shows an ad view if AppPrefs has one ready, and otherwise
 * waits for an ad event or for five seconds. Every path ends in navigateToMain, which forwards the
 * launch extras to MainActivity and finishes this screen once. The Handler created in startFlow
 * carries the fallback timer and is cleared whenever an ad is shown or navigation begins.
 */
package com.tools.dbattery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tools.dbattery.MainActivity;
import com.tools.dbattery.R;
import com.tools.dbattery.alive.Service1;
import com.tools.dbattery.common.BaseActivity;
import com.tools.dbattery.common.MainApplication;
import com.tools.dbattery.service.BatteryService;

import app.util.AdEventListener;
import app.util.AdInfo;
import app.util.AppPrefs;
import app.util.ConfigPrefs;
import app.util.ScreenLockUtils;
import app.util.ShortcutUtils;
import app.util.SplashAdGate;

/**
 * 广告逻辑：
 * 1.splash页面加载广告
 * 2.splash页面的广告展示5秒后，自动进入主页面
 */
public class SplashActivity extends BaseActivity implements SplashAdGate {

    /**
     * Always answers false to SplashAdGate.
     */
    @Override
    public boolean shouldShowAd() {
        return false;
    }

    @Bind(R.id.iv_splash)
    ImageView ivSplash;
    @Bind(R.id.tv_splash_title)
    TextView tvSplashTitle;
    @Bind(R.id.tv_splash_des)
    TextView tvSplashDes;
    @Bind(R.id.ll_splash)
    LinearLayout llSplash;
    @Bind(R.id.fl_adView_nomal_10)
    FrameLayout flAdViewNomal10;

    private View rootView;

    private Handler handler;

    /**
     * Clearing the handler first cancels a pending five-second fallback. The hasNavigated flag
     * then makes sure the fallback, the post-ad timer and any repeat call start MainActivity only
     * once.
     */
    private void navigateToMain() {
        handler.removeCallbacksAndMessages(null);
        if (!hasNavigated) {
            hasNavigated = true;
            Intent intent = new Intent(this, MainActivity.class);
            // Copies the extras of the intent that launched the splash, so data sent to the app
            // reaches MainActivity.
            intent.putExtras(getIntent());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Set only inside navigateToMain and never reset, so this activity navigates at most once.
     */
    boolean hasNavigated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An OutOfMemoryError while inflating is caught and printed instead of ending onCreate
        // here.
        try {
            setContentView(R.layout.activity_splash);
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        }
        ButterKnife.bind(this);
        MainApplication.instance.startService(new Intent(MainApplication.instance, Service1.class));
        MainApplication.instance.startService(new Intent(MainApplication.instance, BatteryService.class));
        // AppPrefs is prepared and initialised before startFlow asks it to preload and checks
        // isReady.
        AppPrefs.getInstance(MainApplication.instance).prepare();
        AppPrefs.getInstance(getApplicationContext()).init();
        startFlow();
    }

    private void startFlow() {
        configureWindow();
        initSettings();
        // The handler must exist before any path below can call showAd or navigateToMain, because
        // both of them clear it.
        handler = new Handler();
        AppPrefs.getInstance(getApplicationContext()).preload();
        if (AppPrefs.getInstance(getApplicationContext()).isReady()) {
            showAd();
        } else {
            AppPrefs.getInstance(getApplicationContext()).setListener(new AdEventListener() {
                @Override
                public void onEvent(AdInfo adInfo, int clickFlag) {
                    // Only events of type 6 or 3 trigger the ad; the listener is removed first, so
                    // a later event cannot add a second ad view.
                    if (adInfo.getType() == 6 || adInfo.getType() == 3) {
                        AppPrefs.getInstance(getApplicationContext()).setListener(null);
                        showAd();
                    }
                }
            });
            // Fallback: if no qualifying event arrives within 5000 ms, the listener is dropped and
            // the app moves on without an ad.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppPrefs.getInstance(getApplicationContext()).setListener(null);
                    navigateToMain();
                }
            }, 5000);
        }
    }

    private void showAd() {
        // Removes the fallback timer so it cannot navigate away while the ad is on screen.
        handler.removeCallbacksAndMessages(null);
        View view = AppPrefs.getInstance(getApplicationContext()).getAdView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        flAdViewNomal10.addView(view, params);
        // This timer is posted to the view, not to the handler, so navigateToMain's clearing does
        // not cancel it; after 5000 ms of ad display it leaves the splash.
        flAdViewNomal10.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateToMain();
            }
        }, 5000);
    }

    private void initSettings() {
        // The shortcut is created only on the first launch; the stored flag stops repeats.
        if (!ConfigPrefs.getBoolean(this, "isOneCode", false)) {
            ShortcutUtils.createShortcut(this);
            ConfigPrefs.putBoolean(this, "isOneCode", true);
        }

        // Runs once: both lock-screen settings default to the opposite of
        // ScreenLockUtils.isLockEnabled, for example false when it reports true.
        if (!ConfigPrefs.getBoolean("locksrceen_toggle", false)) {
            ConfigPrefs.putBoolean("isHomeScreenLock", !ScreenLockUtils.isLockEnabled(MainApplication.instance));
            ConfigPrefs.putBoolean("protection_screen", !ScreenLockUtils.isLockEnabled(MainApplication.instance));
            ConfigPrefs.putBoolean("locksrceen_toggle", true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 配置沉浸式状态栏
     */
    private void configureWindow() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // The first child of the content frame is the inflated layout root; it is null when
        // inflation failed, hence the check below.
        ViewGroup contentFrameLayout = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        rootView = contentFrameLayout.getChildAt(0);

        if (rootView != null) {
            // fitsSystemWindows pads the root below the translucent status bar, so the content
            // does not sit under it.
            rootView.setFitsSystemWindows(true);
            rootView.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

}
