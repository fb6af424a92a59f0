/*
 * Connects the fragment's layout views to its fields and click handlers, and later clears those
 * fields. bind looks up each required view by resource id in the source, casts it to the field's
 * declared type and stores it on the target. Four of the views also get a debouncing click
 * listener that forwards to a method on the target. unbind nulls the same fourteen fields, so the
 * target keeps no view references once it is torn down.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvetec.ymbs.app.R;

public class UseFinancialFlowFragment$$ViewBinder<T extends com.alvetec.ymbs.app.ui.fragment.UseFinancialFlowFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a missing id fails with the description string, which names the
   * field and any handler method tied to that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.amount_tv, "field 'amountTv'");
    target.amountTv = finder.castView(view, R.id.amount_tv, "field 'amountTv'");
    view = finder.findRequiredView(source, R.id.product_amount_tv, "field 'productAmountTv'");
    target.productAmountTv = finder.castView(view, R.id.product_amount_tv, "field 'productAmountTv'");
    view = finder.findRequiredView(source, R.id.use_time, "field 'useTime'");
    target.useTime = finder.castView(view, R.id.use_time, "field 'useTime'");
    view = finder.findRequiredView(source, R.id.operater_type_tv, "field 'operaterTypeTv'");
    target.operaterTypeTv = finder.castView(view, R.id.operater_type_tv, "field 'operaterTypeTv'");
    view = finder.findRequiredView(source, R.id.flow_tv, "field 'flowTv'");
    target.flowTv = finder.castView(view, R.id.flow_tv, "field 'flowTv'");
    view = finder.findRequiredView(source, R.id.ll_operater_type, "field 'operaterLayout'");
    // operaterLayout is declared as a plain View, so it is stored directly without a cast.
    target.operaterLayout = view;
    view = finder.findRequiredView(source, R.id.phont_et, "field 'phontEt'");
    target.phontEt = finder.castView(view, R.id.phont_et, "field 'phontEt'");
    view = finder.findRequiredView(source, R.id.mail_list_iv, "field 'mailListIv' and method 'onMailListClick'");
    target.mailListIv = finder.castView(view, R.id.mail_list_iv, "field 'mailListIv'");
    // The debouncing listener lets a quick double tap reach onMailListClick only once, until the
    // first click has been dispatched.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMailListClick();
        }
      });
    view = finder.findRequiredView(source, R.id.mode_tv, "field 'modeTv'");
    target.modeTv = finder.castView(view, R.id.mode_tv, "field 'modeTv'");
    view = finder.findRequiredView(source, R.id.reduce_iv, "field 'reduceIv' and method 'onReduceClick'");
    target.reduceIv = finder.castView(view, R.id.reduce_iv, "field 'reduceIv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onReduceClick();
        }
      });
    view = finder.findRequiredView(source, R.id.count_tv, "field 'countTv'");
    target.countTv = finder.castView(view, R.id.count_tv, "field 'countTv'");
    view = finder.findRequiredView(source, R.id.add_iv, "field 'addIv' and method 'onAddClick'");
    target.addIv = finder.castView(view, R.id.add_iv, "field 'addIv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddClick();
        }
      });
    view = finder.findRequiredView(source, R.id.commit_btn, "field 'submitBtn' and method 'onCommitClick'");
    target.submitBtn = finder.castView(view, R.id.commit_btn, "field 'submitBtn'");
    // The submit button is debounced in the same way, which keeps a double tap from running the
    // validation and opening the password dialog twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCommitClick();
        }
      });
    view = finder.findRequiredView(source, R.id.pay_success_result_tv, "field 'paySuccessResultTv'");
    target.paySuccessResultTv = finder.castView(view, R.id.pay_success_result_tv, "field 'paySuccessResultTv'");
  }

  /**
   * Only the fields are cleared here; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.amountTv = null;
    target.productAmountTv = null;
    target.useTime = null;
    target.operaterTypeTv = null;
    target.flowTv = null;
    target.operaterLayout = null;
    target.phontEt = null;
    target.mailListIv = null;
    target.modeTv = null;
    target.reduceIv = null;
    target.countTv = null;
    target.addIv = null;
    target.submitBtn = null;
    target.paySuccessResultTv = null;
  }
}
