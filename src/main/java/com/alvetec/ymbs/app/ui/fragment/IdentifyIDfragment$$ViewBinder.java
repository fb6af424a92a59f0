/*
 * Binds the three views of the ID-check layout onto an IdentifyIDfragment and clears them again.
 * bind must run before the fragment touches those fields, and unbind drops the field references.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvetec.ymbs.app.R;

public class IdentifyIDfragment$$ViewBinder<T extends IdentifyIDfragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.trueNameText = finder.castView(finder.findRequiredView(source, R.id.true_name_text, "field 'trueNameText'"), R.id.true_name_text, "field 'trueNameText'");
    target.trueIDText = finder.castView(finder.findRequiredView(source, R.id.true_ID_text, "field 'trueIDText'"), R.id.true_ID_text, "field 'trueIDText'");
    View view;
    // findRequiredView fails at once if the layout lacks this id, so a missing button surfaces at
    // bind time rather than on first use.
    view = finder.findRequiredView(source, R.id.submit_identify_btn, "field 'submitIdentifyBtn' and method 'submitClick'");
    target.submitIdentifyBtn = finder.castView(view, R.id.submit_identify_btn, "field 'submitIdentifyBtn'");
    // The debouncing listener forwards a tap on the submit button to submitClick, so a burst of
    // taps is collapsed rather than each reaching the presenter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.submitClick();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listener stays attached to the button view.
   */
  @Override public void unbind(T target) {
    target.trueNameText = null;
    target.trueIDText = null;
    target.submitIdentifyBtn = null;
  }
}
