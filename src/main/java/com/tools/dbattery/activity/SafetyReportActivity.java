/*
 * Shows a battery safety report in two phases: first a scan with a bouncing scan line and a 0 to
 * 100% counter, then a collapse of the scan header and a slide-in report panel that refreshes its
 * figures every second. onCreate binds views, styles the window and toolbar, fills in the stored
 * hour and charge counts, and starts the scan. The rest runs through listeners: the counter's end
 * cancels the scan line and posts collapseTopArea after 800 ms, the collapse's end calls
 * showReportPanel, and the panel's slide-in end shows an ad and starts the 1001 message loop in
 * handler. onDestroy cancels the scan animators and clears pending handler work.
 */
package com.tools.dbattery.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.ObjectAnimator;
import com.tools.dbattery.MainActivity;
import com.tools.dbattery.R;
import com.tools.dbattery.activity.optimize.OptimizieCommonActivity;
import com.tools.dbattery.common.BaseActivity;
import com.tools.dbattery.common.MainApplication;

import app.util.AppConfig;
import app.util.AppPrefs;
import app.util.ConfigPrefs;
import app.util.DensityUtil;
import app.util.AnalyticsLogger;
import com.squareup.picasso.Picasso;
import app.util.InterstitialAds;
import app.util.SpanTextHelper;
import app.util.SwipeBackControl;

/**
 * 安全报告页面
 */
