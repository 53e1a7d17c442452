/*
 * Binds the views of MainActivity's layout into its annotated fields and wires the weather panel's
 * click to onViewClicked. bind must run after the layout is set, because each id is looked up in
 * the given source. unbind clears the same fields.
 */
package com.tools.dbattery;

import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The generic bound lets this binder fill the fields on MainActivity or any subclass of it.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for each lookup. Each view is cast only when it is stored in
        // the field of the matching type.
        View view;
        // findRequiredView fails with the quoted description if the id is absent, so a missing
        // view in the layout surfaces at bind time and not later as a null field.
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
        target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
        // The description names both the field and the method because this one view also receives
        // the click listener below.
        view = finder.findRequiredView(source, R.id.main_weather, "field 'mainWeather' and method 'onViewClicked'");
        target.mainWeather = finder.castView(view, R.id.main_weather, "field 'mainWeather'");
        // The debouncing listener collapses rapid repeated taps, so a quick double tap opens the
        // weather screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_main_title, "field 'llMainTitle'");
        target.llMainTitle = finder.castView(view, R.id.ll_main_title, "field 'llMainTitle'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.nav_view, "field 'navView'");
        target.navView = finder.castView(view, R.id.nav_view, "field 'navView'");
        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
        target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
        view = finder.findRequiredView(source, R.id.tl_title, "field 'tlTitle'");
        target.tlTitle = finder.castView(view, R.id.tl_title, "field 'tlTitle'");
        view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
        target.vp = finder.castView(view, R.id.vp, "field 'vp'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is nulled here, so views from a destroyed layout are no longer
        // held through the activity.
        target.toolbarTitle = null;
        target.mainWeather = null;
        target.llMainTitle = null;
        target.toolbar = null;
        target.navView = null;
        target.drawerLayout = null;
        target.tlTitle = null;
        target.vp = null;
    }
}
