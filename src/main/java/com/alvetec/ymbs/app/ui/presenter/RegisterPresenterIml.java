/*
 * Validates a phone number, requests an SMS code for it and, once that request succeeds, starts a
 * 60-second countdown on the send button and moves focus to the code field. Registration reads
 * four text fields, checks them in a fixed order and posts a JSON body to Lx_Api.register; on
 * success it broadcasts a RegisterSuccess event on EventBus. The two flows share the app's
 * SharedPreferences. The entered code must equal the value stored there under "identifyingCode",
 * and the registration body takes "smsid" and "identifyingCode" from the same store.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;

import com.alvetec.ymbs.app.AppConfig;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.RegisterSuccess;
import com.alvetec.ymbs.app.ui.widget.ClearEditText;
import com.alvetec.ymbs.app.utils.RegexCheckUtil;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.SubmitLodingUtils;
import com.alvetec.ymbs.app.utils.TDevice;
import com.alvetec.ymbs.app.utils.TLog;
import com.alvetec.ymbs.app.utils.TimeCountUtil;
import com.alvetec.ymbs.app.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenterIml implements RegisterPresenter {

    Context mContext;
    ToastUtils toastUtils;
    /**
     * Read during registration for the "identifyingCode" compared against user input and for the
     * "smsid" and "identifyingCode" sent in the request body.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Replaced by a new 60-second countdown after each successful code request.
     */
    TimeCountUtil time;

    public RegisterPresenterIml(Context context) {
        mContext = context;
        toastUtils = new ToastUtils(mContext);
        sharedPreferences = AppConfig.getSharedPreferences(mContext);
    }


    @Override
    public void getSecutiryCode(final ClearEditText clearEditText, final Button button, final ClearEditText seCodeEditText) {
        // Checks run in order and stop at the first failure, each showing its own toast: empty,
        // shorter than 11 characters, then StringUtils.checkTelephone. For example, "12345" gets
        // the "too short" toast and is never pattern-checked.
        if (clearEditText.getText().length() == 0) {
            toastUtils.showToastInfo("login_no_user_phone");
        } else if (clearEditText.getText().length() < 11) {
            toastUtils.showToastInfo("login_user_phone_short");
        } else if (!StringUtils.checkTelephone(clearEditText.getText().toString())) {
            toastUtils.showToastInfo("login_user_phone_illegal");
        } else {
            sendSeCode(clearEditText.getText().toString(), button, seCodeEditText);
        }
    }

    private void sendSeCode(String phone, final Button button, final ClearEditText seCodeEditText) {
        RequestParams params = new RequestParams();
        params.put("phoneNum", phone);
        // The fixed smsType "AUTH" is sent with every code request made here.
        params.put("smsType", "AUTH");
        Lx_Api.getSecuryCode(mContext, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                SubmitLodingUtils.creatSubmitLoading(mContext, mContext.getResources().getString(R.string.submint_loading_text_getSeCode));
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String respondData = new String(bytes);
                // The response is parsed and its codes handed to RegexCheckUtil before the loading
                // dialog's success callback runs.
                saveLoginInfo(respondData);
                SubmitLodingUtils.loadingSuccess(new SubmitLodingUtils.SuccessListener() {
                    @Override
                    public void success() {
                        // The countdown is 60000 ms long with a 1000 ms tick and is bound to the
                        // button passed in by the caller.
                        time = new TimeCountUtil(60 * 1000, 1000, button);
                        time.start();
                        // The field is made focusable before requestFocus so the focus request and
                        // the soft keyboard can take effect.
                        seCodeEditText.setFocusable(true);
                        seCodeEditText.setFocusableInTouchMode(true);
                        seCodeEditText.requestFocus();
                        TDevice.showSoftKeyboard(seCodeEditText);

                    }
                });
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // RequestFailureUtil routes each failure to exactly one callback. A server error
                // message and a general failure both end in loadingFailure, and only a timeout
                // shows the timeout state.
                RequestFailureUtil.failureResolve(mContext, bytes, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String errorMes) {
                        SubmitLodingUtils.loadingFailure();
                    }

                    @Override
                    public void failture() {
                        SubmitLodingUtils.loadingFailure();
                    }

                    @Override
                    public void timeout() {
                        SubmitLodingUtils.loadingTimeout();
                    }
                });
            }
        });
    }

    /**
     * 保存登录信息(包括手机验证码信息)
     */
    final void saveLoginInfo(String datas) {
        try {
            // If the body has no "result" object, nothing is saved. Missing keys inside it become
            // empty strings through optString, and a body that is not JSON is only logged.
            JSONObject object = new JSONObject(datas);
            JSONObject result = object.optJSONObject("result");
            if (result != null) {
                String smsCode = result.optString("smsCode");
                String identifyingCode = result.optString("identifyingCode");
                RegexCheckUtil.saveSecurityCode(mContext, smsCode, identifyingCode);
            }
        } catch (JSONException error) {
            TLog.error(error.getMessage() + "-login_saveLoginInfo-");
        }
    }


    @Override
    public void startRegister(ClearEditText userName, ClearEditText seCode, ClearEditText password, ClearEditText inviteCode) {
        // The raw text of all four fields is passed on, and the invite code is never validated.
        checkStartInfo(userName.getText().toString(), seCode.getText().toString(), password.getText().toString(), inviteCode.getText().toString());
    }

    /**
     * The phone checks match getSecutiryCode. The code must then be non-empty, at least 4
     * characters and equal to the stored "identifyingCode", and the password only needs to be
     * non-empty. The first failing check shows its toast and stops the request.
     */
    private void checkStartInfo(String userPhone, String seCode, String password, String inviteCode) {
        if (userPhone.length() == 0) {
            toastUtils.showToastInfo("login_no_user_phone");
        } else if (userPhone.length() < 11) {
            toastUtils.showToastInfo("login_user_phone_short");
        } else if (!StringUtils.checkTelephone(userPhone)) {
            toastUtils.showToastInfo("login_user_phone_illegal");
        } else if (seCode.length() == 0) {
            toastUtils.showToastInfo("login_seCode_no");
        } else if (seCode.length() < 4) {
            toastUtils.showToastInfo("login_seCode_short");
        } else if (!seCode.equals(sharedPreferences.getString("identifyingCode", ""))) {
            toastUtils.showToastInfo("login_seCode_illegal");
        } else if (password.length() == 0) {
            toastUtils.showToastInfo("login_password_no");
        } else {
            sendStartLoginParams(userPhone, seCode, password, inviteCode);
        }
    }

    private void sendStartLoginParams(String userPhone, String seCode, String password, final String inviteCode) {
        JSONObject param = new JSONObject();
        try {
            //注册参数
            param.put("product", "Umibus_Android");
            param.put("loginId", userPhone);
            param.put("password", password);
            // smsId and identifyingCode come from SharedPreferences rather than from the seCode
            // argument, which at this point has already been matched against the stored code.
            param.put("smsId", sharedPreferences.getString("smsid", ""));
            param.put("identifyingCode", sharedPreferences.getString("identifyingCode", ""));
            param.put("originalInviteCode", inviteCode);

        } catch (JSONException e) {
            TLog.error("register_startRegister");
        }
        // The body is sent as a JSON string rather than as form parameters.
        Lx_Api.register(mContext, param.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                SubmitLodingUtils.creatSubmitLoading(mContext, mContext.getResources().getString(R.string.submit_loading_text_login));
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                SubmitLodingUtils.loadingDismissQuckly();
                // The invite-code toast appears only when the code is non-blank after trimming.
                if (!inviteCode.trim().equals("")) {
                    toastUtils.showToastInfo("success_use_InviteCode");
                }
                // Subscribers to RegisterSuccess decide what happens after registration; this
                // presenter only posts the event.
                EventBus.getDefault().post(new RegisterSuccess());
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A server error message dismisses the loader at once, while both a general
                // failure and a timeout show the loading failure state.
                RequestFailureUtil.failureResolve(mContext, bytes, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String errorMes) {
                        SubmitLodingUtils.loadingDismissQuckly();
                    }

                    @Override
                    public void failture() {
                        SubmitLodingUtils.loadingFailure();
                    }

                    @Override
                    public void timeout() {
                        SubmitLodingUtils.loadingFailure();
                    }
                });
            }
        });
    }

}
