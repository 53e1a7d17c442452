/*
 * Shows the battery state on a scrolling screen: a wave gauge with the level, an estimated time to
 * full or time remaining, and five per-activity runtime rows scaled by the current level.
 * onCreateView inflates the layout once, caches it in rootView and binds the views with
 * ButterKnife. onViewCreated then wires up the scroll header and registers an
 * ACTION_BATTERY_CHANGED receiver, which onDestroyView must unregister. Each battery broadcast
 * sets charging, then re-runs updateChargeInfo (throttled to one refresh per 15 s through a
 * timestamp in ConfigPrefs) and updateStatsTexts. The level, scale and base hours come from the
 * shared PowerModeApplier state, not from the broadcast itself.
 */
package com.tools.dbattery.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tools.dbattery.MainActivity;
import com.tools.dbattery.R;
import com.tools.dbattery.activity.ChargeRecordsAndShowActivity;
import com.tools.dbattery.activity.TVCActivity;
import com.tools.dbattery.activity.csr.SaverModeActivity;
import com.tools.dbattery.bean.Battery_Details;
import com.tools.dbattery.common.BaseFragment;
import com.tools.dbattery.common.MainApplication;
import com.tools.dbattery.view.NotifyingScrollView;
import com.tools.dbattery.view.WaveProgress;

import app.util.BatteryPrefs;
import app.util.ConfigPrefs;
import app.util.AnalyticsLogger;
import app.util.PowerModeApplier;

public class ChargeFragment extends BaseFragment {
    @Bind(R.id.rl_fh_twotree)
    RelativeLayout rlFhTwotree;
    @Bind(R.id.rl_fh_top_blue)
    RelativeLayout rlFhTopBlue;
    @Bind(R.id.wava_progerss)
    WaveProgress wavaProgerss;
    @Bind(R.id.rl_fh_optimize)
    RelativeLayout rlFhOptimize;
    @Bind(R.id.tv_fc_statue)
    public TextView tvFcStatue;
    @Bind(R.id.tv_fc_time)
    public TextView tvFcTime;
    @Bind(R.id.ll_fc_chargetext)
    LinearLayout llFcChargetext;
    @Bind(R.id.rl_fh_top_white)
    RelativeLayout rlFhTopWhite;
    @Bind(R.id.iv_fh_gone)
    ImageView ivFhGone;
    @Bind(R.id.top_view_fh)
    View topViewFh;
    @Bind(R.id.cv_savermode)
    CardView cvSavermode;
    @Bind(R.id.lblstandby)
    TextView lblstandby;
    @Bind(R.id.txtstandby)
    TextView txtstandby;
    @Bind(R.id.llstandby)
    LinearLayout llstandby;
    @Bind(R.id.lblphone)
    TextView lblphone;
    @Bind(R.id.txtphone)
    TextView txtphone;
    @Bind(R.id.llphone)
    LinearLayout llphone;
    @Bind(R.id.lblNetwork)
    TextView lblNetwork;
    @Bind(R.id.txtNetwork)
    TextView txtNetwork;
    @Bind(R.id.llnetwork)
    LinearLayout llnetwork;
    @Bind(R.id.lblmusic)
    TextView lblmusic;
    @Bind(R.id.txtMusic)
    TextView txtMusic;
    @Bind(R.id.llmusic)
    LinearLayout llmusic;
    @Bind(R.id.lblvideo)
    TextView lblvideo;
    @Bind(R.id.txtVideo)
    TextView txtVideo;
    @Bind(R.id.llvideo)
    LinearLayout llvideo;
    @Bind(R.id.cv_usage_time)
    CardView cvUsageTime;
    @Bind(R.id.nsv_fh)
    NotifyingScrollView svFh;

    /**
     * Inflated once and kept across onCreateView calls. It is null until the first onCreateView,
     * and updateChargeInfo and updateStatsTexts then treat it as nothing to draw.
     */
    private View rootView;
    private MainActivity mainActivity;

