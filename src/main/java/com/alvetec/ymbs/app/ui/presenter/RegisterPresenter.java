/*
 * Declares the registration and verification-code requests, which read the form's ClearEditText
 * fields and, for the code, use its button.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.widget.Button;

import com.alvetec.ymbs.app.ui.widget.ClearEditText;

public interface RegisterPresenter {
    void startRegister(ClearEditText phone_cett, ClearEditText secuityCode_cett, ClearEditText pwd_cett, ClearEditText inviteCode_cett);

    void getSecutiryCode(ClearEditText phone_cett, Button bt_getSecurityCode, ClearEditText secuityCode_cett);
}
