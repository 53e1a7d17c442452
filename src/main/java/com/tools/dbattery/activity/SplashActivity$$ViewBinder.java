/*
 * Connects SplashActivity's five annotated view fields to its inflated layout through ButterKnife.
 * bind finds each required view by id and casts it into the target field, and unbind sets the same
 * fields back to null.
 */
package com.tools.dbattery.activity;

import android.view.View;

import com.tools.dbattery.R;

public class SplashActivity$$ViewBinder<T extends com.tools.dbattery.activity.SplashActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field name, which stops the bind at
    // that view.
    view = finder.findRequiredView(source, R.id.iv_splash, "field 'ivSplash'");
    target.ivSplash = finder.castView(view, R.id.iv_splash, "field 'ivSplash'");
    view = finder.findRequiredView(source, R.id.tv_splash_title, "field 'tvSplashTitle'");
    target.tvSplashTitle = finder.castView(view, R.id.tv_splash_title, "field 'tvSplashTitle'");
    view = finder.findRequiredView(source, R.id.tv_splash_des, "field 'tvSplashDes'");
    target.tvSplashDes = finder.castView(view, R.id.tv_splash_des, "field 'tvSplashDes'");
    view = finder.findRequiredView(source, R.id.ll_splash, "field 'llSplash'");
    target.llSplash = finder.castView(view, R.id.ll_splash, "field 'llSplash'");
    view = finder.findRequiredView(source, R.id.fl_adView_nomal_10, "field 'flAdViewNomal10'");
    target.flAdViewNomal10 = finder.castView(view, R.id.fl_adView_nomal_10, "field 'flAdViewNomal10'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields releases the activity's hold on its views once it is unbound.
    target.ivSplash = null;
    target.tvSplashTitle = null;
    target.tvSplashDes = null;
    target.llSplash = null;
    target.flAdViewNomal10 = null;
  }
}