    /**
     * Only this constructor sets mainActivity. A fragment that the framework re-creates goes
     * through the no-argument constructor below, so mainActivity is null there.
     */
    public ChargeFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public ChargeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only when rootView is null keeps the same view, bindings and scroll state
        // across repeated calls. On the first call, charging is still false, because the receiver
        // that sets it is registered later, in onViewCreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_charge, container, false);
            ButterKnife.bind(this, rootView);
            this.updateStatsTexts(rootView);
            this.updateChargeInfo(this.charging);
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation this runs before onCreateView, so rootView and the bound views are
        // still null and nothing is drawn; updateChargeInfo leaves the 15 s window unstamped.
        this.updateChargeInfo(this.charging);
        this.updateStatsTexts(rootView);
    }

    /**
     * Turns level and scale into a whole percent with integer division; for example, level 90 on
     * scale 200 gives 9000 / 200 = 45. A zero in either argument leaves the wave at its previous
     * value, and this also keeps the division from dividing by zero.
     */
    private void updateBatteryPercent(int progress, int option) {
        if (progress != 0 && option != 0) {
            int value = progress * 100 / option;
            if (this.wavaProgerss != null) {
                this.wavaProgerss.setValue(value);
            }

        }
    }

    /**
     * The timestamp is written before the work. So a call inside the window does nothing, even
     * when isCharng has just changed, and the texts keep the old state until a call after the
     * window. The level is used both as a 0–1 fraction (divided by 100) and as a whole percent, so
     * here it is taken to be out of 100, whatever getScale reports.
     */
    private void updateChargeInfo(boolean isCharng) {
        // Refresh at most once every 15 seconds, once there is a view to refresh
        if (rootView != null && System.currentTimeMillis() - ConfigPrefs.getLong("chargeFragment_updata_initdata", 0L) > 15000L) {
            ConfigPrefs.putLong("chargeFragment_updata_initdata", System.currentTimeMillis());
            float percentage = PowerModeApplier.batteryInfo.getLevel();
            int batteryPercent = PowerModeApplier.batteryInfo.getLevel();
            updateBatteryPercent(PowerModeApplier.batteryInfo.getLevel(), PowerModeApplier.batteryInfo.getScale());
            updateRemainingTime(percentage / 100.0F,
                    ConfigPrefs.getBoolean("usbCharge", false), batteryPercent, isCharng);
        }
    }

    /**
     * Working state for updateStatsTexts: the stored details JSON, its parsed form, the parser and
     * the level used for scaling. Each call overwrites them.
     */
    private String batteryDetailsJson;
    private Battery_Details batteryDetails;
    private Gson gson;
    private int batteryLevel;

    /**
     * Looks the views up by id on v instead of using the bound fields, and does nothing when v is
     * null. Each row shows a base hour count times level / 100 in integer math: a standby base of
     * 300 at level 45 gives 300 * 45 / 100 = 135, shown as "135 h".
     */
    private void updateStatsTexts(View v) {
        if (v != null) {
            this.batteryDetailsJson = BatteryPrefs.getBatteryDetails(MainApplication.instance);
            LinearLayout llStandby = (LinearLayout) v.findViewById(R.id.llstandby);
            LinearLayout llphone = (LinearLayout) v.findViewById(R.id.llphone);
            LinearLayout llnetwork = (LinearLayout) v.findViewById(R.id.llnetwork);
            LinearLayout llmusic = (LinearLayout) v.findViewById(R.id.llmusic);
            LinearLayout llvideo = (LinearLayout) v.findViewById(R.id.llvideo);
            TextView lblstandby = (TextView) v.findViewById(R.id.lblstandby);
            TextView lblphone = (TextView) v.findViewById(R.id.lblphone);
            TextView lblNetwork = (TextView) v.findViewById(R.id.lblNetwork);
            TextView lblmusic = (TextView) v.findViewById(R.id.lblmusic);
            TextView lblvideo = (TextView) v.findViewById(R.id.lblvideo);
            TextView txtstandby = (TextView) v.findViewById(R.id.txtstandby);
            TextView txtphone = (TextView) v.findViewById(R.id.txtphone);
            TextView txtNetwork = (TextView) v.findViewById(R.id.txtNetwork);
            TextView txtMusic = (TextView) v.findViewById(R.id.txtMusic);
            TextView txtVideo = (TextView) v.findViewById(R.id.txtVideo);
            // Screen size type above 2 adds 10 px vertical padding to each row. Above 3, the labels
            // and values also get the text18size dimension.
            if (PowerModeApplier.screenSizeType > 2) {
                int verticalPadding = 10;
                llStandby.setPadding(0, verticalPadding, 0, verticalPadding);
                llphone.setPadding(0, verticalPadding, 0, verticalPadding);
                llnetwork.setPadding(0, verticalPadding, 0, verticalPadding);
                llmusic.setPadding(0, verticalPadding, 0, verticalPadding);
                llvideo.setPadding(0, verticalPadding, 0, verticalPadding);
                if (PowerModeApplier.screenSizeType > 3) {
                    lblstandby.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.instance.getResources().getDimension(R.dimen.text18size));
                    lblphone.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.instance.getResources().getDimension(R.dimen.text18size));
                    lblNetwork.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.instance.getResources().getDimension(R.dimen.text18size));
                    lblmusic.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.instance.getResources().getDimension(R.dimen.text18size));
                    lblvideo.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.instance.getResources().getDimension(R.dimen.text18size));
                    txtstandby.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.instance.getResources().getDimension(R.dimen.text18size));
                    txtphone.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.instance.getResources().getDimension(R.dimen.text18size));
                    txtNetwork.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.instance.getResources().getDimension(R.dimen.text18size));
                    txtMusic.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.instance.getResources().getDimension(R.dimen.text18size));
                    txtVideo.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.instance.getResources().getDimension(R.dimen.text18size));
                }
            }
            // Only standbyTime is checked for null. The other four PowerModeApplier strings are
            // parsed as they stand, so all five must hold whole numbers whenever standbyTime is
            // set, or parseInt throws.
            if (PowerModeApplier.standbyTime != null) {
                this.batteryLevel = PowerModeApplier.batteryInfo.getLevel();
                txtstandby.setText(Integer.parseInt(PowerModeApplier.standbyTime) * this.batteryLevel / 100 + " h");
                txtphone.setText(Integer.parseInt(PowerModeApplier.talkTime) * this.batteryLevel / 100 + " h");
                txtNetwork.setText(Integer.parseInt(PowerModeApplier.internetTime) * this.batteryLevel / 100 + " h");
                txtMusic.setText(Integer.parseInt(PowerModeApplier.musicTime) * this.batteryLevel / 100 + " h");
                txtVideo.setText(Integer.parseInt(PowerModeApplier.videoTime) * this.batteryLevel / 100 + " h");
            }
            // When stored battery details exist, their five values overwrite the PowerModeApplier
            // values just written, so the stored JSON wins. An empty string skips this step and
            // keeps the PowerModeApplier values.
            if (!this.batteryDetailsJson.equalsIgnoreCase("")) {
                this.gson = new Gson();
                this.batteryDetails = this.gson.fromJson(this.batteryDetailsJson, Battery_Details.class);
                this.batteryLevel = PowerModeApplier.batteryInfo.getLevel();
                txtstandby.setText(Integer.parseInt(this.batteryDetails.getStandbytime()) * this.batteryLevel / 100 + " h");
                txtphone.setText(Integer.parseInt(this.batteryDetails.getTalktime()) * this.batteryLevel / 100 + " h");
                txtNetwork.setText(Integer.parseInt(this.batteryDetails.getInternet()) * this.batteryLevel / 100 + " h");
                txtMusic.setText(Integer.parseInt(this.batteryDetails.getMusic()) * this.batteryLevel / 100 + " h");
                txtVideo.setText(Integer.parseInt(this.batteryDetails.getVideo()) * this.batteryLevel / 100 + " h");
            }
        }
    }

    /**
     * Runs after onCreateView has bound svFh, which setupScrollListener needs. It runs again each
     * time onCreateView hands back the cached rootView, so the receiver is registered once per
     * view lifecycle and the listeners are set again on the same scroll view.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        this.setupScrollListener();
        this.registerBatteryReceiver();
    }

    /**
     * Registers on the application context, so the registration is not tied to the hosting
     * activity and lasts until onDestroyView removes it. ACTION_BATTERY_CHANGED is sticky, so the
     * current battery intent arrives right after registering and sets charging without waiting for
     * a change.
     */
    private void registerBatteryReceiver() {
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        MainApplication.instance.registerReceiver(this.batteryReceiver, batteryFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onViewCreated.
        MainApplication.instance.unregisterReceiver(this.batteryReceiver);
    }

    /**
     * Sets the Main_tab2 flag for any of the three views before choosing a screen by id. Each
     * screen starts with FLAG_ACTIVITY_NEW_TASK. iv_fh_gone and cv_usage_time log the same event
     * name even though they open different activities.
     */
    @OnClick({R.id.iv_fh_gone, R.id.cv_savermode, R.id.cv_usage_time})
    public void onViewClicked(View view) {
        ConfigPrefs.putBoolean("Main_tab2", true);
        switch (view.getId()) {
            case R.id.cv_usage_time:
                AnalyticsLogger.getInstance(MainApplication.instance).logEvent("主界面2_" + "BatteryCenter", "页面跳转");
                Intent intent = new Intent(getActivity(), TVCActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.cv_savermode:
                AnalyticsLogger.getInstance(MainApplication.instance).logEvent("主界面2_" + "saverMode", "页面跳转");
                intent = new Intent(getActivity(), SaverModeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.iv_fh_gone:
                AnalyticsLogger.getInstance(MainApplication.instance).logEvent("主界面2_" + "BatteryCenter", "页面跳转");
                intent = new Intent(getActivity(), ChargeRecordsAndShowActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    /**
     * Refreshes the rows on every resume while a view exists. The charge text is refreshed only if
     * 15 s have passed since the last refresh, and charging keeps the value from the latest
     * broadcast.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (rootView != null) updateStatsTexts(rootView);
        updateChargeInfo(this.charging);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * scrollExpanded is true after a release sends the scroll view to the top view's height, and
     * false after one sends it back to 0. scrollY and topViewHeight are copied from the scroll
     * callback so the touch listener can decide without measuring. Only the battery receiver sets
     * charging.
     */
    private boolean scrollExpanded;
    private boolean charging;
    private int scrollY;
    private int topViewHeight;

    /**
     * While charging, hours to full are (1 − percentage) × 2500 / current × 1.2, with a current of
     * 800 for a non-USB source and 350 for USB. At 45 % that is 1375 / 800 × 1.2 = 2.0625 h, shown
     * as "02" and "03" (0.0625 × 60 = 3.75, truncated). On USB it is 4.71 h, shown as "04" and
     * "42". When not charging, the method shows runtime left instead, scaling 40 h by
     * batteryPercent / 99.
     */
    private void updateRemainingTime(float percentage, boolean usbCharge, int batteryPercent, boolean isChrgeNow) {
        // Hours until full, from a 2500 capacity and the charging current of the source
        float remainingTime;
        float batteryCapacity = 2500.0F * 1.0F;
        float remainingBatteryCharge = (1.0F - percentage) * batteryCapacity;
        float standardCurrent;
        float avgHours = (float) 1.0;
        if (!usbCharge) {
            standardCurrent = 800.0F;
            remainingTime = remainingBatteryCharge / standardCurrent * avgHours * 1.2F;
        } else {
            standardCurrent = 350.0F;
            remainingTime = remainingBatteryCharge / standardCurrent * avgHours * 1.2F;
        }
        String hours = String.valueOf((int) remainingTime);
        // The integer part of remainingTime gives the hours, and the truncated fraction times 60
        // gives the minutes. The string days carries those minutes.
        int minutesInt = (int) ((remainingTime - (int) remainingTime) * 60.0F);
        String days = String.valueOf(minutesInt);
        // Only single digits get a leading zero, so each field has at least two characters, while
        // three-digit values stay as they are.
        if (hours.length() == 1) {
            hours = "0" + hours;
        }
        if (days.length() == 1) {
            days = "0" + days;
        }

        // The product is computed in int before the float conversion, so the division truncates.
        // Level 45 gives 45 × 144000 / 99 = 65454 s, which is 18 h and 1090 % 60 = 10 min. At 99
        // the result is exactly 40 h. The largest product, at level 100, is 14,400,000, which fits
        // in an int.
        float totalTime1 = batteryPercent * 40 * 60 * 60 / 99;
        int minutes = (int) totalTime1 / 60 % 60;
        int hour = (int) totalTime1 / 3600;
        String minutesS = String.valueOf(minutes);
        String hourS = String.valueOf(hour);
        if (minutesS.length() == 1) {
            minutesS = "0" + minutesS;
        }
        if (hourS.length() == 1) {
            hourS = "0" + hourS;
        }
        // The bound fields may be unset when this runs. Falling back to a lookup on rootView still
        // updates the text as long as the layout has been inflated.
        if (this.tvFcTime == null && rootView != null) {
            tvFcTime = (TextView) rootView.findViewById(R.id.tv_fc_time);
        }
        if (this.tvFcStatue == null && rootView != null) {
            tvFcStatue = (TextView) rootView.findViewById(R.id.tv_fc_statue);
        }
        if (this.tvFcTime != null && tvFcStatue != null) {
            // Both branches fill the same two-argument format. While charging it gets the
            // source-based time to full; otherwise it gets the level-based runtime, under a
            // different status label.
            if (isChrgeNow) {
                this.tvFcTime.setText(String.format(MainApplication.instance.getResources().getString(R.string.full_charge_left_time), new Object[]{hours, days}));
                this.tvFcStatue.setText(MainApplication.instance.getResources().getString(R.string.full_charge_left_text));
            } else {
                this.tvFcStatue.setText(MainApplication.instance.getResources().getString(R.string.remaining_time));
                this.tvFcTime.setText(String.format(MainApplication.instance.getResources().getString(R.string.full_charge_left_time), new Object[]{hourS, minutesS}));
            }
        }
    }

    /**
     * Held in a field so the same instance is both registered and unregistered. The action check
     * keeps other intents from reaching onBatteryChanged.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                ChargeFragment.this.onBatteryChanged(context, intent);
            }
        }
    };

    /**
     * A missing status extra reads as 0, which matches neither charging status, so it counts as
     * not charging.
     */
    private void onBatteryChanged(Context context, Intent intent) {
        this.onBatteryStatusChanged(context, intent.getIntExtra("status", 0));
    }

    /**
     * A FULL status counts as charging, so the text keeps showing time to full, which is zero
     * hours and zero minutes at level 100. Before the view exists, rootView is null, so
     * updateStatsTexts does nothing and updateChargeInfo skips.
     */
    private void onBatteryStatusChanged(Context context, int status) {
        this.charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
        this.updateChargeInfo(this.charging);
        this.updateStatsTexts(rootView);
    }

    /**
     * Does nothing when svFh was not bound. The scroll callback fades in the white header, which
     * is enabled only while fully transparent. The touch callback snaps the position when the
     * finger lifts.
     */
    private void setupScrollListener() {
        if (svFh != null) {
            svFh.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
                @Override
                public void OnScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                    if (ChargeFragment.this.topViewFh != null) {
                        // The height is re-read on every scroll so it follows layout changes. The
                        // touch listener uses this cached value.
                        ChargeFragment.this.topViewHeight = ChargeFragment.this.topViewFh.getHeight();
                    }
                    ChargeFragment.this.scrollY = t;
                    // Clamps the scroll offset to the top view's height and divides by that
                    // height. With a 300 px top view, a scroll of 150 gives an alpha of 0.5, and
                    // anything past 300 gives 1.
                    float alpha = (float) Math.min(Math.max(t, 0), ChargeFragment.this.topViewHeight) / (float) ChargeFragment.this.topViewHeight;
                    if (ChargeFragment.this.rlFhTopWhite != null) {
                        ChargeFragment.this.rlFhTopWhite.setAlpha(alpha);
                    }
                    if (ChargeFragment.this.rlFhTopWhite != null) {
                        ChargeFragment.this.rlFhTopWhite.setEnabled(alpha == 0.0F);
                    }
                }
            });
            // On release, snap the header either open or collapsed past the top view
            svFh.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the release is handled, and only while the cached scrollY is within the
                    // top view; past it, the scroll view stays where the user stopped. Returning
                    // false leaves the event to the scroll view, so normal scrolling and flinging
                    // still run.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            NotifyingScrollView notifyingScrollView = (NotifyingScrollView) v;
                            // With a 300 px top view, the threshold is 100. When scrollExpanded is
                            // false, releasing at 120 animates to 300 and releasing at 80 scrolls
                            // back to 0. When it is true, releasing at 250 (50 from the end) goes
                            // back to 300, and releasing at 150 (150 from the end) returns to 0.
                            // The inner checks read the live getScrollY.
                            if (ChargeFragment.this.scrollY <= ChargeFragment.this.topViewHeight) {
                                if (ChargeFragment.this.scrollExpanded) {
                                    if (ChargeFragment.this.topViewHeight - svFh.getScrollY() > ChargeFragment.this.topViewHeight / 3) {
                                        ChargeFragment.this.scrollExpanded = false;
                                        svFh.smoothScrollTo(0, 0);
                                        notifyingScrollView.smoothScrollTo(0, 0);
                                    } else if (ChargeFragment.this.topViewHeight - svFh.getScrollY() <= ChargeFragment.this.topViewHeight / 3) {
                                        ChargeFragment.this.scrollExpanded = true;
                                        // Posted to a Handler rather than run here, so the
                                        // animation starts after the scroll view has finished
                                        // handling this ACTION_UP.
                                        new Handler().post(scrollToTopRunnable);
                                    }
                                } else {
                                    //展开
                                    if (svFh.getScrollY() > ChargeFragment.this.topViewHeight / 3) {
                                        ChargeFragment.this.scrollExpanded = true;
                                        new Handler().post(scrollToTopRunnable);
                                    } else if (svFh.getScrollY() <= ChargeFragment.this.topViewHeight / 3 &&
                                            !ChargeFragment.this.scrollExpanded) {
                                        //折叠
                                        ChargeFragment.this.scrollExpanded = false;
                                        svFh.smoothScrollTo(0, 0);
                                        notifyingScrollView.smoothScrollTo(0, 0);
                                    }
                                }
                            }
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Scrolls to y equal to the top view's height, read at the moment the runnable runs rather
     * than when it was posted.
     */
    private Runnable scrollToTopRunnable = new Runnable() {
        @Override
        public void run() {
            animateScrollTo(0, topViewFh.getHeight());
        }
    };

    /**
     * Animates both scroll axes together over 1000 ms, starting from wherever the view is now.
     * ObjectAnimator resolves "scrollX" and "scrollY" by name on svFh, so these strings must match
     * the view's scroll properties.
     */
    public void animateScrollTo(int toX, int toY) {
        ObjectAnimator xTranslate = ObjectAnimator.ofInt(svFh, "scrollX", toX);
        ObjectAnimator yTranslate = ObjectAnimator.ofInt(svFh, "scrollY", toY);
        AnimatorSet animators = new AnimatorSet();
        animators.setDuration(1000);
        animators.playTogether(xTranslate, yTranslate);
        animators.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animators.start();
    }
}
