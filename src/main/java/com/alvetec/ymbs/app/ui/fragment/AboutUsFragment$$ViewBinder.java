/*
 * Connects AboutUsFragment's three public view fields to views in the inflated layout: bind looks
 * up each id in source and casts it into the target field. unbind clears the same three fields so
 * the fragment stops holding the views.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;

public class AboutUsFragment$$ViewBinder<T extends AboutUsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws with the quoted field description when the id is
    // absent, so a layout without any of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.about_app, "field 'appTv'");
    target.appTv = finder.castView(view, R.id.about_app, "field 'appTv'");
    view = finder.findRequiredView(source, R.id.about_bottom_content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.about_bottom_content_tv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.about_us_tv, "field 'aboutTv'");
    target.aboutTv = finder.castView(view, R.id.about_us_tv, "field 'aboutTv'");
  }

  /**
   * Only the fields are cleared, so the target can be bound again later.
   */
  @Override public void unbind(T target) {
    target.appTv = null;
    target.contentTv = null;
    target.aboutTv = null;
  }
}
