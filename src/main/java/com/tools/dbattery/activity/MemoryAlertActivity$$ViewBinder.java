/*
 * Fills the four @Bind fields of MemoryAlertActivity, the clean button, the content panel, the
 * close icon and the root layout, from the given source, and unbind sets them back to null.
 * findRequiredView rejects an id it cannot find, naming the quoted field in its message, and
 * castView converts the view to the field's declared type.
 */
package com.tools.dbattery.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.tools.dbattery.R;

public class MemoryAlertActivity$$ViewBinder<T extends com.tools.dbattery.activity.MemoryAlertActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bt_clean, "field 'mBtClean'");
        target.mBtClean = finder.castView(view, R.id.bt_clean, "field 'mBtClean'");
        view = finder.findRequiredView(source, R.id.ll_alert_content, "field 'llAlertContent'");
        target.llAlertContent = finder.castView(view, R.id.ll_alert_content, "field 'llAlertContent'");
        view = finder.findRequiredView(source, R.id.iv_alert_close_quick_panel, "field 'ivAlertClose'");
        target.ivAlertClose = finder.castView(view, R.id.iv_alert_close_quick_panel, "field 'ivAlertClose'");
        view = finder.findRequiredView(source, R.id.activity_delete_app, "field 'activityDeleteApp'");
        target.activityDeleteApp = finder.castView(view, R.id.activity_delete_app, "field 'activityDeleteApp'");
    }

    /**
     * Clearing all four fields releases the views; the click listeners set in onCreate are not
     * removed here.
     */
    @Override public void unbind(T target) {
        target.mBtClean = null;
        target.llAlertContent = null;
        target.ivAlertClose = null;
        target.activityDeleteApp = null;
    }
}
