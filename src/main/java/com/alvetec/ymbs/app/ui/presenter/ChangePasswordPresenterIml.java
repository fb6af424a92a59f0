/*
 * Lets a user change their password after confirming an SMS code. The phone number is never typed
 * here. It comes from ChangePasswordFragment.phoneStr when non-empty, otherwise from the "userId"
 * preference. getSecutiryCode requests a code for that number and stores the returned code fields.
 * startChangPassword checks the code and both password entries, then submits the new password.
 * Success saves credentials and posts a RegisterSuccess event on EventBus. The code check reads
 * the "identifyingCode" preference, so it only passes once that preference holds the typed value.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;

import com.alvetec.ymbs.app.AppConfig;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.RegisterSuccess;
import com.alvetec.ymbs.app.ui.fragment.ChangePasswordFragment;
import com.alvetec.ymbs.app.ui.widget.ClearEditText;
import com.alvetec.ymbs.app.utils.RegexCheckUtil;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.SubmitLodingUtils;
import com.alvetec.ymbs.app.utils.TLog;
import com.alvetec.ymbs.app.utils.TimeCountUtil;
import com.alvetec.ymbs.app.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordPresenterIml implements ChangePasswordPresenter {

    Context mContext;
    private ToastUtils toastUtils;
    /**
     * Read for "userId", "identifyingCode" and "smsid".
     */
    SharedPreferences sharedPreferences;

    public ChangePasswordPresenterIml(Context context) {

        mContext = context;
        toastUtils = new ToastUtils(mContext);
        sharedPreferences = AppConfig.getSharedPreferences(mContext);
    }


    @Override
    public void getSecutiryCode(final Button securityCodeBtn) {

        String phoneString;
        // A non-empty static phone on the fragment wins. Otherwise the stored "userId" is used,
        // and if that is missing too, "" is sent.
        if (!ChangePasswordFragment.phoneStr.equals("")) {
            phoneString = ChangePasswordFragment.phoneStr;
        } else {
            phoneString = sharedPreferences.getString("userId", "");
        }
        sendSeCode(phoneString, securityCodeBtn);
    }

    /**
     * Holds the TimeCountUtil from the latest successful code request; each success replaces it.
     */
    TimeCountUtil time;

    private void sendSeCode(String phoneString, final Button securityCodeBtn) {
        RequestParams params = new RequestParams();
        params.put("phoneNum", phoneString);
        params.put("smsType", "AUTH");
        Lx_Api.getSecuryCode(mContext, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                SubmitLodingUtils.creatSubmitLoading(mContext, mContext.getResources().getString(R.string.submint_loading_text_getSeCode));
            }

            @Override
            public void onSuccess(int rescode, Header[] header, byte[] responseBody) {
                String result = new String(responseBody);
                // The code fields are stored before the loading success step. The success listener
                // only starts a TimeCountUtil on the button, with 60000 and 1000; it moves no
                // focus.
                saveLoginInfo(result);
                SubmitLodingUtils.loadingSuccess(new SubmitLodingUtils.SuccessListener() {
                    @Override
                    public void success() {
                        time = new TimeCountUtil(60000, 1000, securityCodeBtn);
                        time.start();
                    }
                });
            }


            @Override
            public void onFailure(int rescode, Header[] header, byte[] responseBody, Throwable throwable) {

                // Error message and general failure end loading as a failure; a timeout shows the
                // timeout state.
                RequestFailureUtil.failureResolve(mContext, responseBody, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String msg) {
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
     * 存储验证码信息
     */
    final void saveLoginInfo(String result) {
        // Stores the "smsCode" and "identifyingCode" strings from the "result" object through
        // RegexCheckUtil. Missing keys give "", a missing "result" stores nothing, and a body that
        // is not JSON is only logged.
        try {
            JSONObject resultJSONObj = new JSONObject(result);
            JSONObject resultObj = resultJSONObj.optJSONObject("result");

            if (resultObj != null) {

                String securityCode = resultObj.optString("smsCode");
                String dataTime = resultObj.optString("identifyingCode");
                RegexCheckUtil.saveSecurityCode(mContext, securityCode, dataTime);
            }

        } catch (JSONException e) {
            TLog.error(e.getMessage() + "-" + "login_saveLoginInfo" + "-");
        }
    }

    @Override
    public void startChangPassword(ClearEditText seCodeEditText, ClearEditText passwordEditText, ClearEditText passwordSureEditText) {
        String seCode = seCodeEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        String passwordSure = passwordSureEditText.getText().toString();

        checkStartInfo(seCode, password, passwordSure);
    }


    private void checkStartInfo(String seCode, String password, String passwordSure) {
        // Checks run in order and stop at the first failure with a toast.
        if (seCode.length() == 0) {
            toastUtils.showToastInfo("login_seCode_no");
            return;
        }
        if (seCode.length() < 4) {
            toastUtils.showToastInfo("login_seCode_short");
            return;
        }

        // A missing stored code defaults to "", which can't match the 4-or-more-character code at
        // this point.
        if (!seCode.equals(sharedPreferences.getString("identifyingCode", ""))) {
            toastUtils.showToastInfo("login_seCode_illegal");
            return;
        }
        if (password.length() == 0) {
            toastUtils.showToastInfo("login_password_no");
            return;
        }
        // Both entries must be non-empty and equal. For example, "abc1" and "abc2" give
        // "two_password_not_same". Only after equality holds is passwordSure sent, so it is the
        // same text as password.
        if (passwordSure.length() == 0) {

            toastUtils.showToastInfo("two_password_no");
            return;
        }
        if (!password.equals(passwordSure)) {
            toastUtils.showToastInfo("two_password_not_same");
            return;
        }
        sendStartChangePasswordParams(passwordSure);
    }

    private void sendStartChangePasswordParams(final String password) {
        JSONObject param = new JSONObject();

        String phoneStr;
        // Same phone choice as getSecutiryCode, made again at submit time, so a change to the
        // fragment's phone between the two calls changes the "loginId" sent.
        if (!ChangePasswordFragment.phoneStr.equals("")) {
            phoneStr = ChangePasswordFragment.phoneStr;
        } else {
            phoneStr = sharedPreferences.getString("userId", "");
        }

        // The JSON body carries "loginId", "newPassword", and "smsid" and "identifyingCode" from
        // preferences, defaulting to "".
        try {
            param.put("loginId", phoneStr);
            param.put("newPassword", password);
            param.put("smsId", sharedPreferences.getString("smsid", ""));
            param.put("identifyingCode", sharedPreferences.getString("identifyingCode", ""));

        } catch (JSONException e) {
            TLog.error("register_startRegister");
        }

        Lx_Api.updataUserLoginPassword(mContext, param.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                SubmitLodingUtils.creatSubmitLoading(mContext, mContext.getResources().getString(R.string.submit_loading_text_login));
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                TLog.error("StartChangePassword_data--" + result);
                // The new password is saved under the "userId" preference, then loading is
                // dismissed and RegisterSuccess is posted.
                RegexCheckUtil.savePassword(mContext, sharedPreferences.getString("userId", ""), password);
                SubmitLodingUtils.loadingDismissQuckly();
                EventBus.getDefault().post(new RegisterSuccess());
            }


            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // An error message dismisses loading quickly; a general failure or timeout both
                // use loadingFailure.
                RequestFailureUtil.failureResolve(mContext, bytes, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String msg) {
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
