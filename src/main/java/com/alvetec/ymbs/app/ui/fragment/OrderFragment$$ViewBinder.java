/*
 * Wires the order screen's views into an OrderFragment. bind looks up each required view in the
 * source by resource id and casts it into the matching public field. For three of those views it
 * also installs a click listener that calls the fragment's handler. unbind nulls the same five
 * fields, so the fields are usable only between bind and unbind.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvetec.ymbs.app.R;

public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears in the error raised when the id is absent from the layout, so
    // every field assigned here is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.wait_pay_tv, "field 'wait_pay_tv' and method 'waitPayClick'");
    target.wait_pay_tv = finder.castView(view, R.id.wait_pay_tv, "field 'wait_pay_tv'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap calls waitPayClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.waitPayClick();
      }
    });
    view = finder.findRequiredView(source, R.id.already_pay_tv, "field 'already_pay_tv' and method 'alreadyPayClick'");
    target.already_pay_tv = finder.castView(view, R.id.already_pay_tv, "field 'already_pay_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.alreadyPayClick();
      }
    });
    // The two containers get no listener; the fragment only switches their visibility.
    view = finder.findRequiredView(source, R.id.order_contentleftLinear, "field 'leftFragmentLinear'");
    target.leftFragmentLinear = finder.castView(view, R.id.order_contentleftLinear, "field 'leftFragmentLinear'");
    view = finder.findRequiredView(source, R.id.order_contentRightLinear, "field 'rightFragmentLiear'");
    target.rightFragmentLiear = finder.castView(view, R.id.order_contentRightLinear, "field 'rightFragmentLiear'");
    view = finder.findRequiredView(source, R.id.choose_type_tv, "field 'choose_type_tv_show' and method 'choose_type_click'");
    target.choose_type_tv_show = finder.castView(view, R.id.choose_type_tv, "field 'choose_type_tv_show'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choose_type_click();
      }
    });
  }

  @Override public void unbind(T target) {
    target.wait_pay_tv = null;
    target.already_pay_tv = null;
    target.leftFragmentLinear = null;
    target.rightFragmentLiear = null;
    target.choose_type_tv_show = null;
  }
}
