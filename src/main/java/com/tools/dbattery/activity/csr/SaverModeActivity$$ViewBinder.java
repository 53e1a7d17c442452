/*
 * Copies the activity's toolbar, tab strip and pager views into its fields and nulls them on
 * unbind. findRequiredView throws when any of the three ids is missing from the layout, so the
 * layout must define all of them.
 */
package com.tools.dbattery.activity.csr;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.tools.dbattery.R;

public class SaverModeActivity$$ViewBinder<T extends com.tools.dbattery.activity.csr.SaverModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.tablayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'"), R.id.tablayout, "field 'tablayout'");
    target.viewpager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tablayout = null;
    target.viewpager = null;
  }
}
