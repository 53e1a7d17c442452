/*
 * Shows battery details in a tabbed pager. onCreate sets up the toolbar, finds the pager and tabs,
 * then registers a receiver for ACTION_BATTERY_CHANGED. Because that broadcast is sticky, the
 * receiver runs at once with the current state. Each broadcast copies the battery extras into
 * fields and into the shared PowerModeApplier.batteryInfo, then builds the pager on the first call
 * and refreshes it on later ones. The receiver stays registered until onDestroy.
 */
package com.tools.dbattery.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.tools.dbattery.R;
import com.tools.dbattery.adapter.PagerAdapter.TVCPagerAdapter;
import com.tools.dbattery.common.BaseActivity;
import com.tools.dbattery.common.MainApplication;

import app.util.ActivityHelper;
import app.util.AppPrefs;
import app.util.PowerModeApplier;

public class TVCActivity extends BaseActivity {
    Toolbar toolbar;
    ViewPager viewPager;
    TabLayout tabLayout;
    private TVCPagerAdapter pagerAdapter;
    private int health;
    private int iconSmall;
    private int plugged;
    // 当前剩余电量
    private int level;
    // 电池满电量
    private int scale;
    // 得到的电量百分比
    private int percent;
    // 电池伏数
    private int voltage;
    // 电池类型
    private String technology;
    // 温度
    private int temperature;
    private boolean present;
    private int status;
    /**
     * Runs on the main thread for each battery change; any missing int extra reads as 0.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // health, plugged and status hold BatteryManager's integer codes as delivered.
            health = intent.getIntExtra("health", 0);
            Log.e("health", health + "");
            iconSmall = intent.getIntExtra("icon-small", 0);
            Log.e("icon_small", iconSmall + "");
            plugged = intent.getIntExtra("plugged", 0);
            Log.e("plugged", plugged + "");
            present = intent.getExtras().getBoolean("present");
            Log.e("present", present + "");
            technology = intent.getExtras().getString("technology");
            Log.e("technology", technology + "");
            // Per BatteryManager, temperature is in tenths of a degree Celsius and voltage is in
            // millivolts.
            temperature = intent.getIntExtra("temperature", 0);
            Log.e("temperature", temperature + "");
            voltage = intent.getIntExtra("voltage", 0);
            Log.e("voltage", voltage + "");
            // level 当前的电量
            level = intent.getIntExtra("level", 0);
            Log.e("level", level + "");
            status = intent.getIntExtra("status", 0);
            Log.e("status", status + "");
            // scale 满电量
            scale = intent.getIntExtra("scale", 0);
            Log.e("scale", scale + "");
            // 获取当前电量百分比
            percent = level * 100 / scale;
            // The shared batteryInfo is updated before the pager is built or refreshed below.
            PowerModeApplier.batteryInfo.setHealth(health);
            PowerModeApplier.batteryInfo.setLevel(level);
            PowerModeApplier.batteryInfo.setPlugged(plugged);
            PowerModeApplier.batteryInfo.setScale(scale);
            PowerModeApplier.batteryInfo.setStatus(status);
            PowerModeApplier.batteryInfo.setTechnology(technology);
            PowerModeApplier.batteryInfo.setTemperature(temperature);
            PowerModeApplier.batteryInfo.setVoltage(voltage);
            // The first broadcast creates the adapter and links the tabs to the pager; later
            // broadcasts only call refresh.
            if (null == pagerAdapter) {
                pagerAdapter = new TVCPagerAdapter(getSupportFragmentManager(), TVCActivity.this);
                // Keeps two pages on each side of the current one alive instead of recreating
                // them.
                viewPager.setOffscreenPageLimit(2);
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
            } else {
                pagerAdapter.refresh();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_center_layout);
        ActivityHelper.setDefaultColor(this);
        AppPrefs.getInstance(MainApplication.instance).setAdState(0);
        AppPrefs.getInstance(MainApplication.instance).setAdState(0);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow closes the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // Registered last, after viewPager and tabLayout are assigned, because the sticky
        // broadcast can reach onReceive right away and onReceive uses both.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered, so it cannot run after the activity
        // is gone.
        unregisterReceiver(batteryReceiver);
    }
}
