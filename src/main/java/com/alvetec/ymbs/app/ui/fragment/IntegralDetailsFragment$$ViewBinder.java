/*
 * Binds the refresh layout, recycler view and error layout of the integral-details screen onto an
 * IntegralDetailsFragment. Binding fails at once if any of the three ids is absent from the view.
 * unbind nulls the same three fields, so the fragment no longer holds the views.
 */
package com.alvetec.ymbs.app.ui.fragment;

import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;

public class IntegralDetailsFragment$$ViewBinder<T extends IntegralDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'"), R.id.refresh_layout, "field 'mRefreshLayout'");
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    target.mErrorLayout = finder.castView(finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'"), R.id.error_layout, "field 'mErrorLayout'");
  }

  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.recyclerView = null;
    target.mErrorLayout = null;
  }
}
