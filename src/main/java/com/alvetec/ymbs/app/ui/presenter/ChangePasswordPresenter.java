package com.alvetec.ymbs.app.ui.presenter;

import android.widget.Button;

import com.alvetec.ymbs.app.ui.widget.ClearEditText;

public interface ChangePasswordPresenter {
    /**
     * 获取验证码
     * @param securityCodeBtn
     */
    void getSecutiryCode(Button securityCodeBtn);

    /**
     * 校验输入并提交修改密码
     * @param seCodeEditText
     * @param passwordEditText
     * @param passwordSureEditText
     */
    void startChangPassword(ClearEditText seCodeEditText,ClearEditText passwordEditText,ClearEditText passwordSureEditText);
}
