/*
 * Binds the views of FromBottomToTopView's layout to its package-private fields and routes their
 * clicks to its onViewClicked method. bind looks up each id under source, casts the result into
 * the matching field and, for fourteen ids, attaches a click listener that forwards the clicked
 * view. unbind later clears the seventeen view fields that bind filled. The listeners stay on the
 * views.
 */
package com.tools.dbattery.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tools.dbattery.R;

/**
 * Implements ButterKnife.ViewBinder for FromBottomToTopView. Every access to target goes through
 * its package-private fields and its public onViewClicked, so renaming or making private any of
 * those members breaks this class.
 */
public class FromBottomToTopView$$ViewBinder<T extends FromBottomToTopView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup runs under the source that ButterKnife passes in. The single local view is reused
   * for every id, so each listener must be attached right after its own lookup and before view is
   * reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout. The quoted text names the
    // field in that error, so a renamed or removed layout id fails when the view is created rather
    // than later with a null field.
    view = finder.findRequiredView(source, R.id.iv_panel_top, "field 'ivPanelTop'");
    target.ivPanelTop = finder.castView(view, R.id.iv_panel_top, "field 'ivPanelTop'");
    // The description mentions both the field and the method because this id is also listed in
    // @OnClick. The same view therefore gets both a field assignment and a click listener.
    view = finder.findRequiredView(source, R.id.ll_panel_top, "field 'llPanelTop' and method 'onViewClicked'");
    target.llPanelTop = finder.castView(view, R.id.ll_panel_top, "field 'llPanelTop'");
    // DebouncingOnClickListener drops clicks that arrive while an earlier debounced click is still
    // being handled. This keeps a quick double tap from running a toggle or launch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // flGoogleMar0 is bound only as a field. It gets no click listener, and the panel code shows
    // or hides it directly.
    view = finder.findRequiredView(source, R.id.fl_google_mar0, "field 'flGoogleMar0'");
    target.flGoogleMar0 = finder.castView(view, R.id.fl_google_mar0, "field 'flGoogleMar0'");
    view = finder.findRequiredView(source, R.id.iv_cancel_wifi, "field 'ivCancelWifi' and method 'onViewClicked'");
    target.ivCancelWifi = finder.castView(view, R.id.iv_cancel_wifi, "field 'ivCancelWifi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_cancel_mobiledata, "field 'ivCancelMobiledata' and method 'onViewClicked'");
    target.ivCancelMobiledata = finder.castView(view, R.id.iv_cancel_mobiledata, "field 'ivCancelMobiledata'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_cancel_portrait, "field 'ivCancelPortrait' and method 'onViewClicked'");
    target.ivCancelPortrait = finder.castView(view, R.id.iv_cancel_portrait, "field 'ivCancelPortrait'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_cancel_flashlight, "field 'ivCancelFlashlight' and method 'onViewClicked'");
    target.ivCancelFlashlight = finder.castView(view, R.id.iv_cancel_flashlight, "field 'ivCancelFlashlight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_cancel_camera, "field 'ivCancelCamera' and method 'onViewClicked'");
    target.ivCancelCamera = finder.castView(view, R.id.iv_cancel_camera, "field 'ivCancelCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The seek bar is also given a click listener, but onViewClicked has no case for tb_progress,
    // so the tap does nothing. Brightness changes come through the seek bar listener that the
    // panel attaches itself.
    view = finder.findRequiredView(source, R.id.tb_progress, "field 'tbProgress' and method 'onViewClicked'");
    target.tbProgress = finder.castView(view, R.id.tb_progress, "field 'tbProgress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The icon and the label of the night shift row have no listeners of their own. A tap on
    // either one reaches the listener of the enclosing llTbLight row.
    view = finder.findRequiredView(source, R.id.iv_tb_light, "field 'ivTbLight'");
    target.ivTbLight = finder.castView(view, R.id.iv_tb_light, "field 'ivTbLight'");
    view = finder.findRequiredView(source, R.id.tv_tb_light_toogle, "field 'tvTbLightToogle'");
    target.tvTbLightToogle = finder.castView(view, R.id.tv_tb_light_toogle, "field 'tvTbLightToogle'");
    view = finder.findRequiredView(source, R.id.ll_tb_light, "field 'llTbLight' and method 'onViewClicked'");
    target.llTbLight = finder.castView(view, R.id.ll_tb_light, "field 'llTbLight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tb_bottom_caculater, "field 'ivTbBottomCaculater' and method 'onViewClicked'");
    target.ivTbBottomCaculater = finder.castView(view, R.id.iv_tb_bottom_caculater, "field 'ivTbBottomCaculater'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tb_bottom_alarmclock, "field 'ivTbBottomAlarmclock' and method 'onViewClicked'");
    target.ivTbBottomAlarmclock = finder.castView(view, R.id.iv_tb_bottom_alarmclock, "field 'ivTbBottomAlarmclock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tb_bottom_calendar, "field 'ivTbBottomCalendar' and method 'onViewClicked'");
    target.ivTbBottomCalendar = finder.castView(view, R.id.iv_tb_bottom_calendar, "field 'ivTbBottomCalendar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tb_bottom_weather, "field 'ivTbBottomWeather' and method 'onViewClicked'");
    target.ivTbBottomWeather = finder.castView(view, R.id.iv_tb_bottom_weather, "field 'ivTbBottomWeather'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llPanel gets a click listener here, and the panel also sets a touch listener on it for the
    // swipe-down gesture.
    view = finder.findRequiredView(source, R.id.ll_panel, "field 'llPanel' and method 'onViewClicked'");
    target.llPanel = finder.castView(view, R.id.ll_panel, "field 'llPanel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_panel_bottom is wired only to the click method and has no field. For that reason unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_panel_bottom, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the view fields are nulled. The click listeners still point at target, so the views
   * should not be reused after unbind.
   */
  @Override public void unbind(T target) {
    target.ivPanelTop = null;
    target.llPanelTop = null;
    target.flGoogleMar0 = null;
    target.ivCancelWifi = null;
    target.ivCancelMobiledata = null;
    target.ivCancelPortrait = null;
    target.ivCancelFlashlight = null;
    target.ivCancelCamera = null;
    target.tbProgress = null;
    target.ivTbLight = null;
    target.tvTbLightToogle = null;
    target.llTbLight = null;
    target.ivTbBottomCaculater = null;
    target.ivTbBottomAlarmclock = null;
    target.ivTbBottomCalendar = null;
    target.ivTbBottomWeather = null;
    target.llPanel = null;
  }
}
