/*
 * Drives the phone-charge use screen through Lx_Api requests whose start, success and failure
 * callbacks open and close a SubmitLodingUtils dialog. queryHome posts the parsed OperatorInfo
 * over EventBus. useFlowTun stores the product, count and password in fields, then takes one of
 * two paths. FUND products call userFoudProduct and post a FoudFlowUseInfo. Other products fetch a
 * pay token and send the use request with it. Both paths read those fields inside later callbacks
 * and end by finishing mContext as an Activity.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.app.Activity;
import android.content.Context;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler.ToastCallBack;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.FoudFlowUseInfo;
import com.alvetec.ymbs.app.entity.OperatorInfo;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.RequestFailureUtil.ErrorMesCallBack;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.SubmitLodingUtils;
import com.alvetec.ymbs.app.utils.TLog;
import com.alvetec.ymbs.app.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class UseFinancialFlowPresenterIml implements UseFinancialFlowPresenter {

	/**
	 * Used for requests and resources, and cast to Activity in resolveUseFlowTun and useInfoCheck,
	 * so it must be an Activity for the use paths.
	 */
	Context mContext;
	/**
	 * Copied onto the OperatorInfo that resolveData posts after a successful parse; the empty
	 * fallback event does not carry it.
	 */
	private String fromFlag;
	private ProductInfo info;// 产品消息

	
	/**
	 * Set with password and info by useFlowTun and read later inside response callbacks, so a
	 * second useFlowTun call before the first finishes replaces them for both requests.
	 */
	private String useCount;
	private String password;
	
	public UseFinancialFlowPresenterIml(Context mContext, String fromFlag) {
		this.mContext = mContext;
		this.fromFlag = fromFlag;
	}

	@Override
	public void queryHome(String phoneNumber) {

		// On success the body is parsed and posted before the dialog is dismissed; on failure the
		// callbacks below only end the dialog, and no OperatorInfo is posted.
		Lx_Api.queryHome(mContext, phoneNumber,
				new ToastAsyncHttpResposeHandler(new ToastCallBack() {

					@Override
					public void ToastOnSuccess(int arg0, Header[] arg1,
							byte[] arg2) {
						String result=new String(arg2);
						TLog.error("queryHome"+result);
						resolveData(result);
						SubmitLodingUtils.loadingDismiss();
					}

					@Override
					public void ToastOnStart() {
						SubmitLodingUtils.creatSubmitLoading(mContext,
								mContext.getResources().getString(
										R.string.submit_loading_now));
					}

					@Override
					public void ToastOnFailure(int statusCode, Header[] headers,
							byte[] errorResponse) {
						RequestFailureUtil.failureResolve(mContext, errorResponse, new ErrorMesCallBack() {
							
							@Override
							public void failture() {
								SubmitLodingUtils.loadingFailure();
							}
							
							@Override
							public void errorMessage(String mes) {
								SubmitLodingUtils.loadingDismissQuckly();
							}

							@Override
							public void timeout() {
								SubmitLodingUtils.loadingTimeout();
							}
						});
						
					}
				}));
	}

	@Override
	public void useFlowTun(ProductInfo info, String useCount,String password) {
		this.info = info;
		this.useCount = useCount;
		this.password = password;
		
	
		// The null check comes first so products without a flag take the pay-token path; only the
		// exact, case-sensitive string FUND selects the fund path.
		if (info.getFromFlag() != null && info.getFromFlag().equals("FUND")) {

			// 基金类话费
			finallyFoudFlowUse();

		} else {

			// 普通话费
			getPayToken();
		}

	}
	// 获取支付令牌
	private void getPayToken() {
		// The dialog opened in ToastOnStart stays up through finallyUseFlowTun, whose own
		// ToastOnStart is empty, until resolveUseFlowTun or a failure callback closes it.
		Lx_Api.getPayToken(mContext, new ToastAsyncHttpResposeHandler(new ToastCallBack() {
			
			@Override
			public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				TLog.error("getPayToken");
				try{
					JSONObject json = new JSONObject(result);
					// A reply without a "result" key is logged and shown as a failure, and the use
					// request is not sent.
					String payToken =json.getString("result");
					finallyUseFlowTun(payToken);
					
					
				} catch (JSONException e){
					TLog.error("UseFinancialFlowPresenterIml--getPayToken");
					SubmitLodingUtils.loadingFailure();
				}
			}
			
			@Override
			public void ToastOnStart() {
				
				 SubmitLodingUtils.creatSubmitLoading(mContext, "正在加载...");
			}
			
			@Override
			public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {
				TLog.error("getPayToken" + (responseBody != null ? new String(responseBody) : ""));
				RequestFailureUtil.failureResolve(mContext, responseBody, new ErrorMesCallBack() {
					
					@Override
					public void failture() {
						SubmitLodingUtils.loadingFailure();
					}
					
					@Override
					public void errorMessage(String mes) {
						SubmitLodingUtils.loadingDismissQuckly();
					}

					@Override
					public void timeout() {
						SubmitLodingUtils.loadingTimeout();
					}
				});
			}
		}));
	}
	
	final void finallyUseFlowTun(String payToken) {
		// If a put throws, the trace is printed and the request is still sent with whichever keys
		// were added before it.
		JSONObject json = new JSONObject();
		try {
			json.put("orderSn", info.getOrderSn());
			json.put("useCount", useCount);
			json.put("phone", info.getPhone());
			json.put("password", password);
			json.put("phoneLocation", info.getPhoneLocation());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Lx_Api.useFlowTun(mContext, json.toString(), payToken, new ToastAsyncHttpResposeHandler(new ToastCallBack() {
			
			@Override
			public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				TLog.error("useFlowTun" + result);
				resolveUseFlowTun(result);
				
			}
			
			@Override
			public void ToastOnStart() {
				
			}
			
			@Override
			public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {
				
				RequestFailureUtil.failureResolve(mContext, responseBody, new ErrorMesCallBack() {
					
					@Override
					public void failture() {
						SubmitLodingUtils.loadingFailure();
					}
					
					@Override
					public void errorMessage(String mes) {
						SubmitLodingUtils.loadingDismissQuckly();
					}

					@Override
					public void timeout() {
						SubmitLodingUtils.loadingTimeout();
					}
				});
			}
		}));
	}
	
	// 处理使用流量后的返回数据
	final void resolveUseFlowTun(String result) {
		// Runs for any success reply: the toast and dismiss come before parsing, and the Activity
		// finishes even when parsing returns null. Example: remainTime "0" sets both AppContext
		// flags, "3" sets only useFlowTunOnceSuccess, and a null entity or empty remainTime sets
		// neither.
		new ToastUtils(mContext).showToastInfo("use_flow_tun_success");
		SubmitLodingUtils.loadingDismissQuckly();
		ProductInfo entity = ProductInfo.parseInfo(result);
		if (entity != null && !StringUtils.isEmpty(entity.getRemainTime())) {
			// remainTime 流量剩余次数
			if (entity.getRemainTime().equals("0")) {
				// 流量刷完
				AppContext.useFlowTunFinishSuccess = true;
			} 

			AppContext.useFlowTunOnceSuccess = true;
		}
		((Activity) mContext).finish();

	}

	// 基金话费
	private void finallyFoudFlowUse() {
		// Values are joined as they are, e.g. phone P, location L and useCount 2 give
		// phone=P&phoneLocation=L&chargeCount=2.
		String params = "phone=" + info.getPhone()
				+ "&phoneLocation=" + info.getPhoneLocation() + "&chargeCount="
				+ useCount;
		// The success body is only logged; the can-use decision is made locally by useInfoCheck.
		Lx_Api.userFoudProduct(mContext, info.getSequenceNBR(), params,
				new ToastAsyncHttpResposeHandler(new ToastCallBack() {

					@Override
					public void ToastOnSuccess(int arg0, Header[] arg1,
							byte[] arg2) {
						TLog.error("userFoudProduct---" + new String(arg2));
						useInfoCheck();
					}

					@Override
					public void ToastOnStart() {
						SubmitLodingUtils.creatSubmitLoading(mContext,
								mContext.getResources().getString(
										R.string.submit_loading_now));

					}

					@Override
					public void ToastOnFailure(int statusCode, Header[] headers,
							byte[] errorResponse) {
						RequestFailureUtil.failureResolve(mContext,
								errorResponse, new ErrorMesCallBack() {
									@Override
									public void failture() {
										SubmitLodingUtils.loadingFailure();
									}

									@Override
									public void errorMessage(String mes) {
										SubmitLodingUtils.loadingDismissQuckly();
									}

									@Override
									public void timeout() {
										SubmitLodingUtils.loadingTimeout();
									}
								});
					}
				}));
	}

	/**
	 * 检查基金话费是否还能使用 使用此条基金后，如果流量已刷完且剩余基金数不大于0则不能使用
	 * */
	final void useInfoCheck() {
		SubmitLodingUtils.loadingDismissQuckly();
		FoudFlowUseInfo entity = new FoudFlowUseInfo();
		// Both checks must hold to block use, and counts compare as strings. Example: useCount "5"
		// with remainTime "5" and foudFlowCount 1 gives 0 <= 0, so canUse is false; with
		// foudFlowCount 2 it is true. useCount "3" against remainTime "5" is true whatever the
		// count.
		if (useCount.equals(info.getRemainTime()) && AppContext.foudFlowCount - 1 <= 0) {
			entity.setCanUse(false);
		} else {
			entity.setCanUse(true);
		}
		EventBus.getDefault().post(entity);
		((Activity) mContext).finish();
	}


	/**
	 * The local info shadows the product field. A failed parse still posts an empty OperatorInfo,
	 * without fromFlag, so each successful reply yields one event.
	 */
	final void resolveData(String result) {
		OperatorInfo info = OperatorInfo.parseInfo(result);
		if (info != null) {
			info.setFromFlag(fromFlag);
			EventBus.getDefault().post(info);
		} else {
			EventBus.getDefault().post(new OperatorInfo());
		}
	}
}
