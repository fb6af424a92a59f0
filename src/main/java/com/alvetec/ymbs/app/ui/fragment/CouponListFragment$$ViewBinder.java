/*
 * Copies CouponListFragment's three bound views from the inflated layout into its fields and
 * clears them again; the fragment's ButterKnife.bind call runs bind before those fields are used.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;

/**
 * Binds CouponListFragment's list, refresh and error views; any id missing from the layout makes
 * bind throw.
 */
public class CouponListFragment$$ViewBinder<T extends CouponListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is found by id in source and then cast to the field's type, so a view of the wrong
    // type also fails here.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.mErrorLayout = null;
  }
}
