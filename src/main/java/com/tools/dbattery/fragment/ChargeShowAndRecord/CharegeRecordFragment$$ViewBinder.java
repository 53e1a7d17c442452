/*
 * Binds the charge-record fragment's list view and its empty-state placeholder from the inflated
 * layout, and clears both fields again on unbind.
 */
package com.tools.dbattery.fragment.ChargeShowAndRecord;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tools.dbattery.R;

public class CharegeRecordFragment$$ViewBinder<T extends com.tools.dbattery.fragment.ChargeShowAndRecord.CharegeRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the id is absent, so the layout
    // passed to bind must contain both ids.
    view = finder.findRequiredView(source, R.id.lv_acr, "field 'lvAcr'");
    target.lvAcr = finder.castView(view, R.id.lv_acr, "field 'lvAcr'");
    view = finder.findRequiredView(source, R.id.rl_acr_empty, "field 'rlAcrEmpty'");
    target.rlAcrEmpty = finder.castView(view, R.id.rl_acr_empty, "field 'rlAcrEmpty'");
  }

  @Override public void unbind(T target) {
    target.lvAcr = null;
    target.rlAcrEmpty = null;
  }
}
