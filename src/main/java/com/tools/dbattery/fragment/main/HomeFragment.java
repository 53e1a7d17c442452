/*
 * Drives the home screen. It shows the battery percentage, temperature, voltage, an estimated
 * capacity, a warning count and shortcut cards to other tools, plus a ranking list inside a scroll
 * view used as a bottom sheet. A BATTERY_CHANGED receiver copies each broadcast into the shared
 * PowerModeApplier.batteryInfo and redraws from it, while the Bluetooth, airplane-mode and
 * location receivers only redraw from that cached state. refreshBatteryInfo rebuilds most of the
 * screen and runs from onViewCreated, onResume and every battery broadcast. Receivers are
 * registered on the application context in onViewCreated and released in onDestroyView. The
 * optimize button collapses the activity's title bar, and a preference flag tells onResume to grow
 * it back.
 */
package com.tools.dbattery.fragment.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.tools.dbattery.MainActivity;
import com.tools.dbattery.R;
import com.tools.dbattery.activity.JunkCleanActivity;
import com.tools.dbattery.activity.TVCActivity;
import com.tools.dbattery.activity.csr.RankListActivity;
import com.tools.dbattery.activity.optimize.OptimizieCommonActivity;
import com.tools.dbattery.adapter.RankAadapter_size5;
import com.tools.dbattery.bean.Battery_Details;
import com.tools.dbattery.bean.OverHeatUtils;
import com.tools.dbattery.common.BaseFragment;
import com.tools.dbattery.common.MainApplication;
import com.tools.dbattery.cpucool.CpuCoolingActivity;
import com.tools.dbattery.view.BatteryView;

import app.util.AppPrefs;
import app.util.BatteryPrefs;
import app.util.ConfigPrefs;
import app.util.DisplayUtils;
import app.util.AnalyticsLogger;
import app.util.InterstitialAds;
import app.util.NavigationUtils;
import app.util.PowerModeApplier;
import app.util.ProcessMonitor;
import app.util.ScreenUtils;
import app.util.SpanTextHelper;

import java.util.Random;

public class HomeFragment extends BaseFragment {

    @Bind(R.id.tv_cpucoolor_tv1)
    TextView tvCpucoolorTv1;
    @Bind(R.id.rl_fh_twotree)
    RelativeLayout rlFhTwotree;
    @Bind(R.id.capacity_icon)
    ImageView capacityIcon;
    @Bind(R.id.voltage_icon)
    ImageView voltageIcon;
    @Bind(R.id.temperature_icon)
    ImageView temperatureIcon;
    /**
     * Null when the no-argument constructor was used. Every use of it is null-checked, and in that
     * case the screen size and title bar steps are skipped.
     */
    private MainActivity mainActivity;

