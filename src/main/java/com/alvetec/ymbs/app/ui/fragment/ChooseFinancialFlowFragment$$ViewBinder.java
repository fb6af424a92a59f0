/*
 * Binds ChooseFinancialFlowFragment's list, status overlay and pull-to-refresh container by id,
 * with no click handlers. unbind nulls those three fields.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;

public class ChooseFinancialFlowFragment$$ViewBinder<T extends ChooseFinancialFlowFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the layout must define recyclerView, error_layout and
    // refresh_layout, or binding fails naming the field.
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
