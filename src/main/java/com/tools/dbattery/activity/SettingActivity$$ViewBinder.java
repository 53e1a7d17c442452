/*
 * Connects the settings screen's layout views to the SettingActivity fields and detaches them
 * again. bind looks up each required view by id in the source, casts it to the field's type and
 * stores it on the target. The shortcut row also gets a click listener that forwards to
 * onViewClicked. unbind clears the same five fields to null.
 */
package com.tools.dbattery.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tools.dbattery.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the field, and the handler where there is one, for the error
    // raised when that id is missing from the source.
    view = finder.findRequiredView(source, R.id.left_tool_bar, "field 'leftToolBar'");
    target.leftToolBar = finder.castView(view, R.id.left_tool_bar, "field 'leftToolBar'");
    view = finder.findRequiredView(source, R.id.switch_notification, "field 'switchNotification'");
    target.switchNotification = finder.castView(view, R.id.switch_notification, "field 'switchNotification'");
    view = finder.findRequiredView(source, R.id.ll_create_shortcut, "field 'llCreateShortcut' and method 'onViewClicked'");
    target.llCreateShortcut = finder.castView(view, R.id.ll_create_shortcut, "field 'llCreateShortcut'");
    // The debouncing listener drops extra taps that arrive in quick succession, so rapid repeated
    // taps on the row do not each reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.switch_quick_panel, "field 'switchQuickPanel'");
    target.switchQuickPanel = finder.castView(view, R.id.switch_quick_panel, "field 'switchQuickPanel'");
    view = finder.findRequiredView(source, R.id.switch_safe_report, "field 'switchSafeReport'");
    target.switchSafeReport = finder.castView(view, R.id.switch_safe_report, "field 'switchSafeReport'");
  }

  @Override public void unbind(T target) {
    target.leftToolBar = null;
    target.switchNotification = null;
    target.llCreateShortcut = null;
    target.switchQuickPanel = null;
    target.switchSafeReport = null;
  }
}
