/*
 * Looks up the carrier details of a phone number and the chargeable products for an operator, and
 * hands each result to subscribers over EventBus. Both queries go through Lx_Api with a
 * ToastAsyncHttpResposeHandler. On success the body is decoded and parsed, and the result is
 * tagged with fromFlag so subscribers of a shared event type can tell which caller asked.
 * queryChargeAmont also raises a per-caller AppContext flag once a response arrives. Failures go
 * to RequestFailureUtil with callbacks that post nothing, so subscribers get no event when a
 * request fails.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;

import com.b.b.LogUtil;
import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.ArrayObject;
import com.alvetec.ymbs.app.entity.OperatorInfo;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.TLog;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class IMainDirectCallPresenterIml implements IMainDirectCallPresenter {
    Context mContext;
    /**
     * Caller-chosen tag copied onto parsed OperatorInfo and ArrayObject results; the values
     * "direct_flow" and "intelligent_pay" also select which AppContext flag queryChargeAmont sets.
     */
    String fromFlag;

    public IMainDirectCallPresenterIml(Context context, String flag) {
        mContext = context;
        fromFlag = flag;
    }

    @Override
    public void queryHome(String phoneNumber) {
        Lx_Api.queryHome(mContext, phoneNumber,
                new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
                    @Override
                    public void ToastOnSuccess(int statusCode, Header[] headers,
                                               byte[] responseBody) {
                        // new String(byte[]) decodes the body with the platform default charset.
                        final String data = new String(responseBody);
                        resolveData(data);
                    }

                    @Override
                    public void ToastOnStart() {

                    }

                    @Override
                    public void ToastOnFailure(int statusCode, Header[] headers,
                                               byte[] responseBody) {
                        // Failure handling stops at RequestFailureUtil: all three callbacks are
                        // empty, so nothing is posted for a failed lookup.
                        RequestFailureUtil.failureResolve(mContext, responseBody, new RequestFailureUtil.ErrorMesCallBack() {

                            @Override
                            public void timeout() {
                            }

                            @Override
                            public void failture() {
                            }

                            @Override
                            public void errorMessage(String errorMessage) {
                            }
                        });
                    }
                }));
    }

    @Override
    public void queryChargeAmont(String operatorCode, String productType, String packageCount, String lockStatus) {
        RequestParams params = new RequestParams();
        params.put("operatorCode", operatorCode);
        params.put("productType", productType);
        params.put("packageCount", packageCount);
        params.put("lockStatus", lockStatus);
        LogUtil.e(params);
        Lx_Api.queryChargeAmount(mContext, params, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                final String data = new String(responseBody);
                TLog.error("queryChargeAmont0" + data);
                // resolveList runs before the flag is set, and the flag is set even when the parse
                // yields no products and nothing was posted.
                resolveList(data);
                if ("direct_flow".equals(fromFlag)) {
                    AppContext.DFGetDataFlag = true;
                }
                if ("intelligent_pay".equals(fromFlag)) {
                    AppContext.IPGetDataFlag = true;
                }
            }

            @Override
            public void ToastOnStart() {
            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {
                RequestFailureUtil.failureResolve(mContext, responseBody, new RequestFailureUtil.ErrorMesCallBack() {

                    @Override
                    public void timeout() {

                    }

                    @Override
                    public void failture() {

                    }

                    @Override
                    public void errorMessage(String message) {

                    }
                });
            }
        }));
    }

    /**
     * A null parse still posts a blank OperatorInfo, without fromFlag, so subscribers hear back
     * after every successful response.
     */
    final void resolveData(String data) {
        OperatorInfo parseInfo = OperatorInfo.parseInfo(data);
        if (parseInfo != null) {
            parseInfo.setFromFlag(fromFlag);
            EventBus.getDefault().post(parseInfo);
        } else {
            OperatorInfo new_info = new OperatorInfo();
            EventBus.getDefault().post(new_info);
        }
    }

    /**
     * Posts only when at least one product was parsed; a null or empty result is dropped without
     * any event.
     */
    final void resolveList(String data) {
        ArrayList<ProductInfo> parseInfos = ProductInfo.parseInfos(data);
        if (parseInfos != null && parseInfos.size() > 0) {
            ArrayObject arrayObject = new ArrayObject();
            arrayObject.setFlag(fromFlag);
            arrayObject.setObjectArray(parseInfos);
            EventBus.getDefault().post(arrayObject);
        }
    }
}
