/*
 * Shows app power use as two lists plus an ad: a battery-use ranking in the RecyclerView and the
 * top running processes in the ListView. onResume builds the ranking and starts a loop on message
 * 999, which refreshList reposts every 5000 ms until onPause removes it. The ranking comes from
 * OverHeatUtils.batterySippers when that is set. Otherwise it is computed on a background thread
 * and delivered through the activity's runOnUiThread. The process list first comes from the cache
 * in MainApplication.realTimeProcessList; later passes start a throttled background fetch into the
 * shared processInfos field.
 */
package com.tools.dbattery.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.FacebookSdk;
import com.tools.dbattery.MainActivity;
import com.tools.dbattery.R;
import com.tools.dbattery.activity.CpuLoadActivity;
import com.tools.dbattery.activity.csr.RankListActivity;
import com.tools.dbattery.adapter.RankAadapter_size5;
import com.tools.dbattery.bean.BatteryInfo;
import com.tools.dbattery.bean.BatterySipper;
import com.tools.dbattery.bean.OverHeatUtils;
import com.tools.dbattery.bean.RealTimeProcessInfo;
import com.tools.dbattery.bean.Utils;
import com.tools.dbattery.common.BaseFragment;
import com.tools.dbattery.common.MainApplication;

import app.util.AppPrefs;
import app.util.ConfigPrefs;
import app.util.InterstitialAds;
import app.util.ProcessMonitor;
import app.util.RealTimeAdapter;

import java.util.List;

/**
 * 功耗监控
 */
