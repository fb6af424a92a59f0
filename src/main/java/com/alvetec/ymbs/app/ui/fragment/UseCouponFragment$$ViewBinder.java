/*
 * Connects a UseCouponFragment's annotated view fields to the views of its inflated layout, and
 * sends the release button's clicks back to the fragment. bind finds each required view by id in
 * source, casts it to the field's type and stores it on target. unbind clears the same seven
 * fields so the fragment keeps no stale view references.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvetec.ymbs.app.R;

public class UseCouponFragment$$ViewBinder<T extends UseCouponFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field in that error message.
    view = finder.findRequiredView(source, R.id.coupon_top_iv, "field 'couponTopIv'");
    target.couponTopIv = finder.castView(view, R.id.coupon_top_iv, "field 'couponTopIv'");
    view = finder.findRequiredView(source, R.id.use_coupon_type_tv, "field 'useCouponTypeTv'");
    target.useCouponTypeTv = finder.castView(view, R.id.use_coupon_type_tv, "field 'useCouponTypeTv'");
    view = finder.findRequiredView(source, R.id.use_coupon_money_tv, "field 'useCouponMoneyTv'");
    target.useCouponMoneyTv = finder.castView(view, R.id.use_coupon_money_tv, "field 'useCouponMoneyTv'");
    view = finder.findRequiredView(source, R.id.use_coupon_enable_time_tv, "field 'useCouponEnableTimeTv'");
    target.useCouponEnableTimeTv = finder.castView(view, R.id.use_coupon_enable_time_tv, "field 'useCouponEnableTimeTv'");
    view = finder.findRequiredView(source, R.id.use_coupon_rule_tv, "field 'useCouponRuleTv'");
    target.useCouponRuleTv = finder.castView(view, R.id.use_coupon_rule_tv, "field 'useCouponRuleTv'");
    view = finder.findRequiredView(source, R.id.phont_et, "field 'phontEt'");
    target.phontEt = finder.castView(view, R.id.phont_et, "field 'phontEt'");
    // One lookup serves two purposes: it fills the releaseBtn field and it attaches the click
    // handler, which is why the description names both.
    view = finder.findRequiredView(source, R.id.release_btn, "field 'releaseBtn' and method 'OnReleaseClick'");
    target.releaseBtn = finder.castView(view, R.id.release_btn, "field 'releaseBtn'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // triggers one OnReleaseClick rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.OnReleaseClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.couponTopIv = null;
    target.useCouponTypeTv = null;
    target.useCouponMoneyTv = null;
    target.useCouponEnableTimeTv = null;
    target.useCouponRuleTv = null;
    target.phontEt = null;
    target.releaseBtn = null;
  }
}
