/*
 * Shows a full-screen overlay window that slides up from the bottom of the screen. It holds quick
 * toggles for Wi-Fi, mobile data, auto-rotation and night shift, a brightness seek bar, and
 * shortcuts that launch other apps. The constructor inflates the layout, binds the views, reads
 * the current system states into the icons, and then attaches the touch and seek listeners. The
 * caller shows the overlay with addToWindow, which places the window almost entirely below the
 * screen. An upward swipe on ivPanelTop runs openPanel, which animates the window's y offset to 0.
 * closePanel animates it back and runs after most shortcut taps. The two share isOpenPanel and
 * openAnimator so that a close can stop an opening that is still running.
 */
package com.tools.dbattery.view;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.AppCompatSeekBar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.login.widget.ProfilePictureView;
import com.tools.dbattery.R;
import com.tools.dbattery.activity.WeatherActivity;
import com.tools.dbattery.common.MainApplication;
import com.tools.dbattery.service.NightShiftService;

import app.util.AnimUtils;
import app.util.AppConfig;
import app.util.AppLauncher;
import app.util.AppPrefs;
import app.util.ConfigPrefs;
import app.util.DeviceActions;
import app.util.AnalyticsLogger;
import app.util.InterstitialAds;
import app.util.ToastUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class FromBottomToTopView extends FrameLayout{
    private Context mContext;
    /**
     * Window manager that holds this view. addToWindow adds the view to it, removeFromWindow
     * removes it, and both panel animations move the view through updateViewLayout.
     */
    private WindowManager mWM;
    /**
     * Closed y offset of the window and the base for the swipe-down threshold. It is read once at
     * construction and never updated. Example: on a display 2000 px high it is 1960, so only 40 px
     * of the view stay on screen.
     */
    private final int mHeightChange;
    @Bind(R.id.iv_panel_top)
    ImageView ivPanelTop;
    @Bind(R.id.ll_panel_top)
    LinearLayout llPanelTop;
    @Bind(R.id.fl_google_mar0)
    FrameLayout flGoogleMar0;
    @Bind(R.id.iv_cancel_wifi)
    ImageView ivCancelWifi;
    @Bind(R.id.iv_cancel_mobiledata)
    ImageView ivCancelMobiledata;
    @Bind(R.id.iv_cancel_portrait)
    ImageView ivCancelPortrait;
    @Bind(R.id.iv_cancel_flashlight)
    ImageView ivCancelFlashlight;
    @Bind(R.id.iv_cancel_camera)
    ImageView ivCancelCamera;
    @Bind(R.id.tb_progress)
    AppCompatSeekBar tbProgress;
    @Bind(R.id.iv_tb_light)
    ImageView ivTbLight;
    @Bind(R.id.tv_tb_light_toogle)
    TextView tvTbLightToogle;
    @Bind(R.id.ll_tb_light)
    LinearLayout llTbLight;
    @Bind(R.id.iv_tb_bottom_caculater)
    ImageView ivTbBottomCaculater;
    @Bind(R.id.iv_tb_bottom_alarmclock)
    ImageView ivTbBottomAlarmclock;
    @Bind(R.id.iv_tb_bottom_calendar)
    ImageView ivTbBottomCalendar;
    @Bind(R.id.iv_tb_bottom_weather)
    ImageView ivTbBottomWeather;
    @Bind(R.id.ll_panel)
    LinearLayout llPanel;
    /**
     * Set true at the start of openPanel and false at the start of closePanel. The two touch
     * listeners read it to decide whether a swipe should open or close the panel.
     */
    private boolean isOpenPanel;
    private float llpanelY;
    private float downX;
    /**
     * Raw screen y at ACTION_DOWN. Both touch listeners write it, and each one's ACTION_UP
     * compares against it.
     */
    private float downY;
    private WifiManager wifiManager;
    /**
     * Mobile data state as last read by reflection. It is refreshed only on API 19 and below.
     */
    private boolean mobiledata = false;
    /**
     * Latest opening animation, kept so that closePanel can cancel it. It stays null until the
     * first open.
     */
    private ValueAnimator openAnimator;
    /**
     * Night shift state read just before the last toggle. The state sent to the service is its
     * opposite.
     */
    private boolean isCheck;
    /**
     * Order matters. The layout must be inflated before ButterKnife.bind, and bind must run before
     * initToggleStates touches the bound views. The seek bar listener is attached last so the initial
     * setProgress neither writes brightness back nor logs an event.
     */
    public FromBottomToTopView(Context context) {
        super(context);
        this.mContext = context;
        mWM = (android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The value stays fixed for the life of the view. A rotation or a display change after
        // construction does not move the closed position or the swipe threshold.
        mHeightChange = (int) (getResources().getDisplayMetrics().heightPixels*0.98);
        // Passing this as root makes the inflated layout a child of this FrameLayout. The views
        // therefore exist before ButterKnife.bind searches for them.
        inflater.inflate(R.layout.top_bottom_all_show,this);
        ButterKnife.bind(this);
        initToggleStates();
        initListener();
        initTbListener();
    }

    /**
     * Both touch listeners return true for every event. Consuming ACTION_DOWN is what keeps the
     * later ACTION_UP of the same gesture coming to them.
     */
    private void initListener() {
        ivPanelTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //解决点击事件滑动事件不冲突  记录按下时的坐标
                        downX = event.getRawX();
                        downY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Raw coordinates are used because the window itself moves. The panel
                        // opens only if the finger lifts more than 5 px above where it went down.
                        // Example: down at 1990 and up at 1980 gives 10 > 5, so the panel opens; a
                        // plain tap gives about 0 and does nothing.
                        if (downY - event.getRawY() > 5 && !isOpenPanel) {
                            openPanel(500);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                return true;
            }
        });
        llPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //解决点击事件滑动事件不冲突  记录按下时的坐标
                        downX = event.getRawX();
                        downY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Closing needs a downward drag of more than 5% of mHeightChange. Example:
                        // with mHeightChange at 1960 the threshold is 98 px, so a drag from 500 to
                        // 620 closes the panel and a drag from 500 to 580 does not.
                        if ((event.getRawY() - downY) > mHeightChange * 0.05 && isOpenPanel) {
                            closePanel(300);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                return true;
            }
        });
    }
    /**
     * Each icon's background marks its state. shape_cir_4caf50 means on and shape_cir_35263238
     * means off, and the toggle methods use the same pair.
     */
    private void initToggleStates() {
        //Wifi开关
        if(wifiManager == null) {
            // The Wi-Fi manager is taken from the application instance and cached here. toggleWifi
            // uses it without a null check, so this method must run first.
            wifiManager = (WifiManager) MainApplication.instance.getSystemService(Context.WIFI_SERVICE);
        }
        ivCancelWifi.setBackgroundResource(wifiManager.isWifiEnabled() ? R.drawable.shape_cir_4caf50 : R.drawable.shape_cir_35263238);

        int simState = ((TelephonyManager) MainApplication.instance.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        // Above API 19 the mobile data icon is left untouched, because toggleMobileData opens a settings
        // screen there instead of toggling.
        if (Build.VERSION.SDK_INT <= 19 && simState != TelephonyManager.SIM_STATE_ABSENT) {  //API 19 及以下且有 Sim 卡时，读取移动数据开关状态并更新图标
            try {
                mobiledata = isMobileDataEnabled();
                if (mobiledata) {
                    ivCancelMobiledata.setBackgroundResource(R.drawable.shape_cir_4caf50);
                } else {
                    ivCancelMobiledata.setBackgroundResource(R.drawable.shape_cir_35263238);
                }

            } catch (Exception e) {
                // This can run during construction, before addToWindow. openAnimator is still null
                // at that point, so closePanel cancels nothing and only runs its 1 ms close.
                closePanel(1);
            }
        }
        //系统自动旋转设置
        if (Settings.System.getInt(MainApplication.instance.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            ivCancelPortrait.setBackgroundResource(R.drawable.shape_cir_4caf50);
        } else {
            ivCancelPortrait.setBackgroundResource(R.drawable.shape_cir_35263238);
        }
        //亮度进度条
        tbProgress.setProgress(getSystemBrightness());
        // Called here only to set the night shift label from the stored flag. The returned value
        // is not used.
        initNightShift();
    }
    /**
     * Returns 0 if the brightness setting does not exist. The seek bar then starts at its lowest
     * position.
     */
    private int getSystemBrightness() {
        int systemBrightness = 0;
        try {
            systemBrightness = Settings.System.getInt(MainApplication.instance.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }
    /**
     * Adds the view as a toast-type overlay window the size of the screen. The window is pushed
     * down by almost the full display height, so only its top strip is visible. FLAG_NOT_FOCUSABLE
     * lets key input go to the windows underneath, and FLAG_LAYOUT_NO_LIMITS allows the window to
     * extend past the bottom of the screen.
     */
    public void addToWindow() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST);
        params.x = 0;
        // Same value as mHeightChange. The closing animation therefore ends exactly at the
        // position the window starts in.
        params.y = (int) (getResources().getDisplayMetrics().heightPixels*0.98);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;   // 不可聚焦
        params.type = WindowManager.LayoutParams.TYPE_TOAST;

        // A transparent format keeps the parts of the window that the layout does not draw
        // see-through.
        params.format = PixelFormat.TRANSPARENT;
        try {
            // Errors are printed and ignored. These include adding the view a second time, which
            // WindowManager rejects.
            mWM.addView(this, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //主动移除
    public void removeFromWindow() {
        try {
            // The view is removed synchronously rather than on a later layout pass.
            mWM.removeViewImmediate(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.ll_panel_top, R.id.iv_cancel_wifi, R.id.iv_cancel_mobiledata, R.id.iv_cancel_portrait,
            R.id.iv_cancel_flashlight, R.id.iv_cancel_camera, R.id.tb_progress, R.id.ll_tb_light, R.id.iv_tb_bottom_caculater,
            R.id.iv_tb_bottom_alarmclock, R.id.iv_tb_bottom_calendar, R.id.iv_tb_bottom_weather, R.id.ll_panel, R.id.iv_panel_bottom})
    public void onViewClicked(View view) {
        // Three of the ids listed above have no case: ll_panel_top, tb_progress and ll_panel.
        // Their clicks are accepted but have no effect.
        switch (view.getId()) {
            case R.id.iv_cancel_wifi: //Wifi开关
                toggleWifi();
                AnalyticsLogger.getInstance(MainApplication.instance).logEvent("底部面板_wifi开关", "点击");
                break;
            case R.id.iv_cancel_mobiledata://移动数据开关
                AnalyticsLogger.getInstance(MainApplication.instance).logEvent("底部面板_移动数据开关", "点击");
                // toggleMobileData decides for itself whether the panel closes.
                toggleMobileData();
                break;
            case R.id.iv_cancel_portrait://屏幕旋转设置
                AnalyticsLogger.getInstance(MainApplication.instance).logEvent("底部面板_屏幕旋转开关", "点击");
                // The rotation toggle and the Wi-Fi toggle leave the panel open so the new icon
                // state stays visible.
                toggleRotation();
                break;
            case R.id.iv_cancel_flashlight://手电筒
                AnalyticsLogger.getInstance(MainApplication.instance).logEvent("底部面板_手电筒", "点击");
                AppLauncher.openApp(AppConfig.flashlightPackage);
                // The panel closes whether or not the app was actually opened.
                closePanel(300);
                break;
            case R.id.iv_cancel_camera://相机
                AnalyticsLogger.getInstance(MainApplication.instance).logEvent("底部面板_相机", "点击");
                DeviceActions.openCamera(MainApplication.instance);
                closePanel(300);
                break;
            //护眼模式开关
            case R.id.ll_tb_light:
                // Night shift logs no event and leaves the panel open.
                setNightShift();
                break;
            case R.id.iv_tb_bottom_caculater://计算器
                AnalyticsLogger.getInstance(MainApplication.instance).logEvent("底部面板_计算器", "点击");
                // openCalculator throws when the matched package has no launch intent. Catching it here
                // keeps closePanel reachable.
                try {
                    openCalculator();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                closePanel(300);
                break;
            case R.id.iv_tb_bottom_alarmclock://闹钟
                AnalyticsLogger.getInstance(MainApplication.instance).logEvent("底部面板_闹钟", "点击");
                try {
                    DeviceActions.openAlarmClock(MainApplication.instance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                closePanel(300);
                break;
            case R.id.iv_tb_bottom_calendar://日历
                AnalyticsLogger.getInstance(MainApplication.instance).logEvent("底部面板_日历", "点击");
                try {
                    startCalendar();
                } catch (ActivityNotFoundException ex){
                    Log.e(ProfilePictureView.TAG, "ActivityNotFoundException: "+ex.toString());
                }
                closePanel(300);
                break;
            case R.id.iv_tb_bottom_weather://天气
                AnalyticsLogger.getInstance(MainApplication.instance).logEvent("底部面板_天气", "点击");
                Intent intent = new Intent(MainApplication.instance, WeatherActivity.class);
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an activity. REORDER_TO_FRONT brings an existing WeatherActivity
                // forward instead of starting a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                MainApplication.instance.startActivity(intent);
                closePanel(300);
                break;
            case R.id.iv_panel_bottom://点击 空白处收下底部面板
                closePanel(300);
                break;
        }
    }

    /**
     * Reads the stored flag, shows the opposite label, and asks NightShiftService to switch to the
     * opposite state. The preference is not written here, so any later initNightShift shows
     * whatever value is stored under that key.
     */
    private void setNightShift() {
        isCheck = initNightShift();
        tvTbLightToogle.setText(!isCheck ? MainApplication.instance.getString(R.string.ON) : MainApplication.instance.getString(R.string.OFF));
        Intent intent = new Intent(MainApplication.instance, NightShiftService.class);
        intent.putExtra("show_shifnight_view", !isCheck);
        MainApplication.instance.startService(intent);
    }

    /**
     * Returns the stored night shift flag, false if it was never set, and makes the label match
     * it.
     */
    private boolean initNightShift() {
        boolean isCheck = ConfigPrefs.getBoolean(MainApplication.instance, "show_shifnight_view", false);
        tvTbLightToogle.setText(isCheck ? MainApplication.instance.getString(R.string.ON) : MainApplication.instance.getString(R.string.OFF));
        return isCheck;
    }

    /**
     * Starts the calendar through an explicit component. If no activity matches, startActivity
     * throws ActivityNotFoundException, which onViewClicked catches.
     */
    private void startCalendar() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName cn = null;
        if (Integer.parseInt(Build.VERSION.SDK) >= 14) {
            cn = new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity");
        } else if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
            cn = new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity");
        } else {
            cn = new ComponentName("com.google.android.calendar", "com.android.calendar.LaunchActivity");
        }
        intent.setComponent(cn);
        MainApplication.instance.startActivity(intent);
    }
    private void startAlarmClock() {
        Intent intent = new Intent();
        intent.setAction(android.provider.AlarmClock.ACTION_SET_ALARM);
        MainApplication.instance.startActivity(intent);
    }
    /**
     * Launches the first installed package whose name matches either fragment. If none matches, it
     * shows a toast and does not launch anything.
     */
    public  void openCalculator(){
        PackageInfo model = findPackage(MainApplication.instance, "Calculator", "calculator");
        if (null != model) {
            Intent intent = MainApplication.instance.getPackageManager().getLaunchIntentForPackage(model.packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.instance.startActivity(intent);
        } else {
            ToastUtils.showToast(mContext.getString(R.string.no_calculator_found));
        }
    }
    /**
     * Returns the first package, in the order getInstalledPackages gives them, whose name contains
     * either fragment. The check is case-sensitive and returns null if nothing matches. Example: a
     * package named with "calculator2" matches the second fragment.
     */
    public PackageInfo findPackage(Context context, String nameFragment, String otherNameFragment) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo pi = packages.get(i);
            if (pi.packageName.contains(nameFragment) || pi.packageName.contains(otherNameFragment)) {
                return pi;
            }
        }
        return null;
    }

    /**
     * Reads the auto-rotation setting, writes the opposite value, and updates the icon to match.
     * An unset value counts as off, so the first tap turns rotation on.
     */
    private void toggleRotation() {
        if (Settings.System.getInt(MainApplication.instance.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            Settings.System.putInt(MainApplication.instance.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            ivCancelPortrait.setBackgroundResource(R.drawable.shape_cir_35263238);
        } else {
            Settings.System.putInt(MainApplication.instance.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
            ivCancelPortrait.setBackgroundResource(R.drawable.shape_cir_4caf50);
        }
    }

    /**
     * Handles three cases. Without a SIM it shows a toast. Above API 19 it opens the roaming
     * settings and closes the panel. On API 19 and below it flips the state through reflection and
     * falls back to settings if that throws.
     */
    private void toggleMobileData() {
        int simState = ((TelephonyManager) MainApplication.instance.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        if (simState == TelephonyManager.SIM_STATE_ABSENT) {
            ToastUtils.showToast(MainApplication.instance.getString(R.string.sim_not_available));
        } else {
            if (Build.VERSION.SDK_INT > 19) {
                Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainApplication.instance.startActivity(intent);
                closePanel(300);
            }else{
                try {
                    // The state is read again on every tap rather than taken from the value stored
                    // at construction, so a change made elsewhere does not invert the toggle.
                    mobiledata = isMobileDataEnabled();
                    if (mobiledata) {
                        turnOnDataConnection(false, mContext);
                        ivCancelMobiledata.setBackgroundResource(R.drawable.shape_cir_35263238);                            } else {
                        turnOnDataConnection(true, mContext);
                        ivCancelMobiledata.setBackgroundResource(R.drawable.shape_cir_4caf50);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // This fallback opens the same settings screen as the newer-API path but
                    // leaves the panel open.
                    Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainApplication.instance.startActivity(intent);
                }
            }
        }
    }
    //判断数据开关状态
    public boolean isMobileDataEnabled(){
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) MainApplication.instance.getSystemService(MainApplication.instance.CONNECTIVITY_SERVICE);
        try {
            Class cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean)method.invoke(cm);
            Log.e("mobileDataEnabled", ""+mobileDataEnabled);
        } catch (Exception e) {
            // Some problem accessible private API
        }
        return mobileDataEnabled;
    }
    //数据开关
    boolean turnOnDataConnection(boolean flag,Context context){
        boolean dataState = false;
        try{
            if(Build.VERSION.SDK_INT < 23){
                ConnectivityManager dataManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Field dataManagerField = Class.forName(dataManager.getClass().getName()).getDeclaredField("mService");
                dataManagerField.setAccessible(true);
                Object dataManage = dataManagerField.get(dataManager);
                Method dataMtd = (Class.forName(dataManage.getClass().getName())).getDeclaredMethod("setMobileDataEnabled", boolean.class);
                dataMtd.setAccessible(true);
                dataMtd.invoke(dataManage, flag);
                dataState = true;
            }else{
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));

                MainApplication.instance.startActivity(intent);
                dataState = true;
            }
        }catch(Exception e){}
        return dataState;
    }
    /**
     * The icon is updated as soon as setWifiEnabled is called. The method does not check the
     * boolean that the call returns.
     */
    private void toggleWifi() {
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
            ivCancelWifi.setBackgroundResource(R.drawable.shape_cir_35263238);
        } else {
            wifiManager.setWifiEnabled(true);
            ivCancelWifi.setBackgroundResource(R.drawable.shape_cir_4caf50);
        }
    }

    /**
     * Every progress change after this point writes the brightness and logs one event. A single
     * drag therefore sends many events.
     */
    private void initTbListener() {
        tbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setScreenBrightness(progress);
                AnalyticsLogger.getInstance(MainApplication.instance).logEvent("底部面板_屏幕亮度进度条", "滑动");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
    /**
     * Clamps the value to at least 1 before writing it. Example: a drag to 0 stores 1, while 37 is
     * stored as 37.
     */
    private void setScreenBrightness(int brightness) {
        if (brightness <= 1) {        // 亮度最低为 1
            brightness = 1;
        }
        Settings.System.putInt(MainApplication.instance.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }
    /**
     * duration is in ms. The overshoot interpolator carries y briefly below 0 before
     * it settles. isOpenPanel is set before the animation starts, so a second swipe during it is
     * ignored.
     */
    private void openPanel(final int duration) {
        // Restores the alpha that the end of closePanel set to 0. Without this the panel would
        // slide up invisible.
        llPanel.setAlpha(1f);
        AnalyticsLogger.getInstance(MainApplication.instance).logEvent("底部面板_", "弹出");
        isOpenPanel = true;
        AnimUtils.animateIn(llPanel, duration);
        ValueAnimator va = new ValueAnimator();
        openAnimator = va;
        va.setInterpolator(new OvershootInterpolator());
        // Moves the window from the closed offset to 0. The overshoot interpolator briefly carries
        // the value past 0 before it settles.
        va.setIntValues(mHeightChange, 0);
        va.setDuration(duration);
        va.setTarget(llPanel);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // No null check is needed here, because openPanel is reached only from a touch
                // event, and touch events arrive only once the view is in the window.
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();
                lp.y = (Integer) animation.getAnimatedValue();
                mWM.updateViewLayout(FromBottomToTopView.this, lp);
            }
        });
        va.start();
        // flGoogleMar0 is shown on every open and hidden again only when a close animation reaches
        // its end value.
        flGoogleMar0.setVisibility(VISIBLE);
        AppPrefs.getInstance(MainApplication.instance).setPanelOpenCount(3);
        InterstitialAds.showInterstitial(flGoogleMar0, "持久_从下到上的面板", 3);
    }
    /**
     * The close always animates linearly from 0 to mHeightChange over the given duration, whatever
     * the window's current offset is.
     */
    private void closePanel(final int duration) {
        AnalyticsLogger.getInstance(MainApplication.instance).logEvent("底部面板_", "关闭");
        isOpenPanel = false;
        // An opening still under way would carry y back to 0 after the close.
        if (openAnimator != null) {
            openAnimator.cancel();
        }
        AnimUtils.animateOut(llPanel, duration);
        ValueAnimator va = new ValueAnimator();
        va.setInterpolator(new LinearInterpolator());
        va.setIntValues(0, mHeightChange);
        va.setDuration(duration);
        va.setTarget(llPanel);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();
                // Before the view is added to the window it has no params to move.
                if (lp != null) {
                    lp.y = (Integer) animation.getAnimatedValue();
                    mWM.updateViewLayout(FromBottomToTopView.this, lp);
                }
                // The test is true only when the close reaches its final value. Hiding the
                // container and zeroing the alpha then leave the panel invisible until openPanel
                // resets the alpha to 1.
                if ((Integer) animation.getAnimatedValue() == mHeightChange){
                    flGoogleMar0.setVisibility(GONE);
                    llPanel.setAlpha(0f);
                }
            }
        });
        va.start();
    }
}
