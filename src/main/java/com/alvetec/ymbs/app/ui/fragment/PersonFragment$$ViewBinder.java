/*
 * Binds the person_recyclerView view to PersonFragment's rv field. The lookup is required, so a
 * missing id fails binding. unbind clears rv again.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;

public class PersonFragment$$ViewBinder<T extends com.alvetec.ymbs.app.ui.fragment.PersonFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.person_recyclerView, "field 'rv'");
    target.rv = finder.<RecyclerView>castView(view, R.id.person_recyclerView, "field 'rv'");
  }

  @Override public void unbind(T target) {
    target.rv = null;
  }
}
