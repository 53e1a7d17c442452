/*
 * Connects SpinnerRecordActivity's annotated fields to the views of its inflated layout through
 * ButterKnife. bind looks up six required views by id from the source and casts each one into the
 * matching target field. unbind clears the same six fields, so bind must run before the activity
 * reads them.
 */
package com.tools.dbattery.activity;

import android.view.View;

import com.tools.dbattery.R;

public class SpinnerRecordActivity$$ViewBinder<T extends com.tools.dbattery.activity.SpinnerRecordActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout, so a layout missing any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_asr_speed, "field 'tvAsrSpeed'");
    target.tvAsrSpeed = finder.castView(view, R.id.tv_asr_speed, "field 'tvAsrSpeed'");
    view = finder.findRequiredView(source, R.id.fl_adView_nomal_10, "field 'flAdViewNomal10'");
    target.flAdViewNomal10 = finder.castView(view, R.id.fl_adView_nomal_10, "field 'flAdViewNomal10'");
    view = finder.findRequiredView(source, R.id.tv_acr_rank1, "field 'tvAcrRank1'");
    target.tvAcrRank1 = finder.castView(view, R.id.tv_acr_rank1, "field 'tvAcrRank1'");
    view = finder.findRequiredView(source, R.id.tv_acr_rank2, "field 'tvAcrRank2'");
    target.tvAcrRank2 = finder.castView(view, R.id.tv_acr_rank2, "field 'tvAcrRank2'");
    view = finder.findRequiredView(source, R.id.tv_acr_rank3, "field 'tvAcrRank3'");
    target.tvAcrRank3 = finder.castView(view, R.id.tv_acr_rank3, "field 'tvAcrRank3'");
  }

  @Override public void unbind(T target) {
    // Nulling each field drops the activity's references to its views after unbinding.
    target.toolbar = null;
    target.tvAsrSpeed = null;
    target.flAdViewNomal10 = null;
    target.tvAcrRank1 = null;
    target.tvAcrRank2 = null;
    target.tvAcrRank3 = null;
  }
}
