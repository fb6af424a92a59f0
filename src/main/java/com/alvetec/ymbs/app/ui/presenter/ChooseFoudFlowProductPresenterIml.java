/*
 * Fetches a product list of the given type through Lx_Api and reports the outcome only through the
 * default EventBus, never by a return value. Success posts an ArrayObject tagged "foud_product".
 * Failure builds an EventErrorMessage tagged "choosefoudproduct" and hands the body to
 * RequestFailureUtil, whose callback sets one flag on it before posting it.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;

import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.ArrayObject;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.FoudProductInfo;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.TLog;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ChooseFoudFlowProductPresenterIml implements ChooseFoudFlowProductPresenter {
	/**
	 * Used both to issue the request and by RequestFailureUtil when a call fails.
	 */
	Context mContext;

	public ChooseFoudFlowProductPresenterIml(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public void getFoudFlowProductList(String type) {
		Lx_Api.getFoudProductsList(mContext, type, new ToastAsyncHttpResposeHandler(
				new ToastAsyncHttpResposeHandler.ToastCallBack() {

					@Override
					public void ToastOnSuccess(int arg0, Header[] arg1,
							byte[] arg2) {
						// Decodes the body with the platform default charset. An empty body
						// becomes an empty string that is still handed to the parser.
						String jsonString = new String(arg2);
						TLog.error("getFoudProductsList---" + jsonString);
						// A null parse is posted as an empty list, so on success subscribers
						// always get an ArrayList, flagged "foud_product", and never null.
						ArrayList<FoudProductInfo> infos = FoudProductInfo.parse(jsonString);
						if (infos != null) {
							EventBus.getDefault().post(new ArrayObject("foud_product", infos));
						} else {
							EventBus.getDefault().post(new ArrayObject("foud_product",
									new ArrayList<FoudProductInfo>()));
						}
					}

					@Override
					public void ToastOnFailure(int arg0, Header[] arg1,
							byte[] arg2) {
						// Final so the anonymous callbacks below can capture it. Each of them sets
						// its own flag on this same object and then posts it.
						final EventErrorMessage e = new EventErrorMessage();
						e.setSignFrom("choosefoudproduct");
						RequestFailureUtil.failureResolve(mContext, arg2, new RequestFailureUtil.ErrorMesCallBack() {
							@Override
							public void errorMessage(String message) {
								e.setIsHaveErrorMes(true);
								e.setErrorMessage(message);
								EventBus.getDefault().post(e);
							}
							@Override
							public void failture() {
								e.setFailtrue(true);
								EventBus.getDefault().post(e);
							}
							@Override
							public void timeout() {
								e.setTimeout(true);
								EventBus.getDefault().post(e);
							}
						});
					}

					@Override
					public void ToastOnStart() {

					}
				}));
	}
}
