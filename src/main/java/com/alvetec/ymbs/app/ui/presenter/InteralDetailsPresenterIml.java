/*
 * Pages through a user's integral detail rows fetched from the server and reports each outcome on
 * EventBus under the tag "INTEGRAL_DETAILS". getData requests a page of rows from an offset, for
 * the user read from UserDatabase. One second after a reply arrives, resolveData parses it and
 * acts by the two public flags: on a refresh it replaces the shared list, on a load-more it
 * appends through the adapter, and otherwise it replaces the list. checkIsLoadMore compares the
 * list size with the server's total row count. When rows remain, it advances the offset by the
 * page length and posts that offset as an EventNum, so the caller can request the next page. A
 * failed request posts an EventErrorMessage instead.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;
import android.os.Handler;

import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventNum;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.IntegralDetailsInfo;
import com.alvetec.ymbs.app.entity.UserInfo;
import com.alvetec.ymbs.app.ui.adapter.IntegralDetailsAdapter;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.TLog;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InteralDetailsPresenterIml implements InteralDetailsPresenter {

	/**
	 * This is the caller's own list, not a copy: it is cleared and refilled in place, so the
	 * caller's reference sees every replacement.
	 */
	private ArrayList<IntegralDetailsInfo> list;
	public IntegralDetailsAdapter mAdapter;
	Context mContext;

	/**
	 * Holds the total row count as text from the last non-empty parse. It is null until then, and
	 * while null, checkIsLoadMore answers false.
	 */
	private String totalRows;
	// 获取数据的开始位置
	private int mStart = 0;
	// 获取数据的多少
	private int length = 10;
	public Boolean isRefreshFlag = false;
	public Boolean canLoadMore = false;
	private UserInfo userInfo;

	public InteralDetailsPresenterIml(Context context,
			ArrayList<IntegralDetailsInfo> integralDetailsInfo,
			IntegralDetailsAdapter adapter) {
		mContext = context;
		mAdapter = adapter;
		list = integralDetailsInfo;
		// The first stored user supplies the userId. When the query returns null the field stays
		// null, and getData then sends an empty userId.
		List<UserInfo> userInfoList = new UserDatabase(mContext).query();
		if (userInfoList != null) {
			userInfo = userInfoList.get(0);
		}

	}

	@Override
	public void getData(int start) {
		// Kept so that checkIsLoadMore advances from the offset of the last request.
		mStart = start;
		// A load from the first row replaces the rows shown instead of appending to them.
		if (start == 0) canLoadMore = false;
		String userId = "";
		if (userInfo != null) {
			userId = userInfo.getUserId();
		}
		RequestParams params = new RequestParams();
		params.put("start", start);
		params.put("length", length);
		params.put("userId", userId);
		Lx_Api.getInteralDetails(mContext, params,
				new ToastAsyncHttpResposeHandler(
						new ToastAsyncHttpResposeHandler.ToastCallBack() {
					@Override
					public void ToastOnSuccess(int arg0, Header[] arg1, byte[] arg2) {
						final String data = new String(arg2);
						TLog.error("getBalanceCashBill" + data);
						// The no-argument Handler binds to the looper of the thread running this
						// callback, so resolveData runs on that thread after the one-second delay.
						Handler handler = new Handler();
						// 延迟一秒后解析数据
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								resolveData(data);
						}
					}, 1000L);

						
					}

					@Override
					public void ToastOnFailure(int arg0, Header[] arg1,
							byte[] arg2) {
						// A failed refresh ends refresh mode, so the retry's first page replaces the list.
						isRefreshFlag = false;
						final EventErrorMessage eventMes = new EventErrorMessage();
						eventMes.setSignFrom("INTEGRAL_DETAILS");
						RequestFailureUtil.failureResolve(mContext, arg2,
								new RequestFailureUtil.ErrorMesCallBack() {

									@Override
									public void failture() {
										eventMes.setFailtrue(true);
										EventBus.getDefault().post(eventMes);
									}

									@Override
									public void errorMessage(String msg) {
										eventMes.setIsHaveErrorMes(true);
										eventMes.setErrorMessage(msg);
										EventBus.getDefault().post(eventMes);
									}

									@Override
									public void timeout() {
										eventMes.setTimeout(true);
										EventBus.getDefault().post(eventMes);
									}
								});
					}

					@Override
					public void ToastOnStart() {
					}
				}));
	}

	final void resolveData(String data) {
		ArrayList<IntegralDetailsInfo> details = IntegralDetailsInfo
				.parseInfos(data);
		// A null or empty parse posts "noData" tagged "INTEGRAL_DETAILS" and leaves list and
		// totalRows as they were.
		if ((details != null) && (details.size() > 0)) {
			// A refresh takes priority over a load-more when both flags are set. onRefreshResolve
			// clears only the refresh flag; canLoadMore keeps its value.
			if (isRefreshFlag) {
				onRefreshResolve(details);
			} else if (canLoadMore) {
				onLoadMoreResolve(details);
			} else {
				list.clear();
				list.addAll(details);
				mAdapter.setDatas(list);
				EventString eventString = new EventString();
				eventString.setSignFrom("INTEGRAL_DETAILS");
				eventString.setData("complite");
				EventBus.getDefault().post(eventString);
			}
			// The total is read from IntegralDetailsInfo after parsing, and only when a page has
			// rows.
			totalRows = IntegralDetailsInfo.getTotalRows();
		} else {
			EventString eventString = new EventString();
			eventString.setSignFrom("INTEGRAL_DETAILS");
			eventString.setData("noData");
			EventBus.getDefault().post(eventString);
		}
	}

	private void onRefreshResolve(ArrayList<IntegralDetailsInfo> details) {
		list.clear();
		list.addAll(details);
		isRefreshFlag = false;
		mAdapter.setDatas(list);
		EventString eventString = new EventString();
		eventString.setSignFrom("INTEGRAL_DETAILS");
		eventString.setData("refreshed");
		EventBus.getDefault().post(eventString);
	}

	private void onLoadMoreResolve(ArrayList<IntegralDetailsInfo> details) {
		// Only the adapter receives the new rows here; the list field is left unchanged.
		mAdapter.addMoreDatas(details);
		EventString eventString = new EventString();
		eventString.setSignFrom("INTEGRAL_DETAILS");
		eventString.setData("loaded");
		EventBus.getDefault().post(eventString);
	}

	@Override
	public void setRefreshData(Boolean flag) {
		isRefreshFlag = flag;
	}

	@Override
	public void itemClick(int position) {
		
	}

	@Override
	public Boolean checkIsLoadMore() {
		// With no total known yet, nothing is posted and no further page is requested.
		if (totalRows != null) {
			// Example: with totalRows "25", a list size of 10 and mStart 0, the else branch sets
			// canLoadMore true, moves mStart to 10, posts EventNum 10 and returns true. With a
			// list size of 25, it posts "loaded" and returns false.
			if (list.size() == Integer.parseInt(totalRows)) {
				canLoadMore = false;
				EventString eventString = new EventString();
				eventString.setSignFrom("INTEGRAL_DETAILS");
				eventString.setData("loaded");
				EventBus.getDefault().post(eventString);
				return false;
			} else {
				canLoadMore = true;
				mStart += length;
				EventNum eventNum = new EventNum();
				eventNum.setNumber(mStart);
				eventNum.setWhichNum("INTEGRAL_DETAILS");
				EventBus.getDefault().post(eventNum);
				return true;
			}
		}
		return false;
	}

}
