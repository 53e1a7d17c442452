/*
 * Connects ShortCutActivity's annotated view fields to its inflated layout and clears them again.
 * bind looks up each view by resource id in the given source, casts it to the field's type and
 * stores it on the target. It also attaches the click handler for the result page's top row, and
 * unbind sets the same fields back to null. bind must run after the layout is set: every lookup is
 * required, and a missing id stops the binding with an error that names the field.
 */
package com.tools.dbattery.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tools.dbattery.R;

/**
 * The type bound is ShortCutActivity or a subclass, so the fields it writes must stay non-private
 * in that activity.
 */
public class ShortCutActivity$$ViewBinder<T extends ShortCutActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted description strings are used only in the error raised when a view is missing or
   * cannot be cast; they have no effect on a successful bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_cir_bg, "field 'ivCirBg'");
    target.ivCirBg = finder.castView(view, R.id.iv_cir_bg, "field 'ivCirBg'");
    view = finder.findRequiredView(source, R.id.iv_cir_ni, "field 'ivCirNi'");
    target.ivCirNi = finder.castView(view, R.id.iv_cir_ni, "field 'ivCirNi'");
    view = finder.findRequiredView(source, R.id.iv_cir_shun, "field 'ivCirShun'");
    target.ivCirShun = finder.castView(view, R.id.iv_cir_shun, "field 'ivCirShun'");
    view = finder.findRequiredView(source, R.id.iv_cir_left, "field 'ivCirLeft'");
    target.ivCirLeft = finder.castView(view, R.id.iv_cir_left, "field 'ivCirLeft'");
    view = finder.findRequiredView(source, R.id.iv_cir_right, "field 'ivCirRight'");
    target.ivCirRight = finder.castView(view, R.id.iv_cir_right, "field 'ivCirRight'");
    view = finder.findRequiredView(source, R.id.iv_cir_top, "field 'ivCirTop'");
    target.ivCirTop = finder.castView(view, R.id.iv_cir_top, "field 'ivCirTop'");
    view = finder.findRequiredView(source, R.id.iv_cir_bottom, "field 'ivCirBottom'");
    target.ivCirBottom = finder.castView(view, R.id.iv_cir_bottom, "field 'ivCirBottom'");
    view = finder.findRequiredView(source, R.id.rl_shortcut_cir, "field 'rlShortcutCir'");
    target.rlShortcutCir = finder.castView(view, R.id.rl_shortcut_cir, "field 'rlShortcutCir'");
    // This description names both the field and the click method because the one view feeds both.
    view = finder.findRequiredView(source, R.id.ll_final_top, "field 'llFinalTop' and method 'onViewClicked'");
    target.llFinalTop = finder.castView(view, R.id.ll_final_top, "field 'llFinalTop'");
    // The debouncing listener collapses quick repeated taps, so onViewClicked, which opens
    // MainActivity and finishes, runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // The field flAdView2 is filled from the id fl_adView5; the two names differ, so trace the
    // layout by the id.
    view = finder.findRequiredView(source, R.id.fl_adView5, "field 'flAdView2'");
    target.flAdView2 = finder.castView(view, R.id.fl_adView5, "field 'flAdView2'");
    view = finder.findRequiredView(source, R.id.ll_final_shortcut, "field 'llFinalShortcut'");
    target.llFinalShortcut = finder.castView(view, R.id.ll_final_shortcut, "field 'llFinalShortcut'");
    view = finder.findRequiredView(source, R.id.ll_final_bottom, "field 'llFinalBottom'");
    target.llFinalBottom = finder.castView(view, R.id.ll_final_bottom, "field 'llFinalBottom'");
    view = finder.findRequiredView(source, R.id.tv_fsc_des, "field 'tvFscDes'");
    target.tvFscDes = finder.castView(view, R.id.tv_fsc_des, "field 'tvFscDes'");
  }

  /**
   * Sets each of the thirteen bound fields back to null so the target drops its view references;
   * the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.ivCirBg = null;
    target.ivCirNi = null;
    target.ivCirShun = null;
    target.ivCirLeft = null;
    target.ivCirRight = null;
    target.ivCirTop = null;
    target.ivCirBottom = null;
    target.rlShortcutCir = null;
    target.llFinalTop = null;
    target.flAdView2 = null;
    target.llFinalShortcut = null;
    target.llFinalBottom = null;
    target.tvFscDes = null;
  }
}
