/*
 * Binds the list fragment's recycler view, error overlay and refresh layout to the views with ids
 * recyclerView, error_layout and refresh_layout, and nulls the three fields on unbind.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;

public class FinancialFlowListFragment$$ViewBinder<T extends FinancialFlowListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the inflated layout must contain all three ids or binding
    // fails.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.mErrorLayout = null;
    target.mRefreshLayout = null;
  }
}
