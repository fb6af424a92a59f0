package com.alvetec.ymbs.app.ui.presenter;

import com.alvetec.ymbs.app.ui.widget.ClearEditText;

/**
 * 真实姓名认证页面
 */
public interface TrueNameIdentifyPresenter {
    /**
     * 提交认证信息
     *
     * @param trueNameEt   - 真实姓名
     * @param peopleIdEt   - 身份证
     */
    void submitIdentify(ClearEditText trueNameEt, ClearEditText peopleIdEt);
}
