/*
 * Shows a CPU cooling screen that lists background processes and kills the ones the user has
 * checked. On each resume, checkCoolingState reads a timestamp from preferences: if the last scan
 * was more than five minutes ago it plays a scan animation and loads processes on a worker thread,
 * otherwise it forwards straight to CpuCoolFinishActivity. The worker sorts the list by memory,
 * largest first, then on the UI thread swaps the animation for the list and enables the remove
 * button. Pressing remove kills the checked packages, records them and their total memory in
 * static fields, and plays an exit animation. Two seconds later it opens the finish screen.
 */
package com.tools.dbattery.cpucool;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tools.dbattery.R;
import com.tools.dbattery.bean.ProcessInfo;
import com.tools.dbattery.common.BaseActivity;
import com.tools.dbattery.common.MainApplication;

import app.util.AnalyticsLogger;
import app.util.PowerModeApplier;
import app.util.ProcessMonitor;
import app.util.ConfigPrefs;
import app.util.RemoveActionConfig;
import app.util.RemoveActionHandler;

import info.hellovass.snowingview.widgets.SnowingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CpuCoolingActivity extends BaseActivity {
    /**
     * Set once in the static block and read by loadProcesses to pick the process listing on
     * releases before N.
     */
    private static boolean isLollipopOrLater;
    /**
     * Sum of getMemSize over the processes killed by the last killSelectedProcesses call; it is
     * static, so it outlives this activity instance.
     */
    public static long freedMemory;
    /**
     * Replaced with a new list on each killSelectedProcesses call and filled only with the checked
     * entries that were killed.
     */
    public static List<ProcessInfo> killedProcesses;

    private FrameLayout scanAnimationLayout;
    private ImageView scanIcon;
    private SnowingView snowingEffect;
    /**
     * Kept so stopScanAnimation can cancel the rotation that startScanAnimation started.
     */
    RotateAnimation scanAnimation;
    private ListView processListView;
    private Button removeButton;
    private TextView temperatureText;
    private LinearLayout processLayout;

    private Toolbar toolbar;
    /**
     * Written by the worker thread in loadProcesses; the adapter reads it only after the UI-thread
     * runnable has created that adapter.
     */
    private List<ProcessInfo> processes;// 后台进程

    private ProcessAdapter adapter; // 后台进程的适配器
    /**
     * Set to true by killSelectedProcesses; nothing shown in this class reads it.
     */
    private boolean processesKilled = false;// 判断是否完成杀进程
    /**
     * Delays the jump to the finish screen after cleaning; onDestroy clears it so a destroyed
     * activity does not start that screen.
     */
    private Handler finishHandler = new Handler();

    /**
     * These fields are filled by the generated binder during ButterKnife.bind; the rest of the
     * class looks the same views up again with findViewById into its own private fields.
     */
    @Bind(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @Bind(R.id.bt_remove_cpucool)
    Button btRemoveCpucool;
    @Bind(R.id.fl_cpu_scananimation)
    FrameLayout flCpuScananimation;
    @Bind(R.id.iv_cpu_cool)
    ImageView ivCpuCool;
    @Bind(R.id.iv_scall)
    ImageView ivScall;
    @Bind(R.id.ll_bottom_cpucool)
    LinearLayout llBottomCpucool;
    @Bind(R.id.ll_cpu_process)
    LinearLayout llCpuProcess;
    @Bind(R.id.lv_process_cpucool)
    ListView lvProcessCpucool;
    @Bind(R.id.snowing_view)
    SnowingView snowingView;
    @Bind(R.id.textView3)
    TextView textView3;
    @Bind(R.id.toolbar_cpucool)
    Toolbar toolbarCpucool;
    @Bind(R.id.tv_show_degress)
    TextView tvShowDegress;

    static {
        // True from API 21 onward, so loadProcesses uses listAndroidAppProcesses on 21–23 and
        // listRunningAppProcesses below 21.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            isLollipopOrLater = true;
        } else {
            isLollipopOrLater = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_cool);
        // Binding must follow setContentView, because the binder looks the views up in the layout
        // it installs.
        ButterKnife.bind(this);

        AnalyticsLogger.getInstance(getApplicationContext()).logEvent("CPU降温界面", "show");

        initToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so coming back to this activity can start a
        // new scan or forward to the finish screen. It needs the views found in onCreate, since it
        // touches scanAnimationLayout and processLayout.
        checkCoolingState();
    }

    /**
     * Sets up the toolbar and also finds every view that later code uses, so it must run before
     * checkCoolingState.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_cpucool);
        toolbar.setTitle(R.string.cpu_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            toolbar.setElevation(0);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow goes through onBackPressed, so it shows the same exit
                // dialog as the system back key, then logs the event.
                onBackPressed();
                AnalyticsLogger.getInstance(getApplicationContext()).logEvent("CPU降温界面", "返回");
            }
        });
        initScanViews();
        //清理进程
        processListView = (ListView) findViewById(R.id.lv_process_cpucool);
        removeButton = (Button) findViewById(R.id.bt_remove_cpucool);
        temperatureText = (TextView) findViewById(R.id.tv_show_degress);
        processLayout = (LinearLayout) findViewById(R.id.ll_cpu_process);

        // Divides the reading by ten and appends a degree sign, so a reading of 365 is shown as
        // "36.5℃".
        String temperature = PowerModeApplier.batteryInfo.getTemperature() / 10.0f + "℃";
        temperatureText.setText(temperature);
        //进程列表的进入动画效果
        LayoutAnimationController enterController = createEnterAnimation();
        // The enter animation set here plays when the adapter is first attached in loadProcesses.
        processListView.setLayoutAnimation(enterController);

    }

    private void checkCoolingState() {
        // Scans only when more than 1000 * 60 * 5 = 300000 ms have passed since the stored time.
        // With no stored value the default 0 makes the gap huge, so the first visit always scans;
        // a scan two minutes ago (120000 ms) sends the user to the finish screen instead.
        if ((System.currentTimeMillis() - ConfigPrefs.getLong(MainApplication.instance, "cpu_cooler", 0L) > 1000 * 60 * 5)) {
            // The timestamp is stored before the scan starts, so leaving and coming back within
            // five minutes skips scanning even if this scan never finished.
            ConfigPrefs.putLong(MainApplication.instance, "cpu_cooler", System.currentTimeMillis());
            scanAnimationLayout.setVisibility(View.VISIBLE);
            processLayout.setVisibility(View.GONE);
            startScanAnimation();
            loadProcesses();
            ConfigPrefs.putBoolean("cpu_cooler_isOpen", true);
        } else {
            ConfigPrefs.putBoolean("cpu_cooler_isOpen", false);
            Intent intent = new Intent(CpuCoolingActivity.this, CpuCoolFinishActivity
                    .class);
            // Forwards this activity's extras to the finish screen, and finish removes this screen
            // from the back stack.
            intent.putExtras(getIntent());

            startActivity(intent);
            finish();
        }
    }

    private void loadProcesses() {
        new Thread() {
            @Override
            public void run() {
                // The default locale is switched to US while the list is built and restored at the
                // end, after the UI update has been queued.
                Locale originalLocale = Locale.getDefault();
                Locale.setDefault(Locale.US);
                // N and later use listRunningServices, 21 to 23 use listAndroidAppProcesses, and
                // older releases use listRunningAppProcesses.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    processes = ProcessMonitor.listRunningServices();
                } else {
                    if (isLollipopOrLater) {
                        processes = ProcessMonitor.listAndroidAppProcesses(MainApplication.instance);
                    } else {
                        processes = ProcessMonitor.listRunningAppProcesses(MainApplication.instance);
                    }
                }
                Collections.sort(processes, new Comparator<ProcessInfo>() {
                    @Override
                    public int compare(ProcessInfo lhs, ProcessInfo rhs) {
                        return compareByMemory(lhs, rhs);
                    }

                    public int compareByMemory(ProcessInfo lhs, ProcessInfo rhs) {
                        // Sorts largest memory first: when lhs uses more than rhs the comparator
                        // returns -1, so lhs goes first. For sizes 50 and 20 the 50 entry comes
                        // first, and equal sizes return 0.
                        return lhs.getMemSize() - rhs.getMemSize() > 0 ? -1 : (lhs.getMemSize() - rhs.getMemSize() < 0 ? 1 : 0);
                    }
                });
                // Views may only be touched on the UI thread, so the swap from animation to list
                // is posted there. The adapter is created only now, after processes has been
                // assigned and sorted.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopScanAnimation();
                        scanAnimationLayout.setVisibility(View.GONE);
                        processLayout.setVisibility(View.VISIBLE);
                        processListView.setEnabled(true);
                        removeButton.setEnabled(true);
                        removeButton.setBackgroundResource(R.drawable.button_shape);
                        adapter = new ProcessAdapter();
                        processListView.setAdapter(adapter);
                        removeButton.setOnClickListener(removeClickListener);
                    }
                });
                Locale.setDefault(originalLocale);
            }
        }.start();
    }


    private void initScanViews() {
        scanAnimationLayout = (FrameLayout) findViewById(R.id.fl_cpu_scananimation);
        scanIcon = (ImageView) findViewById(R.id.iv_scall);
        snowingEffect = (SnowingView) findViewById(R.id.snowing_view);
    }

    /**
     * Cancels any earlier rotation first, so calling this twice leaves one running rotation and
     * one snowfall.
     */
    public void startScanAnimation() {
        stopScanAnimation();
        scanAnimation = (RotateAnimation) AnimationUtils
                .loadAnimation(this, R.anim.rotateanim);
        scanIcon.startAnimation(scanAnimation);
        snowingEffect.startFall();
    }

    public void stopScanAnimation() {
        // scanAnimation is null until the first startScanAnimation call, so the null check lets
        // this run before any scan.
        if (scanAnimation != null) {
            scanAnimation.cancel();
        }
        snowingEffect.stopFall();
    }

    /**
     * Shows the processes list and keeps each row's checked state on its ProcessInfo, not on the
     * row view.
     */
    class ProcessAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return processes.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row's ProcessInfo is captured as final, so the checkbox listener below changes
            // this entry and not whatever entry a recycled row shows later.
            final ProcessInfo info = processes.get(position);// 进程的每条item
            ViewHolder holder = null;
            View view = null;//item的样式
            // A recycled row already carries its ViewHolder as tag; only a new row is inflated and
            // has its child views looked up once.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();//复用已有item上的holder
                view = convertView;
            } else {
                convertView = View.inflate(getApplicationContext(), R.layout.item_process_freeable, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_process_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_process_name);
                holder.sizeText = (TextView) convertView.findViewById(R.id.tv_item_process_size);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_process);
                convertView.setTag(holder);
                view = convertView;
            }
            holder.icon.setImageDrawable(info.getAppIcon());
            String pkgName = info.getAppName();
            // Names longer than 16 characters are cut to their first 16; a 17-character name loses
            // its last character, with no ellipsis added.
            if (pkgName.length() > 16) {
                pkgName = info.getAppName().substring(0, 16);
            }
            holder.nameText.setText(pkgName);
            holder.sizeText.setText("" + Formatter.formatFileSize(getApplicationContext(), info.getMemSize()));

            // Checked state is set from the model every time, because a recycled row still shows
            // the state of the entry it held before.
            if (info.isChecked()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            final ViewHolder holder2 = holder;
            // A new listener is set on each bind, since the row may now show a different entry.
            // Each click flips the checkbox and the model together, which is the flag
            // killSelectedProcesses reads.
            holder2.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.isChecked()) {
                        holder2.checkBox.setChecked(false);
                        info.setChecked(false);
                    } else {
                        holder2.checkBox.setChecked(true);
                        info.setChecked(true);
                    }
                }
            });
            return view;
        }

        @Override
        public Object getItem(int position) {
            return processes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    /**
     * Holds a row's child views so getView can skip looking them up again when the row is
     * recycled.
     */
    class ViewHolder {
        ImageView icon;
        TextView nameText;
        TextView sizeText;
        CheckBox checkBox;
    }

    /**
     * Attached to the remove button only after loading ends, so the button does nothing until the
     * list is shown.
     */
    private View.OnClickListener removeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.bt_remove_cpucool:
                    // RemoveActionHandler runs with the current RemoveActionConfig before cleaning
                    // starts; other view ids fall through and do nothing.
                    RemoveActionHandler.handle(CpuCoolingActivity.this, RemoveActionConfig
                            .get());

                    onRemoveClicked();
                    break;

                default:
                    break;
            }
        }
    };

    public void onRemoveClicked() {
        cleanProcesses();
    }

    /**
     * The list and button are disabled first, so no checkbox or second tap can change the
     * selection while cleaning and animating.
     */
    public void cleanProcesses() {
        processListView.setEnabled(false);
        removeButton.setEnabled(false);

        if (adapter != null) {
            // Invalidating the adapter re-lays-out the rows, which lets the exit layout animation
            // set just below play on them.
            adapter.notifyDataSetInvalidated();
        }

        //实际的清理进程的操作
        killSelectedProcesses();

        //退出清理进程的动画效果
        LayoutAnimationController exitController = createExitAnimation();
        processListView.setLayoutAnimation(exitController);

        // The 2000 ms delay matches the exit slide's 2000 ms duration, so the finish screen opens
        // as the rows leave.
        finishHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(MainApplication.instance, CpuCoolFinishActivity.class).putExtras(getIntent()));
                finish();
            }
        }, 2000);
    }

    /**
     * Walks processes in sorted order, kills each checked package in the background and records
     * it. With two checked entries of 30 MB and 20 MB, killedProcesses holds both and freedMemory
     * ends at 50 MB.
     */
    public void killSelectedProcesses() {
        processesKilled = true;
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        killedProcesses = new ArrayList<>();
        // When no list has loaded, killedProcesses stays empty and freedMemory keeps its value
        // from an earlier run.
        if (processes != null) {
            for (ProcessInfo info : processes) {
                if (info.isChecked()) {
                    am.killBackgroundProcesses(info.getPackName());
                    killedProcesses.add(info);
                }
            }

            // Reset before summing, since the static total would otherwise add onto the last run's
            // result.
            freedMemory = 0;
            for (ProcessInfo info : killedProcesses) {
                freedMemory += info.getMemSize();
            }
        }
    }

    /**
     * 设置进入界面的动画
     */
    private LayoutAnimationController createEnterAnimation() {
        // Each row fades in over 300 ms while sliding from one row-width to the right into place
        // over 500 ms; fill-after keeps the final state.
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        set.addAnimation(animation);
        set.setFillAfter(true);
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        float delay = 0.5f;
        // The delay is a fraction of the set's longest child, 0.5 × 500 = 250 ms, so each row
        // starts 250 ms after the one before it.
        LayoutAnimationController controller = new LayoutAnimationController(set,
                delay);
        return controller;
    }

    /**
     * 设置退出界面的动画
     */
    private LayoutAnimationController createExitAnimation() {
        // Each row fades out over 700 ms and keeps its final state, so faded rows stay hidden.
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(700);
        set.addAnimation(animation);
        set.setFillAfter(true);
        // Slides each row left by seven times its own width over 2000 ms, which carries it well
        // off the screen.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -7.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(2000);
        set.addAnimation(animation);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // 0.17 of the 2000 ms set gives about 340 ms between rows, and ORDER_REVERSE starts with
        // the last row and works up to the first.
        LayoutAnimationController controller = new LayoutAnimationController(set,
                0.17f);
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
        return controller;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null drops every pending callback, including the delayed jump to the finish
        // screen.
        finishHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it only shows the confirmation dialog.
        showExitDialog();
    }

    private void showExitDialog() {
        new MaterialDialog.Builder(this)
                .content(getResources().getString(R.string.exit_main))
                .backgroundColor(MainApplication.instance.getResources().getColor(R.color.white))
                .titleColor(MainApplication.instance.getResources().getColor(R.color.color_black))
                .contentColor(MainApplication.instance.getResources().getColor(R.color.color_black))
                .positiveColor(MainApplication.instance.getResources().getColor(R.color.color_00c853_main_color))
                .negativeColor(MainApplication.instance.getResources().getColor(R.color.color_00c853_main_color))
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the positive button finishes the activity; either button then
                        // closes the dialog.
                        if (which == DialogAction.POSITIVE) {
                            finish();
                        }
                        if (which == DialogAction.NEGATIVE) {

                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
