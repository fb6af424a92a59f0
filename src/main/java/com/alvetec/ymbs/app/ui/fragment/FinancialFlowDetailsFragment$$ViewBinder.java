/*
 * Connects the details fragment's refresh layout, list view and empty-state layout to the views
 * with the matching ids in the inflated layout, and clears those three fields again on unbind.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;

public class FinancialFlowDetailsFragment$$ViewBinder<T extends FinancialFlowDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // source view, so a layout missing any of these three ids cannot be bound.
    view = finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.rl_recyclerview_refresh, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.empty_layout, "field 'mErrorLayout'");
  }

  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.recyclerView = null;
    target.mErrorLayout = null;
  }
}
