package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;

/**
 * Binds the contacts list and its empty text; a missing id makes bind throw.
 */
public class ContantsFragment$$ViewBinder<T extends ContantsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contants_lv, "field 'listView'");
    target.listView = finder.castView(view, R.id.contants_lv, "field 'listView'");
    view = finder.findRequiredView(source, R.id.contants_empty_tv, "field 'emptyTv'");
    target.emptyTv = finder.castView(view, R.id.contants_empty_tv, "field 'emptyTv'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.emptyTv = null;
  }
}
