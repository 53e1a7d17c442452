/*
 * Fills the three @Bind fields of ChargeRecordsAndShowActivity from the given source and clears
 * them again in unbind. Each id is looked up with findRequiredView, which rejects a missing view
 * and names the quoted field in its message, and castView converts the view to the field's
 * declared type.
 */
package com.tools.dbattery.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.tools.dbattery.R;

public class ChargeRecordsAndShowActivity$$ViewBinder<T extends com.tools.dbattery.activity.ChargeRecordsAndShowActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.tl_charge_title, "field 'tlChargeTitle'");
        target.tlChargeTitle = finder.castView(view, R.id.tl_charge_title, "field 'tlChargeTitle'");
        view = finder.findRequiredView(source, R.id.vp_charge, "field 'vpCharge'");
        target.vpCharge = finder.castView(view, R.id.vp_charge, "field 'vpCharge'");
    }

    /**
     * Setting the fields to null drops the activity's references to its views; any access after
     * unbinding sees null.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.tlChargeTitle = null;
        target.vpCharge = null;
    }
}
