/*
 * Binds six views of the monitor layout to fields on the target fragment and routes clicks on the
 * real-time card to its onViewClicked. unbind sets all six fields back to null.
 */
package com.tools.dbattery.fragment.main;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tools.dbattery.R;

public class MonitorFragment$$ViewBinder<T extends MonitorFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.battery_use_time, "field 'batteryUseTime'");
		target.batteryUseTime = finder.castView(view, R.id.battery_use_time, "field 'batteryUseTime'");
		view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
		target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
		view = finder.findRequiredView(source, R.id.lv_lrtpib, "field 'lvLrtpib'");
		target.lvLrtpib = finder.castView(view, R.id.lv_lrtpib, "field 'lvLrtpib'");
		// The card lookup serves both the field and the click listener, so its description names
		// both. The same view object is then given the listener below.
		view = finder.findRequiredView(source, R.id.cv_real_time, "field 'cvRealTime' and method 'onViewClicked'");
		target.cvRealTime = finder.castView(view, R.id.cv_real_time, "field 'cvRealTime'");
		// ButterKnife's debouncing listener drops further clicks that arrive in quick succession
		// after one has been handled. A double tap therefore calls onViewClicked, and so opens the
		// CPU screen, once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onViewClicked();
			}
		});
		view = finder.findRequiredView(source, R.id.cv_24_hour, "field 'cv24Hour'");
		target.cv24Hour = finder.castView(view, R.id.cv_24_hour, "field 'cv24Hour'");
		view = finder.findRequiredView(source, R.id.fl_adView5, "field 'flAdView5'");
		target.flAdView5 = finder.castView(view, R.id.fl_adView5, "field 'flAdView5'");
	}

	/**
	 * Only the field references are cleared here. The click listener stays on the card view.
	 */
	@Override public void unbind(T target) {
		target.batteryUseTime = null;
		target.recyclerview = null;
		target.lvLrtpib = null;
		target.cvRealTime = null;
		target.cv24Hour = null;
		target.flAdView5 = null;
	}
}
