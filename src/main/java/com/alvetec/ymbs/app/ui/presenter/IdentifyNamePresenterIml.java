/*
 * Validates a real-name form and, if it passes, submits the name and ID card as a JSON string for
 * the locally stored user, then saves the profile the server returns. checkSendInfo shows a toast
 * for the first check that fails and stops there; otherwise sendCheckInfo calls
 * Lx_Api.updataUserInfo. SubmitLodingUtils drives a loading dialog through its start, failure or
 * timeout, and success states. saveUserinfo writes the server's result object into UserDatabase
 * and, once the success dialog's listener fires, posts Boolean true on EventBus.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.entity.UserInfo;
import com.alvetec.ymbs.app.ui.widget.ClearEditText;
import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.SubmitLodingUtils;
import com.alvetec.ymbs.app.utils.TLog;
import com.alvetec.ymbs.app.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyNamePresenterIml implements  IdentifyNamePresenter{
    Context mContext;
    private ToastUtils toastUtils;
    private List<UserInfo> userInfos;
    private UserInfo userInfo;

    public IdentifyNamePresenterIml(Context mContext) {
        this.mContext = mContext;
        toastUtils=new ToastUtils(mContext);
        // The stored user is read once, at construction; userInfo stays null when query returns
        // null, and later requests then send an empty user id.
        userInfos=new UserDatabase(mContext).query();
        if (userInfos!=null)
        userInfo=userInfos.get(0);
    }

    @Override
    public void checkSendInfo(ClearEditText edtName, ClearEditText edtIDCard) {
        // Checks run in the order name, ID card presence, then ID card format, so only the first
        // problem is toasted; lengths are tested untrimmed, so whitespace counts as input.
        if (edtName.getText().toString().length()==0){
            toastUtils.showToastInfo("not_input_true_name");
        }else if(edtIDCard.getText().toString().length()==0){
            toastUtils.showToastInfo("not_input_idCard");
        }else if (!StringUtils.checkIDCard(edtIDCard.getText().toString())){
            toastUtils.showToastInfo("idCard_illegal");
        }else{
            sendCheckInfo(edtName.getText().toString(),edtIDCard.getText().toString());
        }

    }

    private void sendCheckInfo(String userName, String idCard) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("idCard",idCard);
            jsonObject.put("userName",userName);
        } catch (JSONException e) {
            TLog.error("Name_sendChangeInfo");
        }
        TLog.error("sendCheckInfo--"+jsonObject.toString());
        // Falls back to an empty id when no stored user was found at construction.
        String userId="";
        if (userInfo!=null){
            userId=userInfo.getUserId();
        }
        Lx_Api.updataUserInfo(mContext, userId, jsonObject.toString(), new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers, byte[] response) {
                String result=new String(response);
                TLog.error("updataUserInfo--"+result);
                saveUserinfo(result);
            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers,
                                       byte[] responseBody) {
                RequestFailureUtil.failureResolve(mContext, responseBody, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void failture() {
                        SubmitLodingUtils.loadingFailure();
                    }

                    @Override
                    public void timeout() {
                        SubmitLodingUtils.loadingTimeout();
                    }

                    @Override
                    public void errorMessage(String message) {
                        SubmitLodingUtils.loadingFailure();
                    }
                });
            }

            @Override
            public void ToastOnStart() {
                // The loading dialog opened here is later closed out by the failure, timeout or
                // success calls.
                SubmitLodingUtils.creatSubmitLoading(mContext,mContext.getResources().getString(R.string.submit_loading_submit_text));
            }
        }));
    }
    final void saveUserinfo(String result) {
        try {
            // Only the "result" object of the response is mapped to UserInfo; when it is absent
            // the database is left untouched, but success is still shown and true is still posted.
            JSONObject resultObj = new JSONObject(result).optJSONObject("result");
            if (resultObj != null) {
                UserInfo info = (UserInfo) Handler_Json
                        .JsonToBean(UserInfo.class, resultObj.toString());

                UserDatabase db = new UserDatabase(mContext);
                db.reset(info);
            }
            SubmitLodingUtils.loadingSuccess(new SubmitLodingUtils.SuccessListener() {
                @Override
                public void success() {
                    EventBus.getDefault().post(true);
                }
            });
        } catch (JSONException e) {
            // Invalid JSON ends here with only a log entry: no success dialog is shown and no true
            // event is posted.
            TLog.error(e.getMessage() + "-saveUserinfo-nickName-");
        }


    }
}
