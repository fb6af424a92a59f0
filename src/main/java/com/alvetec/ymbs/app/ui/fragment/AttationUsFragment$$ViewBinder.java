/*
 * ButterKnife binder for AttationUsFragment: bind finds the required RecyclerView by id and stores
 * it in the public field. unbind sets that field back to null.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;

public class AttationUsFragment$$ViewBinder<T extends AttationUsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.attation_rv_list, "field 'attation_rv_list'");
    target.attation_rv_list = finder.castView(view, R.id.attation_rv_list, "field 'attation_rv_list'");
  }

  @Override public void unbind(T target) {
    target.attation_rv_list = null;
  }
}
