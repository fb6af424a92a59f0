/*
 * Binds CommonProblemFragment's WebView and empty-state layout by id, failing with the field name
 * if either is missing.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;

public class CommonProblemFragment$$ViewBinder<T extends CommonProblemFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
  }

  /**
   * Clears both references so the fragment no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.emptyLayout = null;
  }
}
