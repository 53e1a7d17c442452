/*
 * Connects the junk-clean screen's layout to the activity. bind looks up each view id in the given
 * source through the finder, casts the view to the type of the matching field and stores it on the
 * target. Four of the views also get a click listener that forwards to the target's onViewClicked.
 * unbind clears the same fields back to null. bind has to run after the layout holding these ids
 * is in place, because every lookup is required and a missing id stops binding with an exception.
 */
package com.tools.dbattery.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tools.dbattery.R;

/**
 * Generic over JunkCleanActivity so that any subclass can be bound. It writes the target's fields
 * directly, so those fields must stay non-private.
 */
public class JunkCleanActivity$$ViewBinder<T extends JunkCleanActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is bound by a required lookup followed by a cast. The string passed to both calls
   * names the field and is only used to build the error message when the id is missing or the view
   * has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it holds the latest view so that a listener can be
    // attached right after its cast.
    View view;
    // findRequiredView fails instead of returning null, so a layout without iv_back aborts the
    // whole bind at this first step and leaves every later field unset.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    // castView converts to the field's declared type. Changing a view's class in the layout
    // without changing the field type surfaces here as a failure naming 'ivBack'.
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_titile_main, "field 'tvTitileMain'");
    target.tvTitileMain = finder.castView(view, R.id.tv_titile_main, "field 'tvTitileMain'");
    view = finder.findRequiredView(source, R.id.rl_tool, "field 'rlTool'");
    target.rlTool = finder.castView(view, R.id.rl_tool, "field 'rlTool'");
    // The wave view here and the counter further down are also fetched by the activity into its
    // private waveView and sizeCounter fields, so both names refer to one object.
    view = finder.findRequiredView(source, R.id.wv, "field 'wv'");
    target.wv = finder.castView(view, R.id.wv, "field 'wv'");
    view = finder.findRequiredView(source, R.id.tv_clean_size, "field 'tvCleanSize'");
    target.tvCleanSize = finder.castView(view, R.id.tv_clean_size, "field 'tvCleanSize'");
    view = finder.findRequiredView(source, R.id.tv_clean_size_type, "field 'tvCleanSizeType'");
    target.tvCleanSizeType = finder.castView(view, R.id.tv_clean_size_type, "field 'tvCleanSizeType'");
    view = finder.findRequiredView(source, R.id.flyt_cleanable_size, "field 'flytCleanableSize'");
    target.flytCleanableSize = finder.castView(view, R.id.flyt_cleanable_size, "field 'flytCleanableSize'");
    view = finder.findRequiredView(source, R.id.tv_scan_dir, "field 'tvScanDir'");
    target.tvScanDir = finder.castView(view, R.id.tv_scan_dir, "field 'tvScanDir'");
    view = finder.findRequiredView(source, R.id.rlyt_clean_junk_size_header, "field 'rlytCleanJunkSizeHeader'");
    target.rlytCleanJunkSizeHeader = finder.castView(view, R.id.rlyt_clean_junk_size_header, "field 'rlytCleanJunkSizeHeader'");
    view = finder.findRequiredView(source, R.id.rlyt_clean_junk_header, "field 'rlytCleanJunkHeader'");
    target.rlytCleanJunkHeader = finder.castView(view, R.id.rlyt_clean_junk_header, "field 'rlytCleanJunkHeader'");
    view = finder.findRequiredView(source, R.id.llyt_clean_item, "field 'llytCleanItem'");
    target.llytCleanItem = finder.castView(view, R.id.llyt_clean_item, "field 'llytCleanItem'");
    view = finder.findRequiredView(source, R.id.sv_clean_item, "field 'svCleanItem'");
    target.svCleanItem = finder.castView(view, R.id.sv_clean_item, "field 'svCleanItem'");
    view = finder.findRequiredView(source, R.id.fl_junk_content_part, "field 'flJunkContentPart'");
    target.flJunkContentPart = finder.castView(view, R.id.fl_junk_content_part, "field 'flJunkContentPart'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
    // The clean, complete and stop buttons bound here get their click handling from the activity's
    // own onClick, registered in bindClickListeners, not from this binder.
    view = finder.findRequiredView(source, R.id.btn_junk_clean, "field 'btnJunkClean'");
    target.btnJunkClean = finder.castView(view, R.id.btn_junk_clean, "field 'btnJunkClean'");
    view = finder.findRequiredView(source, R.id.btn_junk_clean_comp, "field 'btnJunkCleanComp'");
    target.btnJunkCleanComp = finder.castView(view, R.id.btn_junk_clean_comp, "field 'btnJunkCleanComp'");
    view = finder.findRequiredView(source, R.id.btn_junk_scan_stop, "field 'btnJunkScanStop'");
    target.btnJunkScanStop = finder.castView(view, R.id.btn_junk_scan_stop, "field 'btnJunkScanStop'");
    view = finder.findRequiredView(source, R.id.rlBtnBg, "field 'rlBtnBg'");
    target.rlBtnBg = finder.castView(view, R.id.rlBtnBg, "field 'rlBtnBg'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
    target.rlContent = finder.castView(view, R.id.rl_content, "field 'rlContent'");
    view = finder.findRequiredView(source, R.id.tv_clean_finish_size2, "field 'tvCleanFinishSize2'");
    target.tvCleanFinishSize2 = finder.castView(view, R.id.tv_clean_finish_size2, "field 'tvCleanFinishSize2'");
    view = finder.findRequiredView(source, R.id.iv_clean_finish_cir, "field 'ivCleanFinishCir'");
    target.ivCleanFinishCir = finder.castView(view, R.id.iv_clean_finish_cir, "field 'ivCleanFinishCir'");
    view = finder.findRequiredView(source, R.id.iv_clean_finish_ok, "field 'ivCleanFinishOk'");
    target.ivCleanFinishOk = finder.castView(view, R.id.iv_clean_finish_ok, "field 'ivCleanFinishOk'");
    view = finder.findRequiredView(source, R.id.tv_clean_finish_size, "field 'tvCleanFinishSize'");
    target.tvCleanFinishSize = finder.castView(view, R.id.tv_clean_finish_size, "field 'tvCleanFinishSize'");
    view = finder.findRequiredView(source, R.id.ll_custom_dialog, "field 'llCustomDialog'");
    target.llCustomDialog = finder.castView(view, R.id.ll_custom_dialog, "field 'llCustomDialog'");
    view = finder.findRequiredView(source, R.id.fl_adView_nomal_10, "field 'flAdViewNomal10'");
    target.flAdViewNomal10 = finder.castView(view, R.id.fl_adView_nomal_10, "field 'flAdViewNomal10'");
    view = finder.findRequiredView(source, R.id.tv_cpucoolor_tv1, "field 'tvCpucoolorTv1'");
    target.tvCpucoolorTv1 = finder.castView(view, R.id.tv_cpucoolor_tv1, "field 'tvCpucoolorTv1'");
    // The description names the method as well because this view is both stored in a field and
    // given a click listener, so an error reports both uses.
    view = finder.findRequiredView(source, R.id.cv_cpucooler, "field 'cvCpucooler' and method 'onViewClicked'");
    target.cvCpucooler = finder.castView(view, R.id.cv_cpucooler, "field 'cvCpucooler'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has been released on the next main-loop pass. A quick double tap therefore cannot start the
    // next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        // The clicked view is passed through, and onViewClicked picks the action from its id.
        // target is final so that this anonymous listener can capture it.
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.temperature_icon, "field 'temperatureIcon'");
    target.temperatureIcon = finder.castView(view, R.id.temperature_icon, "field 'temperatureIcon'");
    view = finder.findRequiredView(source, R.id.tv_am_temperature, "field 'tvAmTemperature'");
    target.tvAmTemperature = finder.castView(view, R.id.tv_am_temperature, "field 'tvAmTemperature'");
    view = finder.findRequiredView(source, R.id.voltage_icon, "field 'voltageIcon'");
    target.voltageIcon = finder.castView(view, R.id.voltage_icon, "field 'voltageIcon'");
    view = finder.findRequiredView(source, R.id.tv_am_voltage, "field 'tvAmVoltage'");
    target.tvAmVoltage = finder.castView(view, R.id.tv_am_voltage, "field 'tvAmVoltage'");
    view = finder.findRequiredView(source, R.id.capacity_icon, "field 'capacityIcon'");
    target.capacityIcon = finder.castView(view, R.id.capacity_icon, "field 'capacityIcon'");
    view = finder.findRequiredView(source, R.id.tv_am_capacity, "field 'tvAmCapacity'");
    target.tvAmCapacity = finder.castView(view, R.id.tv_am_capacity, "field 'tvAmCapacity'");
    // This follows the same pattern as the cooler card: a field plus debounced forwarding to
    // onViewClicked, which handles ll_am_tvc as its own case.
    view = finder.findRequiredView(source, R.id.ll_am_tvc, "field 'llAmTvc' and method 'onViewClicked'");
    target.llAmTvc = finder.castView(view, R.id.ll_am_tvc, "field 'llAmTvc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_main2clean, "field 'llMain2clean'");
    target.llMain2clean = finder.castView(view, R.id.ll_main2clean, "field 'llMain2clean'");
    // cv_savermode and cv_weather below are wired identically; only the id that reaches
    // onViewClicked differs.
    view = finder.findRequiredView(source, R.id.cv_savermode, "field 'cvSavermode' and method 'onViewClicked'");
    target.cvSavermode = finder.castView(view, R.id.cv_savermode, "field 'cvSavermode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.cv_weather, "field 'cvWeather' and method 'onViewClicked'");
    target.cvWeather = finder.castView(view, R.id.cv_weather, "field 'cvWeather'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_cpu2clean, "field 'llCpu2clean'");
    target.llCpu2clean = finder.castView(view, R.id.ll_cpu2clean, "field 'llCpu2clean'");
    view = finder.findRequiredView(source, R.id.ll_clean_bootom_finish_new, "field 'llCleanBootomFinishNew'");
    target.llCleanBootomFinishNew = finder.castView(view, R.id.ll_clean_bootom_finish_new, "field 'llCleanBootomFinishNew'");
    view = finder.findRequiredView(source, R.id.fl_junk_finish, "field 'flJunkFinish'");
    target.flJunkFinish = finder.castView(view, R.id.fl_junk_finish, "field 'flJunkFinish'");
    // This is the last required lookup. The CheckView stored here runs the check animation whose
    // end starts the activity's finish transition.
    view = finder.findRequiredView(source, R.id.check_view, "field 'checkView'");
    target.checkView = finder.castView(view, R.id.check_view, "field 'checkView'");
  }

  /**
   * Nulls every field set in bind so the target no longer holds its views. The click listeners set
   * in bind are not removed, so those views still reach the target through them.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitileMain = null;
    target.rlTool = null;
    target.wv = null;
    target.tvCleanSize = null;
    target.tvCleanSizeType = null;
    target.flytCleanableSize = null;
    target.tvScanDir = null;
    target.rlytCleanJunkSizeHeader = null;
    target.rlytCleanJunkHeader = null;
    target.llytCleanItem = null;
    target.svCleanItem = null;
    target.flJunkContentPart = null;
    target.llContent = null;
    target.btnJunkClean = null;
    target.btnJunkCleanComp = null;
    target.btnJunkScanStop = null;
    target.rlBtnBg = null;
    target.rlContent = null;
    target.tvCleanFinishSize2 = null;
    target.ivCleanFinishCir = null;
    target.ivCleanFinishOk = null;
    target.tvCleanFinishSize = null;
    target.llCustomDialog = null;
    target.flAdViewNomal10 = null;
    target.tvCpucoolorTv1 = null;
    target.cvCpucooler = null;
    target.temperatureIcon = null;
    target.tvAmTemperature = null;
    target.voltageIcon = null;
    target.tvAmVoltage = null;
    target.capacityIcon = null;
    target.tvAmCapacity = null;
    target.llAmTvc = null;
    target.llMain2clean = null;
    target.cvSavermode = null;
    target.cvWeather = null;
    target.llCpu2clean = null;
    target.llCleanBootomFinishNew = null;
    target.flJunkFinish = null;
    target.checkView = null;
  }
}
