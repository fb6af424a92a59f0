/*
 * Loads a user's coupons from the server one page at a time and keeps a shared list and its
 * adapter in step with the results. getOrderList sends start and a length of 10, and on success
 * the body is parsed one second later. resolveData then either replaces the list on a refresh,
 * appends on a load-more, or does a plain replace, depending on the isRefreshFlag and canLoadMore
 * flags. Each outcome, and each failure, is reported to the screen as an EventBus event tagged
 * "usercoupon". checkIsLoadMore compares the list size with the total rows from the last parse and
 * either announces the next start offset or reports that everything is loaded.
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
import com.alvetec.ymbs.app.entity.UserCouponInfo;
import com.alvetec.ymbs.app.entity.UserInfo;
import com.alvetec.ymbs.app.ui.adapter.CouponListAdapter;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.TLog;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserCouponListPresenterIml implements UserCouponListPresenter {
	// 列表是从第0个开始的
	private int mStart = 0;
	/**
	 * Page size sent as "length"; checkIsLoadMore also advances mStart by it, so successive starts
	 * are 0, 10, 20 and so on.
	 */
	private int length = 10;

	/**
	 * Total row count as text, read after a non-empty parse; while it is still null,
	 * checkIsLoadMore returns false and posts nothing.
	 */
	private String totalRows;
	public Boolean isRefreshFlag = false;

	Context mContext;
	/**
	 * Set to true only by checkIsLoadMore when rows remain, and cleared for a start of 0 or when
	 * all rows are loaded; resolveData uses it to choose appending.
	 */
	public Boolean canLoadMore = false;
	
	public CouponListAdapter mAdapter;
	
	private UserInfo userInfo;

	
	/**
	 * The caller's own list; it is cleared and refilled in place, so the caller's reference sees
	 * the new rows.
	 */
	private ArrayList<UserCouponInfo> list;

	public UserCouponListPresenterIml(ArrayList<UserCouponInfo> list,CouponListAdapter mAdapter,Context mContext){
		
	
		this.mContext=mContext;
		this.mAdapter = mAdapter;
		this.list = list;
		// The stored user is read once, at construction; when query returns null, userInfo stays
		// null and requests send an empty userId.
		UserDatabase userDatabase = new UserDatabase(mContext);
		userDatabase.createTable();
		List<UserInfo> user = userDatabase.query();
		if (user != null) {
			userInfo = user.get(0);
		}
		
	}
	
	/* 
	 * 获取优惠券列表数据
	 * 
	 * @param start  起始位置
	*/
	@Override
	public void getOrderList(final int start) {
		this.mStart = start;
		// A load from the first row replaces the rows shown instead of appending to them.
		if (start == 0) canLoadMore = false;
		RequestParams param = new RequestParams();
		param.put("start", start);
		param.put("length", length);
		//根据userId请求
		String userId = userInfo!=null?userInfo.getUserId():"";
		Lx_Api.getUserCouponList(mContext, userId, param, new ToastAsyncHttpResposeHandler(
				new ToastAsyncHttpResposeHandler.ToastCallBack() {

					@Override
					public void ToastOnSuccess(int statusCode, Header[] arg1,
							byte[] responseBody) {
						final String responseString = new String(responseBody);
						TLog.error("getUserCouponList"+responseString);
						// A new Handler binds to the looper of the thread running this callback,
						// and resolveData is postponed by 1000 ms on it.
						Handler mHandler = new Handler();
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								
								resolveData(responseString);
								
							}
						}, 1000);
							
					}

					@Override
					public void ToastOnStart() {
						
					}

					@SuppressWarnings("static-access")
					@Override
					public void ToastOnFailure(int statusCode, Header[] arg1,
							byte[] responseBody) {
						
						// A failed refresh ends refresh mode, so the retry's first page replaces the list.
						isRefreshFlag = false;
						final EventErrorMessage eventErrorMessage = new EventErrorMessage();
						eventErrorMessage.setSignFrom("usercoupon");
						  // Each of the three outcomes sets its own flag on the same event before
						  // posting it, so the screen can tell a timeout, a plain failure and a
						  // server message apart.
						  RequestFailureUtil.failureResolve(mContext,responseBody, new RequestFailureUtil.ErrorMesCallBack() {
							
							@Override
							public void timeout() {
								eventErrorMessage.setTimeout(true);
								EventBus.getDefault().post(eventErrorMessage);
							}
							
							@Override
							public void failture() {
								eventErrorMessage.setFailtrue(true);
								EventBus.getDefault().post(eventErrorMessage);
							}
							
							@Override
							public void errorMessage(String errorText) {
								eventErrorMessage.setIsHaveErrorMes(true);
								eventErrorMessage.setErrorMessage(errorText);
								EventBus.getDefault().post(eventErrorMessage);
							}
						});
					}
				}));
	}

	final void resolveData(String responseString) {
		ArrayList<UserCouponInfo> provides = UserCouponInfo.parse(responseString);
		
		// A null or empty parse posts "noData" and leaves list, adapter and totalRows untouched.
		if (provides != null && provides.size() > 0) {
			// Refresh wins over load-more when both flags are set.
			if (isRefreshFlag) {
				onRefreshResolve(provides);
			} else if (canLoadMore) {
				onLoadMoreResolve(provides);
			} else {
				
				 // With neither flag set, as on a first load, the rows replace the list and
				 // "complite" is posted.
				 list.clear();
				 list.addAll(provides);
				 mAdapter.setDatas(list);
				EventString mes = new EventString();
				mes.setSignFrom("usercoupon");
				mes.setData("complite");
				EventBus.getDefault().post(mes);
				
			}
			// Only non-empty responses update totalRows, so checkIsLoadMore compares against the
			// count from the last response that had rows.
			totalRows = UserCouponInfo.getTotalRows();
		} else {
			EventString mes = new EventString();
			mes.setSignFrom("usercoupon");
			mes.setData("noData");
			EventBus.getDefault().post(mes);//发送消息
		}

	}

	
	/*
	 * 刷新 处理数据
	 */
	private void onRefreshResolve(
			ArrayList<UserCouponInfo> provides) {
		list.clear();
		list.addAll(provides);
		// Refresh mode lasts for one response; clearing it lets later responses reach the
		// load-more or replace branches.
		isRefreshFlag = false;
		
		mAdapter.setDatas(list);
		 
		EventString mes = new EventString();
		mes.setSignFrom("usercoupon");
		mes.setData("refreshed");
		EventBus.getDefault().post(mes);// 发送消息
	}

	/*
	 * 加载更多 处理数据
	 */
	private void onLoadMoreResolve(
			ArrayList<UserCouponInfo> provides) {
		// The new rows go to the adapter; this method does not touch list.
		mAdapter.addMoreDatas(provides);
		
		EventString mes = new EventString();
		mes.setSignFrom("usercoupon");
		mes.setData("loaded");
		EventBus.getDefault().post(mes);// 发送消息
	}

	/*
	 * 设置是否下拉刷新 false:不是下拉刷新，默认false
	 */
	@Override
	public void setRefreshData(Boolean flag) {
		this.isRefreshFlag = flag;
	}

	/*
	 * 检测是否可以加载更多（当前的优惠券数目和总数目是否相等，是否还有更多可以加载）
	 */
	@Override
	public Boolean checkIsLoadMore() {
		Boolean isLoadMore = false;
		if (totalRows != null) {
			// Example: with totalRows "25" and 10 rows held, canLoadMore becomes true, mStart goes
			// from 0 to 10, and an EventNum of 10 is posted; with 25 rows held, "loaded" is posted
			// and false is returned.
			if (list.size() == Integer
					.parseInt(totalRows)) {
				canLoadMore = false;
				EventString mes = new EventString();
				mes.setSignFrom("usercoupon");
				mes.setData("loaded");
				EventBus.getDefault().post(mes);// 发送消息
				isLoadMore = false;
			} else {
				canLoadMore = true;
				// Only the next offset is announced here, through EventNum; the request itself is
				// left to whoever receives the event.
				mStart += length;
				EventNum num = new EventNum();
				num.setNumber(mStart);
				num.setWhichNum("usercoupon");
				EventBus.getDefault().post(num);// 发送消息
				isLoadMore = true;
			}
		}
		return isLoadMore;
	}
	
	
	

}
