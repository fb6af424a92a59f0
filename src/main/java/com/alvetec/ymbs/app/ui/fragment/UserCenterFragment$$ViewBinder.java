/*
 * Binds the required view user_center_list into the fragment's userRecyclerView field and clears
 * that field again on unbind.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;

public class UserCenterFragment$$ViewBinder<T extends com.alvetec.ymbs.app.ui.fragment.UserCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_center_list, "field 'userRecyclerView'");
    target.userRecyclerView = finder.castView(view, R.id.user_center_list, "field 'userRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.userRecyclerView = null;
  }
}
