/*
 * Binds MarketFragment's tab strip and view pager fields to the views found by their resource ids,
 * and clears both fields again on unbind.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;

public class MarketFragment$$ViewBinder<T extends MarketFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_booth_tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.user_booth_tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.user_booth_viewpager, "field 'findViewPager'");
    target.findViewPager = finder.castView(view, R.id.user_booth_viewpager, "field 'findViewPager'");
  }

  /**
   * Nulls both fields so the fragment no longer holds the views once unbound.
   */
  @Override public void unbind(T target) {
    target.tabs = null;
    target.findViewPager = null;
  }
}
