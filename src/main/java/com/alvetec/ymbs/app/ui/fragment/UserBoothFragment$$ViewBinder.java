/*
 * Connects a UserBoothFragment to its inflated layout. bind looks up each required view by id and
 * casts it into the matching fragment field. It also attaches a debounced click handler to the
 * add-coupon button that calls addCouponBtn. unbind resets the four view fields to null so the
 * fragment stops holding those views.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;

public class UserBoothFragment$$ViewBinder<T extends com.alvetec.ymbs.app.ui.fragment.UserBoothFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.user_booth_rv, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.user_booth_rv, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.user_booth_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.user_booth_refresh, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    view = finder.findRequiredView(source, R.id.no_data_linear, "field 'no_data_linear'");
    target.no_data_linear = finder.castView(view, R.id.no_data_linear, "field 'no_data_linear'");
    view = finder.findRequiredView(source, R.id.add_coupon_btn, "method 'addCouponBtn'");
    // The debouncing listener drops a click that follows right after another, so rapid repeated
    // taps call addCouponBtn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.addCouponBtn();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only field references are cleared here; the click listener set in bind stays on its view.
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.mErrorLayout = null;
    target.no_data_linear = null;
  }
}
