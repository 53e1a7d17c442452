/*
 * Connects ChargeFragment's annotated fields to the views of an inflated layout, and later clears
 * them. bind looks up each id through the Finder on the given source, casts the view to the
 * field's type and stores it on the target. Three of those views also get a click listener that
 * forwards to target.onViewClicked. unbind sets the same fields back to null, so it belongs after
 * bind, once the views are being discarded. ChargeFragment reaches bind by calling
 * ButterKnife.bind with its root view.
 */
package com.tools.dbattery.fragment.main;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tools.dbattery.R;
import com.tools.dbattery.view.NotifyingScrollView;
import com.tools.dbattery.view.WaveProgress;

public class ChargeFragment$$ViewBinder<T extends ChargeFragment> implements ButterKnife.ViewBinder<T> {

	/**
	 * findRequiredView throws when an id is missing from source, and puts the quoted description
	 * in its message. So every id listed here must exist in the layout the fragment inflates.
	 * castView likewise fails when the view's class doesn't match the field's type.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {View view;
		view = finder.findRequiredView(source, R.id.rl_fh_twotree, "field 'rlFhTwotree'");
		target.rlFhTwotree = finder.castView(view, R.id.rl_fh_twotree, "field 'rlFhTwotree'");
		view = finder.findRequiredView(source, R.id.rl_fh_top_blue, "field 'rlFhTopBlue'");
		target.rlFhTopBlue = finder.castView(view, R.id.rl_fh_top_blue, "field 'rlFhTopBlue'");
		view = finder.findRequiredView(source, R.id.wava_progerss, "field 'wavaProgerss'");
		target.wavaProgerss = finder.castView(view, R.id.wava_progerss, "field 'wavaProgerss'");
		view = finder.findRequiredView(source, R.id.rl_fh_optimize, "field 'rlFhOptimize'");
		target.rlFhOptimize = finder.castView(view, R.id.rl_fh_optimize, "field 'rlFhOptimize'");
		view = finder.findRequiredView(source, R.id.tv_fc_statue, "field 'tvFcStatue'");
		target.tvFcStatue = finder.castView(view, R.id.tv_fc_statue, "field 'tvFcStatue'");
		view = finder.findRequiredView(source, R.id.tv_fc_time, "field 'tvFcTime'");
		target.tvFcTime = finder.castView(view, R.id.tv_fc_time, "field 'tvFcTime'");
		view = finder.findRequiredView(source, R.id.ll_fc_chargetext, "field 'llFcChargetext'");
		target.llFcChargetext = finder.castView(view, R.id.ll_fc_chargetext, "field 'llFcChargetext'");
		view = finder.findRequiredView(source, R.id.rl_fh_top_white, "field 'rlFhTopWhite'");
		target.rlFhTopWhite = finder.castView(view, R.id.rl_fh_top_white, "field 'rlFhTopWhite'");
		// The description names both the field and onViewClicked because this view serves both
		// roles. The same pattern repeats for cv_savermode and cv_usage_time.
		view = finder.findRequiredView(source, R.id.iv_fh_gone, "field 'ivFhGone' and method 'onViewClicked'");
		target.ivFhGone = finder.castView(view, R.id.iv_fh_gone, "field 'ivFhGone'");
		// DebouncingOnClickListener ignores a click that comes right after another, so a double
		// tap opens the target screen only once. The clicked view is passed on so onViewClicked
		// can switch on its id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		// topViewFh is declared as a plain View, so the found view is stored as is, without
		// castView.
		view = finder.findRequiredView(source, R.id.top_view_fh, "field 'topViewFh'");
		target.topViewFh = view;
		view = finder.findRequiredView(source, R.id.cv_savermode, "field 'cvSavermode' and method 'onViewClicked'");
		target.cvSavermode = finder.castView(view, R.id.cv_savermode, "field 'cvSavermode'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		view = finder.findRequiredView(source, R.id.lblstandby, "field 'lblstandby'");
		target.lblstandby = finder.castView(view, R.id.lblstandby, "field 'lblstandby'");
		view = finder.findRequiredView(source, R.id.txtstandby, "field 'txtstandby'");
		target.txtstandby = finder.castView(view, R.id.txtstandby, "field 'txtstandby'");
		view = finder.findRequiredView(source, R.id.llstandby, "field 'llstandby'");
		target.llstandby = finder.castView(view, R.id.llstandby, "field 'llstandby'");
		view = finder.findRequiredView(source, R.id.lblphone, "field 'lblphone'");
		target.lblphone = finder.castView(view, R.id.lblphone, "field 'lblphone'");
		view = finder.findRequiredView(source, R.id.txtphone, "field 'txtphone'");
		target.txtphone = finder.castView(view, R.id.txtphone, "field 'txtphone'");
		view = finder.findRequiredView(source, R.id.llphone, "field 'llphone'");
		target.llphone = finder.castView(view, R.id.llphone, "field 'llphone'");
		view = finder.findRequiredView(source, R.id.lblNetwork, "field 'lblNetwork'");
		target.lblNetwork = finder.castView(view, R.id.lblNetwork, "field 'lblNetwork'");
		view = finder.findRequiredView(source, R.id.txtNetwork, "field 'txtNetwork'");
		target.txtNetwork = finder.castView(view, R.id.txtNetwork, "field 'txtNetwork'");
		view = finder.findRequiredView(source, R.id.llnetwork, "field 'llnetwork'");
		target.llnetwork = finder.castView(view, R.id.llnetwork, "field 'llnetwork'");
		view = finder.findRequiredView(source, R.id.lblmusic, "field 'lblmusic'");
		target.lblmusic = finder.castView(view, R.id.lblmusic, "field 'lblmusic'");
		view = finder.findRequiredView(source, R.id.txtMusic, "field 'txtMusic'");
		target.txtMusic = finder.castView(view, R.id.txtMusic, "field 'txtMusic'");
		view = finder.findRequiredView(source, R.id.llmusic, "field 'llmusic'");
		target.llmusic = finder.castView(view, R.id.llmusic, "field 'llmusic'");
		view = finder.findRequiredView(source, R.id.lblvideo, "field 'lblvideo'");
		target.lblvideo = finder.castView(view, R.id.lblvideo, "field 'lblvideo'");
		view = finder.findRequiredView(source, R.id.txtVideo, "field 'txtVideo'");
		target.txtVideo = finder.castView(view, R.id.txtVideo, "field 'txtVideo'");
		view = finder.findRequiredView(source, R.id.llvideo, "field 'llvideo'");
		target.llvideo = finder.castView(view, R.id.llvideo, "field 'llvideo'");
		view = finder.findRequiredView(source, R.id.cv_usage_time, "field 'cvUsageTime' and method 'onViewClicked'");
		target.cvUsageTime = finder.castView(view, R.id.cv_usage_time, "field 'cvUsageTime'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		// svFh is a NotifyingScrollView, and the fragment's setupScrollListener needs this field
		// set before onViewCreated runs.
		view = finder.findRequiredView(source, R.id.nsv_fh, "field 'svFh'");
		target.svFh = finder.castView(view, R.id.nsv_fh, "field 'svFh'");
	}

	/**
	 * Only nulls the fields. The three click listeners set in bind stay on their views and keep
	 * their reference to target.
	 */
	@Override
	public void unbind(T target) {
		target.rlFhTwotree = null;
		target.rlFhTopBlue = null;
		target.wavaProgerss = null;
		target.rlFhOptimize = null;
		target.tvFcStatue = null;
		target.tvFcTime = null;
		target.llFcChargetext = null;
		target.rlFhTopWhite = null;
		target.ivFhGone = null;
		target.topViewFh = null;
		target.cvSavermode = null;
		target.lblstandby = null;
		target.txtstandby = null;
		target.llstandby = null;
		target.lblphone = null;
		target.txtphone = null;
		target.llphone = null;
		target.lblNetwork = null;
		target.txtNetwork = null;
		target.llnetwork = null;
		target.lblmusic = null;
		target.txtMusic = null;
		target.llmusic = null;
		target.lblvideo = null;
		target.txtVideo = null;
		target.llvideo = null;
		target.cvUsageTime = null;
		target.svFh = null;
	}
}
