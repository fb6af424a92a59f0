/*
 * Binds NickNameFragment's name input field to the view with its resource id and clears it on
 * unbind.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;

public class NickNameFragment$$ViewBinder<T extends NickNameFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_info_change_nickname_et, "field 'change_type_et'");
    target.change_type_et = finder.castView(view, R.id.user_info_change_nickname_et, "field 'change_type_et'");
  }

  @Override public void unbind(T target) {
    target.change_type_et = null;
  }
}
