/*
 * Wires the fragment's layout to its fields and click handlers for ButterKnife. bind looks up each
 * view by id in the source view and casts it into the matching fragment field. It also hooks the
 * pay-method and contact-list views to the fragment's two click methods. unbind clears the four
 * view fields so the fragment drops its references to the layout.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.ui.widget.ClearEditText;

public class IMainDirectFlowFragment$$ViewBinder<T extends com.alvetec.ymbs.app.ui.fragment.IMainDirectFlowFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id used
    // here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.phont_et, "field 'phontEt'");
    target.phontEt = finder.castView(view, R.id.phont_et, "field 'phontEt'");
    view = finder.findRequiredView(source, R.id.mode_tv, "field 'modeTv'");
    target.modeTv = finder.castView(view, R.id.mode_tv, "field 'modeTv'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.fact_pay_tv, "field 'fact_pay_tv'");
    target.fact_pay_tv = finder.castView(view, R.id.fact_pay_tv, "field 'fact_pay_tv'");
    view = finder.findRequiredView(source, R.id.pay_method_tv, "method 'onPayMethodClick'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls the fragment handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayMethodClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mail_list_iv, "method 'onMailListClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMailListClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.phontEt = null;
    target.modeTv = null;
    target.recyclerView = null;
    target.fact_pay_tv = null;
  }
}
