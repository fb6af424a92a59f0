/*
 * Binds RecommendCodeFragment's recommend_tv and invite_info_tv from the layout and makes copy_btn
 * call onCopyClick. unbind clears only the two TextView fields; the click listener stays on the
 * button view.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvetec.ymbs.app.R;

public class RecommendCodeFragment$$ViewBinder<T extends com.alvetec.ymbs.app.ui.fragment.RecommendCodeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recommend_tv, "field 'recommend_tv'");
    target.recommend_tv = finder.<TextView>castView(view, R.id.recommend_tv, "field 'recommend_tv'");
    view = finder.findRequiredView(source, R.id.invite_info_tv, "field 'invite_info_tv'");
    target.invite_info_tv = finder.<TextView>castView(view, R.id.invite_info_tv, "field 'invite_info_tv'");
    view = finder.findRequiredView(source, R.id.copy_btn, "method 'onCopyClick'");
    // ButterKnife's DebouncingOnClickListener drops further clicks posted before the current one
    // is handled, so a quick double tap does not copy and toast twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCopyClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.recommend_tv = null;
    target.invite_info_tv = null;
  }
}
