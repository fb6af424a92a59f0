/*
 * Looks up the recycler view, error layout and refresh layout by id in the given source, casts
 * them and assigns them to the fragment's fields; unbind clears the same three fields.
 */
package com.alvetec.ymbs.app.base;

import android.view.View;

import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;

public class BaseRefreshLoadMoreFragment$$ViewBinder<T extends com.alvetec.ymbs.app.base.BaseRefreshLoadMoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so the bound
    // layout must contain all three views.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  /**
   * Nulling the fields stops the fragment holding the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.mErrorLayout = null;
    target.mRefreshLayout = null;
  }
}
