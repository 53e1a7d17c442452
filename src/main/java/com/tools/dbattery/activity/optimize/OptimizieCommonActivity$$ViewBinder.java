/*
 * Binds each view field of the optimize screen from its layout by resource id, and sends clicks on
 * seven of those views to the activity's single onViewClicked handler. bind is given a Finder that
 * looks views up in source and writes the results into target. Every lookup is required, so an
 * absent id stops the whole bind with an error naming the field. unbind clears the same fields
 * afterwards and must list each one that bind sets.
 */
package com.tools.dbattery.activity.optimize;

import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tools.dbattery.R;
import com.tools.dbattery.view.RoundProgressBar;
import com.tools.dbattery.cpucool.view.CheckView;
import com.tundem.widget.gridview.AnimatedGridView;

/**
 * T only has to extend the activity, so a subclass can reuse this binder. Every field it writes
 * must be visible to this package, as the activity's bound fields are.
 */
public class OptimizieCommonActivity$$ViewBinder<T extends OptimizieCommonActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object the Finder searches for views, and target receives the fields. The
     * single local view is reused for each lookup, so each listener must be set before view is
     * reassigned.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description is used only in the error raised when the id is not found or when
        // the view cannot be cast to the field's type.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.rl_fh_top_blue, "field 'rlFhTopBlue'");
        target.rlFhTopBlue = finder.castView(view, R.id.rl_fh_top_blue, "field 'rlFhTopBlue'");
        view = finder.findRequiredView(source, R.id.iv_optimize_cir, "field 'ivOptimizeCir'");
        target.ivOptimizeCir = finder.castView(view, R.id.iv_optimize_cir, "field 'ivOptimizeCir'");
        view = finder.findRequiredView(source, R.id.roundProgressBar, "field 'roundProgressBar'");
        target.roundProgressBar =
                finder.castView(view, R.id.roundProgressBar, "field 'roundProgressBar'");
        view = finder.findRequiredView(source, R.id.rl_ao_optimize, "field 'rlAoOptimize'");
        target.rlAoOptimize = finder.castView(view, R.id.rl_ao_optimize, "field 'rlAoOptimize'");
        view = finder.findRequiredView(source, R.id.rl_optimize, "field 'rlOptimize'");
        target.rlOptimize = finder.castView(view, R.id.rl_optimize, "field 'rlOptimize'");
        view = finder.findRequiredView(source, R.id.my_gridview, "field 'myGridview'");
        target.myGridview = finder.castView(view, R.id.my_gridview, "field 'myGridview'");
        view = finder.findRequiredView(source, R.id.tv_ao_time, "field 'tvAoTime'");
        target.tvAoTime = finder.castView(view, R.id.tv_ao_time, "field 'tvAoTime'");
        view = finder.findRequiredView(source, R.id.rl_fh_twotree, "field 'rlFhTwotree'");
        target.rlFhTwotree = finder.castView(view, R.id.rl_fh_twotree, "field 'rlFhTwotree'");
        view = finder.findRequiredView(source, R.id.rl_ao_white, "field 'rlAoWhite'");
        target.rlAoWhite = finder.castView(view, R.id.rl_ao_white, "field 'rlAoWhite'");
        view = finder.findRequiredView(source, R.id.rl_fh_twotree2, "field 'rlFhTwotree2'");
        target.rlFhTwotree2 = finder.castView(view, R.id.rl_fh_twotree2, "field 'rlFhTwotree2'");
        view = finder.findRequiredView(source, R.id.tv_optimize_status, "field 'tvOptimizeStatus'");
        target.tvOptimizeStatus =
                finder.castView(view, R.id.tv_optimize_status, "field 'tvOptimizeStatus'");
        view = finder.findRequiredView(source, R.id.ll_text_optimize_time, "field 'llTextOptimizeTime'");
        target.llTextOptimizeTime =
                finder.castView(view, R.id.ll_text_optimize_time, "field 'llTextOptimizeTime'");
        view = finder.findRequiredView(source, R.id.tv_optimize_status2, "field 'tvOptimizeStatus2'");
        target.tvOptimizeStatus2 =
                finder.castView(view, R.id.tv_optimize_status2, "field 'tvOptimizeStatus2'");
        view = finder.findRequiredView(source, R.id.tv_ao_time2, "field 'tvAoTime2'");
        target.tvAoTime2 = finder.castView(view, R.id.tv_ao_time2, "field 'tvAoTime2'");
        view =
                finder.findRequiredView(source, R.id.ll_text_optimize_time2, "field 'llTextOptimizeTime2'");
        target.llTextOptimizeTime2 =
                finder.castView(view, R.id.ll_text_optimize_time2, "field 'llTextOptimizeTime2'");
        view =
                finder.findRequiredView(source, R.id.rl_text_optimize_time2, "field 'rlTextOptimizeTime2'");
        target.rlTextOptimizeTime2 =
                finder.castView(view, R.id.rl_text_optimize_time2, "field 'rlTextOptimizeTime2'");
        view = finder.findRequiredView(source, R.id.fl_optimize1, "field 'flOptimize1'");
        target.flOptimize1 = finder.castView(view, R.id.fl_optimize1, "field 'flOptimize1'");
        view = finder.findRequiredView(source, R.id.tv_cpucoolor_tv1, "field 'tvCpucoolorTv1'");
        target.tvCpucoolorTv1 = finder.castView(view, R.id.tv_cpucoolor_tv1, "field 'tvCpucoolorTv1'");
        // Here the description names both the field and the click method, so a failed lookup
        // reports that both bindings were lost.
        view = finder.findRequiredView(source, R.id.cv_cpucooler, "field 'cvCpucooler' and method 'onViewClicked'");
        target.cvCpucooler = finder.castView(view, R.id.cv_cpucooler, "field 'cvCpucooler'");
        // Each clickable view gets its own debouncing listener, which drops rapid repeat taps. All
        // of them forward to the same handler, which picks its action by the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The saver-mode card follows the same field-then-listener pattern as the CPU card above.
        view = finder.findRequiredView(source, R.id.cv_savermode, "field 'cvSavermode' and method 'onViewClicked'");
        target.cvSavermode = finder.castView(view, R.id.cv_savermode, "field 'cvSavermode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This text view and the junk-clean card below share one branch in the handler, so a tap
        // on either has the same effect.
        view = finder.findRequiredView(source, R.id.tv_junkclean_tv, "field 'tvJunkcleanTv' and method 'onViewClicked'");
        target.tvJunkcleanTv = finder.castView(view, R.id.tv_junkclean_tv, "field 'tvJunkcleanTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.cv_junkclean, "field 'cvJunkclean' and method 'onViewClicked'");
        target.cvJunkclean = finder.castView(view, R.id.cv_junkclean, "field 'cvJunkclean'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Only the field is bound for the shortcut icon. No click listener is set on it, unlike
        // the text and card around it.
        view = finder.findRequiredView(source, R.id.iv_is_shortcut_open, "field 'ivIsShortcutOpen'");
        target.ivIsShortcutOpen =
                finder.castView(view, R.id.iv_is_shortcut_open, "field 'ivIsShortcutOpen'");
        // The shortcut text and card share one branch in the handler.
        view =
                finder.findRequiredView(source, R.id.tv_is_shortcut_open, "field 'tvIsShortcutOpen' and method 'onViewClicked'");
        target.tvIsShortcutOpen =
                finder.castView(view, R.id.tv_is_shortcut_open, "field 'tvIsShortcutOpen'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view =
                finder.findRequiredView(source, R.id.cv_is_shortcut_open, "field 'cvIsShortcutOpen' and method 'onViewClicked'");
        target.cvIsShortcutOpen = finder.castView(view, R.id.cv_is_shortcut_open, "field 'cvIsShortcutOpen'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The result panel and the scroll view that holds it are bound only as fields; the
        // activity sets their visibility after the scan.
        view = finder.findRequiredView(source, R.id.ll_custom_dialog_optimize, "field 'llCustomDialogOptimize'");
        target.llCustomDialogOptimize =
                finder.castView(view, R.id.ll_custom_dialog_optimize, "field 'llCustomDialogOptimize'");
        view = finder.findRequiredView(source, R.id.sv_finish_optimize, "field 'svFinishOptimize'");
        target.svFinishOptimize =
                finder.castView(view, R.id.sv_finish_optimize, "field 'svFinishOptimize'");
        // This field is declared earlier in the activity than it is bound here. The order does not
        // matter, because each lookup and assignment stands alone.
        view = finder.findRequiredView(source, R.id.checkview, "field 'checkView'");
        target.checkView = finder.castView(view, R.id.checkview, "field 'checkView'");
        view = finder.findRequiredView(source, R.id.lv_lrtpib, "field 'lvLrtpib'");
        target.lvLrtpib = finder.castView(view, R.id.lv_lrtpib, "field 'lvLrtpib'");
        // The real-time card is the last clickable view. Its listener is set before bind returns,
        // so every click route exists once bind completes.
        view = finder.findRequiredView(source, R.id.cv_real_time, "field 'cvRealTime' and method 'onViewClicked'");
        target.cvRealTime = finder.castView(view, R.id.cv_real_time, "field 'cvRealTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Sets every field that bind assigned back to null, in the same order, so the activity no
     * longer holds its views. A field added to bind without a matching line here would keep its
     * view after unbind. The click listeners set in bind are not removed here.
     */
    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.rlFhTopBlue = null;
        target.ivOptimizeCir = null;
        target.roundProgressBar = null;
        target.rlAoOptimize = null;
        target.rlOptimize = null;
        target.myGridview = null;
        target.tvAoTime = null;
        target.rlFhTwotree = null;
        target.rlAoWhite = null;
        target.rlFhTwotree2 = null;
        target.tvOptimizeStatus = null;
        target.llTextOptimizeTime = null;
        target.tvOptimizeStatus2 = null;
        target.tvAoTime2 = null;
        target.llTextOptimizeTime2 = null;
        target.rlTextOptimizeTime2 = null;
        target.flOptimize1 = null;
        target.tvCpucoolorTv1 = null;
        target.cvCpucooler = null;
        target.cvSavermode = null;
        target.tvJunkcleanTv = null;
        target.cvJunkclean = null;
        target.ivIsShortcutOpen = null;
        target.tvIsShortcutOpen = null;
        target.cvIsShortcutOpen = null;
        target.llCustomDialogOptimize = null;
        target.svFinishOptimize = null;
        target.checkView = null;
        target.lvLrtpib = null;
        target.cvRealTime = null;
    }
}
