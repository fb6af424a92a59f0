/*
 * Binds an OrderListFragment's list, empty-state and pull-to-refresh views by id and clears the
 * same three fields on unbind. The fragment configures all three right after binding, so each must
 * exist in the layout.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;

public class OrderListFragment$$ViewBinder<T extends OrderListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
