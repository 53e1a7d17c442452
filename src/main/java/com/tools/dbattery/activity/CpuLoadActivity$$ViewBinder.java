/*
 * Fills the three @Bind fields of CpuLoadActivity, the toolbar, the percentage text and the
 * process list, from the given source, and unbind resets them to null. findRequiredView rejects an
 * id that is not found, naming the field in its message.
 */
package com.tools.dbattery.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tools.dbattery.R;

public class CpuLoadActivity$$ViewBinder<T extends com.tools.dbattery.activity.CpuLoadActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.tv_lrtpit_persent, "field 'tvLrtpitPersent'");
        target.tvLrtpitPersent = finder.castView(view, R.id.tv_lrtpit_persent, "field 'tvLrtpitPersent'");
        view = finder.findRequiredView(source, R.id.lv_lrtpib, "field 'lvLrtpib'");
        target.lvLrtpib = finder.castView(view, R.id.lv_lrtpib, "field 'lvLrtpib'");
    }

    /**
     * After unbind, any use of these fields sees null.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.tvLrtpitPersent = null;
        target.lvLrtpib = null;
    }
}
