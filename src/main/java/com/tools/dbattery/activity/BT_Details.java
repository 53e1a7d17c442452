/*
 * Shows battery details in a ViewPager whose pages are rebuilt whenever the system reports a
 * battery change. onCreate inflates the layout, keeps the fragment manager and pager, and
 * registers batteryReceiver for the BATTERY_CHANGED action. Each delivery copies the intent's
 * extras into fields, logs them, writes most of them into the shared PowerModeApplier.batteryInfo
 * object, and attaches a fresh TVCPagerAdapter. onDestroy unregisters the receiver.
 */
package com.tools.dbattery.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.tools.dbattery.R;
import com.tools.dbattery.adapter.PagerAdapter.TVCPagerAdapter;
import com.tools.dbattery.common.BaseActivity;

import app.util.PowerModeApplier;

public class BT_Details extends BaseActivity{
    private int level = 0;
    private FragmentManager fragmentManager;
    private TVCPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private int health;
    private int iconSmall;
    private int plugged;
    private String technology;
    private int temperature;
    private int voltage;
    private int status;
    private int scale;
    private boolean present;
    /**
     * Runs on every BATTERY_CHANGED broadcast; because that broadcast is sticky, the last known
     * state is delivered right after registration, not only on the next change.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Missing int extras fall back to 0, so an absent value shows as 0 rather than
            // failing.
            health = intent.getIntExtra("health", 0);
            Log.e("health",health+"");
            iconSmall=intent.getIntExtra("icon-small", 0);
            Log.e("icon_small",iconSmall+"");
            plugged=intent.getIntExtra("plugged", 0);
            Log.e("plugged", plugged+"");
            // present and technology are read from the extras Bundle: a missing present reads as
            // false and a missing technology as null.
            present=intent.getExtras().getBoolean("present");
            Log.e("present",present+"");
            technology=intent.getExtras().getString("technology");
            Log.e("technology",technology+"");
            temperature = intent.getIntExtra("temperature", 0);
            Log.e("temperature",temperature+"");
            voltage = intent.getIntExtra("voltage", 0);
            Log.e("voltage",voltage+"");
            level = intent.getIntExtra("level", 0);
            Log.e("level",level+"");
            status = intent.getIntExtra("status",0);
            Log.e("status",status +"");
            scale = intent.getIntExtra("scale", 0);
            Log.e("scale",scale+"");
            // Only eight values reach batteryInfo; present and iconSmall are logged but not
            // stored.
            PowerModeApplier.batteryInfo.setHealth(health);
            PowerModeApplier.batteryInfo.setLevel(level);
            PowerModeApplier.batteryInfo.setPlugged(plugged);
            PowerModeApplier.batteryInfo.setScale(scale);
            PowerModeApplier.batteryInfo.setStatus(status);
            PowerModeApplier.batteryInfo.setTechnology(technology);
            PowerModeApplier.batteryInfo.setTemperature(temperature);
            PowerModeApplier.batteryInfo.setVoltage(voltage);
            // A new adapter is built on each broadcast, so the pager's pages are recreated every
            // time the battery state changes.
            pagerAdapter=new TVCPagerAdapter(fragmentManager,BT_Details.this);
            viewPager.setAdapter(pagerAdapter);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_center_layout);
        fragmentManager = getSupportFragmentManager();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // fragmentManager and viewPager are assigned above this call because onReceive uses both
        // as soon as the sticky broadcast arrives.
        registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered; the catch logs that instead
        // of crashing during teardown.
        try {
            if (batteryReceiver != null)
                unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
