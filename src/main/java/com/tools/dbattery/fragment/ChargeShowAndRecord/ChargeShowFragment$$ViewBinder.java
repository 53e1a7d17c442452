/*
 * Binds the charge-show grid and its ad container from the inflated layout, and sets both fields
 * back to null on unbind.
 */
package com.tools.dbattery.fragment.ChargeShowAndRecord;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.tools.dbattery.R;
import com.tools.dbattery.view.cleanview.MyGridVIew;

public class ChargeShowFragment$$ViewBinder<T extends ChargeShowFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws if gv_charge_show is missing, and castView then gives the view
		// the field's declared type.
		view = finder.findRequiredView(source, R.id.gv_charge_show, "field 'gvChargeShow'");
		target.gvChargeShow = finder.castView(view, R.id.gv_charge_show, "field 'gvChargeShow'");
		view = finder.findRequiredView(source, R.id.fl_adView5, "field 'flAdView5'");
		target.flAdView5 = finder.castView(view, R.id.fl_adView5, "field 'flAdView5'");
	}

	@Override public void unbind(T target) {
		target.gvChargeShow = null;
		target.flAdView5 = null;
	}
}
