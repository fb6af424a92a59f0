/*
 * Binds the password-change fragment's three text fields and two buttons from its inflated layout
 * by id. Taps on the code button and the submit button are routed through click listeners to
 * getSecuritycodeClick and submitClick. unbind later clears the same five fields.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvetec.ymbs.app.R;

public class ChangePasswordFragment$$ViewBinder<T extends ChangePasswordFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails at once if an id is absent from the layout; the quoted text names the
   * field and any click method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_seCode_text, "field 'userSeCodeText'");
    target.userSeCodeText = finder.castView(view, R.id.user_seCode_text, "field 'userSeCodeText'");
    view = finder.findRequiredView(source, R.id.securityCodeBtn, "field 'securityCodeBtn' and method 'getSecuritycodeClick'");
    target.securityCodeBtn = finder.castView(view, R.id.securityCodeBtn, "field 'securityCodeBtn'");
    // Rapid repeated taps are held back by the debouncing listener, so a burst of clicks does not
    // request the code many times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getSecuritycodeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.user_change_password_text, "field 'userChangePasswordText'");
    target.userChangePasswordText = finder.castView(view, R.id.user_change_password_text, "field 'userChangePasswordText'");
    view = finder.findRequiredView(source, R.id.user_new_password_text, "field 'userNewPasswordText'");
    target.userNewPasswordText = finder.castView(view, R.id.user_new_password_text, "field 'userNewPasswordText'");
    view = finder.findRequiredView(source, R.id.change_new_password_submit_btn, "field 'changeNewPasswordSubmitBtn' and method 'submitClick'");
    target.changeNewPasswordSubmitBtn = finder.castView(view, R.id.change_new_password_submit_btn, "field 'changeNewPasswordSubmitBtn'");
    // The submit listener is debounced in the same way, so a double tap does not send the change
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submitClick();
      }
    });
  }

  /**
   * Clears only the fields; the listeners remain attached to the views.
   */
  @Override public void unbind(T target) {
    target.userSeCodeText = null;
    target.securityCodeBtn = null;
    target.userChangePasswordText = null;
    target.userNewPasswordText = null;
    target.changeNewPasswordSubmitBtn = null;
  }
}
