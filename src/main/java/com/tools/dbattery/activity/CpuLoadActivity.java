/*
 * Shows a CPU-load percentage and a process list, refreshed every five seconds while the screen is
 * in the foreground. onResume posts message 999 to refreshHandler; each handling sets the text
 * from ProcessMonitor.getCpuLoad, fills the list and reposts itself after 5000 ms, and onPause
 * removes pending messages so the loop stops. The first pass uses the cached
 * MainApplication.realTimeProcessList; later passes list processes on a worker thread and hand the
 * result back through runOnUiThread, where the summed per-process percentages replace the load
 * text.
 */
package com.tools.dbattery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tools.dbattery.MainActivity;
import com.tools.dbattery.R;
import com.tools.dbattery.bean.RealTimeProcessInfo;
import com.tools.dbattery.common.BaseActivity;
import com.tools.dbattery.common.MainApplication;

import app.util.ActivityHelper;
import app.util.AnalyticsLogger;
import app.util.ConfigPrefs;
import app.util.InterstitialAds;
import app.util.ProcessMonitor;
import app.util.RealTimeAdapter;
import app.util.ToolbarHelper;

import java.util.List;

public class CpuLoadActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_lrtpit_persent)
    TextView tvLrtpitPersent;
    @Bind(R.id.lv_lrtpib)
    ListView lvLrtpib;
    /**
     * Starts false and is never reset in this class, so only the very first pass uses the cached
     * list; returning through onResume continues with live listings.
     */
    public boolean hasLoadedList = false;

    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 999:
                    // getCpuLoad is scaled to a percentage string, e.g. 0.4237 becomes "42.37".
                    String cpuLoadText = "" + (ProcessMonitor.getCpuLoad() * 100);
                    if (cpuLoadText.contains(".0") || cpuLoadText.contains(".")) {
                        // Splitting on a literal dot keeps the whole-number part, so "42.37" shows
                        // as "42%".
                        String cpuLoadValues[] = cpuLoadText.split("\\.");
                        tvLrtpitPersent.setText(cpuLoadValues[0] + "%");
                    } else {
                        tvLrtpitPersent.setText(cpuLoadText + "%");
                    }

                    // The first pass shows the cached process list, if any; later passes run the
                    // live listing in the else branch.
                    if (!hasLoadedList) {
                        // With no cached list nothing is attached on the first pass, but the flag
                        // is still set below, so the next pass fetches a live list.
                        if(MainApplication.realTimeProcessList!=null&&MainApplication.realTimeProcessList.size()>0) {
                                new Thread(){
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                RealTimeAdapter adapter = new RealTimeAdapter();
                                                adapter.setProcesses(MainApplication.realTimeProcessList);
                                                lvLrtpib.setAdapter(adapter);
                                            }
                                        });
                                    }
                                }.start();

                        }
                        hasLoadedList = true;
                    } else {
                        new Thread(){
                            public void run() {
                                // listTopProcesses runs on the worker thread; only the view
                                // updates are posted back to the UI thread.
                                final List<RealTimeProcessInfo> processes = ProcessMonitor.listTopProcesses();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // A null or empty result leaves the previous list and the
                                        // getCpuLoad text in place.
                                        if (processes != null && processes.size() > 0) {
                                            RealTimeAdapter adapter = new RealTimeAdapter();
                                            adapter.setProcesses(processes);
                                            int totalCpuPercent=0;
                                            for(RealTimeProcessInfo realTimeProcessInfo:processes){
                                                // "CPU: " and "%" are removed before parsing, e.g.
                                                // "CPU: 12%" gives 12; text that is not a whole
                                                // number, such as "1.5", counts as 0 and only prints
                                                // a stack trace.
                                                String cpuPercentText=realTimeProcessInfo.cpuPercent.replaceAll("CPU: ","").replaceAll("%","");
                                                int cpuPercent = 0;
                                                try {
                                                    cpuPercent = Integer.parseInt(cpuPercentText);
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                }
                                                totalCpuPercent=cpuPercent+totalCpuPercent;
                                            }
                                            // When the worker finishes, this sum overwrites the
                                            // getCpuLoad percentage set at the start of the pass;
                                            // e.g. 12, 5 and 3 show as "20%".
                                            tvLrtpitPersent.setText(totalCpuPercent+"%");
                                            lvLrtpib.setAdapter(adapter);
                                            hasLoadedList = true;
                                        }
                                    }
                                });
                            }
                        }.start();
                    }

                    // Reposting keeps the five-second cycle going; worker threads are not awaited,
                    // so a slow listing may finish after the next pass has started.
                    sendEmptyMessageDelayed(999, 5000);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_process_info);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        setupToolbar();
    }

    private void setupToolbar() {
        ActivityHelper.applyWindowStyle(this);
        ToolbarHelper.setupToolbar(getResources().getString(R.string.real_time_process_info), toolbar, this);
        AnalyticsLogger.logEvent2("RealTime", "页面开启");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A zero delay starts the cycle at once; because onPause clears it, each return to the
        // screen restarts it here.
        refreshHandler.sendEmptyMessageDelayed(999, 0);
        // stop_click works as a one-shot flag: it is reset to false before logging, so each true
        // value leads to a single logScreen call.
        boolean enable = ConfigPrefs.getBoolean("stop_click", false);
        if (enable) {
            ConfigPrefs.putBoolean("stop_click", false);
            InterstitialAds.logScreen("ProcessInfo界面全屏" , 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A null token removes every pending callback and message on this handler, which stops the
        // refresh loop; work already posted through runOnUiThread goes to a different queue and
        // can still run.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Stops the refresh loop before leaving, then opens MainActivity instead of returning to
        // the previous screen.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

}
