/*
 * Hosts two tabs, charge show and charge records, in a ViewPager linked to a TabLayout. onCreate
 * inflates the layout, binds the views through ButterKnife, sets up the toolbar (which goes on to
 * build the pager), and then logs the screen through InterstitialAds.logScreen.
 */
package com.tools.dbattery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tools.dbattery.MainActivity;
import com.tools.dbattery.R;
import com.tools.dbattery.adapter.PagerAdapter.ChargePagerAdapter;
import com.tools.dbattery.common.BaseActivity;

import app.util.InterstitialAds;
import app.util.ToolbarHelper;

import java.util.ArrayList;

public class ChargeRecordsAndShowActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tl_charge_title)
    TabLayout tlChargeTitle;
    @Bind(R.id.vp_charge)
    ViewPager vpCharge;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        // Binding must come before setupToolbar, since toolbar, tlChargeTitle and vpCharge are
        // null until then.
        ButterKnife.bind(this);
        setupToolbar();

        InterstitialAds.logScreen("充电记录全屏和充电秀" , 0);
    }

    private void setupToolbar(){
        ToolbarHelper.setupToolbar(getResources().getString(R.string.charge_), toolbar, this);
        setupViewPager();
    }
    private void setupViewPager(){
        // Title order sets tab order: index 0 is charge show and index 1 is charge records, as
        // handed to ChargePagerAdapter.
        ArrayList<String> strings=new ArrayList<String>();
        strings.add(getResources().getString(R.string.charge_show));
        strings.add(getResources().getString(R.string.charge_records));
        ChargePagerAdapter chargePagerAdapter=new ChargePagerAdapter(getSupportFragmentManager(),strings);
        vpCharge.setAdapter(chargePagerAdapter);
        // Runs after setAdapter so the TabLayout builds its tabs from the adapter just attached.
        tlChargeTitle.setupWithViewPager(vpCharge);
    }
    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen instead of returning to the
        // previous one.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
