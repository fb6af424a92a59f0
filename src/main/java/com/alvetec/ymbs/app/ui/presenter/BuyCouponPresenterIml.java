/*
 * Buys a coupon with score as the payment method in two chained requests. buyCoupon keeps the
 * password and product in fields, then getPayToken fetches a pay token. Only a successful token
 * parse calls sendCouppon, which posts the purchase body together with that token. A
 * submit-loading dialog opens when the token request starts, and SubmitLodingUtils resolves it on
 * success or on each kind of failure. After the success listener fires, the static
 * AppContext.buyCouponSuccess flag is set and the activity is finished.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.app.Activity;
import android.content.Context;

import com.alvetec.ymbs.app.AppConfig;
import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.entity.ScoreEnableBuySuccess;
import com.alvetec.ymbs.app.entity.UserInfo;
import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.SubmitLodingUtils;
import com.alvetec.ymbs.app.utils.TLog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyCouponPresenterIml implements BuyCouponPresenter {
    Activity mActivity;
    Context mContext;
    /**
     * Held between buyCoupon and the asynchronous sendCouppon. A second buyCoupon before the token
     * arrives replaces both values for the first purchase as well.
     */
    private String password;
    private ProductInfo productInfo;

    public BuyCouponPresenterIml(Context context, Activity activity){
        mContext = context;
        mActivity = activity;

    }

    @Override
    public void buyCoupon(String password, ProductInfo productInfo) {
        this.password = password;
        this.productInfo = productInfo;
        getPayToken();
    }

    private void getPayToken() {
        Lx_Api.getPayToken(mContext, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                TLog.error("getPayToken");
                JSONObject obj = null;
                // The token is the string under the "result" key. A missing key or bad JSON throws
                // JSONException here, which is only logged, so no purchase is sent.
                try {
                    obj = new JSONObject(result);
                    String payToken = obj.getString("result");
                    sendCouppon(payToken);
                } catch (JSONException e) {
                    TLog.error("BuyManageMoneyPresenterIml---");
                }
            }
            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {
                // Failures map onto the loading dialog: a server error message dismisses it
                // quickly, while timeouts and other failures show their own states.
                RequestFailureUtil.failureResolve(mContext, responseBody, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String message) {
                        SubmitLodingUtils.loadingDismissQuckly();
                    }

                    @Override
                    public void timeout() {
                        SubmitLodingUtils.loadingTimeout();
                    }

                    @Override
                    public void failture() {
                        SubmitLodingUtils.loadingFailure();
                    }
                });
            }

            @Override
            public void ToastOnStart() {
                // Opened before the token request goes out. The purchase request's start callback
                // is empty, so this dialog covers both requests.
                SubmitLodingUtils.creatSubmitLoading(mContext,mContext.getResources().getString(R.string.submit_loading_submit_text));
            }
        }));
    }

    /**
     * Builds a body such as {"amount": salesPrice, "payMethod": "score", "products": {sequenceNBR:
     * 1}, "password": password}, ordering one unit of the product keyed by its sequence number.
     * The pay token is sent as a separate argument.
     */
    final void sendCouppon(String payToken) {
        JSONObject productObect = new JSONObject();
        try {
            productObect.put(productInfo.getSequenceNBR(), 1);
        } catch (JSONException e1) {
            TLog.error("buyCoupon--productObect");
        }
        TLog.error("productInfo.getSalesPrice()" + productInfo.getSalesPrice());
        JSONObject paramObect = new JSONObject();
        try {
            paramObect.put("amount", productInfo.getSalesPrice());
            paramObect.put("payMethod", "score");
            paramObect.put("products", productObect);
            paramObect.put("password", password);
        } catch (JSONException e1) {
            TLog.error("buyCoupon");
        }
        TLog.error("param" + productObect);
        Lx_Api.buyCouponInfo(mContext, paramObect.toString(), payToken, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                TLog.error("buyCouponInfo----"+result);
                // The flag and finish run only when SubmitLodingUtils calls the success listener,
                // not when the response arrives.
                SubmitLodingUtils.setOtherLoadingSuccess(new SubmitLodingUtils.SuccessListener() {
                    @Override
                    public void success() {
                        // Set before finish, so it is already true by the time the activity
                        // closes.
                        AppContext.buyCouponSuccess = true;
                        mActivity.finish();
                    }
                });

            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {
                // Same failure mapping as the token request.
                RequestFailureUtil.failureResolve(mContext, responseBody, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String message) {
                        SubmitLodingUtils.loadingDismissQuckly();
                    }

                    @Override
                    public void timeout() {
                        SubmitLodingUtils.loadingTimeout();
                    }

                    @Override
                    public void failture() {
                        SubmitLodingUtils.loadingFailure();
                    }
                });

            }

            @Override
            public void ToastOnStart() {

            }
        }));
    }

    @Override
    public void getUserScore() {
        RequestParams params = new RequestParams();
        // The user token is read from SharedPreferences under the key "lxtoken" and sent to
        // getUserInfo with empty params.
        String lxtoken = AppConfig.getSharedPreferences(mContext).getString("lxtoken", "");
        Lx_Api.getUserInfo(mContext,params,lxtoken, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                TLog.error("getUserInfo--"+result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }

    private static void saveUserinfo(String string, Context context) {
        try {
            JSONObject obj = new JSONObject(string);
            obj = obj.optJSONObject("result");
            if (obj != null) {
                UserInfo info = (UserInfo) Handler_Json.JsonToBean(UserInfo.class, obj.toString());
                UserDatabase db = new UserDatabase(context);
                db.createTable();
                db.reset(info);
                ScoreEnableBuySuccess scoreEnableBuySuccess = new ScoreEnableBuySuccess();
                scoreEnableBuySuccess.setScore(info.getScore());
                EventBus.getDefault().post(scoreEnableBuySuccess);
            }
        } catch (JSONException e) {
            TLog.error("UserInfoChangeUtil-saveUserinfo-");
        }
    }
}