public class MonitorFragment extends BaseFragment {
    @Bind(R.id.battery_use_time)
    TextView batteryUseTime;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.lv_lrtpib)
    ListView lvLrtpib;
    @Bind(R.id.cv_real_time)
    CardView cvRealTime;
    @Bind(R.id.cv_24_hour)
    CardView cv24Hour;
    @Bind(R.id.fl_adView5)
    FrameLayout flAdView5;

    /**
     * Recreated on every setupRankList call and attached to the RecyclerView even when it has no
     * data.
     */
    private RankAadapter_size5 rankAdapter;
    private BatteryInfo batteryInfo;
    /**
     * Either points at the shared OverHeatUtils.batterySippers list or holds the list computed on
     * the background thread. Removals from it change that shared list too.
     */
    private List<BatterySipper> sippers;
    private MainActivity activity;

    public MonitorFragment() {
    }

    /**
     * The activity is used only for runOnUiThread after the background rank load. With the
     * no-argument constructor it is taken from the host when the ranks are set up.
     */
    public MonitorFragment(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * False until the first refreshList pass. That pass uses only the cached process list, and
     * every later pass takes the fetch path.
     */
    private boolean loaded;

    /**
     * Each pass rebuilds the process list adapter and then schedules the next pass 5000 ms later.
     * So one call from onResume keeps the list refreshing while the fragment stays resumed.
     */
    private void refreshList() {
        if (!loaded) {
            if (MainApplication.realTimeProcessList == null || MainApplication.realTimeProcessList.size() <= 0) {

            } else {
                RealTimeAdapter realTimeAdapter = new RealTimeAdapter();
                realTimeAdapter.setProcesses(MainApplication.realTimeProcessList);
                realTimeAdapter.setViewMode(3);
                if (lvLrtpib != null) {
                    lvLrtpib.setAdapter(realTimeAdapter);
                }
            }
            // Set even when the cache was empty, so every later pass goes to the background-fetch
            // branch.
            loaded = true;
        } else {
            try {
                // The main thread does not wait for this thread. It goes on using whatever
                // processInfos held before, so a list fetched here can only appear on a later
                // pass.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // A timestamp kept in ConfigPrefs limits fetches to one per 5000 ms. For
                        // example, a stored 10000 and a current 14000 give 4000, which is not more
                        // than 5000, so no fetch happens.
                        if (System.currentTimeMillis() - ConfigPrefs.getLong("montiorFragment_update", 0L) > 5000) {
                            ConfigPrefs.putLong("montiorFragment_update", System.currentTimeMillis());
                            processInfos = ProcessMonitor.listTopProcesses();
                        }
                    }
                }.start();
            }catch (OutOfMemoryError error){
                error.printStackTrace();
            }

            // Until a fetch has produced a list, the non-empty cached list from MainApplication
            // stands in for it.
            if (processInfos == null && MainApplication.realTimeProcessList != null && MainApplication.realTimeProcessList.size() > 0) {
                processInfos = MainApplication.realTimeProcessList;
            }
            if (processInfos == null || processInfos.size() <= 0) {

            } else {
                RealTimeAdapter realTimeAdapter = new RealTimeAdapter();
                realTimeAdapter.setProcesses(processInfos);
                realTimeAdapter.setViewMode(3);
                lvLrtpib.setAdapter(realTimeAdapter);
            }
        }
        // Reposts the loop message. onPause removes it by its what value, 999.
        updateHandler.sendEmptyMessageDelayed(999, 5000);
    }

    /**
     * RealTime : Update
     */
    List<RealTimeProcessInfo> processInfos = null;
    /**
     * Bound to the looper of the thread that creates the fragment, so refreshList runs there and
     * may touch the views.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 999:
                    refreshList();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_montiorfragment, container, false);
        ButterKnife.bind(this, view);
        // Sets a vertical linear layout for the ranking. setHasFixedSize tells RecyclerView that
        // changes to the adapter's contents do not change the view's own size.
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainApplication.instance);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        if (recyclerview != null) {
            recyclerview.setLayoutManager(layoutManager);
            recyclerview.setHasFixedSize(true);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupListClick();
        AppPrefs.getInstance(MainApplication.instance).setCurrentPage(4);
        InterstitialAds.showAd(flAdView5, "Monitor", 4);
    }

    /**
     * Any row of the process list opens the CPU load screen. Like every way this fragment leaves
     * to another screen, it first sets the "Main_tab3" flag.
     */
    private void setupListClick() {
        lvLrtpib.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConfigPrefs.putBoolean("Main_tab3", true);
                openCpuLoad();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
        setupRankList();
        updateHandler.sendEmptyMessageDelayed(999, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh loop; onResume starts it again.
        updateHandler.removeMessages(999);
    }

    /**
     * Builds the ranking adapter from the cached battery users if there are any, otherwise from a
     * fresh background computation. In both cases it leaves out this app and system apps.
     */
    private void setupRankList() {
        if (activity == null) {
            // The host must be a MainActivity, since the cast would fail otherwise.
            activity = (MainActivity) getActivity();
        }
        batteryInfo = new BatteryInfo(MainApplication.instance);
        batteryInfo.setMinPercentOfTotal(0.1);

        if (OverHeatUtils.batterySippers != null){
            sippers = OverHeatUtils.batterySippers;

            //去除本应用
            for (int i = 0; sippers != null && i < sippers.size(); i++) {
                if (sippers.get(i).getPackageName().equals(MainApplication.instance.getPackageName()) || Utils.isSystemApp(MainApplication.instance, sippers.get(i).getPackageName())) {
                    sippers.remove(i);
                    i--;
                }
            }

            // An adapter is attached even when no users remain, so any earlier ranking is replaced
            // with an empty one.
            rankAdapter = new RankAadapter_size5();
            if (sippers == null || sippers.size() <= 0) {
            } else {
                rankAdapter.setSippers(sippers);
                rankAdapter.setOnItemClickListener(new RankAadapter_size5.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        ConfigPrefs.putBoolean("Main_tab3", true);
                        Intent intent = new Intent(MainApplication.instance, RankListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }
            recyclerview.setAdapter(rankAdapter);
        }else {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Computing battery stats runs off the main thread. Entries with a null
                    // package name are kept rather than removed.
                    sippers = batteryInfo.getBatteryStats();
                    for (int i = 0; sippers != null && i < sippers.size(); i++) {
                        if (sippers == null || sippers.get(i) == null || sippers.get(i).getPackageName() == null) {
                        } else {
                            if (sippers.get(i).getPackageName().equals(MainApplication.instance.getPackageName()) || Utils.isSystemApp(FacebookSdk.getApplicationContext(), sippers.get(i).getPackageName())) {
                                sippers.remove(i);
                                i--;
                            }
                        }
                    }
                    // With no activity, the computed list is never delivered and the ranking stays
                    // as it was.
                    if(activity == null){

                    }else {
                        // The adapter and the RecyclerView are changed only on the UI thread,
                        // through the activity.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rankAdapter = new RankAadapter_size5();
                                if (sippers == null || sippers.size() <= 0) {
                                } else {
                                    rankAdapter.setSippers(sippers);
                                    rankAdapter.setOnItemClickListener(new RankAadapter_size5.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            ConfigPrefs.putBoolean("Main_tab3", true);
                                            Intent intent = new Intent(MainApplication.instance, RankListActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    });
                                }
                                recyclerview.setAdapter(rankAdapter);
                            }
                        });
                    }
                }
            }.start();
        }
    }

    /**
     * The generated binder attaches this method to the cv_real_time card through a debouncing
     * click listener.
     */
    @OnClick(R.id.cv_real_time)
    public void onViewClicked() {
        ConfigPrefs.putBoolean("Main_tab3", true);
        openCpuLoad();
    }


    /**
     * Both the card click and a process row click end here, launching the CPU load screen with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private void openCpuLoad() {
        Intent intent = new Intent(getActivity(), CpuLoadActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
