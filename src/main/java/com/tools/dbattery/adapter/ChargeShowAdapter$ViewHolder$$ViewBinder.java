/*
 * Copies the checkbox, image and label of one charge-show row from the inflated item view into a
 * ViewHolder, failing with the quoted field name when an id is absent, and clears all three
 * references again on unbind.
 */
package com.tools.dbattery.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tools.dbattery.R;

public class ChargeShowAdapter$ViewHolder$$ViewBinder<T extends ChargeShowAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_icsl, "field 'cbIcsl'");
    target.cbIcsl = finder.castView(view, R.id.cb_icsl, "field 'cbIcsl'");
    view = finder.findRequiredView(source, R.id.iv_icsl, "field 'ivIcsl'");
    target.ivIcsl = finder.castView(view, R.id.iv_icsl, "field 'ivIcsl'");
    view = finder.findRequiredView(source, R.id.tv_icsl, "field 'tvIcsl'");
    target.tvIcsl = finder.castView(view, R.id.tv_icsl, "field 'tvIcsl'");
  }

  /**
   * Only the holder's references are dropped; the views themselves are left untouched.
   */
  public void unbind(T target) {
    target.cbIcsl = null;
    target.ivIcsl = null;
    target.tvIcsl = null;
  }
}
