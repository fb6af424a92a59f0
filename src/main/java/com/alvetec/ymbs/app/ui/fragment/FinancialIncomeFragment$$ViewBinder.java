/*
 * Looks up the four views the income-detail fragment uses by id in the given source and stores
 * each one, cast to its field type, on the target; unbind clears the same four fields.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;

public class FinancialIncomeFragment$$ViewBinder<T extends FinancialIncomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the field name in its message, if the layout lacks this id,
    // so each id bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.profit_all_tv, "field 'profit_all_tv'");
    target.profit_all_tv = finder.castView(view, R.id.profit_all_tv, "field 'profit_all_tv'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.mErrorLayout = null;
    target.mRefreshLayout = null;
    target.profit_all_tv = null;
  }
}
