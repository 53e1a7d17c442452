/*
 * Binds SpinnerActivity's four view fields to its layout by id, casting each to its field's type,
 * and routes clicks on tvAsEnd to onViewClicked; unbind nulls the same four fields. A missing id
 * stops bind with an error quoting the description string.
 */
package com.tools.dbattery.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tools.dbattery.R;

public class SpinnerActivity$$ViewBinder<T extends SpinnerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_as_speed, "field 'tvAsSpeed'");
    target.tvAsSpeed = finder.castView(view, R.id.tv_as_speed, "field 'tvAsSpeed'");
    view = finder.findRequiredView(source, R.id.toobar, "field 'toobar'");
    target.toobar = finder.castView(view, R.id.toobar, "field 'toobar'");
    view = finder.findRequiredView(source, R.id.fl_fidgetspinner, "field 'flFidgetspinner'");
    target.flFidgetspinner = finder.castView(view, R.id.fl_fidgetspinner, "field 'flFidgetspinner'");
    // The tvAsEnd view is looked up once and serves both the field and the debounced click
    // listener that opens the record screen.
    view = finder.findRequiredView(source, R.id.tv_as_end, "field 'tvAsEnd' and method 'onViewClicked'");
    target.tvAsEnd = finder.castView(view, R.id.tv_as_end, "field 'tvAsEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvAsSpeed = null;
    target.toobar = null;
    target.flFidgetspinner = null;
    target.tvAsEnd = null;
  }
}
