/*
 * Wires CpuCoolFinishActivity's view fields to the inflated layout and later clears them. bind
 * looks up each id through the Finder against the source, casts the view to the field's declared
 * type and stores it on the target. Seven of those views also get a click listener that forwards
 * to the target's single onViewClicked(View) handler, which tells the views apart by id. unbind
 * nulls the same 24 fields, so both methods must change together whenever a bound field is added
 * or removed.
 */
package com.tools.dbattery.cpucool;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tools.dbattery.R;
import com.tools.dbattery.cpucool.view.RecyclerScrollview;

/**
 * The type parameter lets the binder serve CpuCoolFinishActivity or any subclass, since it only
 * touches fields and the handler declared on that class.
 */
public class CpuCoolFinishActivity$$ViewBinder<T extends CpuCoolFinishActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * findRequiredView throws when an id is absent from the source, naming the field through its
	 * third argument. A layout missing any of these ids therefore fails here rather than leaving a
	 * null field for later code to hit.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One scratch variable is reused for every lookup; at each step it holds the view that the
		// following cast and listener registration refer to.
		View view;
		view = finder.findRequiredView(source, R.id.toolbar_cpucool_finish, "field 'toolbarCpucoolFinish'");
		target.toolbarCpucoolFinish = finder.castView(view, R.id.toolbar_cpucool_finish, "field 'toolbarCpucoolFinish'");
		view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'appBarLayout'");
		target.appBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'appBarLayout'");
		view = finder.findRequiredView(source, R.id.iv_cpu_close_show, "field 'ivCpuCloseShow'");
		target.ivCpuCloseShow = finder.castView(view, R.id.iv_cpu_close_show, "field 'ivCpuCloseShow'");
		view = finder.findRequiredView(source, R.id.fl_optimize1, "field 'flOptimize1'");
		target.flOptimize1 = finder.castView(view, R.id.fl_optimize1, "field 'flOptimize1'");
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
		// This description names both the field and the handler because the view serves both
		// roles; the cast below passes the field-only text because the cast concerns only the
		// field.
		view = finder.findRequiredView(source, R.id.ll_am_tvc, "field 'llAmTvc' and method 'onViewClicked'");
		target.llAmTvc = finder.castView(view, R.id.ll_am_tvc, "field 'llAmTvc'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			// DebouncingOnClickListener drops repeat clicks that arrive right after one it has
			// just handled, so a double tap cannot trigger onViewClicked twice and open two
			// screens. doClick passes along the clicked view, and the handler switches on that
			// view's id.
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The junk-clean text and its card lead to the same branch of the handler; each is bound
		// separately so that tapping either one works.
		view = finder.findRequiredView(source, R.id.tv_junkclean_tv, "field 'tvJunkcleanTv' and method 'onViewClicked'");
		target.tvJunkcleanTv = finder.castView(view, R.id.tv_junkclean_tv, "field 'tvJunkcleanTv'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.cv_junkclean, "field 'cvJunkclean' and method 'onViewClicked'");
		target.cvJunkclean = finder.castView(view, R.id.cv_junkclean, "field 'cvJunkclean'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The shortcut icon is bound without a listener, so only the text and card next to it
		// react to taps.
		view = finder.findRequiredView(source, R.id.iv_is_shortcut_open, "field 'ivIsShortcutOpen'");
		target.ivIsShortcutOpen = finder.castView(view, R.id.iv_is_shortcut_open, "field 'ivIsShortcutOpen'");
		view = finder.findRequiredView(source, R.id.tv_is_shortcut_open, "field 'tvIsShortcutOpen' and method 'onViewClicked'");
		target.tvIsShortcutOpen = finder.castView(view, R.id.tv_is_shortcut_open, "field 'tvIsShortcutOpen'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.cv_is_shortcut_open, "field 'cvIsShortcutOpen' and method 'onViewClicked'");
		target.cvIsShortcutOpen = finder.castView(view, R.id.cv_is_shortcut_open, "field 'cvIsShortcutOpen'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.cv_savermode, "field 'cvSavermode' and method 'onViewClicked'");
		target.cvSavermode = finder.castView(view, R.id.cv_savermode, "field 'cvSavermode'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.cv_weather, "field 'cvWeather' and method 'onViewClicked'");
		target.cvWeather = finder.castView(view, R.id.cv_weather, "field 'cvWeather'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_ao_update_time, "field 'tvAoUpdateTime'");
		target.tvAoUpdateTime = finder.castView(view, R.id.tv_ao_update_time, "field 'tvAoUpdateTime'");
		// The ranking RecyclerView gets its layout manager and adapter from the activity after
		// binding, not here.
		view = finder.findRequiredView(source, R.id.lv_rankinglist, "field 'lvRankinglist'");
		target.lvRankinglist = finder.castView(view, R.id.lv_rankinglist, "field 'lvRankinglist'");
		view = finder.findRequiredView(source, R.id.ll_ranklist, "field 'llRanklist'");
		target.llRanklist = finder.castView(view, R.id.ll_ranklist, "field 'llRanklist'");
		view = finder.findRequiredView(source, R.id.ll_custom_dialog_cpu, "field 'llCustomDialogCpu'");
		target.llCustomDialogCpu = finder.castView(view, R.id.ll_custom_dialog_cpu, "field 'llCustomDialogCpu'");
		// The cast targets the app's RecyclerScrollview, so the layout must declare that class, or
		// a subclass, for this id or the cast fails.
		view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
		target.sv = finder.castView(view, R.id.sv, "field 'sv'");
		view = finder.findRequiredView(source, R.id.tv_accf_des, "field 'tvAccfDes'");
		target.tvAccfDes = finder.castView(view, R.id.tv_accf_des, "field 'tvAccfDes'");
	}

	/**
	 * Nulls every field that bind set, while the views themselves and their click listeners are
	 * left as they are. Afterwards, any read of these fields in the activity yields null.
	 */
	@Override
	public void unbind(T target) {
		target.toolbarCpucoolFinish = null;
		target.appBarLayout = null;
		target.ivCpuCloseShow = null;
		target.flOptimize1 = null;
		target.temperatureIcon = null;
		target.tvAmTemperature = null;
		target.voltageIcon = null;
		target.tvAmVoltage = null;
		target.capacityIcon = null;
		target.tvAmCapacity = null;
		target.llAmTvc = null;
		target.tvJunkcleanTv = null;
		target.cvJunkclean = null;
		target.ivIsShortcutOpen = null;
		target.tvIsShortcutOpen = null;
		target.cvIsShortcutOpen = null;
		target.cvSavermode = null;
		target.cvWeather = null;
		target.tvAoUpdateTime = null;
		target.lvRankinglist = null;
		target.llRanklist = null;
		target.llCustomDialogCpu = null;
		target.sv = null;
		target.tvAccfDes = null;
	}
}
