/*
 * Checks that both the real-name and ID-card fields hold text before submitting them, and
 * otherwise shows a toast keyed by the first empty field.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;

import com.alvetec.ymbs.app.ui.widget.ClearEditText;
import com.alvetec.ymbs.app.utils.ToastUtils;

public class TrueNameIdentifyPresenterIml implements TrueNameIdentifyPresenter {
    private ToastUtils toastUtils;
    private Context mContet;
    public TrueNameIdentifyPresenterIml(Context context) {
        this.mContet = context;
        toastUtils = new ToastUtils(mContet);
    }

    @Override
    public void submitIdentify(ClearEditText trueNameEt, ClearEditText peopleIdEt) {
        // The name is checked first, so when both fields are empty only the not_true_name toast
        // appears.
        if (trueNameEt.length() == 0) {//真实姓名为空
            toastUtils.showToastInfo("not_true_name");
        }else if (peopleIdEt.length() == 0) {//身份证为空
            toastUtils.showToastInfo("not_people_ID");
        }else {
            submitIDParam(trueNameEt, peopleIdEt);
        }
    }

    private void submitIDParam(ClearEditText trueNameEt, ClearEditText peopleIdEt) {
    }
}
