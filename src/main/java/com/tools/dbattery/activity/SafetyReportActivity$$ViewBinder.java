/*
 * Wires the views of SafetyReportActivity's layout into the activity's fields and click handling,
 * and clears those fields again. bind looks up each id in source through the finder, casts the
 * view to the field's type and stores it on target. The tv_scan_cancel, tv_report_txtoptimize and
 * cv_junkclean views also get a click listener that calls target.onViewClicked. unbind nulls the
 * same sixteen fields, so it belongs after bind on the same target.
 */
package com.tools.dbattery.activity;

import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tools.dbattery.R;

/**
 * T is bounded by SafetyReportActivity so bind and unbind can write the activity's package-private
 * view fields directly. A field added to the activity with a new id needs a matching find-and-cast
 * pair here and a null assignment in unbind.
 */
public class SafetyReportActivity$$ViewBinder<T extends SafetyReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field in that error. castView then casts to the field's declared type, so a layout
    // change that swaps a TextView for another widget fails here at bind time.
    view = finder.findRequiredView(source, R.id.tv_top_title, "field 'tvTopTitle'");
    target.tvTopTitle = finder.castView(view, R.id.tv_top_title, "field 'tvTopTitle'");
    view = finder.findRequiredView(source, R.id.iv_daily_safety_scan_phone, "field 'ivDailySafetyScanPhone'");
    target.ivDailySafetyScanPhone = finder.castView(view, R.id.iv_daily_safety_scan_phone, "field 'ivDailySafetyScanPhone'");
    view = finder.findRequiredView(source, R.id.iv_daily_safety_scan_line, "field 'ivDailySafetyScanLine'");
    target.ivDailySafetyScanLine = finder.castView(view, R.id.iv_daily_safety_scan_line, "field 'ivDailySafetyScanLine'");
    view = finder.findRequiredView(source, R.id.tv_scan_percent, "field 'tvScanPercent'");
    target.tvScanPercent = finder.castView(view, R.id.tv_scan_percent, "field 'tvScanPercent'");
    // The description names the method as well as the field because this view is both stored and
    // wired to onViewClicked.
    view = finder.findRequiredView(source, R.id.tv_scan_cancel, "field 'tvScanCancel' and method 'onViewClicked'");
    target.tvScanCancel = finder.castView(view, R.id.tv_scan_cancel, "field 'tvScanCancel'");
    // The debouncing listener drops a click that arrives right after another one, so a fast double
    // tap cannot run onViewClicked twice. All three clickable views route to the same method,
    // which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_scan_top, "field 'rlScanTop'");
    target.rlScanTop = finder.castView(view, R.id.rl_scan_top, "field 'rlScanTop'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
    target.llTop = finder.castView(view, R.id.ll_top, "field 'llTop'");
    view = finder.findRequiredView(source, R.id.v_top, "field 'vTop'");
    target.vTop = finder.castView(view, R.id.v_top, "field 'vTop'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_report_hour, "field 'tvReportHour'");
    target.tvReportHour = finder.castView(view, R.id.tv_report_hour, "field 'tvReportHour'");
    view = finder.findRequiredView(source, R.id.ll_report_bottom, "field 'llReportBottom'");
    target.llReportBottom = finder.castView(view, R.id.ll_report_bottom, "field 'llReportBottom'");
    view = finder.findRequiredView(source, R.id.tv_report_txtoptimize, "field 'tvReportTxtoptimize' and method 'onViewClicked'");
    target.tvReportTxtoptimize = finder.castView(view, R.id.tv_report_txtoptimize, "field 'tvReportTxtoptimize'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_adView_nomal_10, "field 'flAdViewNomal10'");
    target.flAdViewNomal10 = finder.castView(view, R.id.fl_adView_nomal_10, "field 'flAdViewNomal10'");
    view = finder.findRequiredView(source, R.id.tv_report_charge_time, "field 'tvReportChargeTime'");
    target.tvReportChargeTime = finder.castView(view, R.id.tv_report_charge_time, "field 'tvReportChargeTime'");
    view = finder.findRequiredView(source, R.id.tv_junkclean_tv, "field 'tvJunkcleanTv'");
    target.tvJunkcleanTv = finder.castView(view, R.id.tv_junkclean_tv, "field 'tvJunkcleanTv'");
    view = finder.findRequiredView(source, R.id.cv_junkclean, "field 'cvJunkclean' and method 'onViewClicked'");
    target.cvJunkclean = finder.castView(view, R.id.cv_junkclean, "field 'cvJunkclean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  /**
   * Only the view references are dropped here; the click listeners set in bind are not removed.
   */
  @Override
  public void unbind(T target) {
    target.tvTopTitle = null;
    target.ivDailySafetyScanPhone = null;
    target.ivDailySafetyScanLine = null;
    target.tvScanPercent = null;
    target.tvScanCancel = null;
    target.rlScanTop = null;
    target.llTop = null;
    target.vTop = null;
    target.toolbar = null;
    target.tvReportHour = null;
    target.llReportBottom = null;
    target.tvReportTxtoptimize = null;
    target.flAdViewNomal10 = null;
    target.tvReportChargeTime = null;
    target.tvJunkcleanTv = null;
    target.cvJunkclean = null;
  }
}
