/*
 * Declares the presenter contract for changing the login phone: requesting a security code for the
 * entered phone, then submitting the phone, code and password.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.widget.Button;

import com.alvetec.ymbs.app.ui.widget.ClearEditText;

public interface ChangeLoginPhonePresenter {
    void getSecutiryCode(ClearEditText phoneEdit, Button codeButton, ClearEditText codeEdit);

    void startChangPhone(ClearEditText phoneEdit, ClearEditText codeEdit, ClearEditText passwordEdit);
}
