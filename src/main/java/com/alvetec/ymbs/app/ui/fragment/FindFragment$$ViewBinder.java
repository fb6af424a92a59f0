/*
 * Binds the fragment's two tab labels, its two content panes and its type selector by id, and
 * routes clicks on the two labels and on the selector to the fragment's click methods; unbind
 * clears the five fields.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvetec.ymbs.app.R;

public class FindFragment$$ViewBinder<T extends FindFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing view reports what depended
    // on it.
    view = finder.findRequiredView(source, R.id.manage_money_tv, "field 'manage_money_tv' and method 'mangeMoneyClick'");
    target.manage_money_tv = finder.castView(view, R.id.manage_money_tv, "field 'manage_money_tv'");
    // DebouncingOnClickListener drops a click that follows another before the main thread has
    // re-enabled clicks, so a quick double tap runs mangeMoneyClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mangeMoneyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.market_tv, "field 'market_tv' and method 'appointRoomClick'");
    target.market_tv = finder.castView(view, R.id.market_tv, "field 'market_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.appointRoomClick();
      }
    });
    view = finder.findRequiredView(source, R.id.find_contentleftLinear, "field 'leftFragmentLinear'");
    target.leftFragmentLinear = finder.castView(view, R.id.find_contentleftLinear, "field 'leftFragmentLinear'");
    view = finder.findRequiredView(source, R.id.find_contentRightLinear, "field 'rightFragmentLiear'");
    target.rightFragmentLiear = finder.castView(view, R.id.find_contentRightLinear, "field 'rightFragmentLiear'");
    view = finder.findRequiredView(source, R.id.choose_type_tv, "field 'choose_type_tv_show' and method 'choose_type_click'");
    target.choose_type_tv_show = finder.castView(view, R.id.choose_type_tv, "field 'choose_type_tv_show'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choose_type_click();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.manage_money_tv = null;
    target.market_tv = null;
    target.leftFragmentLinear = null;
    target.rightFragmentLiear = null;
    target.choose_type_tv_show = null;
  }
}
