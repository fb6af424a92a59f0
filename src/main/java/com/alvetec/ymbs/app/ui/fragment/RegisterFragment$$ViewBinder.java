/*
 * Binds the phone, password, referral and verification-code ClearEditText fields and seCodeBtn
 * from the register layout to RegisterFragment, and makes seCodeBtn call seCodeBtnClick. Every
 * lookup is required, so a missing id fails binding with the given field description. unbind nulls
 * all five fields; RegisterFragment triggers it through ButterKnife.unbind in onDestroyView.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.ui.widget.ClearEditText;

public class RegisterFragment$$ViewBinder<T extends com.alvetec.ymbs.app.ui.fragment.RegisterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userPhone_text, "field 'userPhoneText'");
    target.userPhoneText = finder.<ClearEditText>castView(view, R.id.userPhone_text, "field 'userPhoneText'");
    // One view serves both as the seCodeBtn field and as the source of seCodeBtnClick, which is
    // why the description names both.
    view = finder.findRequiredView(source, R.id.seCodeBtn, "field 'seCodeBtn' and method 'seCodeBtnClick'");
    target.seCodeBtn = finder.<Button>castView(view, R.id.seCodeBtn, "field 'seCodeBtn'");
    // The debouncing listener ignores extra taps posted before the current one is handled, so one
    // burst asks for only one verification code.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.seCodeBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.user_set_password_text, "field 'userSetPasswordText'");
    target.userSetPasswordText = finder.<ClearEditText>castView(view, R.id.user_set_password_text, "field 'userSetPasswordText'");
    view = finder.findRequiredView(source, R.id.user_recommend_num_text, "field 'userRecommendNumText'");
    target.userRecommendNumText = finder.<ClearEditText>castView(view, R.id.user_recommend_num_text, "field 'userRecommendNumText'");
    view = finder.findRequiredView(source, R.id.user_seCode_text, "field 'userSeCodeText'");
    target.userSeCodeText = finder.<ClearEditText>castView(view, R.id.user_seCode_text, "field 'userSeCodeText'");
  }

  @Override public void unbind(T target) {
    target.userPhoneText = null;
    target.seCodeBtn = null;
    target.userSetPasswordText = null;
    target.userRecommendNumText = null;
    target.userSeCodeText = null;
  }
}
