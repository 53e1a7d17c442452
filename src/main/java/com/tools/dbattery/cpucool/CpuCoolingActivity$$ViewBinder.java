/*
 * Generated ButterKnife binder that wires twelve views of the CPU cooling screen into the matching
 * package-visible fields of a CpuCoolingActivity. ButterKnife.bind(activity) reaches bind, which
 * looks up each view by its resource id in the source and casts it to the field's declared type.
 * unbind sets the same twelve fields back to null. Changing a @Bind field or id in the activity
 * means this binder must match, or binding fails at runtime.
 */
package com.tools.dbattery.cpucool;

import android.view.View;

import butterknife.ButterKnife;

import com.tools.dbattery.R;

public class CpuCoolingActivity$$ViewBinder<T extends CpuCoolingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds one view by id and casts it to the field's type; the quoted string
   * only names the field in the error ButterKnife raises when a required view is absent, so a
   * layout lacking any of these ids stops binding at that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_cpucool, "field 'toolbarCpucool'");
    target.toolbarCpucool = finder.castView(view, R.id.toolbar_cpucool, "field 'toolbarCpucool'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.iv_cpu_cool, "field 'ivCpuCool'");
    target.ivCpuCool = finder.castView(view, R.id.iv_cpu_cool, "field 'ivCpuCool'");
    view = finder.findRequiredView(source, R.id.tv_show_degress, "field 'tvShowDegress'");
    target.tvShowDegress = finder.castView(view, R.id.tv_show_degress, "field 'tvShowDegress'");
    view = finder.findRequiredView(source, R.id.textView3, "field 'textView3'");
    target.textView3 = finder.castView(view, R.id.textView3, "field 'textView3'");
    view = finder.findRequiredView(source, R.id.lv_process_cpucool, "field 'lvProcessCpucool'");
    target.lvProcessCpucool = finder.castView(view, R.id.lv_process_cpucool, "field 'lvProcessCpucool'");
    view = finder.findRequiredView(source, R.id.bt_remove_cpucool, "field 'btRemoveCpucool'");
    target.btRemoveCpucool = finder.castView(view, R.id.bt_remove_cpucool, "field 'btRemoveCpucool'");
    view = finder.findRequiredView(source, R.id.ll_bottom_cpucool, "field 'llBottomCpucool'");
    target.llBottomCpucool = finder.castView(view, R.id.ll_bottom_cpucool, "field 'llBottomCpucool'");
    view = finder.findRequiredView(source, R.id.ll_cpu_process, "field 'llCpuProcess'");
    target.llCpuProcess = finder.castView(view, R.id.ll_cpu_process, "field 'llCpuProcess'");
    view = finder.findRequiredView(source, R.id.snowing_view, "field 'snowingView'");
    target.snowingView = finder.castView(view, R.id.snowing_view, "field 'snowingView'");
    view = finder.findRequiredView(source, R.id.iv_scall, "field 'ivScall'");
    target.ivScall = finder.castView(view, R.id.iv_scall, "field 'ivScall'");
    view = finder.findRequiredView(source, R.id.fl_cpu_scananimation, "field 'flCpuScananimation'");
    target.flCpuScananimation = finder.castView(view, R.id.fl_cpu_scananimation, "field 'flCpuScananimation'");
  }

  /**
   * Nulls exactly the twelve fields that bind assigned, so the target stops holding references to
   * the views.
   */
  @Override public void unbind(T target) {
    target.toolbarCpucool = null;
    target.appBarLayout = null;
    target.ivCpuCool = null;
    target.tvShowDegress = null;
    target.textView3 = null;
    target.lvProcessCpucool = null;
    target.btRemoveCpucool = null;
    target.llBottomCpucool = null;
    target.llCpuProcess = null;
    target.snowingView = null;
    target.ivScall = null;
    target.flCpuScananimation = null;
  }
}
