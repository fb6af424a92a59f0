/*
 * Fetches the lottery wheel's entry list and spin results from the server and passes every outcome
 * to subscribers on EventBus. The list request asks for SWEEPSTAKE entries with sidx set to
 * awardLevel. A reply is parsed into a list, while a failure posts an EventErrorMessage tagged
 * "lottaryTurnable" with a flag for the kind of failure. A spin request posts the parsed
 * LotteryTurnInfo, or an empty one when parsing yields nothing or the request fails. The class
 * keeps no state except the context, so the two requests can be made in any order.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;

import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.ArrayObject;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.LotteryTurnInfo;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.TLog;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Results are posted on EventBus as a list flagged "lottery_turn" or a LotteryTurnInfo, so
 * subscribers tell them apart by type.
 */
public class LotteryTurnablePrensterIml implements LotteryTurnablePrenster {
	Context mContext;

	public LotteryTurnablePrensterIml(Context context) {
		mContext = context;
	}

	@Override
	public void getLotteryTurnInfo() {
		RequestParams params = new RequestParams();
		params.put("scoreEventType", "SWEEPSTAKE");
		params.put("sidx", "awardLevel");
		Lx_Api.getLotteryTurnInfo(mContext, params,
				new ToastAsyncHttpResposeHandler(
						new ToastAsyncHttpResposeHandler.ToastCallBack() {

							@Override
							public void ToastOnSuccess(int arg0, Header[] arg1,
													   byte[] arg2) {
								String data = new String(arg2);
								TLog.error("getLotteryTurnInfo" + data);
								resolveData(data);

							}

							@Override
							public void ToastOnStart() {
							}

							@Override
							public void ToastOnFailure(int arg0, Header[] arg1,
													   byte[] arg2) {
								// A new message is built for each failure. The callback that
								// RequestFailureUtil invokes sets its own flag, plus the text for
								// errorMessage, and then posts the message.
								final EventErrorMessage message = new EventErrorMessage();
								message.setSignFrom("lottaryTurnable");
								RequestFailureUtil.failureResolve(mContext, arg2,
										new RequestFailureUtil.ErrorMesCallBack() {

											@Override
											public void failture() {
												message.setFailtrue(true);
												EventBus.getDefault().post(message);
											}

											@Override
											public void errorMessage(String msg) {
												message.setIsHaveErrorMes(true);
												message.setErrorMessage(msg);
												EventBus.getDefault().post(message);
											}

											@Override
											public void timeout() {
												message.setTimeout(true);
												EventBus.getDefault().post(message);
											}
										});
							}
						}));
	}
	/**
	 * The posted ArrayObject carries the same flag whether or not the parse found entries, so an
	 * empty list stands for "nothing to show".
	 */
	final void resolveData(String data) {
		ArrayList<LotteryTurnInfo> lotteryTurnInfos = LotteryTurnInfo
				.parses(data);
		// A null or empty parse still posts an empty list, so the subscriber always receives a
		// list, flagged "lottery_turn".
		if (lotteryTurnInfos != null && lotteryTurnInfos.size() > 0) {
			EventBus.getDefault().post(new ArrayObject("lottery_turn", lotteryTurnInfos));
		} else {
			ArrayList<LotteryTurnInfo> list = new ArrayList<LotteryTurnInfo>();
			EventBus.getDefault().post(new ArrayObject("lottery_turn", list));
		}
	}

	@Override
	public void getLotteryTurnResult() {
		// The spin request sends no parameters beyond the context.
		Lx_Api.lotteryTurnable(mContext,
				new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
					@Override
					public void ToastOnSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String data = new String(arg2);
						TLog.error("lotteryTurnable" + data);
						resolveLotteryResultData(data);
					}

					@Override
					public void ToastOnStart() {
					}

					@Override
					public void ToastOnFailure(int arg0, Header[] arg1, byte[] arg2) {
						// Failures of the spin request post an empty LotteryTurnInfo, as a missing
						// result does, so the start button can ask again.
						RequestFailureUtil.failureResolve(mContext, arg2,
								new RequestFailureUtil.ErrorMesCallBack() {

									@Override
									public void failture() {
									}

									@Override
									public void errorMessage(String msg) {
									}

									@Override
									public void timeout() {
									}
								});
						EventBus.getDefault().post(new LotteryTurnInfo());
					}
				}));
	}

	/**
	 * When parsesModle returns null, an event is still posted: an empty LotteryTurnInfo, the same
	 * one a failed request sends.
	 */
	final void resolveLotteryResultData(String data) {
		LotteryTurnInfo lotteryTurnInfo = LotteryTurnInfo
				.parsesModle(data);
		if (lotteryTurnInfo != null) {
			EventBus.getDefault().post(lotteryTurnInfo);
		}else{
			EventBus.getDefault().post(new LotteryTurnInfo());
		}
	}
}
