/*
 * Plays a process-cleanup animation and then shows a result page. A circle grows in and two rings
 * spin while the icons of the first four entries in the process list fade in. Their background
 * processes are killed, and the icons slide 150 dp inward one by one before the circle shrinks
 * away and the result page with an ad appears. Control passes along a chain of animation-end
 * listeners and one handler message, so each step starts only when the one before it ends.
 * processList and the two rotation fields are shared between these steps. When the last run was
 * under five minutes ago, or fewer than four processes are found, the chain jumps straight to the
 * result page.
 */
package com.tools.dbattery.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tools.dbattery.MainActivity;
import com.tools.dbattery.R;
import com.tools.dbattery.bean.ProcessInfo;
import com.tools.dbattery.common.BaseActivity;
import com.tools.dbattery.common.MainApplication;
import com.tools.dbattery.service.BatteryService;

import app.util.AdStatus;
import app.util.AppPrefs;
import app.util.ConfigPrefs;
import app.util.AnalyticsLogger;
import app.util.InterstitialAds;
import app.util.ScreenUtils;

import java.util.List;
import java.util.Random;

/**
 * AdStatus is implemented only to report that no ad is on screen; see isAdShown.
 */
public class ShortCutActivity extends BaseActivity implements AdStatus {
    @Bind(R.id.iv_cir_bg)
    ImageView ivCirBg;
    @Bind(R.id.iv_cir_ni)
    ImageView ivCirNi;
    @Bind(R.id.iv_cir_shun)
    ImageView ivCirShun;
    @Bind(R.id.iv_cir_left)
    ImageView ivCirLeft;
    @Bind(R.id.iv_cir_right)
    ImageView ivCirRight;
    @Bind(R.id.iv_cir_top)
    ImageView ivCirTop;
    @Bind(R.id.iv_cir_bottom)
    ImageView ivCirBottom;
    @Bind(R.id.rl_shortcut_cir)
    RelativeLayout rlShortcutCir;
    /**
     * Read once in onCreate; the handler trims it to its first four entries before the icon step
     * reads them.
     */
    private List<ProcessInfo> processList;
    @Bind(R.id.ll_final_top)
    LinearLayout llFinalTop;
    @Bind(R.id.fl_adView5)
    FrameLayout flAdView2;
    @Bind(R.id.ll_final_shortcut)
    LinearLayout llFinalShortcut;
    @Bind(R.id.ll_final_bottom)
    LinearLayout llFinalBottom;
    @Bind(R.id.tv_fsc_des)
    TextView tvFscDes;
    /**
     * Kept in a field, like clockwiseAnimation, so hideCircle can stop the endless rotations; both
     * stay null until startRotation runs.
     */
    private RotateAnimation counterClockwiseAnimation;

    /**
     * Created with the activity on the main thread, so its messages run there and the icon step
     * may touch views; message 1000 is posted only by startRotation.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    // Animate the first four processes, or skip straight to the end when there are too few
                    if(processList == null || processList.size() < 4){
                        hideCircle();
                    }else{
                        // subList gives a view over entries 0 to 3, which startIconAnimation reads
                        // by fixed index.
                        processList = processList.subList(0,4);
                        startIconAnimation(processList);
                        // Drops any other pending message, so the icon sequence cannot be started
                        // a second time.
                        this.removeCallbacksAndMessages(null);
                    }
            }
        }
    };
    private RotateAnimation clockwiseAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_cut);
        ButterKnife.bind(this);
        // Mode 2 is stored in the app preferences as soon as this screen opens, whichever path
        // follows.
        AppPrefs.getInstance(MainApplication.instance).setMode(2);
        // Views are reset before either path, so the circle is visible, the result rows are hidden
        // and the four icon slots start empty.
        resetViews();
        loadProcessList();
        // The cleanup animation plays at most once every five minutes
        boolean showPic = System.currentTimeMillis() - ConfigPrefs.getLong(MainApplication.instance, "short_cut_pic", 0L) > 5 * 60 * 1000;
        if(showPic) {
            playEntryAnimation();
            // The timestamp is saved when the animation starts, not when it ends, so leaving
            // midway still counts toward the five-minute wait.
            ConfigPrefs.putLong(MainApplication.instance, "short_cut_pic", System.currentTimeMillis());
        }else{
            showFinalPage();
        }
    }

    private void resetViews() {
        rlShortcutCir.setVisibility(View.VISIBLE);
        llFinalShortcut.setVisibility(View.GONE);
        llFinalBottom.setVisibility(View.GONE);
        llFinalTop.setVisibility(View.GONE);
        ivCirTop.setImageDrawable(null);
        ivCirBottom.setImageDrawable(null);
        ivCirLeft.setImageDrawable(null);
        ivCirRight.setImageDrawable(null);
    }

    /**
     * Fills processList synchronously on the calling thread; the handler later checks it for null
     * and for fewer than four entries.
     */
    private void loadProcessList() {
        BatteryService batteryService = new BatteryService();
        processList = batteryService.getProcessInfos();
    }

