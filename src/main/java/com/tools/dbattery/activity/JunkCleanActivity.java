/*
 * Runs a junk-file scan-and-clean screen. onCreate binds the layout, builds one ScanManager shared
 * by four scan items, adds their row views and starts the scan. Scan callbacks only post messages
 * to uiHandler, which refreshes the path, rows and size text, raises the wave and handles
 * completion on the handler's thread. If junk is found, the clean button deletes files on a worker
 * thread while counter, wave and row-slide animations run. Then, or directly when nothing was
 * found, a chain of finish animations ends in a bottom panel whose cards each open another screen
 * and close this one.
 */
package com.tools.dbattery.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.tools.dbattery.MainActivity;
import com.tools.dbattery.R;
import com.tools.dbattery.activity.csr.SaverModeActivity;
import com.tools.dbattery.bean.Battery_Details;
import com.tools.dbattery.bean.CacheScanItem;
import com.tools.dbattery.bean.ResidualScanItem;
import com.tools.dbattery.bean.ThumbnailScanItem;
import com.tools.dbattery.common.BaseActivity;
import com.tools.dbattery.common.MainApplication;
import com.tools.dbattery.view.cleanview.BaseCleanJunScanItem;
import com.tools.dbattery.cpucool.view.CheckView;
import com.tools.dbattery.view.cleanview.WaveHelper;
import com.tools.dbattery.view.cleanview.WaveView;
import com.tools.dbattery.view.cleanview.countview.CounterView;

import app.util.AppConfig;
import app.util.AppPrefs;
import app.util.AnalyticsLogger;
import app.util.BatteryPrefs;
import app.util.ConfigPrefs;
import app.util.DisplayUtils;
import app.util.FileUtils;
import app.util.InterstitialAds;
import app.util.JunkScanItem;
import app.util.PowerModeApplier;
import app.util.ScanManager;
import app.util.SpanTextHelper;
import app.util.UsageStats;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for the three buttons and the toolbar; the shortcut cards go through the
 * annotated onViewClicked instead.
 */
