/*
 * Wires SettingsFragment's three bound fields to views by id: bind looks each id up in source,
 * fails when a required view is missing, and stores the cache-size view cast to a TextView. unbind
 * clears the same three fields.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'mTvCacheSize'");
    target.mTvCacheSize = finder.castView(view, R.id.tv_cache_size, "field 'mTvCacheSize'");
    view = finder.findRequiredView(source, R.id.ll_logout, "field 'logoutLayout'");
    target.logoutLayout = view;
    view = finder.findRequiredView(source, R.id.debug_line, "field 'deBugLineLayout'");
    target.deBugLineLayout = view;
  }

  @Override public void unbind(T target) {
    target.mTvCacheSize = null;
    target.logoutLayout = null;
    target.deBugLineLayout = null;
  }
}
