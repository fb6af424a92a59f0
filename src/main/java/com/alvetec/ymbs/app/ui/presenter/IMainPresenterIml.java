/*
 * Fetches home-screen data through Lx_Api and delivers it as EventBus events rather than as return
 * values. getSliderFromSever parses the banner response with MainBannerInfo.parse and posts it
 * inside an ArrayObject tagged with a number flag. getSignData parses a SignCheck and posts it, or
 * posts an empty SignCheck when parsing yields null. Neither method posts anything when the
 * request fails, so subscribers only hear about successful responses.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;

import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.ArrayObject;
import com.alvetec.ymbs.app.entity.MainBannerInfo;
import com.alvetec.ymbs.app.entity.SignCheck;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.TLog;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class IMainPresenterIml implements IMainPresenter{
	Context mContext;

	public IMainPresenterIml(Context context) {
		this.mContext=context;

	}

	@Override
	public void getSliderFromSever() {
		Lx_Api.getBanner(mContext, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {

			@Override
			public void ToastOnSuccess(int statusCode, Header[] headers,
									   byte[] response) {
				String result=new String(response);
				TLog.error("getBanner--"+result);
				ArrayList<MainBannerInfo> infos=MainBannerInfo.parse(result);
				ArrayObject arrayObject=new ArrayObject();
				// This event is marked with number flag 1000 rather than the string flag used by
				// other ArrayObject posts, and the list is posted even if parse returns null.
				arrayObject.setNumberFlag(1000);
				arrayObject.setObjectArray(infos);
				EventBus.getDefault().post(arrayObject);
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
	public void getSignData() {
		Lx_Api.isSignCheck(mContext, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
			@Override
			public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result=new String(responseBody);
				TLog.error("isSignCheck--"+result);
				SignCheck signCheck=SignCheck.parse(result);
				if (signCheck!=null) {
					EventBus.getDefault().post(signCheck);
				}else {
					EventBus.getDefault().post(new SignCheck());
				}
			}

			// Failure here does nothing: there is no RequestFailureUtil call and no event, unlike
			// the banner request.
			@Override
			public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {

			}

			@Override
			public void ToastOnStart() {

			}
		}));
	}



}
