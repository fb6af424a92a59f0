/*
 * Binds the three view fields of a ManageMoneyListFragment to views found by resource id in its
 * layout, and clears them on unbind. Each lookup is required, so a layout without one of these ids
 * fails the bind rather than leaving a field null.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;

public class ManageMoneyListFragment$$ViewBinder<T extends ManageMoneyListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.all_price_tv, "field 'priceTv'");
    target.priceTv = finder.castView(view, R.id.all_price_tv, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.allShop_num_tv, "field 'allCountTv'");
    target.allCountTv = finder.castView(view, R.id.allShop_num_tv, "field 'allCountTv'");
  }

  /**
   * Nulls the same three fields so the fragment no longer holds views after unbind.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.priceTv = null;
    target.allCountTv = null;
  }
}
