/*
 * Binds seven views of a PayResultFragment layout to its fields. bind finds each required view
 * under the source by id. The two section containers are stored as plain View, while the text
 * views, buttons and error layout are cast to their field types. No listeners are attached here,
 * because the fragment sets its own click handlers. unbind sets all seven fields back to null.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;

public class PayResultFragment$$ViewBinder<T extends PayResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_pay_success, "field 'successLayout'");
    // successLayout and failLayout are declared as View, so the found view is stored without a
    // cast.
    target.successLayout = view;
    view = finder.findRequiredView(source, R.id.ll_pay_fail, "field 'failLayout'");
    target.failLayout = view;
    view = finder.findRequiredView(source, R.id.pay_success_result_tv, "field 'pay_success_result_tv'");
    target.pay_success_result_tv = finder.castView(view, R.id.pay_success_result_tv, "field 'pay_success_result_tv'");
    view = finder.findRequiredView(source, R.id.score_tv, "field 'score_tv'");
    target.score_tv = finder.castView(view, R.id.score_tv, "field 'score_tv'");
    view = finder.findRequiredView(source, R.id.pay_success_btn, "field 'paySuccesBtn'");
    target.paySuccesBtn = finder.castView(view, R.id.pay_success_btn, "field 'paySuccesBtn'");
    view = finder.findRequiredView(source, R.id.pay_fail_btn, "field 'payFailBtn'");
    target.payFailBtn = finder.castView(view, R.id.pay_fail_btn, "field 'payFailBtn'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mErrorLayout'");
    // The view with id empty_layout must be an EmptyLayout, the type of mErrorLayout, or castView
    // fails.
    target.mErrorLayout = finder.castView(view, R.id.empty_layout, "field 'mErrorLayout'");
  }

  @Override
  public void unbind(T target) {
    target.successLayout = null;
    target.failLayout = null;
    target.pay_success_result_tv = null;
    target.score_tv = null;
    target.paySuccesBtn = null;
    target.payFailBtn = null;
    target.mErrorLayout = null;
  }
}
