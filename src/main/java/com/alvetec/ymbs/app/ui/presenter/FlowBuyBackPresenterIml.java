/*
 * Serves a buy-back screen with two independent requests for one order. getFlowUseRecord fetches
 * the order's use record and posts the parsed rows on the default EventBus. flowBuyBack submits
 * the buy-back while driving the SubmitLodingUtils loading dialog, which is created in the start
 * callback and resolved on success or on whichever failure path RequestFailureUtil picks. On
 * success it sets the static AppContext.fundBuyBackSuccess flag and returns to MainActivity.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.ArrayObject;
import com.alvetec.ymbs.app.entity.FinancialFlowDetailsInfo;
import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.SubmitLodingUtils;
import com.alvetec.ymbs.app.utils.TLog;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FlowBuyBackPresenterIml implements FlowBuyBackPresenter {
	/**
	 * Must be an Activity for flowBuyBack, because its success path casts it to Activity in order
	 * to finish it.
	 */
	Context mContext;

	public FlowBuyBackPresenterIml(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public void getFlowUseRecord(String orderSn) {
		Lx_Api.getFoudUseRecord(mContext, orderSn, new ToastAsyncHttpResposeHandler(
				new ToastAsyncHttpResposeHandler.ToastCallBack() {

					@Override
					public void ToastOnSuccess(int arg0, Header[] arg1,
							byte[] arg2) {
						String jsonString = new String(arg2);
						TLog.error("getFoudUseRecord--" + jsonString);
						// Uses the same endpoint and parser as the fund branch of
						// FinancialFlowDetailsPresenterIml.
						ArrayList<FinancialFlowDetailsInfo> infos = FinancialFlowDetailsInfo.parseFoudInfos(jsonString);
						// A null parse is posted as an empty list, so on success subscribers
						// always receive an ArrayList, flagged "flow_buy_back".
						if (infos != null) {
							EventBus.getDefault().post(new ArrayObject("flow_buy_back", infos));
						} else {
							EventBus.getDefault().post(new ArrayObject("flow_buy_back",
									new ArrayList<FinancialFlowDetailsInfo>()));
						}
					}

					@Override
					public void ToastOnFailure(int arg0, Header[] arg1,
							byte[] arg2) {
						// These callbacks take no action, so a failed load posts no event.
						RequestFailureUtil.failureResolve(mContext, arg2, new RequestFailureUtil.ErrorMesCallBack() {
							@Override
							public void errorMessage(String message) {
							}
							@Override
							public void failture() {
							}
							@Override
							public void timeout() {
							}
						});
					}

					@Override
					public void ToastOnStart() {

					}
				}));

	}

	@Override
	public void flowBuyBack(String orderSn) {
		Lx_Api.foudBuyBack(mContext, orderSn, new ToastAsyncHttpResposeHandler(
				new ToastAsyncHttpResposeHandler.ToastCallBack() {

					@Override
					public void ToastOnSuccess(int arg0, Header[] arg1,
							byte[] arg2) {
						String jsonString = new String(arg2);
						TLog.error("foudBuyBack-------" + jsonString);
						// Navigation runs from the SuccessListener after the loading dialog
						// reports success, not directly from the response.
						SubmitLodingUtils.setOtherLoadingSuccess(new SubmitLodingUtils.SuccessListener() {
							@Override
							public void success() {
								// Set before MainActivity is started, so the static flag is
								// already true by the time the intent is delivered.
								AppContext.fundBuyBackSuccess = true;
								Intent i = new Intent(mContext, MainActivity.class);
								// CLEAR_TOP combined with SINGLE_TOP reuses an existing
								// MainActivity in the task and removes the activities above it,
								// instead of creating a new instance.
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								mContext.startActivity(i);
								((Activity) mContext).finish();
							}
						});
					}

					@Override
					public void ToastOnFailure(int arg0, Header[] arg1,
							byte[] arg2) {
						RequestFailureUtil.failureResolve(mContext, arg2, new RequestFailureUtil.ErrorMesCallBack() {
							// Each failure kind ends the dialog differently: a quick dismiss for a
							// server message, a failure state for failture, and a timeout state
							// for timeout.
							@Override
							public void errorMessage(String message) {
								SubmitLodingUtils.loadingDismissQuckly();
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

					@Override
					public void ToastOnStart() {
						// The dialog opens when the request starts, and the success and failure
						// callbacks above then resolve it.
						SubmitLodingUtils.creatSubmitLoading(mContext, mContext.getResources().getString(R.string.submit_loading_submit_text));
					}
				}));
	}

}
