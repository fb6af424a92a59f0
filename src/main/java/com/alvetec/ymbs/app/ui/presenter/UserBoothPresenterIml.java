/*
 * Loads pages of UserBoothInfo from getUserMarketInfo into a list shared with the adapter. Each
 * outcome is posted over EventBus tagged userMarket: EventString carries complite, refreshed,
 * loaded or noData, EventNum carries the next start index, and EventErrorMessage reports failures.
 * How a page is applied depends on two flags read when the reply is handled. isRefreshFlag, set
 * through setRefreshData, replaces the list. canLoadMore, set by checkIsLoadMore, appends. With
 * neither flag set, the list is replaced. cancleCouponPublish is a separate request that posts
 * CancleCouponSuccess.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;
import android.os.Handler;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler.ToastCallBack;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.CancleCouponSuccess;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventNum;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.UserBoothInfo;
import com.alvetec.ymbs.app.ui.adapter.UserBoothListAdapter;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.RequestFailureUtil.ErrorMesCallBack;
import com.alvetec.ymbs.app.utils.SubmitLodingUtils;
import com.alvetec.ymbs.app.utils.TLog;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class UserBoothPresenterIml implements UserBoothPresenter {

	Context mContext;
	public UserBoothListAdapter mAdapter;
	// 请求起始位置
	private int mStart = 0;
	// 每次请求多少条数据
	private int length = 10;
	//数据总条数
	private String totalRows;
	//数据
	private ArrayList<UserBoothInfo> list;
	
	/**
	 * Checked first in resolveData; cleared after a refresh page is applied or when a request
	 * fails, but left set when a reply has no rows.
	 */
	public Boolean isRefreshFlag = false;
	
	/**
	 * Set only by checkIsLoadMore, and only when rows remain; getOrderList clears it for a start
	 * of 0.
	 */
	public Boolean canLoadMore = false;

	/**
	 * The list passed in is kept by reference and cleared and refilled in place, so the caller's
	 * list changes with each replacing page.
	 */
	public UserBoothPresenterIml(ArrayList<UserBoothInfo> list,UserBoothListAdapter mAdapter,
			Context mContext) {
		this.mContext = mContext;
		this.mAdapter = mAdapter;
		this.list = list;

	}

	@Override
	public void getOrderList(int startNum,String queryString) {
		this.mStart = startNum;
		// A load from the first row replaces the rows shown instead of appending to them.
		if (startNum == 0) canLoadMore = false;
		
		RequestParams params = new RequestParams();
		params.put("start", startNum);
		params.put("length", length);
		params.put("suitableType", queryString);


		Lx_Api.getUserMarketInfo(mContext, params,
				new ToastAsyncHttpResposeHandler(new ToastCallBack() {
					
					@Override
					public void ToastOnSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						
						final String result = new String(responseBody);
						
						TLog.error("getUserMarketInfo---" + result);
						// resolveData runs one second later on a Handler bound to the calling
						// thread's looper. The mode flags are read only then, so a setRefreshData
						// call within that second changes how this page is applied.
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								resolveData(result);
							}
						}, 1000);
						
					}
					
					@Override
					public void ToastOnStart() {
						
					}
					
					@Override
					public void ToastOnFailure(int arg0, Header[] arg1, byte[] errorResponse) {
						// A failed refresh ends refresh mode, so the retry's first page replaces the list.
						isRefreshFlag = false;
						// One message object records the failure kind reported by
						// RequestFailureUtil before it is posted.
						final EventErrorMessage message = new EventErrorMessage();
						message.setSignFrom("userMarket");
						RequestFailureUtil.failureResolve(mContext, errorResponse, new ErrorMesCallBack() {
							@Override
							public void timeout() {
								message.setTimeout(true);
								EventBus.getDefault().post(message);
							}
							@Override
							public void failture() {
								message.setFailtrue(true);
								EventBus.getDefault().post(message);
							}
							@Override
							public void errorMessage(String mes) {
								message.setIsHaveErrorMes(true);
								message.setErrorMessage(mes);
								EventBus.getDefault().post(message);
							}
						});
					}
				}));
	}

	/**
	 * Mode precedence is refresh, then load-more, then replace. An unparseable or empty reply
	 * posts noData and leaves totalRows and both flags unchanged.
	 */
	final void resolveData(String result) {
		ArrayList<UserBoothInfo> readList = UserBoothInfo
				.parse(result);
		if (readList != null && readList.size() > 0) {
			if(this.isRefreshFlag){
				onRefreshResolve(readList);
			}else{
				if(canLoadMore){
					onLoadMoreResolve(readList);
				}else{
					this.list.clear();
					this.list.addAll(readList);
					mAdapter.setDatas(list);
					
					EventString str = new EventString();
					str.setSignFrom("userMarket");
					str.setData("complite");
					EventBus.getDefault().post(str);
					
				}
			}
			
			// Read from UserBoothInfo's static getter after the rows are applied, so it reflects
			// the latest parsed reply.
			totalRows = UserBoothInfo.getTotalRows();
		} else {
			EventString str = new EventString();
			str.setSignFrom("userMarket");
			str.setData("noData");
			EventBus.getDefault().post(str);
		}	
	}
	
	private void onRefreshResolve(ArrayList<UserBoothInfo> readList){
		this.list.clear();
		this.list.addAll(readList);
		isRefreshFlag = false;
		mAdapter.setDatas(list);
		EventString str = new EventString();
		str.setSignFrom("userMarket");
		str.setData("refreshed");
		EventBus.getDefault().post(str);
	}
	
	private void onLoadMoreResolve(ArrayList<UserBoothInfo> readList){
		// Rows are appended through the adapter only. list.size(), which checkIsLoadMore compares
		// with totalRows, grows only if addMoreDatas adds to that same list.
		mAdapter.addMoreDatas(readList);
		EventString str = new EventString();
		str.setSignFrom("userMarket");
		str.setData("loaded");
		EventBus.getDefault().post(str);
	}

	@Override
	public void setRefreshData(Boolean bo) {
		isRefreshFlag = bo;
	}
	
	@Override
	public Boolean checkIsLoadMore() {
		// Example with totalRows "25": list size 10 and mStart 0 sets canLoadMore, moves mStart to
		// 10, posts EventNum 10 and returns true; size 25 posts loaded and returns false. Before
		// any reply with rows, totalRows is null, so it returns false with no event. A non-numeric
		// totalRows makes Integer.parseInt throw NumberFormatException.
		Boolean canLoad = false;
		if(totalRows != null){
			if(list.size() == Integer.parseInt(totalRows)){
				canLoad = false;
				canLoadMore = false;
				EventString str = new EventString();
				str.setSignFrom("userMarket");
				str.setData("loaded");
				EventBus.getDefault().post(str);
			}else{
				canLoad = true;
				canLoadMore = true;
				mStart = mStart + length;
				EventNum eventNum = new EventNum();
				eventNum.setNumber(mStart);
				eventNum.setWhichNum("userMarket");
				EventBus.getDefault().post(eventNum);
			}
		} else {
			canLoad = false;
		}
		return canLoad;
	}
	
	@Override
	public void cancleCouponPublish(String couponKey) {
		Lx_Api.couponCancleShow(mContext, couponKey, new ToastAsyncHttpResposeHandler(new ToastCallBack() {
			
			@Override
			public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				TLog.error("couponCancleShow----" + new String(responseBody));

				// CancleCouponSuccess is posted only from the success listener, not directly from
				// this callback.
				SubmitLodingUtils.setOtherLoadingSuccess(new SubmitLodingUtils.SuccessListener() {
					@Override
					public void success() {
						EventBus.getDefault().post(new CancleCouponSuccess());
					}
				});
			}
			
			
			@Override
			public void ToastOnStart() {
				

				SubmitLodingUtils.creatSubmitLoading(mContext, mContext.getResources().getString(R.string.submit_loading_submit_text));
			}
			
			@Override
			public void ToastOnFailure(int arg0, Header[] arg1, byte[] errorResponse) {
				
				// Failures only end the loading dialog; no event is posted.
				RequestFailureUtil.failureResolve(mContext, errorResponse, new ErrorMesCallBack() {
					@Override
					public void timeout() {
						SubmitLodingUtils.loadingTimeout();
					}
					
					@Override
					public void failture() {
						SubmitLodingUtils.loadingFailure();
					}
					
					@Override
					public void errorMessage(String mes) {
						SubmitLodingUtils.loadingDismissQuckly();
					}
				});
			}
		}));
		
	}
}