public class JunkCleanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from the default display in initScreenMetrics on every onCreate. They are static, so
     * each new instance overwrites the values.
     */
    public static float screenDensity;
    public static int screenWidth;
    public static int screenHeight;

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_titile_main)
    TextView tvTitileMain;
    @Bind(R.id.rl_tool)
    RelativeLayout rlTool;
    @Bind(R.id.wv)
    WaveView wv;
    @Bind(R.id.tv_clean_size)
    CounterView tvCleanSize;
    @Bind(R.id.tv_clean_size_type)
    TextView tvCleanSizeType;
    @Bind(R.id.flyt_cleanable_size)
    RelativeLayout flytCleanableSize;
    @Bind(R.id.tv_scan_dir)
    TextView tvScanDir;
    @Bind(R.id.rlyt_clean_junk_size_header)
    RelativeLayout rlytCleanJunkSizeHeader;
    @Bind(R.id.rlyt_clean_junk_header)
    RelativeLayout rlytCleanJunkHeader;
    @Bind(R.id.llyt_clean_item)
    LinearLayout llytCleanItem;
    @Bind(R.id.sv_clean_item)
    ScrollView svCleanItem;
    @Bind(R.id.fl_junk_content_part)
    FrameLayout flJunkContentPart;
    @Bind(R.id.ll_content)
    LinearLayout llContent;
    @Bind(R.id.btn_junk_clean)
    Button btnJunkClean;
    @Bind(R.id.btn_junk_clean_comp)
    Button btnJunkCleanComp;
    @Bind(R.id.btn_junk_scan_stop)
    Button btnJunkScanStop;
    @Bind(R.id.rlBtnBg)
    RelativeLayout rlBtnBg;
    @Bind(R.id.rl_content)
    RelativeLayout rlContent;
    @Bind(R.id.tv_clean_finish_size2)
    TextView tvCleanFinishSize2;
    @Bind(R.id.iv_clean_finish_cir)
    ImageView ivCleanFinishCir;
    @Bind(R.id.iv_clean_finish_ok)
    ImageView ivCleanFinishOk;
    @Bind(R.id.tv_clean_finish_size)
    TextView tvCleanFinishSize;
    @Bind(R.id.ll_custom_dialog)
    LinearLayout llCustomDialog;
    @Bind(R.id.fl_adView_nomal_10)
    FrameLayout flAdViewNomal10;
    @Bind(R.id.tv_cpucoolor_tv1)
    TextView tvCpucoolorTv1;
    @Bind(R.id.cv_cpucooler)
    CardView cvCpucooler;
    @Bind(R.id.temperature_icon)
    ImageView temperatureIcon;
    @Bind(R.id.tv_am_temperature)
    TextView tvAmTemperature;
    @Bind(R.id.voltage_icon)
    ImageView voltageIcon;
    @Bind(R.id.tv_am_voltage)
    TextView tvAmVoltage;
    @Bind(R.id.capacity_icon)
    ImageView capacityIcon;
    @Bind(R.id.tv_am_capacity)
    TextView tvAmCapacity;
    @Bind(R.id.ll_am_tvc)
    LinearLayout llAmTvc;
    @Bind(R.id.ll_main2clean)
    LinearLayout llMain2clean;
    @Bind(R.id.cv_savermode)
    CardView cvSavermode;
    @Bind(R.id.cv_weather)
    CardView cvWeather;
    @Bind(R.id.ll_cpu2clean)
    LinearLayout llCpu2clean;
    @Bind(R.id.ll_clean_bootom_finish_new)
    LinearLayout llCleanBootomFinishNew;
    @Bind(R.id.fl_junk_finish)
    LinearLayout flJunkFinish;
    @Bind(R.id.check_view)
    CheckView checkView;

    /**
     * First child of the window's content frame, taken in initWindow. Its background is recoloured
     * when the finish page appears.
     */
    private View contentView;
    private DecimalFormat decimalFormat;

    private WaveHelper waveHelper;
    private WaveView waveView;

    private RelativeLayout toolLayout;
    private RelativeLayout headerLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout contentLayout;

    private TextView scanDirText;
    private TextView cleanSizeTypeText;
    private CounterView sizeCounter;
    private Button cleanButton;
    private Button cleanCompleteButton;
    private Button stopScanButton;
    private ScrollView itemScrollView;
    private LinearLayout itemContainer;
    private LinearLayout finishLayout;
    /**
     * Set by onScanPaused and cleared by the next progress refresh. While it is true, progress
     * callbacks post nothing and repeated pause callbacks post no extra refresh.
     */
    private boolean scanPaused = false;

    /**
     * Holds four items built in initScanItems. The same list drives the row views, refreshes,
     * finish calls, size totals and deletion.
     */
    private List<BaseCleanJunScanItem> scanItems;
    private ScanManager scanManager; //扫描管理器

    private final int stateIdle = 0x00;
    private final int stateScanning = 0x01;
    private final int stateCleaning = 0x02;

    /**
     * Size in bytes the scanned total must pass before the wave rises again. It starts at 1 MiB
     * and is tripled each time it is passed.
     */
    private long sizeThreshold = 1 * 1024 * 1024;
    /**
     * Sum of the items' clean sizes, added to in startClean.
     */
    private long junkSizeTotal; //垃圾总大小

    /**
     * Created while the activity is constructed, so messages posted from scan callbacks are
     * handled on that thread. what 0 refreshes progress, 1 finishes the scan, and 2 raises the
     * wave to arg1 percent; any other value is ignored.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    refreshScanProgress();
                    break;
                case 1:
                    onScanComplete();
                    break;
                case 2:
                    updateWaveProgress(msg);
                    break;
                default:
                    break;
            }
        }

    };

    private void initCpuCoolerText() {
        SpanTextHelper.showAutostartWarning(tvCpucoolorTv1);
    }


    private int pendingState = stateIdle; //默认状态
    int clickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_junknew);
        ButterKnife.bind(this);

        if (!AppPrefs.getInstance(this).isFlagSet(6)) {
            AppPrefs.getInstance(MainApplication.instance).setFlag(6);
        }

        // Order matters here. Binding precedes initBatteryInfo and initCpuCoolerText, which use
        // bound fields. initScanItems creates scanManager and the items before addScanItemViews
        // and startScanning use them, and findViews supplies itemContainer for the rows.
        initWindow();
        initScreenMetrics();
        findViews();
        initScanItems();
        initBatteryInfo();
        initCpuCoolerText();
        bindClickListeners();
        addScanItemViews();
        startScanning();
    }


    private void initWindow() {
        Window window = getWindow();
        // The translucent status bar lets the layout extend under the status bar.
        // fitsSystemWindows on the root pads the content back below it, so the root's colour shows
        // behind the bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);
        if (contentView != null) {
            contentView.setFitsSystemWindows(true);
        }
        // This background is what appears under the status bar until showFinishLayout replaces it
        // with color_main.
        contentView.setBackgroundColor(Color.parseColor("#ff6f00"));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Handler case 0. It shows the current path, refreshes every item row and the size text, and
     * clears scanPaused so progress callbacks post again.
     */
    private void refreshScanProgress() {
        String dir = scanManager.getCurrentPath();
        scanDirText.setText(getResources().getString(R.string.scanning_file) + dir);
        updateScanItems();
        scanPaused = false;
        updateSizeText();
    }

    /**
     * Handler case 1. Each item is told the scan is done before the total is checked. A total of 0
     * skips cleaning and goes straight to the finish page with the complete button; any other
     * total reveals the clean button.
     */
    private void onScanComplete() {
        stopScanButton.setVisibility(View.GONE);
        scanDirText.setText(R.string.junk_scan_comp);

        for (BaseCleanJunScanItem item : scanItems)
            item.scanFinish();

        updateSizeText();
        if (scanManager.getTotalSize() == 0) {
            // When UsageStats' current value exceeds the stored threshold, flag 0 is set if it is
            // not already. The same check runs again after cleaning, in startCounterAnimation.
            if (UsageStats.getCurrentValue() > BatteryPrefs.getThreshold(getApplicationContext())) {
                if (!AppPrefs.getInstance(getApplicationContext()).isFlagSet(0)) {
                    AppPrefs.getInstance(getApplicationContext()).setFlag(0);
                }
            }
            //无垃圾 显示完成页面
            showFinishLayout();
            cleanButton.setVisibility(View.GONE);
            cleanCompleteButton.setVisibility(View.VISIBLE);
        } else {
            cleanButton.setVisibility(View.VISIBLE);
            cleanButton.setBackgroundResource(R.drawable.button_shape);
        }
    }

    /**
     * 显示完成页面
     */
    private void showFinishLayout() {
        // Swaps the scan content for the finish layout and recolours the title and root. It then
        // starts the chain: tick scale, check drawing, move up, result panel.
        contentLayout.setVisibility(View.GONE);
        finishLayout.setVisibility(View.VISIBLE);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.color_main));
        contentView.setBackgroundColor(getResources().getColor(R.color.color_main));
        playFinishAnimation();
    }

    /**
     * 完成勾号缩放动画
     */
    private void playFinishAnimation() {
        // Grows from 20% to full size around the view centre, and fillAfter keeps the final scale.
        // One animation instance is shared by the tick and the size text, so they run in step.
        ScaleAnimation animation = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(AppConfig.transitionDuration);
        ivCleanFinishOk.startAnimation(animation);
        tvCleanFinishSize.startAnimation(animation);

        // The listener is attached after startAnimation, which only schedules the animation for
        // the next draw, so onAnimationEnd still fires.
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The transition waits for the CheckView to report the end of its own check
                // drawing, not just for the scale animation.
                checkView.check();
                checkView.setEndListener(new CheckView.OnEndListener() {
                    @Override
                    public void onEnd() {
                        playFinishTransition();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 完成之后上移
     */
    private void playFinishTransition() {
        DisplayUtils.dpToPx(MainApplication.instance, 100f);
        // Offsets of 120dp left and 140dp up for the check circle, converted to pixels for the
        // device.
        int size80 = DisplayUtils.dpToPx(MainApplication.instance, 120f);//圆圈过渡X
        int size100 = DisplayUtils.dpToPx(MainApplication.instance, 140f);//圆圈过渡Y
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -size80, 0, -size100);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(AppConfig.transitionDuration);
        translateAnimation.setInterpolator(new LinearInterpolator());

        Animation animationScale = AnimationUtils.loadAnimation(MainApplication.instance, R.anim.balloonscale3);
        animationScale.setFillAfter(true);
        animationScale.setInterpolator(new LinearInterpolator());
        animationScale.setDuration(AppConfig.transitionDuration);

        // Passing false keeps each child's own linear interpolator. setDuration on the set applies
        // the same transition duration to both children.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(animationScale);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(AppConfig.transitionDuration);

        checkView.startAnimation(animationSet);

        // Shrinks the first size text to nothing while the second one, made visible just below,
        // grows from 20% to 90% in its place.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(AppConfig.transitionDuration);
        tvCleanFinishSize.startAnimation(animation);

        tvCleanFinishSize2.setVisibility(View.VISIBLE);

        ScaleAnimation animationTextTv = new ScaleAnimation(0.2f, 0.9f, 0.2f, 0.9f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationTextTv.setFillAfter(true);
        animationTextTv.setDuration(AppConfig.transitionDuration);
        tvCleanFinishSize2.startAnimation(animationTextTv);
        // When this text finishes growing, the bottom result panel opens as the last step of the
        // chain.
        animationTextTv.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showBottomResult();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * 底部弹出的页面
     */
    private void showBottomResult() {

        ConfigPrefs.putLong(JunkCleanActivity.this, "junkclean_click_time", System.currentTimeMillis());
        Long cpuCoolClickTime = ConfigPrefs.getLong(JunkCleanActivity.this, "cpu_cool_click_time", 0L);
        // The CPU cooler card only appears if more than 300010 ms have passed since it was last
        // tapped. With no stored time, the default of 0 makes the difference huge, so the card
        // shows.
        boolean showCpuCooler = (System.currentTimeMillis() - cpuCoolClickTime) > (300000 + 10);
        cvCpucooler.setVisibility(showCpuCooler ? View.VISIBLE : View.GONE);
        AnalyticsLogger.getInstance(getApplicationContext()).logEvent("清理界面", "扫描结束弹出结果页面");

        llCleanBootomFinishNew.setVisibility(View.VISIBLE);
        // Runs before the slide so the matching shortcut row is already visible as the panel moves
        // in.
        processIntentFlags();
        // Slides from 620dp down to 170dp below its layout position. Without fillAfter, the panel
        // returns to its layout position when the animation ends.
        TranslateAnimation animation = new TranslateAnimation(0, 0, DisplayUtils.dpToPx(MainApplication.instance, 620),
                DisplayUtils.dpToPx(MainApplication.instance, 170));
        animation.setDuration(AppConfig.transitionDuration);
        animation.setInterpolator(new LinearInterpolator());
        llCleanBootomFinishNew.startAnimation(animation);
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The ad view is loaded and the full-screen ad shown only after the panel has
                // finished sliding in.
                InterstitialAds.loadAdView(flAdViewNomal10, JunkCleanActivity.this, "JUNK_CLEAN", true);
                InterstitialAds.showFullScreenAd("junkclean全屏", 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    /**
     * Each extra is reset to false once read, so a later call in the same instance does not apply
     * it again. If both extras are set, main2clean is applied last and wins.
     */
    private void processIntentFlags() {
        if (getIntent().getBooleanExtra("cpu2clean", false)) {
            getIntent().putExtra("cpu2clean", false);
            llCpu2clean.setVisibility(View.VISIBLE);
            llMain2clean.setVisibility(View.GONE);
        }
        if (getIntent().getBooleanExtra("main2clean", false)) {
            getIntent().putExtra("main2clean", false);
            llCpu2clean.setVisibility(View.GONE);
            llMain2clean.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始清理工作
     */
    private void startClean() {
        // Disabled at once so a second tap cannot start another deletion thread.
        cleanButton.setEnabled(false);
        cleanButton.setBackgroundResource(R.mipmap.release_complete_bg);

        //将打开的控件关闭
        for (BaseCleanJunScanItem item : scanItems) {
            // Any expanded item detail is collapsed and its arrow icon reset before the rows slide
            // out.
            if (item.exlyt.isOpened()) {
                item.exlyt.hide();
                item.ivCleanJunkDetailIcon.setImageResource(R.mipmap.junk_details_open);
            }
        }
        //获取所要清理内存的大小
        for (BaseCleanJunScanItem item : scanItems) {
            // junkSizeTotal is not reset first, so this adds on top of any earlier value.
            junkSizeTotal += item.getCleanJunkSize();
        }

        //开启线程删除文件夹
        new Thread() {
            @Override
            public void run() {
                super.run();
                // currentThreadTimeMillis counts this thread's CPU time, so the logged duration
                // leaves out time spent blocked on file operations.
                long currentTime = SystemClock.currentThreadTimeMillis();
                Log.w("MyFotoLog", "开始删除文件");
                for (BaseCleanJunScanItem item : scanItems) {
                    item.cleanJunk();
                }
                long endTime = SystemClock.currentThreadTimeMillis();
                Log.w("MyFotoLog", "删除文件耗时" + (endTime - currentTime));
            }
        }.start();

        //开始清理动画
        startCleanAnimations();
    }

    /**
     * 开始清理动画
     */
    private void startCleanAnimations() {
        // Counter countdown, wave drain and row slide-out all start together.
        startCounterAnimation();
        animateWaveOut();
        animateItemsOut();

    }

    /**
     * 将Item向左滑出屏幕
     */
    private void animateItemsOut() {
        // Iterates from the last child. With 4 rows, animateItemOut's delays come out as 250 ms
        // for the bottom row up to 1000 ms for the top, so rows leave bottom first.
        for (int i = itemContainer.getChildCount() - 1; i >= 0; i--) {
            View item = itemContainer.getChildAt(i);
            animateItemOut(item, i);
        }
    }


    /**
     * 将Item向左滑出屏幕(单个Item)
     */
    private void animateItemOut(final View view, final int i) {
        // Moves the row left by its own current width, which takes it fully off its left edge.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", new float[]{0, -view.getWidth()});
        animator.setDuration(500);
        animator.setStartDelay((itemContainer.getChildCount() - i) * 250);
        animator.start();
    }


    /**
     * 清理动画下水位线效果
     */
    private void animateWaveOut() {
        // Starts from the level the last wave animation ended at and drains to 0 over 1250 ms;
        // when it ends, the wave is hidden.
        float start = waveHelper.getEndWaterLevelRatio();
        waveHelper.setStartWaterLevelRatio(start);
        waveHelper.setEndWaterLevelRatio(0);
        waveHelper.setDuration(1250);
        waveHelper.setWaveAnimaListener(new WaveHelper.WaveAnimaListener() {

            @Override
            public void startAnima() {

            }

            @Override
            public void endAnima() {
                waveView.setShowWave(false);
            }
        });
        waveHelper.startAnimation();
    }

    /**
     * 开始清理动画倒计时效果
     */
    private void startCounterAnimation() {
        //开始清理动画倒计时效果
        final long size = scanManager.getTotalSize();
        // Counts down from the scanned total, in the unit given by FileUtils.scaleSize, to 0. When
        // it finishes, the header cross-fades to the clean colour and the finish page is shown.
        sizeCounter.setAutoStart(false);
        sizeCounter.setOnTextFinishChange(new CounterView.OnTextFinishChange() {
            @Override
            public void finishChange() {
                ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.junk_clean_bg));
                setBackgroundWithTransition(headerLayout, colorDrawable);

                boolean flag = true;
                if (UsageStats.getCurrentValue() > BatteryPrefs.getThreshold(getApplicationContext())) {
                    flag = AppPrefs.getInstance(getApplicationContext()).isFlagSet(0);
                    if (!flag) {
                        AppPrefs.getInstance(getApplicationContext()).setFlag(0);
                    }
                }
                showFinishLayout();
            }
        });
        float scaledSize = FileUtils.scaleSize(size);
        sizeCounter.setStartValue(scaledSize);
        sizeCounter.setEndValue(0.0f);
        // The step is a 27th of the start value, rounded half up to two decimals and negated.
        // Example: a start of 5.4 gives a step of -0.20, which reaches 0 after 27 ticks of 50 ms,
        // about 1.35 s.
        BigDecimal bigDecimal = new BigDecimal(scaledSize / 27).setScale(2, BigDecimal.ROUND_HALF_UP);
        float diff = -(bigDecimal.floatValue());
        sizeCounter.setIncrement(diff);
        sizeCounter.setTimeInterval(50L);
        sizeCounter.start();
    }


    /**
     * 设置背景色过渡动画
     */
    private void setBackgroundWithTransition(View src, Drawable targetDrawable) {
        // A view with no background is left unchanged. Otherwise the old and new drawables
        // cross-fade over 500 ms.
        Drawable bg = src.getBackground();
        if (bg != null) {
            Drawable[] array = new Drawable[2];
            array[0] = bg;
            array[1] = targetDrawable;
            TransitionDrawable transitionDrawable = new TransitionDrawable(array);
            src.setBackgroundDrawable(transitionDrawable);
            transitionDrawable.startTransition(500);
        }
    }

    /**
     * 更新水波进度
     */
    private void updateWaveProgress(Message msg) {
        // Handler case 2. It animates from the previous end level to arg1 percent over 1000 ms, so
        // an arg1 of 30 becomes a ratio of 0.3.
        float start = waveHelper.getEndWaterLevelRatio();
        waveHelper.setStartWaterLevelRatio(start);
        waveHelper.setEndWaterLevelRatio(msg.arg1 * 0.01f);
        waveHelper.setDuration(1000);
        waveHelper.startAnimation();
    }

    /***更新扫描项**/
    private void updateScanItems() {
        for (int i = 0; i < scanItems.size(); i++) {
            scanItems.get(i).update();
        }
    }

    /**
     * 更新Size文本
     */
    private void updateSizeText() {
        // Splits the formatted total into letters and everything else. For a string such as
        // "12.3MB", the unit becomes "MB" and the counter gets "12.3". Digits, dots and spaces
        // stay in the number part, and letters anywhere in the string are joined into the unit.
        String totalSize = FileUtils.formatSize(scanManager.getTotalSize());
        char[] letters = totalSize.toCharArray();

        StringBuilder letterStr = new StringBuilder();
        for (char letter : letters) {
            if (('a' <= letter && letter <= 'z' || 'A' <= letter
                    && letter <= 'Z')) {
                letterStr.append(letter);
            }
        }

        //设置大小的单位
        String totalSizeUnit = "";
        if (letterStr != null) {
            totalSizeUnit = letterStr.toString();
        }
        cleanSizeTypeText.setText(totalSizeUnit);

        //设置大小的数据
        String sizeNumber = totalSize.replaceAll("[a-zA-Z]", "");

        sizeCounter.setText(sizeNumber);
        // Both finish texts get the same sentence; playFinishTransition shrinks the first one and
        // grows the second.
        tvCleanFinishSize.setText(getString(R.string.cleaned) + " " + sizeNumber + " " + totalSizeUnit + " " + getString(R.string.files));
        tvCleanFinishSize2.setText(getString(R.string.cleaned) + " " + sizeNumber + " " + totalSizeUnit + " " + getString(R.string.files));
    }

    /**
     * 开始显示扫描状况
     */
    private void startScanning() {
        itemScrollView.setVisibility(View.VISIBLE);
        scanManager.startScan();
        waveHelper = new WaveHelper(waveView);
        scanManager.setScanListener(new ScanManager.ScanListener() {
            @Override
            public void onScanProgress() {
                if (!scanPaused) {
                    // Only one wave rise runs at a time. While the last wave animation is
                    // unfinished, progress only refreshes the text. The status is cleared before
                    // the check and restored when no threshold was passed.
                    if(waveHelper.mIsAnimaFinish){
                        waveHelper.setAnimaStatus(false);
                        long scannedSize = scanManager.getTotalSize();
                        Message msg = Message.obtain(uiHandler, 2);
                        // Example: with the threshold at 9 MiB and more than that scanned,
                        // getScaleLevel(9) is 2, so arg1 is 20 and the threshold becomes 27 MiB.
                        // Levels above 7 are capped, so this path never raises the wave past 70%.
                        if (scannedSize > sizeThreshold) {
                            int level = getScaleLevel(sizeThreshold / 1024 / 1024);
                            msg.arg1 = (level <= 7 ? level : 7) * 10;
                            sizeThreshold *= 3;
                            msg.sendToTarget();
                        } else {
                            waveHelper.setAnimaStatus(true);
                        }
                    }
                    // A refresh is posted on every unpaused progress callback, whether or not the
                    // wave moved.
                    Message.obtain(uiHandler, 0).sendToTarget();
                }
            }

            @Override
            public void onScanPaused() {

                // Posts one refresh on entering the pause; further pause callbacks are ignored
                // until a refresh clears the flag.
                if (!scanPaused) {
                    scanPaused = true;
                    Message.obtain(uiHandler, 0).sendToTarget();
                }

            }

            @Override
            public void onScanFinished() {
                // Pending refresh and wave messages are discarded first, so no stale progress
                // update runs after the completion message.
                uiHandler.removeCallbacksAndMessages(null);
                Message.obtain(uiHandler, 1).sendToTarget();
            }

        });
    }

    /**
     * 添加扫描项视图
     */
    private void addScanItemViews() {
        for (int i = 0; i < scanItems.size(); i++) {
            // Adds each item's mRootView in list order: cache, thumbnail, residual, junk.
            itemContainer.addView(scanItems.get(i).mRootView);
        }
    }

    /**
     * 绑定点击监听事件
     */
    private void bindClickListeners() {
        // Only these four views use onClick; the cards and ll_am_tvc are wired by the binder to
        // onViewClicked.
        cleanButton.setOnClickListener(this);
        cleanCompleteButton.setOnClickListener(this);
        stopScanButton.setOnClickListener(this);
        toolLayout.setOnClickListener(this);
    }

    /**
     * 初始化扫描项Item
     */
    private void initScanItems() {
        // One ScanManager is shared by all four items. Its scan is only started later, in
        // startScanning.
        scanManager = new ScanManager(this);
        scanItems = new ArrayList<>();
        scanItems.add(new CacheScanItem(getBaseContext(), scanManager));
        scanItems.add(new ThumbnailScanItem(getBaseContext(), scanManager));
        scanItems.add(new ResidualScanItem(getBaseContext(), scanManager));
        scanItems.add(new JunkScanItem(getBaseContext(), scanManager));
        decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern("0.00");
    }

    /**
     * 寻找布局中的视图
     */
    private void findViews() {
        // These ids match several @Bind fields, so the casts return the same view objects again.
        // toolLayout and titleLayout are both rl_tool.
        toolLayout = (RelativeLayout) findViewById(R.id.rl_tool);
        headerLayout = (RelativeLayout) findViewById(R.id.rlyt_clean_junk_header);
        waveView = (WaveView) findViewById(R.id.wv);
        sizeCounter = (CounterView) findViewById(R.id.tv_clean_size);
        cleanSizeTypeText = (TextView) findViewById(R.id.tv_clean_size_type);
        scanDirText = (TextView) findViewById(R.id.tv_scan_dir);
        itemScrollView = (ScrollView) findViewById(R.id.sv_clean_item);
        itemContainer = (LinearLayout) findViewById(R.id.llyt_clean_item);
        cleanButton = (Button) findViewById(R.id.btn_junk_clean);
        cleanCompleteButton = (Button) findViewById(R.id.btn_junk_clean_comp);
        stopScanButton = (Button) findViewById(R.id.btn_junk_scan_stop);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        finishLayout = (LinearLayout) findViewById(R.id.fl_junk_finish);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_tool);
        // The finish layout stays hidden until showFinishLayout.
        finishLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化屏幕尺寸
     */
    private void initScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;
    }

    /**
     * 获取尺寸等级
     */
    private int getScaleLevel(long value) {
        // Counts how often value can be divided by 3 while the quotient stays above 1, then adds
        // one. Traces: 1 and 3 give 1, 9 gives 2, 27 gives 3. With integer division, any value
        // below 6, including 0, gives 1.
        int level = 0;
        long temp = value;
        while (temp / 3 > 1) {
            temp /= 3;
            level++;
        }
        level++;
        return level;
    }

    /**
     * 停止扫描
     */
    private void stopScan() {
        scanManager.stopScan();
    }


    /**
     * 点击事件回调
     */
    @Override
    public void onClick(View v) {
        // rl_tool, the toolbar, acts as back just like the complete button. Each analytics event
        // is logged after its action.
        switch (v.getId()) {
            case R.id.btn_junk_clean:
                startClean();
                AnalyticsLogger.getInstance(this).logEvent("垃圾文件清理界面", "清理");
                break;
            case R.id.btn_junk_clean_comp:
                onBackPressed();
                AnalyticsLogger.getInstance(this).logEvent("垃圾文件清理界面", "返回");
                break;
            case R.id.btn_junk_scan_stop:
                stopScan();
                AnalyticsLogger.getInstance(this).logEvent("垃圾文件清理界面", "停止扫描");
                break;
            case R.id.rl_tool:
                onBackPressed();
                AnalyticsLogger.getInstance(this).logEvent("垃圾文件清理界面", "返回");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan in scanManager. The deletion thread started by startClean is not touched
        // here.
        scanManager.stopScan();

        // Sets the animations used as this screen closes.
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    @OnClick({
            R.id.cv_cpucooler, R.id.cv_savermode, R.id.cv_weather,
            R.id.ll_am_tvc})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.cv_cpucooler:
                ConfigPrefs.putLong(JunkCleanActivity.this, "cpu_cool_click_time", System.currentTimeMillis());
                AnalyticsLogger.getInstance(this).logEvent("优化下的cpu降温", "点击");
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("isCleanToCool", true);
                intent.putExtra("isJunClean", true);
                startActivity(intent);
                finish();
                break;
            case R.id.cv_savermode:
                AnalyticsLogger.logEvent2("结束页面跳转到SAVEMODE页面","点击");
                startActivity(new Intent(JunkCleanActivity.this,SaverModeActivity.class));
                finish();
                break;
            case R.id.cv_weather:
                AnalyticsLogger.logEvent2("结束页面跳转到weather页面","点击");
                startActivity(new Intent(JunkCleanActivity.this,WeatherActivity.class));
                finish();
                break;
            case R.id.ll_am_tvc:
                AnalyticsLogger.logEvent2("结束页面跳转到BatteryCenter界面","点击");
                intent = new Intent(this, TVCActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    private void initBatteryInfo() {
        Gson gson = new Gson();
        // Capacity shows the unknown text unless a source exists. A stored battery-details JSON,
        // checked second, overrides the PowerModeApplier value.
        tvAmCapacity.setText(R.string.Unknowna);

        int currentPower = PowerModeApplier.batteryInfo.getLevel(); // 当前电量
        if (PowerModeApplier.batteryCapacity != null) {
            // Capacity is scaled by the current level: 4000 mAh at level 50 gives 2000mAH.
            // parseInt throws if the string is not a whole number.
            tvAmCapacity.setText((Integer.parseInt(PowerModeApplier.batteryCapacity) * currentPower / 100) + "mAH");
        }

        String batteryDetails = BatteryPrefs.getBatteryDetails(this);
        if (!batteryDetails.equalsIgnoreCase("")) {

            Battery_Details battery_Details = null;
            battery_Details = gson.fromJson(batteryDetails, Battery_Details.class);
            tvAmCapacity.setText((Integer.parseInt(battery_Details.getBatterymAH()) * currentPower / 100) + "mAH");
        }

        //temp
        String temperature = PowerModeApplier.batteryInfo.getTemperature() + "";
        // The raw temperature is divided by 10: 312 becomes 31.2℃.
        float temp = Float.parseFloat(temperature) / 10;
        String temps = temp + "℃";
        tvAmTemperature.setText(temps);

        //voltage
        float voltage = PowerModeApplier.batteryInfo.getVoltage();
        // Divides by 1000 and rounds to one decimal: 4123 gives 41.23, which rounds to 41, so the
        // text shows 4.1V.
        float vol = (float) Math.round(voltage / 1000 * 10) / 10;
        tvAmVoltage.setText(vol + "V");

    }
}
