/*
 * Binds the market list, its overlay layout and its refresh layout to the fragment's fields, and
 * clears them again on unbind. Each view is looked up as required under its layout id and cast to
 * the field's type.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;

public class FreeMarketFragment$$ViewBinder<T extends FreeMarketFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.free_market_rv, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.free_market_rv, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    view = finder.findRequiredView(source, R.id.free_market_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.free_market_refresh, "field 'mRefreshLayout'");
  }

  /**
   * Nulls the three fields so the fragment holds no references to views from a destroyed layout.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.mErrorLayout = null;
    target.mRefreshLayout = null;
  }
}
