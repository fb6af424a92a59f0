/*
 * Loads a fund account list in pages of ten rows, filtered by account status, into an adapter and
 * reports each step over EventBus under the "userfoudlist" tag plus the flag. getOrderList sends
 * the request, and one second after a reply resolveData routes non-empty results to refresh,
 * load-more or first-load handling. Each non-empty reply stores the server's total row count.
 * checkIsLoadMore compares that total with the list size, then either posts "loaded" or advances
 * the offset and announces it in an EventNum. A refresh needs setRefreshData(true) before
 * getOrderList(0), and checkIsLoadMore must set canLoadMore before a later page's reply arrives
 * for that page to be appended.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;
import android.os.Handler;

import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventNum;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.FoundFlowInfo;
import com.alvetec.ymbs.app.ui.adapter.FinancialFlowListAdapter;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.TLog;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FoudFlowListPresenterIml implements FoudFlowListPresenter{
	/**
	 * Row offset of the last request. checkIsLoadMore advances it by length, for example 0, then
	 * 10, then 20.
	 */
	private int mStart=0;
	private int length=10;
	/**
	 * Total row count from the latest non-empty reply, held as text. It is null until a reply
	 * arrives, and while it is null checkIsLoadMore reports no more rows.
	 */
	private String totalRows;
	
	/**
	 * Set from outside through setRefreshData. It tells resolveData to treat the next non-empty
	 * reply as a pull-to-refresh.
	 */
	public Boolean isRefreshFlag = false;
	public Boolean canLoadMore = false;
	Context mContext;
	public FinancialFlowListAdapter mAdapter;
	private ArrayList<FoundFlowInfo> list;
	
	/**
	 * "can_use" or "already_use" selects the status filter, and any other value sends an empty
	 * accountStatus. The flag also tags every event posted, so subscribers can tell list instances
	 * apart.
	 */
	String flag;
	
	public FoudFlowListPresenterIml(ArrayList<FoundFlowInfo> list,
			FinancialFlowListAdapter mAdapter,Context mContext,String flag) {
		this.mContext = mContext;
		this.mAdapter = mAdapter;
		this.list = list;
		this.flag=flag;
	}

	@Override
	public void getOrderList(int start) {
		mStart=start;
		// A load from the first row replaces the rows shown instead of appending to them.
		if (start == 0) canLoadMore = false;
		String accountStatus="";
		if(flag.equals("can_use")){
			//可用
			accountStatus="NORMAL";
		}else if(flag.equals("already_use")){
			//失效
			accountStatus="LAPSE";
		}
		
		
		
		// Page window: start is the zero-based row offset and length is fixed at 10.
		RequestParams params=new RequestParams();
		params.put("start", start);
		params.put("length", length);
		params.put("accountStatus", accountStatus);
		
		
		Lx_Api.getUserFundList(mContext, params, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
			
			@Override
			public void ToastOnSuccess(int statusCode, Header[] headers, byte[] bytes) {
				final String res = new String(bytes);
				TLog.error("getUserFundList--"+res);
			
				// The reply is parsed one second later through a Handler created on this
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
				final EventErrorMessage message=new EventErrorMessage();
				message.setSignFrom("userfoudlist");
				message.setFromFlag(flag);
				
				// Each callback sets its own flag on the same message and posts it with the same
				// tag and flag as the success events.
				RequestFailureUtil.failureResolve(mContext, bytes, new RequestFailureUtil.ErrorMesCallBack() {
					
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
		ArrayList<FoundFlowInfo> result=FoundFlowInfo.parse(data);
			
		if(result!=null&&result.size()>0){
				// A refresh takes precedence over load-more. isRefreshFlag is cleared only after a
				// non-empty refresh result or a failure. canLoadMore is changed only by
				// checkIsLoadMore and a load from the first row, so results keep appending until
				// it reports everything loaded.
				if (isRefreshFlag) {
					//请求的为下拉刷新
					onRefreshResolve(result);
				}else{
					if (canLoadMore) {
						//请求的为加载更多
						onLoadMoreResolve(result);
					}else{
						//首次请求
						list.clear();
						list.addAll(result);
						mAdapter.setDatas(list);
						EventString Eventstr=new EventString();
						Eventstr.setSignFrom("userfoudlist");
						Eventstr.setFromFlag(flag);
						Eventstr.setData("complite");
						EventBus.getDefault().post(Eventstr);
					}
				}
				// Stored after any non-empty reply, whichever branch handled it, so
				// checkIsLoadMore compares against the newest total.
				totalRows=FoundFlowInfo.getTotalRows();
			
		}else{
			// A null or empty parse result posts "noData" without touching the list, totalRows or
			// either mode flag.
			EventString Eventstr=new EventString();
			Eventstr.setSignFrom("userfoudlist");
			Eventstr.setFromFlag(flag);
			Eventstr.setData("noData");
			EventBus.getDefault().post(Eventstr);
		}
			
	}


	/**
	 * 下拉刷新返回数据封装
	 * @param result
	 */
	private void onRefreshResolve(ArrayList<FoundFlowInfo> result) {
		list.clear();
		list.addAll(result);
		// Cleared here so that later replies go to load-more or first-load handling unless
		// setRefreshData is called again.
		isRefreshFlag=false;
		mAdapter.setDatas(list);
		EventString Eventstr=new EventString();
		
		Eventstr.setSignFrom("userfoudlist");
		Eventstr.setFromFlag(flag);
		Eventstr.setData("refreshed");
		EventBus.getDefault().post(Eventstr);
		
	}

	/**
	 * 加载更多返回数据封装
	 * @param result
	 */
	private void onLoadMoreResolve(ArrayList<FoundFlowInfo> result) {
		// Appends through the adapter rather than adding to list directly.
		mAdapter.addMoreDatas(result);
		EventString Eventstr=new EventString();
		
		Eventstr.setSignFrom("userfoudlist");
		Eventstr.setFromFlag(flag);
		Eventstr.setData("loaded");
		
		EventBus.getDefault().post(Eventstr);
		
	}

	@Override
	public void setRefreshData(Boolean isRefresh) {
		this.isRefreshFlag=isRefresh;
	}

	@Override
	public Boolean checkIsLoadMore() {
		if (totalRows!=null) {//保证不出现低级错误 totalRows不为空才进行判断
			
			// Example: with totalRows "25" and 25 rows held, paging stops and "loaded" is posted.
			// With 20 rows held, mStart moves from 10 to 20 and an EventNum carrying 20 is posted.
			// A stored total that is not a plain integer makes Integer.parseInt throw
			// NumberFormatException.
			if (list.size()==Integer.parseInt(totalRows)) {
				//如果数据大小与totalRows相等 说明数据已全部加载完
				canLoadMore=false;
				EventString Eventstr=new EventString();
				
				Eventstr.setSignFrom("userfoudlist");
				Eventstr.setFromFlag(flag);
				Eventstr.setData("loaded");
				
				EventBus.getDefault().post(Eventstr);
				
			return false;	
			}else{
				//如果数据大小与totalRows不相等 可以加载更多
				canLoadMore=true;
				mStart=mStart+length;
				EventNum eventnum=new EventNum();
				eventnum.setNumber(mStart);
				eventnum.setWhichNum("userfoudlist");
				eventnum.setFlagNum(flag);
				EventBus.getDefault().post(eventnum);
				
			return true;	
			}
			
		}else{
			// No reply has arrived yet, so there is nothing to compare and no event is posted.
			return false;
		}
	}
	
	
	
}
