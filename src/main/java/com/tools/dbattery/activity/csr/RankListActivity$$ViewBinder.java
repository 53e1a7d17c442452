/*
 * Copies the activity's toolbar and battery_use_time views into its fields and clears them again.
 * findRequiredView throws if either id is absent from the layout, and unbind nulls both fields so
 * the activity stops holding the views.
 */
package com.tools.dbattery.activity.csr;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tools.dbattery.R;

public class RankListActivity$$ViewBinder<T extends com.tools.dbattery.activity.csr.RankListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.batteryUseTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.battery_use_time, "field 'batteryUseTime'"), R.id.battery_use_time, "field 'batteryUseTime'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.batteryUseTime = null;
  }
}
