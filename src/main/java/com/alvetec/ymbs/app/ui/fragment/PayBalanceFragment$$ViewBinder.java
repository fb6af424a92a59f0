/*
 * Connects the views of a PayBalanceFragment layout to its fields and wires up the commit button.
 * bind finds each required view under the source by id and casts it into the matching field. It
 * then puts a click listener on the commit button that calls onCommitClick. unbind sets the same
 * four fields back to null so the fragment stops holding the views.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvetec.ymbs.app.R;

public class PayBalanceFragment$$ViewBinder<T extends PayBalanceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fact_pay_tv, "field 'factPayTv'");
    target.factPayTv = finder.castView(view, R.id.fact_pay_tv, "field 'factPayTv'");
    view = finder.findRequiredView(source, R.id.can_use_tv, "field 'canUseTv'");
    target.canUseTv = finder.castView(view, R.id.can_use_tv, "field 'canUseTv'");
    view = finder.findRequiredView(source, R.id.surplus_tv, "field 'surplusTv'");
    target.surplusTv = finder.castView(view, R.id.surplus_tv, "field 'surplusTv'");
    view = finder.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onCommitClick'");
    target.commitBtn = finder.castView(view, R.id.commit_btn, "field 'commitBtn'");
    // DebouncingOnClickListener drops rapid repeat taps, so one tap starts a single onCommitClick
    // and opens one password dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onCommitClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here, and the click listener stays on the view.
    target.factPayTv = null;
    target.canUseTv = null;
    target.surplusTv = null;
    target.commitBtn = null;
  }
}