public class SafetyReportActivity extends BaseActivity implements SwipeBackControl {
    @Bind(R.id.tv_top_title)
    TextView tvTopTitle;
    @Bind(R.id.iv_daily_safety_scan_phone)
    ImageView ivDailySafetyScanPhone;
    @Bind(R.id.iv_daily_safety_scan_line)
    ImageView ivDailySafetyScanLine;
    @Bind(R.id.tv_scan_percent)
    TextView tvScanPercent;
    @Bind(R.id.tv_scan_cancel)
    TextView tvScanCancel;
    @Bind(R.id.rl_scan_top)
    LinearLayout rlScanTop;
    @Bind(R.id.ll_top)
    LinearLayout llTop;
    @Bind(R.id.v_top)
    RelativeLayout vTop;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_report_hour)
    TextView tvReportHour;
    @Bind(R.id.ll_report_bottom)
    LinearLayout llReportBottom;
    @Bind(R.id.tv_report_txtoptimize)
    Button tvReportTxtoptimize;
    @Bind(R.id.fl_adView_nomal_10)
    FrameLayout flAdViewNomal10;
    @Bind(R.id.tv_report_charge_time)
    TextView tvReportChargeTime;
    @Bind(R.id.tv_junkclean_tv)
    TextView tvJunkcleanTv;
    @Bind(R.id.cv_junkclean)
    CardView cvJunkclean;
    /**
     * Moves the scan line up and down; it is built once in startScanAnimation and reused on later
     * starts.
     */
    private ObjectAnimator scanLineAnimator;
    /**
     * Drives the 0 to 100 counter whose end listener starts the collapse.
     */
    private ValueAnimator percentAnimator;
    private int mainColorRes = R.color.color_main;
    /**
     * A new animator is created on each collapseTopArea call; it shrinks vTop's height to zero.
     */
    private ValueAnimator collapseAnimator;
    /**
     * First child of the window's content frame, the inflated layout root. Its background is
     * transparent during the scan and is switched to a color resource when the report panel
     * appears.
     */
    private View contentView;
    /**
     * Created on the main thread, so its messages run there. Message 1001 refreshes the report
     * text and re-posts itself a second later, forming a loop that only removeCallbacksAndMessages
     * in onDestroy stops.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    updateInfoData();
                    sendEmptyMessageDelayed(1001, 1000);
                    break;
            }


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_safety_report);


        // bind must follow setContentView because it looks up the ids in the layout just set, and
        // every step below reads the bound fields.
        ButterKnife.bind(this);


        setupWindow();
        initViews();

        setupToolbar();
        updateInfoData();



        SpanTextHelper.showJunkFilesFound(tvJunkcleanTv);

        // The rest of the screen's sequence follows from this animation's listeners.
        startScanAnimation();

        // Resets a stored AppPrefs counter to 0 each time this screen is created.
        AppPrefs.getInstance(MainApplication.instance).setCount(0);
    }

    /**
     * With FLAG_TRANSLUCENT_STATUS the layout draws under the status bar, so fitsSystemWindows on
     * the layout root pads it back below. The root starts fully transparent until showReportPanel
     * gives it a color.
     */
    private void setupWindow() {
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentFrameLayout = (ViewGroup) window.findViewById(android.R.id.content);
        contentView = contentFrameLayout.getChildAt(0);
        if (contentView != null) {
            contentView.setFitsSystemWindows(true);
        }
        contentView.setBackgroundColor(Color.parseColor("#00000000"));
    }

    private void setupToolbar() {
        toolbar.setTitle(getString(R.string.battery_safety_report));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow goes through onBackPressed, so it behaves like the back key rather than the
        // default finish.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Called once from onCreate and then every second by the 1001 loop, so both lines pick up
     * changed preference values while the report is shown.
     */
    private void updateInfoData() {


        // The stored value is treated as milliseconds; the default of 1 ends up shown as 1 hour.
        Long hotMillis = ConfigPrefs.getLong(this, "today_38_time_result", 1l);

        String prefix = getString(R.string.tip_1);
        double time =0;
        try {
             // Long division truncates to whole hours before the double is assigned. For example,
             // 9,000,000 ms gives 2500 and then 2, while 3,000,000 ms gives 833 and then 0, which
             // the floor below lifts to 1. If anything here throws, time keeps 0 and 0 is shown.
             time = hotMillis / 3600l / 1000l;
            if(time<=1){
                time=1;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("SafetyReportActivity", "initInfoData:today_38_time_result: "+hotMillis );
        // The spaces around the number belong to result, so the red span, from prefix.length() to
        // prefix.length() + result.length(), covers them as well as the digits.
        String result=" "+String.format("%.0f", time)+" ";
        String suffix=getString(R.string.hours);
        SpannableString notificationTitle = new SpannableString(prefix + result+suffix);
        notificationTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), prefix.length(), prefix.length() + result.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tvReportHour.setText(notificationTitle);

        // The count defaults to 0 when nothing is stored, giving a text built around " 0 ".
        int chargingtime = ConfigPrefs.getInt(MainApplication.instance, "ToDay_Charging_time", 0);
        String chargeText=getString(R.string.charge_)+ " " +chargingtime+ " "+getString(R.string.times_today);
        tvReportChargeTime.setText(chargeText);

    }


    private void initViews() {

        // The screen starts in scan mode: the header is shown and the report panel stays GONE
        // until showReportPanel reveals it.
        vTop.setVisibility(View.VISIBLE);
        llReportBottom.setVisibility(View.GONE);


        Picasso.with(this).load(R.mipmap.line).into(ivDailySafetyScanLine);
        Picasso.with(this).load(R.mipmap.bg_battery).into(ivDailySafetyScanPhone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling a running percentAnimator fires its end listener, which posts the collapse
        // runnable. removeCallbacksAndMessages comes after the cancels so that runnable is dropped
        // along with any pending 1001 refresh.
        cancelPercentAnimation();
        cancelScanAnimation();
        handler.removeCallbacksAndMessages(null);
    }

    public void startScanAnimation() {

        // Cancelling before start lets a repeat call restart the existing animator from the top,
        // since it is created only once.
        cancelScanAnimation();
        if (scanLineAnimator == null) {
            // The line travels from 0 to the scan-area height minus 20dp. With INFINITE repeat and
            // REVERSE mode it sweeps down in 1000 ms and back up in 1000 ms until cancelled.
            scanLineAnimator = ObjectAnimator.ofFloat(ivDailySafetyScanLine, "translationY", 0, getResources().getDimension(R.dimen.daily_safe_scan_height) - getResources().getDimension(R.dimen.dp_20));
            scanLineAnimator.setDuration(1000);
            scanLineAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scanLineAnimator.setRepeatMode(ValueAnimator.REVERSE);
        }
        scanLineAnimator.start();
        // The counter starts alongside the line, and the counter's end is what stops the line.
        startPercentAnimation();
    }

    public void startPercentAnimation() {
        cancelPercentAnimation();
        if (percentAnimator == null) {
            // Counts from 0 to 100 over 3000 ms, writing each value with a percent sign.
            percentAnimator = ValueAnimator.ofInt(0, 100);
            percentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    tvScanPercent.setText(value + "%");
                }
            });
            percentAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    tvScanPercent.setText("0%");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // This also runs when the animator is cancelled while running, as on the
                    // cancel button or in onDestroy, so the collapse gets posted in those cases
                    // too.
                    super.onAnimationEnd(animation);
                    tvScanPercent.setText("100%");
                    cancelScanAnimation();
                    // The 800 ms pause leaves 100% on screen before the header collapses.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            collapseTopArea();
                        }
                    }, 800);
                }
            });
            percentAnimator.setDuration(3000);
        }
        percentAnimator.start();
    }


    private void showReportPanel() {
        if (llReportBottom != null)
            llReportBottom.setVisibility(View.VISIBLE);
        if (contentView != null) {
            contentView.setBackgroundColor(this.getResources().getColor(R.color.color_00c853_main_color));
        }
        AnalyticsLogger.getInstance(getApplicationContext()).logEvent("安全报告", "扫描结束弹出结果页面");

        // The panel starts 620dp below its place and slides up to 0 at a steady rate over
        // AppConfig.transitionDuration.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, DensityUtil.dp2px(MainApplication.instance, 620), DensityUtil.dp2px(MainApplication.instance, 0));
        translateAnimation.setDuration(AppConfig.transitionDuration);
        translateAnimation.setInterpolator(new LinearInterpolator());
        llReportBottom.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The ad loads into flAdViewNomal10 and the one-second refresh loop begins only
                // once the slide has finished.
                InterstitialAds.showAd(flAdViewNomal10, "充电报告", 0);
                handler.sendEmptyMessageDelayed(1001, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void collapseTopArea() {


        // The height is read when the collapse starts, after the 3-second count, so vTop has been
        // laid out. A height of 0 still lets the animation run and end, which shows the report.
        final int height = vTop.getHeight();
        System.out.println("height = " + height);

        collapseAnimator = ValueAnimator.ofFloat(0, height);
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) collapseAnimator.getAnimatedValue();
                // Height shrinks as value grows. With height 600 and value 150 the layout height
                // is 450, reaching 0 at the end. requestLayout is needed because the params are
                // changed in place.
                vTop.getLayoutParams().height = (int) (height - value);
                System.out.println("change--height------------->" + vTop.getLayoutParams().height);
                vTop.requestLayout();
            }
        });
        collapseAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Hides the scan area and drops its drawables, since the scan visuals are not
                // shown again.
                rlScanTop.setVisibility(View.GONE);
                ivDailySafetyScanLine.setImageDrawable(null);
                ivDailySafetyScanPhone.setImageDrawable(null);

                showReportPanel();
            }
        });
        collapseAnimator.setDuration(800);
        collapseAnimator.start();


    }

    public void cancelPercentAnimation() {
        // Null-checked because cancel can run before startPercentAnimation has built the animator.
        if (percentAnimator != null)
            percentAnimator.cancel();
    }

    public void cancelScanAnimation() {
        if (scanLineAnimator != null)
            scanLineAnimator.cancel();
    }

    @Override
    public boolean isSwipeBackEnabled() {
        // Returns false, so swipe-back is off for this screen.
        return false;
    }


    @OnClick({R.id.tv_report_txtoptimize, R.id.tv_scan_cancel, R.id.cv_junkclean})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.tv_report_txtoptimize:
                // Opens the optimize screen with FLAG_ACTIVITY_NEW_TASK and does not finish this
                // one.
                Intent intent = new Intent(MainApplication.instance, OptimizieCommonActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.tv_scan_cancel:
                // Stops both animations before finishing. The percent cancel fires its end
                // listener, and the collapse it posts is cleared in onDestroy.
                cancelScanAnimation();
                cancelPercentAnimation();
                finish();
                break;
            case R.id.cv_junkclean:
                AnalyticsLogger.logEvent2("每日报告页面跳转到清理界面", "点击");
                // Opens junk cleaning with main2clean set to true, then closes the report.
                Intent intentRamManage = new Intent(SafetyReportActivity.this, JunkCleanActivity.class);
                intentRamManage.putExtra("main2clean", true);
                startActivity(intentRamManage);
                finish();
                break;
        }

    }

    /**
     * Does not call super, so back never finishes this activity directly; it hands off to
     * MainActivity.startMainActivity instead, and the toolbar up arrow lands here too.
     */
    @Override
    public void onBackPressed() {
        MainActivity.startMainActivity(this);
    }
}
