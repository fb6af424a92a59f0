/*
 * Binds ShowFlowTunFragment's tabs and viewPager fields by id from source, casting each view to
 * its field's type and failing if either is missing. unbind nulls both fields so they stop
 * referencing the views.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;

public class ShowFlowTunFragment$$ViewBinder<T extends ShowFlowTunFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.tabs = null;
    target.viewPager = null;
  }
}