    public class BatteryWIFIReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    private int peekHeight;
    /**
     * Inner class so it can call the fragment's updateBatteryProgress. It logs Bluetooth
     * transitions and then, for any broadcast it gets, redraws from the cached battery state
     * without reading battery data from the intent.
     */
    public class BatteryBluetoothReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // ERROR is the fallback when the extra is missing. It matches no case, so nothing
                // is logged.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.e("Bluetooth state: ", "STATE_OFF");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.e("Bluetooth state: ", "STATE_TURNING_OFF");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.e("Bluetooth state: ", "STATE_ON");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.e("Bluetooth state: ", "STATE_TURNING_ON");
                        break;
                }
            }
            updateBatteryProgress(PowerModeApplier.batteryInfo.getLevel(), PowerModeApplier.batteryInfo.getScale());
        }
    }

    /**
     * Redraws from the cached PowerModeApplier.batteryInfo whenever airplane mode toggles. The
     * values shown only change once the next battery broadcast updates the cache.
     */
    public class BatteryFlightModeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("AirplaneMode", "Service statechanged");
            updateBatteryProgress(PowerModeApplier.batteryInfo.getLevel(), PowerModeApplier.batteryInfo.getScale());
        }
    }

    /**
     * Works like the airplane-mode receiver, but fires when location providers change.
     */
    public class BatteryGPSModeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("GPSMode", "GPSMode state changed");
            updateBatteryProgress(PowerModeApplier.batteryInfo.getLevel(), PowerModeApplier.batteryInfo.getScale());

        }
    }

    @Bind(R.id.rl_fh_top_blue)
    RelativeLayout rlFhTopBlue;
    @Bind(R.id.iv_fh_gone)
    ImageView ivFhGone;
    @Bind(R.id.myview_fh_battery)
    BatteryView myviewFhBattery;
    @Bind(R.id.tv_fh_progress)
    TextView tvFhProgress;
    @Bind(R.id.tv_fh_progress_des)
    TextView tvFhProgressDes;
    @Bind(R.id.rl_fh_optimize)
    RelativeLayout rlFhOptimize;
    @Bind(R.id.tv_am_warming)
    TextView tvAmWarming;
    @Bind(R.id.ll_am_warming)
    LinearLayout llAmWarming;
    @Bind(R.id.rl_fh_top_white)
    RelativeLayout rlFhTopWhite;
    @Bind(R.id.cv_cpucooler)
    CardView cvCpucooler;
    @Bind(R.id.fl_native_myadview)
    FrameLayout flNativeMyadview;
    @Bind(R.id.tv_junkclean_tv)
    TextView tvJunkcleanTv;
    @Bind(R.id.cv_junkclean)
    CardView cvJunkclean;
    @Bind(R.id.tv_am_temperature)
    TextView tvAmTemperature;
    @Bind(R.id.tv_am_voltage)
    TextView tvAmVoltage;
    @Bind(R.id.tv_am_capacity)
    TextView tvAmCapacity;
    @Bind(R.id.ll_am_tvc)
    LinearLayout llAmTvc;
    @Bind(R.id.rv_fh)
    RecyclerView rvFh;
    @Bind(R.id.cv_user_power)
    CardView cvUserPower;
    @Bind(R.id.nsv_fh)
    NestedScrollView nsvFh;

    /**
     * Last computed charge percent. It is left unchanged when a level or scale of 0 arrives, so
     * the time estimate then reuses the previous value.
     */
    private int batteryPercent;

    /**
     * Latest temperature text, also saved under strTemperature. It is the fallback when
     * openCpuCooler finds nothing stored.
     */
    private String temperatureText;
    /**
     * Created once in registerReceivers and set back to null in onDestroyView, so null means not
     * registered.
     */
    private BroadcastReceiver batteryReceiver;
    private int remainingMinutes;
    private int remainingHours;
    /**
     * Filled by updateTimeText from batteryPercent.
     */
    private int totalSeconds;
    /**
     * Taken from MainActivity's display in refreshBatteryInfo. It stays 0 if no activity was
     * passed in.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Size bucket 1 to 4 from getScreenSizeType, written to BatteryPrefs and read back.
     */
    private int screenSizeType;
    /**
     * Running counter kept in BatteryPrefs. Each refreshBatteryInfo call raises it by one.
     */
    private int launchCount;

    private BatteryWIFIReceiver wifiReceiver;
    private BatteryBluetoothReceiver bluetoothReceiver;
    private BatteryFlightModeReceiver flightModeReceiver;
    private BatteryGPSModeReceiver gpsModeReceiver;
    private Gson gson;
    /**
     * Created once and reused by every refresh. Only its data is replaced.
     */
    private RankAadapter_size5 rankAdapter;

    /**
     * Assigned in initBottomSheet. resetBottomSheetPeek needs it, so that method must not run
     * before onViewCreated.
     */
    private BottomSheetBehavior<NestedScrollView> bottomSheetBehavior;

    /**
     * Last slide offset reported by the bottom sheet: 0 when collapsed, 1 when expanded.
     * refreshBatteryInfo scrolls the sheet back to the top only while this is below 0.1.
     */
    private float slideOffset = 0.0f;

    /**
     * Keeps the activity so the fragment can read its display size and resize its title bar.
     */
    public HomeFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Leaves mainActivity null, so the steps that need the activity are skipped.
     */
    public HomeFragment() {

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);

        // Fallback lookup so the list stays usable if binding left rvFh null.
        if (rvFh == null) {
            rvFh = (RecyclerView) view.findViewById(R.id.rv_fh);
        }
        return view;
    }

    /**
     * Order matters here. The views are bound by now, refreshBatteryInfo fills them, and
     * registerReceivers starts live updates. initBottomSheet must finish before any click handler
     * calls resetBottomSheetPeek.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Ad mode 0 is set before the native ad for the home slot is requested into
        // flNativeMyadview.
        AppPrefs.getInstance(MainApplication.instance).setAdMode(0);
        InterstitialAds.loadNativeAd(flNativeMyadview, "home", 0);
        SpanTextHelper.showJunkFilesFound(tvJunkcleanTv);
        SpanTextHelper.showAutostartWarning(tvCpucoolorTv1);

        refreshBatteryInfo();
        registerReceivers();
        initBottomSheet();
    }

    /**
     * Turns nsvFh into a bottom sheet and applies its first peek height and collapsed state.
     */
    private void initBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(nsvFh);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            // Fades the white top bar in as the sheet opens, with alpha equal to the offset (0.5
            // when half open). The scroll view is enabled only when the sheet is fully expanded.
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                rlFhTopWhite.setAlpha(slideOffset);
                nsvFh.setEnabled(slideOffset >= 1);
                HomeFragment.this.slideOffset = slideOffset;
            }
        });

        peekHeight = DisplayUtils.dpToPx(300.0F);
        resetBottomSheetPeek();
    }

    /**
     * Rebuilds the screen from preferences and the shared battery cache: warning banner, ranking
     * list, warning count, screen metrics, launch counter, capacity and temperature. It reads
     * PowerModeApplier.batteryInfo as it stands. When called from the battery receiver, it
     * therefore shows the previous broadcast's values until the receiver's own updates overwrite
     * them.
     */
    public void refreshBatteryInfo() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainApplication.instance);
        if (rvFh != null) {
            rvFh.setLayoutManager(linearLayoutManager);
        }
        Long optimizeInMillis = ConfigPrefs.getLong("optimize_click_time", 0L);
        // 5 * 60 * 1000 is five minutes in milliseconds. With no stored click time, the default of
        // 0 makes the difference huge, so the warning shows on first run.
        if (System.currentTimeMillis() - optimizeInMillis > 5 * 60 * 1000) {
            llAmWarming.setVisibility(View.VISIBLE);
        } else {
            llAmWarming.setVisibility(View.GONE);
        }
        if (rankAdapter == null) {
            rankAdapter = new RankAadapter_size5();
        }
        // With no list or fewer than 5 entries, it calls removeSelfFromBatteryStats and reads
        // batterySipperList again 5000 ms later. Otherwise the list is bound at once. Both
        // branches bind the same way.
        if (MainApplication.batterySipperList==null || MainApplication.batterySipperList.size()<5){
            ProcessMonitor.removeSelfFromBatteryStats();
            // Handler() uses the calling thread's looper, so the delayed bind runs on the thread
            // that called this method.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rankAdapter.setData(MainApplication.batterySipperList);
                    if (rvFh != null) {
                        if (rankAdapter != null) {
                            rankAdapter.setOnItemClickListener(new RankAadapter_size5.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Any row opens the full ranking screen; the position is not
                                    // used.
                                    openRankList();
                                }
                            });
                        }
                        rvFh.setAdapter(rankAdapter);
                        // The sheet's scroll is reset only while it is nearly collapsed, so a user
                        // reading the open sheet is not moved.
                        if (slideOffset < 0.1f) {
                            nsvFh.scrollTo(0, 0);
                        }
                    }
                }
            },5000);
        }else {
            rankAdapter.setData(MainApplication.batterySipperList);
            if (rvFh != null) {
                if (rankAdapter != null) {
                    rankAdapter.setOnItemClickListener(new RankAadapter_size5.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            openRankList();
                        }
                    });
                }
                rvFh.setAdapter(rankAdapter);
                if (slideOffset < 0.1f) {
                    nsvFh.scrollTo(0, 0);
                }
            }
        }

        // Uses the stored count, or a random value from 15 to 24 when none is stored (nextInt(10)
        // gives 0 to 9). The random default is not saved here, so it can differ on each refresh.
        int tvAmWarmingNumber = ConfigPrefs.getInt("optimize_warming_number", new Random().nextInt(10) + 15);
        if (tvAmWarming != null) {
            tvAmWarming.setText(tvAmWarmingNumber + " " + getResources().getString(R.string.warm));
        }

        BatteryPrefs.setConnectingPlug(MainApplication.instance, true);
        if (this.mainActivity != null) {
            Display display = this.mainActivity.getWindowManager().getDefaultDisplay();
            this.screenWidth = display.getWidth();
            this.screenHeight = display.getHeight();
        }

        // Screen metrics are published into PowerModeApplier statics for use outside this
        // fragment.
        PowerModeApplier.screenWidth = this.screenWidth;
        PowerModeApplier.screenHeight = this.screenHeight;
        this.screenSizeType = getScreenSizeType(MainApplication.instance);
        PowerModeApplier.screenSizeType = this.screenSizeType;
        BatteryPrefs.setDeviceSizeFlag(MainApplication.instance, this.screenSizeType);
        // Reads the counter, adds one, saves it, then reads it back. A stored 7, for example,
        // becomes 8 after this call.
        this.launchCount = BatteryPrefs.getAdCounter(MainApplication.instance);
        this.screenSizeType = BatteryPrefs.getDeviceSizeFlag(MainApplication.instance);
        this.launchCount++;
        BatteryPrefs.setAdCounter(MainApplication.instance, this.launchCount);
        this.launchCount = BatteryPrefs.getAdCounter(MainApplication.instance);
        this.gson = new Gson();
        // Starts from the Unknown text. The two capacity sources below overwrite it when present.
        if (this.tvAmCapacity != null) {
            this.tvAmCapacity.setText(R.string.Unknowna);
        }
        // Raw level from the cache. The capacity formulas divide by 100 rather than by the scale.
        int level = PowerModeApplier.batteryInfo.getLevel();

        if (PowerModeApplier.batteryCapacity != null) {
            // Capacity is the batteryCapacity value scaled by the level percent. For example, "4000" at
            // level 50 gives 2000mAH. A non-numeric capacity throws NumberFormatException.
            this.tvAmCapacity.setText((Integer.parseInt(PowerModeApplier.batteryCapacity) * level) / 100 + "mAH");
        }
        String batteryDetails = BatteryPrefs.getBatteryDetails(MainApplication.instance);
        // An empty string means no details are stored. When details exist, they are applied last
        // and win over batteryCapacity.
        if (!batteryDetails.equalsIgnoreCase("")) {
            Battery_Details details = this.gson.fromJson(batteryDetails, Battery_Details.class);
            if (this.tvAmCapacity != null) {
                this.tvAmCapacity.setText((Integer.parseInt(details.getBatterymAH()) * level) / 100 + "mAH");
            }
        }
        // Temperature is kept in tenths of a degree, so 312 becomes 31.2℃.
        String temperature = PowerModeApplier.batteryInfo.getTemperature() / 10.0f + "℃";

        if (this.tvAmTemperature != null) {
            this.tvAmTemperature.setText(temperature);
        }
    }

    /**
     * Each receiver is created and registered only while its field is null, so repeated calls
     * never register it twice. All of them use the application context, so they outlive this view
     * until onDestroyView unregisters them.
     */
    public void registerReceivers() {

        if (this.batteryReceiver == null) {

            // The fields of this anonymous receiver only stage the extras before they are copied
            // into PowerModeApplier.batteryInfo.
            this.batteryReceiver = new BroadcastReceiver() {
                private int scaleFactor;
                private String technology;
                private boolean present;
                private int status;
                private int scale;
                private int level;
                private int voltage;
                private int temperature;
                private int plugged;
                private int iconSmall;
                private int health;

                @Override
                public void onReceive(Context context, Intent intent) {
                    // Runs first, so the refresh sees the values cached from the previous
                    // broadcast. The lines below then apply this broadcast.
                    refreshBatteryInfo();
                    // Missing int extras default to 0, and updateBatteryProgress treats a 0 level
                    // or scale as no reading.
                    this.health = intent.getIntExtra("health", 0);
                    this.iconSmall = intent.getIntExtra("icon-small", 0);
                    this.plugged = intent.getIntExtra("plugged", 0);
                    this.present = intent.getExtras().getBoolean("present");
                    this.technology = intent.getExtras().getString("technology");
                    this.temperature = intent.getIntExtra("temperature", 0);
                    this.voltage = intent.getIntExtra("voltage", 0);
                    this.level = intent.getIntExtra("level", 0);
                    this.scale = intent.getIntExtra("scale", 0);
                    Log.d("电池电量", "level 16844032");
                    this.status = intent.getIntExtra("status", 0);
                    Log.d("电池电量", "scale " + this.scale);
                    // Guards the division against a missing scale extra.
                    if (this.scale != 0) {
                        this.scaleFactor = 1684403200 / this.scale;
                    }

                    PowerModeApplier.batteryInfo.setHealth(this.health);
                    PowerModeApplier.batteryInfo.setLevel(this.level);
                    PowerModeApplier.batteryInfo.setPlugged(this.plugged);
                    PowerModeApplier.batteryInfo.setScale(this.scale);
                    PowerModeApplier.batteryInfo.setStatus(this.status);
                    PowerModeApplier.batteryInfo.setTechnology(this.technology);
                    PowerModeApplier.batteryInfo.setTemperature(this.temperature);
                    PowerModeApplier.batteryInfo.setVoltage(this.voltage);
                    // Percent and time estimate are recomputed from the values just cached.
                    updateBatteryProgress(PowerModeApplier.batteryInfo.getLevel(), PowerModeApplier.batteryInfo.getScale());
                    temperatureText = PowerModeApplier.batteryInfo.getTemperature() / 10.0f + "℃";
                    // Saved so openCpuCooler can pass the last temperature to the cooling screen.
                    ConfigPrefs.putString(MainApplication.instance, "strTemperature", temperatureText);
                    if (tvAmTemperature != null) {
                        tvAmTemperature.setText(temperatureText);
                    }
                    // Voltage in volts, rounded to one decimal place
                    float roundedVoltage = ((float) Math.round(PowerModeApplier.batteryInfo.getVoltage() / 1000.0f * 10.0f)) / 10.0f;
                    // Voltage arrives in millivolts. For example, 4235 becomes 42.35 after
                    // scaling, rounds to 42, and shows as 4.2V.
                    if (tvAmVoltage != null) {
                        tvAmVoltage.setText(roundedVoltage + "V");
                    }
                    // Same capacity rules as refreshBatteryInfo: Unknown, then batteryCapacity,
                    // then stored details, with the last one present winning.
                    if (tvAmCapacity != null) {
                        tvAmCapacity.setText(getString(R.string.Unknowna));
                    }
                    int level = PowerModeApplier.batteryInfo.getLevel();
                    if (PowerModeApplier.batteryCapacity != null) {

                        tvAmCapacity.setText((Integer.parseInt(PowerModeApplier.batteryCapacity) * level) / 100 + "mAH");

                    }
                    String batteryDetails = BatteryPrefs.getBatteryDetails(FacebookSdk.getApplicationContext());
                    if (!batteryDetails.equalsIgnoreCase("")) {
                        Battery_Details details = gson.fromJson(batteryDetails, Battery_Details.class);

                        String capacityText = (Integer.parseInt(details.getBatterymAH()) * level) / 100 + "mAH";
                        if (tvAmCapacity != null) {
                            tvAmCapacity.setText(capacityText);
                        }
                    }

                }
            };
            // BATTERY_CHANGED is sticky, so registering delivers the current battery state at once
            // and fills the cache without waiting for a change.
            IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
            MainApplication.instance.registerReceiver(this.batteryReceiver, filter);
        }
        if (this.wifiReceiver == null) {
            this.wifiReceiver = new BatteryWIFIReceiver();
            MainApplication.instance.registerReceiver(this.wifiReceiver, new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED"));
        }
        if (this.bluetoothReceiver == null) {
            this.bluetoothReceiver = new BatteryBluetoothReceiver();
            MainApplication.instance.registerReceiver(this.bluetoothReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
        }
        if (this.flightModeReceiver == null) {
            this.flightModeReceiver = new BatteryFlightModeReceiver();
            MainApplication.instance.registerReceiver(this.flightModeReceiver, new IntentFilter("android.intent.action.AIRPLANE_MODE"));
        }
        if (this.gpsModeReceiver == null) {
            this.gpsModeReceiver = new BatteryGPSModeReceiver();
            MainApplication.instance.registerReceiver(this.gpsModeReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
        }
        if (OverHeatUtils.ConsumotionS != null) {
        }
    }

    /**
     * Single handler for the five clickable views, chosen by id. Every branch except the optimize
     * icon launches its screen and then collapses the bottom sheet back to its peek height.
     */
    @OnClick({R.id.cv_cpucooler, R.id.iv_fh_gone, R.id.cv_junkclean, R.id.cv_user_power, R.id.ll_am_tvc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cv_cpucooler:
                AnalyticsLogger.getInstance(MainApplication.instance).logEvent("主界面_cpucooler", "点击");
                openCpuCooler();
                resetBottomSheetPeek();
                break;
            // Launches nothing directly; the optimize screen opens when the title animation ends.
            case R.id.iv_fh_gone:
                AnalyticsLogger.getInstance(MainApplication.instance).logEvent("主界面_optimize", "点击");
                startOptimizeAnimation();
                break;
            case R.id.cv_junkclean:
                AnalyticsLogger.getInstance(MainApplication.instance).logEvent("主界面_junkclean", "点击");
                Intent junkCleanAcitivity = new Intent(MainApplication.instance, JunkCleanActivity.class);
                junkCleanAcitivity.putExtra("main2clean", true);
                startActivity(junkCleanAcitivity);
                resetBottomSheetPeek();
                break;
            case R.id.cv_user_power:
                openRankList();
                resetBottomSheetPeek();
                break;
            case R.id.ll_am_tvc:
                AnalyticsLogger.getInstance(MainApplication.instance).logEvent("主界面_batterycenter", "点击");
                Intent tvcActivity = new Intent(getActivity(), TVCActivity.class);
                tvcActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(tvcActivity);
                resetBottomSheetPeek();
                break;
        }
    }

    /**
     * Records the click time and starts the cooling screen from the application context, which
     * needs FLAG_ACTIVITY_NEW_TASK. The temperature extra is the stored strTemperature, or
     * temperatureText when nothing is stored yet.
     */
    public void openCpuCooler() {
        ConfigPrefs.putLong("cpu_cool_click_time", System.currentTimeMillis());

        Intent intent = new Intent(MainApplication.instance, CpuCoolingActivity.class);
        intent.putExtra("temperature", ConfigPrefs.getString(MainApplication.instance, "strTemperature", temperatureText));
        intent.putExtra("main2cpu", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.instance.startActivity(intent);
    }

    /**
     * Picks a new warning count (15 to 24) for the next refresh and shrinks MainActivity's title
     * bar from its current height to 0 over 800 ms. Then it opens the optimize screen and sets the
     * tlTitle flag. titleHeight is kept in a field so onResume can grow the bar back to the same
     * height.
     */
    public void startOptimizeAnimation() {
        ConfigPrefs.putInt("optimize_warming_number", new Random().nextInt(10) + 15);
        if (mainActivity != null) {
            titleHeight = mainActivity.tlTitle.getHeight();
        }
        final ValueAnimator closeAnim = ValueAnimator.ofFloat(0, titleHeight);
        closeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) closeAnim.getAnimatedValue();
                if (mainActivity != null) {
                    // Height is titleHeight minus the animated value. With a 120 px bar, a value
                    // of 30 gives 90, and the end value gives 0.
                    mainActivity.tlTitle.getLayoutParams().height = (int) (titleHeight - value);
                    Log.e("HomeFragment", "change--height------------->" + mainActivity.tlTitle.getLayoutParams().height);
                    mainActivity.tlTitle.requestLayout();
                }
            }
        });
        closeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Intent optimizeCommonIntent = new Intent(MainApplication.instance, OptimizieCommonActivity.class);
                optimizeCommonIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainApplication.instance.startActivity(optimizeCommonIntent);
                ConfigPrefs.putBoolean("tlTitle", true);

            }
        });
        closeAnim.setDuration(800);
        closeAnim.start();
    }

    /**
     * Refreshes the screen and redraws progress only when the cache holds a real reading. If the
     * optimize flag is set, it also restores the title bar.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshBatteryInfo();

        int level = PowerModeApplier.batteryInfo.getLevel();
        int scale = PowerModeApplier.batteryInfo.getScale();
        // Skipping here also skips the time estimate, which updateBatteryProgress would otherwise
        // recompute from the old percent.
        if (level != 0 && scale != 0) {
            updateBatteryProgress(level, scale);
        }

        boolean isOptimizeState = ConfigPrefs.getBoolean("tlTitle", false);
        if (isOptimizeState) {
            // The title bar grows back from 0 to the height it had before the optimize animation.
            final ValueAnimator showAnim = ValueAnimator.ofFloat(0, titleHeight);
            showAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) showAnim.getAnimatedValue();
                    if (mainActivity != null){
                        mainActivity.tlTitle.getLayoutParams().height = (int) value;
                        System.out.println("change--height------------->" + mainActivity.tlTitle.getLayoutParams().height);
                        mainActivity.tlTitle.requestLayout();
                    }
                }
            });
            showAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                     // Clearing the flag keeps later resumes from animating again.
                     ConfigPrefs.putBoolean("tlTitle", false);
                }
            });
            showAnim.setDuration(800);
            showAnim.start();
        }
    }

    /**
     * Starts the full ranking screen. Both the card and every list row use it.
     */
    private void openRankList() {
        Intent intent = new Intent(getActivity(), RankListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Unregisters each receiver in its own try block so that one failure still lets the rest be
     * released. Each field is nulled so that registerReceivers registers again for a new view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (this.batteryReceiver != null) {
                MainApplication.instance.unregisterReceiver(this.batteryReceiver);
                this.batteryReceiver = null;
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        try {
            if (this.wifiReceiver != null) {
                MainApplication.instance.unregisterReceiver(this.wifiReceiver);
                this.wifiReceiver = null;
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        try {
            if (this.bluetoothReceiver != null) {
                MainApplication.instance.unregisterReceiver(this.bluetoothReceiver);
                this.bluetoothReceiver = null;
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        try {
            if (this.flightModeReceiver != null) {
                MainApplication.instance.unregisterReceiver(this.flightModeReceiver);
                this.flightModeReceiver = null;
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        try {
            if (this.gpsModeReceiver != null) {
                MainApplication.instance.unregisterReceiver(this.gpsModeReceiver);
                this.gpsModeReceiver = null;
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Title bar height captured at the start of the optimize animation; 0 until then.
     */
    int titleHeight = 0;

    /**
     * Converts level and scale to a percent (level 45 of scale 100 gives 45) and shows it on the
     * text and the battery view. A 0 level or scale keeps the previous percent, but the time
     * estimate is refreshed either way.
     */
    private void updateBatteryProgress( int level,  int scale) {
        if (level != 0 && scale != 0) {
            this.batteryPercent = (level * 100) / scale;

            if (tvFhProgress != null) {
                tvFhProgress.setText("" + this.batteryPercent);
            }
            if (this.myviewFhBattery != null) {
                myviewFhBattery.setPower(batteryPercent);

            }
        }
        updateTimeText();
    }

    // Estimates the remaining time from the battery percentage and stores it as zero-padded strings
    private void updateTimeText() {
        Random rand = new Random();
        // Assumes 40 hours at full charge spread over 99 percent. For example, 50 percent gives
        // 7,200,000 / 99 = 72727 seconds, which is 20 hours and 12 minutes.
        this.totalSeconds = ((this.batteryPercent * 40) * 60) * 60 / 99;
        this.remainingMinutes = this.totalSeconds / 60 % 60;
        this.remainingHours = this.totalSeconds / 3600;
        String strMinutes = "" + this.remainingMinutes;
        String strHour = "" + this.remainingHours;
        // Pads single digits to two, so 5 percent (7272 seconds) stores "02" hours and "01"
        // minutes.
        if (strMinutes.length() == 1) {
            strMinutes = "0" + strMinutes;
        }
        if (strHour.length() == 1) {
            strHour = "0" + strHour;
        }
        ConfigPrefs.putString("time_m", strMinutes);
        ConfigPrefs.putString("time_h", strHour);
    }

    /**
     * Masks screenLayout with 15 to get the size bits, then maps small, normal, large and xlarge
     * to 1, 2, 3 and 4. An undefined size of 0 falls back to 2, the same as normal.
     */
    public int getScreenSizeType(Context context) {
        boolean isXLarge;
        boolean isLarge;
        boolean isNormal;
        boolean isSmall;
        if ((context.getResources().getConfiguration().screenLayout & 15) == 4) {
            isXLarge = true;
        } else {
            isXLarge = false;
        }
        if ((context.getResources().getConfiguration().screenLayout & 15) == 3) {
            isLarge = true;
        } else {
            isLarge = false;
        }
        if ((context.getResources().getConfiguration().screenLayout & 15) == 2) {
            isNormal = true;
        } else {
            isNormal = false;
        }
        if ((context.getResources().getConfiguration().screenLayout & 15) == 1) {
            isSmall = true;
        } else {
            isSmall = false;
        }
        if (isXLarge) {
            return 4;
        }
        if (isLarge) {
            return 3;
        }
        if (isNormal) {
            return 2;
        }
        if (isSmall) {
            return 1;
        }
        return 2;
    }
    /**
     * Peek height is the screen height minus half the navigation bar, minus the stored
     * toolbar-plus-tabs height (80dp if none is stored), minus 302dp. For example, 1920 - 144/2 -
     * 240 - 906 gives 702 px. Collapsing afterwards also closes the sheet if the user had opened
     * it.
     */
    private void resetBottomSheetPeek(){
        int peekHeight = ScreenUtils.getScreenHeight(MainApplication.instance)
                -NavigationUtils.getNavigationBarHeight()/2
                -ConfigPrefs.getInt("toobar_add_tablayout",DisplayUtils.dpToPx(80.0F))
                -DisplayUtils.dpToPx(302.0F);
        bottomSheetBehavior.setPeekHeight(peekHeight);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
