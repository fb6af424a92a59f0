/*
 * Fetches chargeable products for an operator and posts them over EventBus as an ArrayObject
 * tagged with the caller's flag. A successful response first sets AppContext.FTGetDataFlag and is
 * then parsed. Failures are passed to RequestFailureUtil with empty callbacks, so no event
 * follows.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;

import com.b.b.LogUtil;
import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.ArrayObject;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.TLog;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class IMainFlowTunPresenterIml implements IMainFlowTunPresenter {
    Context mContext;
    private String fromFlag;

    public IMainFlowTunPresenterIml(Context context, String flagForHash) {
        mContext = context;
        fromFlag = flagForHash;
    }

    /**
     * The posted tag is the flag argument of each call, so subscribers can tell apart different
     * calls made on one instance.
     */
    @Override
    public void queryChargeAmont(final String flag, String operatorCode, String productType, String packageCount, String lockStatus) {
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
                TLog.error("queryChargeAmont3" + data);
                // Raised on every successful response, before parsing, even if no products come
                // back and nothing is posted.
                AppContext.FTGetDataFlag = true;
                resolveList(flag, data);
            }

            @Override
            public void ToastOnStart() {
            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {
                // All failure callbacks are empty, so a failed query posts nothing.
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
     * Posts only when at least one product parsed; a null or empty parse produces no event.
     */
    final void resolveList(String flag, String data) {
        ArrayList<ProductInfo> parseInfos = ProductInfo.parseInfos(data);
        if (parseInfos != null && parseInfos.size() > 0) {
            ArrayObject arrayObject = new ArrayObject();
            arrayObject.setFlag(flag);
            arrayObject.setObjectArray(parseInfos);
            EventBus.getDefault().post(arrayObject);
        }
    }
}
