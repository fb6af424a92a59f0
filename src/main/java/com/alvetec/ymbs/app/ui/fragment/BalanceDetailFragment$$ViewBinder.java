/*
 * Connects a BalanceDetailFragment's view fields and its cash click handler to views in its
 * inflated layout. bind looks up the refresh layout, the list, the error layout and the balance
 * text by id as required views and casts each one to its field type. It then gives the cash_tv
 * view a click listener that calls OnCashClick. unbind sets the four fields back to null.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;

public class BalanceDetailFragment$$ViewBinder<T extends BalanceDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    view = finder.findRequiredView(source, R.id.balance_tv, "field 'balance_tv'");
    target.balance_tv = finder.castView(view, R.id.balance_tv, "field 'balance_tv'");
    // The cash view is looked up only to attach the listener; no field keeps a reference to it.
    view = finder.findRequiredView(source, R.id.cash_tv, "method 'OnCashClick'");
    // DebouncingOnClickListener drops further clicks until a reset it posts after the first one
    // has run, so a quick double tap calls OnCashClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnCashClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.recyclerView = null;
    target.mErrorLayout = null;
    target.balance_tv = null;
  }
}
