/*
 * Sends two network queries through Lx_Api and delivers the parsed results by posting events on
 * the default EventBus instead of returning them. queryHome parses its response into an
 * OperatorInfo through resolveData and stamps it with the fromFlag given at construction.
 * queryChargeAmont sends four form parameters, closes the submit loading dialog, and through
 * resolveList wraps the parsed ProductInfo list in an ArrayObject that carries the caller's flag.
 * A successful response always posts an event, even when parsing yields nothing, so subscribers
 * must handle empty data. Failures go to RequestFailureUtil with empty callbacks and post no
 * event.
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
import com.alvetec.ymbs.app.utils.SubmitLodingUtils;
import com.alvetec.ymbs.app.utils.TLog;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class IMainIntelligentPresenterIml implements IMainIntelligentPresenter {
	Context mContext;
	/**
	 * Copied onto each successfully parsed OperatorInfo in resolveData so subscribers can tell
	 * which caller issued queryHome; the constructor always overwrites the empty default.
	 */
	private String fromFlag="";

	public IMainIntelligentPresenterIml(Context context,String fromFlag) {
		this.mContext=context;
		this.fromFlag=fromFlag;

	}

	@Override
	public void queryHome(String phoneNumber) {
		Lx_Api.queryHome(mContext, phoneNumber, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {

			@Override
			public void ToastOnSuccess(int statusCode, Header[] headers,
									   byte[] response) {
				String result = new String(response);
				resolveData(result);

				
			}

			@Override
			public void ToastOnStart() {

				
			}

			@Override
			public void ToastOnFailure(int statusCode, Header[] headers,
									   byte[] responseBody) {
				RequestFailureUtil.failureResolve(mContext, responseBody, new RequestFailureUtil.ErrorMesCallBack() {
					@Override
					public void failture() {

					}

					@Override
					public void timeout() {

					}

					@Override
					public void errorMessage(String message) {

					}
				});
			}
		}));

	}

	@Override
    public void queryChargeAmont(final String flag,String operatorCode,final String productType,String packageCount,String lockStatus) {
        RequestParams params = new RequestParams();
        params.put("operatorCode", operatorCode);
        params.put("productType", productType);
        params.put("packageCount", packageCount);
        params.put("lockStatus", lockStatus);
        LogUtil.e(params);
        Lx_Api.queryChargeAmount(mContext, params, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {

            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers,
                                       byte[] response) {
                String result = new String(response);
                TLog.error("queryChargeAmont1" + result);
                SubmitLodingUtils.loadingDismiss();
                // Only the "intelligent_pay" flag sets the shared AppContext.IPGetDataFlag, and
                // only after a successful response; other flags leave it as it was.
                if("intelligent_pay".equals(flag)){
                    AppContext.IPGetDataFlag = true;
                }
                resolveList(result, flag);
            }

            @Override
            public void ToastOnStart() {


            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers,
                                       byte[] responseBody) {
                RequestFailureUtil.failureResolve(mContext, responseBody, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void failture() {

                    }

                    @Override
                    public void timeout() {

                    }

                    @Override
                    public void errorMessage(String message) {

                    }
                });
            }
        }));

    }


    final void resolveData(String jsonString) {
		OperatorInfo info = OperatorInfo.parseInfo(jsonString);
		if (info!=null) {
			info.setFromFlag(fromFlag);
			EventBus.getDefault().post(info);
		}else {
			// A failed parse still posts an OperatorInfo, but a fresh one with no fromFlag set, so
			// subscribers receive an empty instance rather than nothing.
			EventBus.getDefault().post(new OperatorInfo());
		}
	}
	final void resolveList(String jsonString,String flag) {
		ArrayList<ProductInfo> infos=ProductInfo.parseInfos(jsonString);
		// A null or empty list takes the else branch, which posts an ArrayObject carrying the flag
		// but no array, so the caller's flag still reaches subscribers.
		if (infos!=null&&infos.size()>0) {
			ArrayObject arrayObject=new ArrayObject();
			arrayObject.setFlag(flag);
			arrayObject.setObjectArray(infos);
			EventBus.getDefault().post(arrayObject);
		}else {
			ArrayObject arrayObject=new ArrayObject();
			arrayObject.setFlag(flag);
			EventBus.getDefault().post(arrayObject);
		}

	}


}
