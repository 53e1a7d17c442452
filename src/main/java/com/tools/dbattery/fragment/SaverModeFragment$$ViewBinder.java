/*
 * Copies four views from the inflated source into the matching fields of a SaverModeFragment
 * target, looking each up by id and casting it to the field's type, and clears them all again on
 * unbind. The quoted field names label the error ButterKnife reports when a required view is
 * missing or has the wrong type.
 */
package com.tools.dbattery.fragment;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tools.dbattery.R;

public class SaverModeFragment$$ViewBinder<T extends SaverModeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = (FloatingActionButton) finder.castView(view, R.id.fab, "field 'fab'");
    view = finder.findRequiredView(source, R.id.ll_bat_mode_list, "field 'llBatModeList'");
    target.llBatModeList = (RelativeLayout) finder.castView(view, R.id.ll_bat_mode_list, "field 'llBatModeList'");
    view = finder.findRequiredView(source, R.id.fl_adView_nomal_10, "field 'flAdViewNomal10'");
    target.flAdViewNomal10 = (FrameLayout) finder.castView(view, R.id.fl_adView_nomal_10, "field 'flAdViewNomal10'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the target's references to the old view tree.
    target.recyclerview = null;
    target.fab = null;
    target.llBatModeList = null;
    target.flAdViewNomal10 = null;
  }
}