    /**
     * Grows the circle container from nothing to full size around its centre over 800 ms,
     * overshooting slightly, then hands off to startRotation; fillAfter keeps the final state.
     */
    private void playEntryAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f,1f,0f,1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(800);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        rlShortcutCir.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startRotation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Message 1000 is posted with zero delay, so the handler runs it after this method returns and
     * both rings are already spinning when the icon step begins.
     */
    private void startRotation() {
        handler.sendEmptyMessageDelayed(1000,0);
        clockwiseAnimation = new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        // One clockwise turn every 3000 ms, repeated until hideCircle cancels it; the
        // counter-clockwise ring turns half as fast, once per 6000 ms.
        clockwiseAnimation.setDuration(3000);
        clockwiseAnimation.setRepeatCount(Animation.INFINITE);
        ivCirShun.startAnimation(clockwiseAnimation);
        counterClockwiseAnimation = new RotateAnimation(0,-360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        counterClockwiseAnimation.setDuration(6000);
        counterClockwiseAnimation.setRepeatCount(Animation.INFINITE);
        ivCirNi.startAnimation(counterClockwiseAnimation);
    }


    /**
     * Needs at least four entries; indices 0 to 3 go to the top, bottom, right and left slots in
     * that order.
     */
    private void startIconAnimation(final List<ProcessInfo> processList) {
        ivCirTop.setImageDrawable(processList.get(0).getAppIcon());
        ivCirBottom.setImageDrawable(processList.get(1).getAppIcon());
        ivCirRight.setImageDrawable(processList.get(2).getAppIcon());
        ivCirLeft.setImageDrawable(processList.get(3).getAppIcon());
        // All four packages have their background processes killed before the icons appear, so the
        // animation after this only shows work already done.
        for(int i = 0; i < 4; i++) {
            killBackgroundApp(processList.get(i).getPackName());
        }

        AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
        alphaAnimation.setDuration(800);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0f,1f,0f,1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);

        scaleAnimation.setDuration(800);

        // One set, fading in and growing over 800 ms, is shared by all four icons so they appear
        // together; its end listener builds and starts the exit phase.
        AnimationSet animationSet2 = new AnimationSet(false);

        animationSet2.addAnimation(alphaAnimation);
        animationSet2.addAnimation(scaleAnimation);

        ivCirTop.startAnimation(animationSet2);
        ivCirBottom.startAnimation(animationSet2);
        ivCirRight.startAnimation(animationSet2);
        ivCirLeft.startAnimation(animationSet2);

        animationSet2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                AlphaAnimation alphaAnimation1 = new AlphaAnimation(1,0);
                alphaAnimation1.setDuration(800);

                AlphaAnimation alphaAnimation2 = new AlphaAnimation(1,0);
                alphaAnimation2.setDuration(800);

                AlphaAnimation alphaAnimation3 = new AlphaAnimation(1,0);
                alphaAnimation3.setDuration(800);

                AlphaAnimation alphaAnimation4 = new AlphaAnimation(1,0);
                alphaAnimation4.setDuration(800);


                // Each icon gets its own fade-out and shrink objects, because an Animation keeps
                // its own timing state and each exit runs at a different time.
                final ScaleAnimation scaleAnimation1 = new ScaleAnimation(1,0f,1,0f,Animation.RELATIVE_TO_SELF,0.5f
                        ,Animation.RELATIVE_TO_SELF,0.5f);
                scaleAnimation1.setDuration(800);
                ScaleAnimation scaleAnimation2 = new ScaleAnimation(1,0f,1,0f,Animation.RELATIVE_TO_SELF,0.5f
                        ,Animation.RELATIVE_TO_SELF,0.5f);
                scaleAnimation2.setDuration(800);
                ScaleAnimation scaleAnimation3 = new ScaleAnimation(1,0f,1,0f,Animation.RELATIVE_TO_SELF,0.5f
                        ,Animation.RELATIVE_TO_SELF,0.5f);
                scaleAnimation3.setDuration(800);
                ScaleAnimation scaleAnimation4 = new ScaleAnimation(1,0f,1,0f,Animation.RELATIVE_TO_SELF,0.5f
                        ,Animation.RELATIVE_TO_SELF,0.5f);
                scaleAnimation4.setDuration(800);

                // Each icon slides 150 dp toward the middle: top down by a positive y, bottom up,
                // left to the right and right to the left, and fillAfter holds the shifted
                // position.
                TranslateAnimation translateTopAnimation = new TranslateAnimation(0f,0f,0,ScreenUtils.dpToPx(150));
                translateTopAnimation.setFillAfter(true);
                translateTopAnimation.setDuration(800);

                TranslateAnimation translateBottomAnimation = new TranslateAnimation(0f,0f,0, -ScreenUtils.dpToPx(150));
                translateBottomAnimation.setFillAfter(true);
                translateBottomAnimation.setDuration(800);

                TranslateAnimation translateLeftAnimation = new TranslateAnimation(0f,ScreenUtils.dpToPx(150),0, 0f);
                translateLeftAnimation.setFillAfter(true);
                translateLeftAnimation.setDuration(800);

                TranslateAnimation translateRightAnimation = new TranslateAnimation(0f,-ScreenUtils.dpToPx(150)
                        ,0,0f);
                translateRightAnimation.setFillAfter(true);
                translateRightAnimation.setDuration(800);

                // The set names do not follow the icon order: animationSet1 is top, animationSet3
                // bottom, animationSet4 left and animationSet5 right.
                final AnimationSet animationSet1 = new AnimationSet(false);
                animationSet1.addAnimation(alphaAnimation1);
                animationSet1.addAnimation(scaleAnimation1);
                animationSet1.addAnimation(translateTopAnimation);

                final AnimationSet animationSet3 = new AnimationSet(false);
                animationSet3.addAnimation(alphaAnimation2);
                animationSet3.addAnimation(scaleAnimation2);
                animationSet3.addAnimation(translateBottomAnimation);

                final AnimationSet animationSet4 = new AnimationSet(false);
                animationSet4.addAnimation(alphaAnimation3);
                animationSet4.addAnimation(scaleAnimation3);
                animationSet4.addAnimation(translateLeftAnimation);

                final AnimationSet animationSet5 = new AnimationSet(false);
                animationSet5.addAnimation(alphaAnimation4);
                animationSet5.addAnimation(scaleAnimation4);
                animationSet5.addAnimation(translateRightAnimation);

                // Only the top icon exits here; the rest wait in the chain below, so the exits run
                // top, right, bottom, left, 800 ms each and 3200 ms in all.
                ivCirTop.startAnimation(animationSet1);
                animationSet1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ivCirTop.setVisibility(View.GONE);
                        animateRightIcon(animationSet3,animationSet4,animationSet5);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Second link of the exit chain: runs the right icon's set, hides that icon, then passes the
     * bottom and left sets on.
     */
    private void animateRightIcon(final AnimationSet animationSet3, final AnimationSet animationSet4, final AnimationSet animationSet5) {
        ivCirRight.startAnimation(animationSet5);
        animationSet5.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivCirRight.setVisibility(View.GONE);
                animateBottomIcon(animationSet3,animationSet4);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Third link: runs the bottom icon's set, hides it and passes only the left set on.
     */
    private void animateBottomIcon(AnimationSet animationSet3, final AnimationSet animationSet4) {
        ivCirBottom.startAnimation(animationSet3);
        animationSet3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivCirBottom.setVisibility(View.GONE);
                animateLeftIcon(animationSet4);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Last link: once the left icon is hidden all four are gone, so the circle itself is closed.
     */
    private void animateLeftIcon(AnimationSet animationSet4) {
        ivCirLeft.startAnimation(animationSet4);
        animationSet4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivCirLeft.setVisibility(View.GONE);
                hideCircle();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Reached from the last icon exit or directly from the handler when fewer than four processes
     * were found; the null checks let it cancel only the rotations that exist.
     */
    private void hideCircle() {
        if(counterClockwiseAnimation != null){
            counterClockwiseAnimation.cancel();
        }
        if(clockwiseAnimation != null){
            clockwiseAnimation.cancel();
        }
        ScaleAnimation scaleAnimation = new ScaleAnimation(1,0,1,0,Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(800);
        // The anticipate-overshoot curve first grows the circle a little, then shrinks it to
        // nothing over 800 ms; the result page appears only after this ends.
        scaleAnimation.setInterpolator(new AnticipateOvershootInterpolator());
        rlShortcutCir.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showFinalPage();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Also called straight from onCreate when the animation was shown less than five minutes ago,
     * so it must work with no earlier step having run.
     */
    private void showFinalPage() {
        InterstitialAds.showAd(flAdView2, "快捷方式结束的大广告" ,2);
        AnalyticsLogger.getInstance(MainApplication.instance).logEvent("快捷方式最后页面", "弹出");
        // Swaps the circle out and the top and bottom rows in; llFinalShortcut is made visible
        // further down, just before its own entry animation.
        rlShortcutCir.setVisibility(View.GONE);
        llFinalTop.setVisibility(View.VISIBLE);
        llFinalBottom.setVisibility(View.VISIBLE);
        tvFscDes.setText(getString(R.string.has_reached_the_best_state));
        // llFinalShortcut fades from 20 percent to full opacity while growing from nothing, both
        // linear over 1000 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f,1);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f,1f,0f,1f,Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        llFinalShortcut.setVisibility(View.VISIBLE);
        llFinalShortcut.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // nextInt(5) yields 0 to 4, so the number put into the tishi string is 15 to 19,
                // passed as text.
                tvFscDes.setText(getResources().getString(R.string.tishi,""+(new Random().nextInt(5)+15)));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Fetches the ActivityManager on each call; killBackgroundProcesses acts only on that
     * package's background processes and needs the KILL_BACKGROUND_PROCESSES permission.
     */
    private void killBackgroundApp(String packName) {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(packName);
    }

    /**
     * Bound to the result page's top row; opens MainActivity and finishes, so going back does not
     * return to this screen.
     */
    @OnClick(R.id.ll_final_top)
    public void onViewClicked() {
        startActivity(new Intent(this,MainActivity.class));
        this.finish();
    }

    /**
     * Always reports that no ad is showing.
     */
    @Override
    public boolean isAdShown() {
        return false;
    }
}
