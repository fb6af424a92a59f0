/*
 * Connects the views of a BuyCouponFragment's layout to its fields, and the commit button to its
 * handler, under ButterKnife's ViewBinder contract. bind looks up each view by id in source, casts
 * it to the field's type and stores it. unbind clears the same eight fields. bind must run after
 * the layout has been inflated and before any of the fields are read.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvetec.ymbs.app.R;

public class BuyCouponFragment$$ViewBinder<T extends com.alvetec.ymbs.app.ui.fragment.BuyCouponFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from source, so a
    // layout that lacks any of these ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onCommitClick'");
    target.commitBtn = finder.castView(view, R.id.commit_btn, "field 'commitBtn'");
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls onCommitClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCommitClick();
      }
    });
    view = finder.findRequiredView(source, R.id.fact_pay_tv, "field 'pay_money_tv'");
    target.pay_money_tv = finder.castView(view, R.id.fact_pay_tv, "field 'pay_money_tv'");
    view = finder.findRequiredView(source, R.id.fact_pay_unit_tv, "field 'fact_pay_unit_tv'");
    target.fact_pay_unit_tv = finder.castView(view, R.id.fact_pay_unit_tv, "field 'fact_pay_unit_tv'");
    view = finder.findRequiredView(source, R.id.type_tv, "field 'type_tv'");
    target.type_tv = finder.castView(view, R.id.type_tv, "field 'type_tv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'time_tv'");
    target.time_tv = finder.castView(view, R.id.time_tv, "field 'time_tv'");
    view = finder.findRequiredView(source, R.id.phone_tv, "field 'phone_tv'");
    target.phone_tv = finder.castView(view, R.id.phone_tv, "field 'phone_tv'");
    view = finder.findRequiredView(source, R.id.operator_iv, "field 'operator_iv'");
    target.operator_iv = finder.castView(view, R.id.operator_iv, "field 'operator_iv'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listener set in bind stays on the commit button
    // view.
    target.recyclerView = null;
    target.commitBtn = null;
    target.pay_money_tv = null;
    target.fact_pay_unit_tv = null;
    target.type_tv = null;
    target.time_tv = null;
    target.phone_tv = null;
    target.operator_iv = null;
  }
}
