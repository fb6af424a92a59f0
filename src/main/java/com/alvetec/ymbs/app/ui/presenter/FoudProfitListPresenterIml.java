/*
 * Loads income records in pages of ten rows, optionally limited to one order, into an adapter and
 * reports each outcome over EventBus under the "userfoudProfitlist" tag plus the flag.
 * getOrderList sends the request, and one second after a reply resolveData routes non-empty
 * results to refresh, load-more or first-load handling. Only the first-load path also writes the
 * formatted total profit into the given TextView. Each non-empty reply stores the server's total
 * row count, which checkIsLoadMore compares with the list size to either post "loaded" or advance
 * the offset and announce it in an EventNum. A refresh needs setRefreshData(true) before
 * getOrderList(0).
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventNum;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.FoundProfitInfo;
import com.alvetec.ymbs.app.ui.adapter.FinancialIncomeAdapter;
import com.alvetec.ymbs.app.ui.fragment.FinancialIncomeFragment;
import com.alvetec.ymbs.app.utils.DealPriceUtil;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.TLog;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FoudProfitListPresenterIml implements FoudProfitListPresenter {
	/**
	 * Offset of the last request, advanced by length in checkIsLoadMore: 0, 10, 20 and so on.
	 */
	private int mStart = 0;
	private int length = 10;
	/**
	 * Server total from the latest non-empty reply, held as text. While it is null,
	 * checkIsLoadMore returns false.
	 */
	private String totalRows;

	public Boolean isRefreshFlag = false;
	public Boolean canLoadMore = false;
	Context mContext;
	public FinancialIncomeAdapter mAdapter;
	private ArrayList<FoundProfitInfo> list;

	/**
	 * "orderProfit" adds the orderSn held in FinancialIncomeFragment's static field to the query.
	 * The flag also tags every event posted.
	 */
	String flag;
	/**
	 * Written only on a first load, never on a refresh or load-more.
	 */
	private TextView mProfitTv;

	public FoudProfitListPresenterIml(ArrayList<FoundProfitInfo> list,
			FinancialIncomeAdapter mAdapter, Context mContext, String flag,
			final TextView mProfitTv) {
		this.mContext = mContext;
		this.mAdapter = mAdapter;
		this.list = list;
		this.flag = flag;
		this.mProfitTv = mProfitTv;
	}

	@Override
	public void getOrderList(int start) {
		mStart = start;
		// A load from the first row replaces the rows shown instead of appending to them.
		if (start == 0) canLoadMore = false;
		TLog.error("flag----" + flag);

		RequestParams params = new RequestParams();
		params.put("start", start);
		params.put("length", length);
		// The order number is read when the request is built, so it must be set in
		// FinancialIncomeFragment before this call.
		if (flag.equals("orderProfit")) {
			params.put("orderSn", FinancialIncomeFragment.orderSn);
		}
		TLog.error("FoudProfitListPresenterIml-params-" + params.toString());
		Lx_Api.getProfitList(mContext, params, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {

					@Override
					public void ToastOnSuccess(int statusCode, Header[] headers, byte[] bytes) {
						
						final String res = new String(bytes);
						TLog.error("getProfitList---" + res);

						// Parsing is deferred one second through a Handler created on the
						// callback's thread.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								resolveData(res);
							}
						}, 1000);

					}

					@Override
					public void ToastOnStart() {

					}

					@Override
					public void ToastOnFailure(int statusCode, Header[] headers,final byte[] bytes) {
						// A failed refresh ends refresh mode, so the retry's first page replaces the list.
						isRefreshFlag = false;
						final EventErrorMessage message = new EventErrorMessage();
						message.setSignFrom("userfoudProfitlist");
						message.setFromFlag(flag);

						// Each outcome sets one flag on the shared message and posts it with the
						// same tag and flag as the success events.
						RequestFailureUtil.failureResolve(mContext, bytes,
								new RequestFailureUtil.ErrorMesCallBack() {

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
									public void errorMessage(String errorMessage) {
										message.setIsHaveErrorMes(true);
										message.setErrorMessage(errorMessage);
										EventBus.getDefault().post(message);
									}
								});

					}
				}));

	}

	final void resolveData(String data) {
		ArrayList<FoundProfitInfo> result = FoundProfitInfo.parse(data);

		if (result != null && result.size() > 0) {
			// A refresh takes precedence over load-more. isRefreshFlag is cleared only after a
			// non-empty refresh result or a failure. canLoadMore changes only in checkIsLoadMore
			// and a load from the first row, so pages keep appending until everything is loaded.
			if (isRefreshFlag) {
				// 请求的为下拉刷新
				onRefreshResolve(result);
			} else {
				if (canLoadMore) {
					// 请求的为加载更多
					onLoadMoreResolve(result);
				} else {
					// 首次请求
					list.clear();
					list.addAll(result);
					mAdapter.setDatas(list);
					EventString Eventstr = new EventString();
					Eventstr.setSignFrom("userfoudProfitlist");
					Eventstr.setFromFlag(flag);
					Eventstr.setData("complite");
					EventBus.getDefault().post(Eventstr);
					// 底部收益总额
					mProfitTv.setText(mContext.getString(R.string.price_unit_RMB)+ DealPriceUtil.showDoubleStr(FoundProfitInfo.getTotalProfit()));
				}
			}
			// Stored for every non-empty reply, whichever branch ran, so checkIsLoadMore compares
			// against the newest total.
			totalRows = FoundProfitInfo.getTotalRows();

		} else {
			// A null or empty result posts "noData" and leaves the list, the totals and the mode
			// flags as they were.
			EventString Eventstr = new EventString();
			Eventstr.setSignFrom("userfoudProfitlist");
			Eventstr.setFromFlag(flag);
			Eventstr.setData("noData");
			EventBus.getDefault().post(Eventstr);
		}

	}

	/** 下拉刷新返回数据封装 */
	private void onRefreshResolve(ArrayList<FoundProfitInfo> result) {
		list.clear();
		list.addAll(result);
		// Cleared so later replies fall back to load-more or first-load handling.
		isRefreshFlag = false;
		mAdapter.setDatas(list);
		EventString Eventstr = new EventString();
		Eventstr.setSignFrom("userfoudProfitlist");
		Eventstr.setFromFlag(flag);
		Eventstr.setData("refreshed");
		EventBus.getDefault().post(Eventstr);
	}

	/** 加载更多返回数据封装 */
	private void onLoadMoreResolve(ArrayList<FoundProfitInfo> result) {
		// Appends through the adapter instead of adding to list.
		mAdapter.addMoreDatas(result);
		EventString Eventstr = new EventString();
		Eventstr.setSignFrom("userfoudProfitlist");
		Eventstr.setFromFlag(flag);
		Eventstr.setData("loaded");
		EventBus.getDefault().post(Eventstr);

	}

	@Override
	public void setRefreshData(Boolean isRefresh) {
		this.isRefreshFlag = isRefresh;
	}

	@Override
	public Boolean checkIsLoadMore() {
		if (totalRows != null) {

			// Example: a total of "23" with 23 rows held ends paging and posts "loaded". With 10
			// rows held, mStart moves from 0 to 10 and an EventNum carrying 10 is posted. A
			// non-numeric total makes Integer.parseInt throw NumberFormatException.
			if (list.size() == Integer.parseInt(totalRows)) {
				//如果数据大小与totalRows相等 说明数据已全部加载完
				canLoadMore = false;
				EventString Eventstr = new EventString();
				Eventstr.setSignFrom("userfoudProfitlist");
				Eventstr.setFromFlag(flag);
				Eventstr.setData("loaded");
				EventBus.getDefault().post(Eventstr);

				return false;
			} else {
				//如果数据大小与totalRows不相等 可以加载更多
				canLoadMore = true;
				mStart = mStart + length;
				EventNum eventnum = new EventNum();
				eventnum.setNumber(mStart);
				eventnum.setWhichNum("userfoudProfitlist");
				eventnum.setFlagNum(flag);
				EventBus.getDefault().post(eventnum);

				return true;
			}

		} else {
			// Nothing has been received yet, so no event is posted.
			return false;
		}
	}
}
