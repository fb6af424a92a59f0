/*
 * Wires up ILoginActivity's views. bind looks up the phone and password fields and the submit and
 * register buttons. It assigns the two fields directly, so they cannot be private, and routes
 * button clicks to submitClick and registerClick through debouncing listeners that drop rapid
 * repeat clicks. findRequiredView throws if an id is missing from the layout. unbind only nulls
 * the two fields; the click listeners stay on their views.
 */
package com.alvetec.ymbs.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.ui.widget.ClearEditText;

public class ILoginActivity$$ViewBinder<T extends ILoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_userPhone_text, "field 'userPhoneEditText'");
    target.userPhoneEditText = finder.castView(view, R.id.login_userPhone_text, "field 'userPhoneEditText'");
    view = finder.findRequiredView(source, R.id.user_password_text, "field 'passswordEditText'");
    target.passswordEditText = finder.castView(view, R.id.user_password_text, "field 'passswordEditText'");
    view = finder.findRequiredView(source, R.id.login_submit_btn, "method 'submitClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitClick();
      }
    });
    view = finder.findRequiredView(source, R.id.login_register_btn, "method 'registerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.userPhoneEditText = null;
    target.passswordEditText = null;
  }
}
