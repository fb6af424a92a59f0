/*
 * Fetches the BUY_GIFTS points rules from the server, turns the paid amount into a points figure,
 * and reloads the current user's profile into the local user database. Results never return to the
 * caller. getIntegral posts an EventString or an EventErrorMessage on the default EventBus, each
 * tagged with the sign "pay_result", so subscribers must filter on that tag. getUserInfo passes
 * its response body to saveUserinfo, which replaces the stored user row. Both requests are
 * asynchronous, so their callbacks can arrive in either order.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;

import com.b.b.LogUtil;
import com.alvetec.ymbs.app.AppConfig;
import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.IntegralRuleInfo;
import com.alvetec.ymbs.app.entity.UserInfo;
import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.SubmitLodingUtils;
import com.alvetec.ymbs.app.utils.TLog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultPresenterIml implements PayResultPresenter {

    Context mContext;

    public PayResultPresenterIml(Context context) {
        this.mContext = context;
    }

    //获取积分规则
    @Override
    public void getIntegral(final String factPay) {
        RequestParams requestParams = new RequestParams();
        // The event type and sidx value are fixed strings. factPay is not sent to the server; it
        // is used only locally once the rules arrive.
        requestParams.put("scoreEventType", "BUY_GIFTS");
        requestParams.put("sidx", "tradeUpperLimit");
        LogUtil.e(requestParams);
        Lx_Api.getIntegralRule(mContext, requestParams, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
            @Override
            public void ToastOnStart() {

            }

            @Override
            public void ToastOnSuccess(int i, Header[] headers, byte[] bytes) {
                String data = new String(bytes);
                TLog.error("getIntegralRule" + data);
                // factPay is captured from the outer call, so each response is scored against the
                // amount it was requested for.
                resolveData(data, factPay);
            }

            @Override
            public void ToastOnFailure(int i, Header[] headers, byte[] bytes) {
                // One message is built per failure and posted by whichever branch
                // RequestFailureUtil calls: an error text, a general failure, or a timeout. Each
                // branch sets its own flag first.
                final EventErrorMessage eventErrorMessage=new EventErrorMessage();
                eventErrorMessage.setSignFrom("pay_result");
                RequestFailureUtil.failureResolve(mContext, bytes, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String message) {
                        eventErrorMessage.setIsHaveErrorMes(true);
                        eventErrorMessage.setErrorMessage(message);
                        EventBus.getDefault().post(eventErrorMessage);
                    }

                    @Override
                    public void failture() {
                        eventErrorMessage.setFailtrue(true);
                        EventBus.getDefault().post(eventErrorMessage);
                    }

                    @Override
                    public void timeout() {
                        eventErrorMessage.setTimeout(true);
                        EventBus.getDefault().post(eventErrorMessage);
                    }
                });
            }
        }));
    }

    /**
     * Picks the first rule whose tradeUpperLimit is above the amount, or the last rule if none is,
     * and posts floor(perYuanToScore × amount) as text. With rules (limit 100, rate 1) and (limit
     * 500, rate 2), an amount of 250 skips the first rule and gives floor(2 × 250) = 500, while
     * 600 falls through to the last rule and gives 1200. The first match wins, so the result
     * depends on the order parseInfos returns.
     */
    final void resolveData(String s, String moneny) {
        ArrayList<IntegralRuleInfo> integralRuleInfos = IntegralRuleInfo.parseInfos(s);
        EventString eventString = new EventString();
        eventString.setSignFrom("pay_result");
        if (integralRuleInfos.size() > 0) {
            for (int i = 0; i < integralRuleInfos.size(); i++) {
                if (StringUtils.toDouble(moneny) < StringUtils.toDouble(integralRuleInfos.get(i).getTradeUpperLimit())||i == integralRuleInfos.size()-1) {

                    eventString.setData(""+((int) Math.floor(StringUtils.toDouble(integralRuleInfos.get(i).getPerYuanToScore()) * StringUtils.toDouble(moneny))));
                    break;
                }

            }
        } else {
            // With no rules the posted value is "0" rather than leaving data unset.
            eventString.setData("0");
        }
        EventBus.getDefault().post(eventString);
    }

    @Override
    public void getUserInfo() {
        RequestParams requestParams = new RequestParams();
        // The token comes from shared preferences; when it is absent, an empty token is passed on.
        final String lxtoken = AppConfig.getSharedPreferences(mContext).getString("lxtoken", "");
        Lx_Api.getUserInfo(mContext,requestParams, lxtoken, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String data = new String(bytes);
                TLog.error("getUserInfo--" + data);
                // The loading indicator is closed before parsing, so it is dismissed even when
                // nothing gets stored.
                SubmitLodingUtils.loadingDismissQuckly();
                saveUserinfo(data);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                SubmitLodingUtils.loadingFailure();
            }
        });
    }


    /********获取用户信息保存到数据中******/
    final void saveUserinfo(String result){

        try {
            JSONObject obj = new JSONObject(result);
            // Only the "result" object is mapped to UserInfo. If it is missing, nothing is written
            // and the old row stays; malformed JSON is only logged.
            final JSONObject jsonObj = obj.optJSONObject("result");
            if (null != jsonObj) {
                UserInfo userInfo = (UserInfo) Handler_Json.JsonToBean(UserInfo.class, jsonObj.toString());
                UserDatabase udb = new UserDatabase(mContext);
                // createTable runs before reset so the table is in place when the new user is
                // written.
                udb.createTable();
                udb.reset(userInfo);

            }
        } catch (JSONException e) {
           TLog.error(e.getMessage()+"-login_saveLoginInfo-");
        }

    }
}
