/*
 * Binds the buy-back screen's list, refresh layout and four text views to the fragment's fields,
 * and makes the confirm button call onConfirmClick through a debounced click listener. unbind
 * clears those six fields again.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alvetec.ymbs.app.R;

/**
 * The bound type parameter lets this binder work for FlowBuyBackFragment and its subclasses, since
 * each field it writes is declared there.
 */
public class FlowBuyBackFragment$$ViewBinder<T extends FlowBuyBackFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'time_tv'");
    target.time_tv = finder.castView(view, R.id.time_tv, "field 'time_tv'");
    view = finder.findRequiredView(source, R.id.product_type_tv, "field 'product_type_tv'");
    target.product_type_tv = finder.castView(view, R.id.product_type_tv, "field 'product_type_tv'");
    view = finder.findRequiredView(source, R.id.product_num_tv, "field 'product_num_tv'");
    target.product_num_tv = finder.castView(view, R.id.product_num_tv, "field 'product_num_tv'");
    view = finder.findRequiredView(source, R.id.surplus_tv, "field 'surplus_tv'");
    target.surplus_tv = finder.castView(view, R.id.surplus_tv, "field 'surplus_tv'");
    // The confirm button is looked up only to attach the listener and is not stored, so unbind has
    // nothing of its own to clear for it. DebouncingOnClickListener drops rapid repeat taps before
    // they reach doClick.
    view = finder.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onConfirmClick();
      }
    });
  }

  /**
   * Only the view fields are nulled. The listener set in bind stays on the button, which goes away
   * along with its view.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.time_tv = null;
    target.product_type_tv = null;
    target.product_num_tv = null;
    target.surplus_tv = null;
  }
}
