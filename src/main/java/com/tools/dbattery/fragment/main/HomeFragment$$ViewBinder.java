/*
 * Connects HomeFragment's view fields to the views of its inflated layout and wires click
 * handling, through ButterKnife's ViewBinder contract. bind looks up each required view by
 * resource id in source, casts it to the field's declared type and stores it on the target. Five
 * of the views also get a debouncing click listener that forwards to target.onViewClicked. unbind
 * clears the same fields so the fragment stops holding views after teardown. bind must run before
 * any field is read, and the ids and field types have to match both the layout and the @Bind
 * declarations in HomeFragment.
 */
package com.tools.dbattery.fragment.main;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tools.dbattery.R;
import com.tools.dbattery.view.BatteryView;

/**
 * Typed on HomeFragment or a subclass so it can write the fragment's package-private fields
 * directly.
 */
public class HomeFragment$$ViewBinder<T extends com.tools.dbattery.fragment.main.HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when HomeFragment.onCreateView calls ButterKnife.bind(this, view), with source being the
   * inflated root view. Every lookup is required. A missing id or a view of the wrong type stops
   * binding with an exception whose message uses the quoted field description, so the fields after
   * it stay unset.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Holds a view just long enough to assign it to a field and attach a click listener to that
    // same instance.
    View view;
    target.rlFhTwotree = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_fh_twotree, "field 'rlFhTwotree'"), R.id.rl_fh_twotree, "field 'rlFhTwotree'");
    target.rlFhTopBlue = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_fh_top_blue, "field 'rlFhTopBlue'"), R.id.rl_fh_top_blue, "field 'rlFhTopBlue'");
    // The description names both the field and the click method, so a failure message points at
    // both uses of this id.
    view = (View) finder.findRequiredView(source, R.id.iv_fh_gone, "field 'ivFhGone' and method 'onViewClicked'");
    target.ivFhGone = (ImageView) finder.castView(view, R.id.iv_fh_gone, "field 'ivFhGone'");
    // DebouncingOnClickListener drops a click that arrives before clicks are re-enabled after the
    // previous one, so a double tap is handled once. target is final so this anonymous listener
    // can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.myviewFhBattery = (BatteryView) finder.castView((View) finder.findRequiredView(source, R.id.myview_fh_battery, "field 'myviewFhBattery'"), R.id.myview_fh_battery, "field 'myviewFhBattery'");
    target.tvFhProgress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_fh_progress, "field 'tvFhProgress'"), R.id.tv_fh_progress, "field 'tvFhProgress'");
    target.tvFhProgressDes = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_fh_progress_des, "field 'tvFhProgressDes'"), R.id.tv_fh_progress_des, "field 'tvFhProgressDes'");
    target.rlFhOptimize = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_fh_optimize, "field 'rlFhOptimize'"), R.id.rl_fh_optimize, "field 'rlFhOptimize'");
    target.tvAmWarming = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_am_warming, "field 'tvAmWarming'"), R.id.tv_am_warming, "field 'tvAmWarming'");
    target.llAmWarming = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_am_warming, "field 'llAmWarming'"), R.id.ll_am_warming, "field 'llAmWarming'");
    target.rlFhTopWhite = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_fh_top_white, "field 'rlFhTopWhite'"), R.id.rl_fh_top_white, "field 'rlFhTopWhite'");
    target.tvCpucoolorTv1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cpucoolor_tv1, "field 'tvCpucoolorTv1'"), R.id.tv_cpucoolor_tv1, "field 'tvCpucoolorTv1'");
    // Same field-plus-listener pattern as the hide icon above. All five clickable views share
    // target.onViewClicked, which tells them apart by id.
    view = (View) finder.findRequiredView(source, R.id.cv_cpucooler, "field 'cvCpucooler' and method 'onViewClicked'");
    target.cvCpucooler = (CardView) finder.castView(view, R.id.cv_cpucooler, "field 'cvCpucooler'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flNativeMyadview = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_native_myadview, "field 'flNativeMyadview'"), R.id.fl_native_myadview, "field 'flNativeMyadview'");
    target.tvJunkcleanTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_junkclean_tv, "field 'tvJunkcleanTv'"), R.id.tv_junkclean_tv, "field 'tvJunkcleanTv'");
    view = (View) finder.findRequiredView(source, R.id.cv_junkclean, "field 'cvJunkclean' and method 'onViewClicked'");
    target.cvJunkclean = (CardView) finder.castView(view, R.id.cv_junkclean, "field 'cvJunkclean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.temperatureIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.temperature_icon, "field 'temperatureIcon'"), R.id.temperature_icon, "field 'temperatureIcon'");
    target.tvAmTemperature = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_am_temperature, "field 'tvAmTemperature'"), R.id.tv_am_temperature, "field 'tvAmTemperature'");
    target.voltageIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.voltage_icon, "field 'voltageIcon'"), R.id.voltage_icon, "field 'voltageIcon'");
    target.tvAmVoltage = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_am_voltage, "field 'tvAmVoltage'"), R.id.tv_am_voltage, "field 'tvAmVoltage'");
    target.capacityIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.capacity_icon, "field 'capacityIcon'"), R.id.capacity_icon, "field 'capacityIcon'");
    target.tvAmCapacity = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_am_capacity, "field 'tvAmCapacity'"), R.id.tv_am_capacity, "field 'tvAmCapacity'");
    view = (View) finder.findRequiredView(source, R.id.ll_am_tvc, "field 'llAmTvc' and method 'onViewClicked'");
    target.llAmTvc = (LinearLayout) finder.castView(view, R.id.ll_am_tvc, "field 'llAmTvc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The ranking list. Its layout manager and adapter are set later by
    // HomeFragment.refreshBatteryInfo.
    target.rvFh = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_fh, "field 'rvFh'"), R.id.rv_fh, "field 'rvFh'");
    view = (View) finder.findRequiredView(source, R.id.cv_user_power, "field 'cvUserPower' and method 'onViewClicked'");
    target.cvUserPower = (CardView) finder.castView(view, R.id.cv_user_power, "field 'cvUserPower'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound last. HomeFragment turns this scroll view into a bottom sheet in initBottomSheet, so
    // it must be set by then.
    target.nsvFh = (NestedScrollView) finder.castView((View) finder.findRequiredView(source, R.id.nsv_fh, "field 'nsvFh'"), R.id.nsv_fh, "field 'nsvFh'");
  }

  /**
   * Nulls each of the 25 fields set in bind so the fragment no longer references the discarded
   * view tree. The click listeners set in bind stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.rlFhTwotree = null;
    target.rlFhTopBlue = null;
    target.ivFhGone = null;
    target.myviewFhBattery = null;
    target.tvFhProgress = null;
    target.tvFhProgressDes = null;
    target.rlFhOptimize = null;
    target.tvAmWarming = null;
    target.llAmWarming = null;
    target.rlFhTopWhite = null;
    target.tvCpucoolorTv1 = null;
    target.cvCpucooler = null;
    target.flNativeMyadview = null;
    target.tvJunkcleanTv = null;
    target.cvJunkclean = null;
    target.temperatureIcon = null;
    target.tvAmTemperature = null;
    target.voltageIcon = null;
    target.tvAmVoltage = null;
    target.capacityIcon = null;
    target.tvAmCapacity = null;
    target.llAmTvc = null;
    target.rvFh = null;
    target.cvUserPower = null;
    target.nsvFh = null;
  }
}
