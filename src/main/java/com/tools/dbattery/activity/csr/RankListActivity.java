/*
 * Shows per-app battery usage, newest data first, in a vertical RecyclerView under a toolbar whose
 * navigation button closes the screen. onCreate builds the views, then loadBatteryData prepares a
 * progress dialog and a BatteryInfo before populateRankList fills the list. populateRankList
 * either reuses the list already held in OverHeatUtils.batterySippers or computes one on a worker
 * thread and passes it back to the UI thread. Either way a fresh CpuCooleriAadapter is attached.
 * onResume asks that adapter to redraw whenever it exists.
 */
package com.tools.dbattery.activity.csr;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tools.dbattery.R;
import com.tools.dbattery.adapter.CpuCooleriAadapter;
import com.tools.dbattery.bean.BatteryInfo;
import com.tools.dbattery.bean.BatterySipper;
import com.tools.dbattery.bean.OverHeatUtils;
import com.tools.dbattery.bean.Utils;
import com.tools.dbattery.common.BaseActivity;
import com.tools.dbattery.common.MainApplication;

import app.util.ActivityHelper;

import java.util.List;

public class RankListActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.battery_use_time)
    TextView batteryUseTime;

    /**
     * These refer to the same views as the bound toolbar and batteryUseTime fields, looked up a
     * second time by id.
     */
    Toolbar actionToolbar;
    RecyclerView recyclerView;
    List<BatterySipper> sippers;
    CpuCooleriAadapter rankAdapter = null;
    BatteryInfo batteryInfo;
    ProgressDialog progressDialog = null;
    TextView usageTimeLabel = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_rank_layout);
        ButterKnife.bind(this);
        ActivityHelper.init(this);
        actionToolbar = (Toolbar) findViewById(R.id.toolbar);
        usageTimeLabel = (TextView) findViewById(R.id.battery_use_time);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        setSupportActionBar(actionToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        usageTimeLabel.setText(getResources().getString(R.string.power_usage_last_24_hours));
        loadBatteryData();
    }

    private void loadBatteryData() {
        // The dialog must exist before populateRankList, because its background branch calls show
        // on it at once.
        createProgressDialog();
        batteryInfo = new BatteryInfo(this);
        // Configured here, before populateRankList, because the worker thread calls
        // getBatteryStats on this same instance.
        batteryInfo.setMinPercentOfTotal(0.1);
        populateRankList();
    }

    private void createProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getString(R.string.progress_dialog_message));
    }

    /**
     * In both branches this app and every system app are removed from the list.
     */
    private void populateRankList() {
        if (OverHeatUtils.batterySippers != null) {
            // The list is not copied, so the removals below also shrink the list stored in
            // OverHeatUtils.
            sippers = OverHeatUtils.batterySippers;
            for (int i = 0; sippers != null && i < sippers.size(); i++) {
                if (sippers.get(i).getPackageName().equals(getPackageName()) || Utils.isSystemApp(MainApplication.instance, sippers.get(i).getPackageName())) {
                    sippers.remove(i);
                    // Stepping back one index re-checks the element that slid into the removed
                    // slot; removing index 2 moves the old index 3 to 2, and i-- then i++ visits 2
                    // again.
                    i--;
                }
            }
            rankAdapter = new CpuCooleriAadapter();
            // For a null or empty list setData is skipped, and the adapter is attached without
            // data from this screen.
            if (sippers != null && sippers.size() > 0) {
                rankAdapter.setData(sippers);
            }
            recyclerView.setAdapter(rankAdapter);
        } else {
            // Only this branch shows the dialog, so the cached path never flashes a progress
            // indicator.
            progressDialog.show();
            // Load the usage stats off the UI thread, then show them in the list
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    sippers = batteryInfo.getBatteryStats();
                    for (int i = 0; sippers != null && i < sippers.size(); i++) {
                        // Entries that are null or lack a package name are left in the list
                        // instead of being tested.
                        if (sippers != null && sippers.get(i) != null && sippers.get(i).getPackageName() != null) {
                            if (sippers.get(i).getPackageName().equals(getPackageName()) || Utils.isSystemApp(getApplicationContext(), sippers.get(i).getPackageName())) {
                                sippers.remove(i);
                                i--;
                            }
                        }
                    }
                    // The dialog and RecyclerView may only be touched on the UI thread, so the
                    // adapter is built and attached here.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is cancelable, so the user may already have dismissed it
                            // with back before the data arrives.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            rankAdapter = new CpuCooleriAadapter();
                            if (sippers != null && sippers.size() > 0) {
                                rankAdapter.setData(sippers);
                            }
                            recyclerView.setAdapter(rankAdapter);
                        }
                    });
                }
            }.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // rankAdapter stays null until populateRankList attaches one, which on the background path
        // can happen after the first onResume.
        if (rankAdapter != null) {
            rankAdapter.notifyDataSetChanged();
        }
    }
}
