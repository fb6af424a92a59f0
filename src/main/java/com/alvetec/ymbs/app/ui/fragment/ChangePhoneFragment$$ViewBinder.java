/*
 * Wires a ChangePhoneFragment to its inflated layout. bind finds five views by resource id, casts
 * each into the matching fragment field, and puts debounced click listeners on the two buttons.
 * Those listeners call the fragment's submit and code-request handlers. unbind clears the same
 * five fields.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.ui.widget.ClearEditText;

public class ChangePhoneFragment$$ViewBinder<T extends ChangePhoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, so the layout must contain every
    // id used here. The quoted text only names the field and method in that failure.
    view = finder.findRequiredView(source, R.id.login_userPhone_text, "field 'loginUserPhoneText'");
    target.loginUserPhoneText = finder.castView(view, R.id.login_userPhone_text, "field 'loginUserPhoneText'");
    view = finder.findRequiredView(source, R.id.user_seCode_text, "field 'userSeCodeText'");
    target.userSeCodeText = finder.castView(view, R.id.user_seCode_text, "field 'userSeCodeText'");
    view = finder.findRequiredView(source, R.id.user_change_password_text, "field 'userChangePasswordText'");
    target.userChangePasswordText = finder.castView(view, R.id.user_change_password_text, "field 'userChangePasswordText'");
    view = finder.findRequiredView(source, R.id.change_phone_submit_btn, "field 'changePhoneSubmitBtn' and method 'submitClick'");
    target.changePhoneSubmitBtn = finder.castView(view, R.id.change_phone_submit_btn, "field 'changePhoneSubmitBtn'");
    // DebouncingOnClickListener ignores further taps until the current click has been dispatched,
    // so a quick double tap on submit calls submitClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submitClick();
      }
    });
    view = finder.findRequiredView(source, R.id.securityCode_btn, "field 'securityCode_btn' and method 'getSecuritycodeClick'");
    target.securityCode_btn = finder.castView(view, R.id.securityCode_btn, "field 'securityCode_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getSecuritycodeClick();
      }
    });
  }

  /**
   * Nulls the five view fields so the fragment stops holding them once its view is gone. The click
   * listeners set in bind are left on the views.
   */
  @Override public void unbind(T target) {
    target.loginUserPhoneText = null;
    target.userSeCodeText = null;
    target.userChangePasswordText = null;
    target.changePhoneSubmitBtn = null;
    target.securityCode_btn = null;
  }
}
