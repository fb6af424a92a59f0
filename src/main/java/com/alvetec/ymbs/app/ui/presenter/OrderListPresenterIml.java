/*
 * Loads paged order lists for one pay-status tab, cancels orders, and builds a dialog listing a
 * dated payment entry for each package of an order. getOrderList sends start, length, payStatus
 * and orderType. On success it waits 1000 ms, then resolveData either refreshes, appends or
 * replaces the rows, depending on isRefreshFlag and canLoadMore. Each outcome is reported as an
 * EventBus event tagged "orderlist" plus the tab flag. checkIsLoadMore needs totalRows from an
 * earlier non-empty result; it advances mStart by length and posts an EventNum so a listener can
 * ask for the next page.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.CancelSuccessInfo;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventNum;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.IntelligentRuleInfo;
import com.alvetec.ymbs.app.entity.OrderListInfo;
import com.alvetec.ymbs.app.ui.adapter.OrderListAdapter;
import com.alvetec.ymbs.app.ui.fragment.OrderListFragment;
import com.alvetec.ymbs.app.ui.widget.CommonDialog;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.SubmitLodingUtils;
import com.alvetec.ymbs.app.utils.TLog;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderListPresenterIml implements OrderListPresenter {
	 Context mContext;
	 public OrderListAdapter mAdapter;
	 private ArrayList<OrderListInfo> list;
	 String flag;
	 /**
	  * Copied from OrderListInfo.getTotalRows() after each non-empty result; while it is still
	  * null, checkIsLoadMore returns false.
	  */
	 private String totalRows;
	 /**
	  * Row offset of the requested page: getOrderList overwrites it and checkIsLoadMore adds
	  * length, giving 0, 10, 20 and so on.
	  */
	 private int mStart = 0;
	 private int length = 10;
	 /**
	  * Set through setRefreshData and cleared after one refresh result, on a request failure, or
	  * on an empty result.
	  */
	 public Boolean isRefreshFlag = false;
	 /**
	  * Set by checkIsLoadMore when rows remain, so that the next non-refresh result is appended
	  * rather than replacing the list.
	  */
	 public Boolean canLoadMore = false;
	 /**
	  * @param lists 数据源
	  * @param adapter 适配器
	  * @param context 用于网络请求的上下文 
	  * @param flag 用于区分是待支付与已支付订单列表
	  */
	 public OrderListPresenterIml(ArrayList<OrderListInfo> lists,OrderListAdapter adapter,Context context,String flag) {
	    	this.mContext = context;
	    	this.mAdapter = adapter;
	    	// Held by reference, so the clear and addAll calls below also change the caller's
	    	// list.
	    	this.list = lists;
	    	this.flag = flag;
	 }
    //获取订单列表
	@Override
	public void getOrderList(int position) {
		mStart = position;
		// A load from the first row replaces the rows shown instead of appending to them.
		if (position == 0) canLoadMore = false;
		String mPayStatus = "";  //"" 全部 "0"待支付 "1"已支付
	    TLog.error("flag----"+flag);
	    // Any value other than these two names leaves mPayStatus at its initial value.
	    if(flag.equals("wait_pay")){
	    	mPayStatus = "0";
	    }else if(flag.equals("already_pay")){
	    	mPayStatus = "1";
	    }
		RequestParams params = new RequestParams();
		params.put("start", mStart);
		params.put("length", length);
		params.put("payStatus", mPayStatus);
		// orderType is read from a static field of OrderListFragment at the moment of the request.
		params.put("orderType", OrderListFragment.type);
		Lx_Api.getOrderList(mContext, params, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
			
			@Override
			public void ToastOnSuccess(int i, Header[] header, byte[] b) {
			        final String   data = new String(b);
			        TLog.error("getOrderList"+data);
			        // The Handler binds to the looper of the thread running this callback, and
			        // resolveData runs on that thread 1000 ms later.
			        new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
			               resolveData(data);	
						}
					}, 1000);
			        
			}

			@Override
			public void ToastOnStart() {
				
			}
			
			@Override
			public void ToastOnFailure(int i, Header[] header, byte[] b) {
				// A failed refresh ends refresh mode, so the retry's first page replaces the list.
				isRefreshFlag = false;
				// One event is posted per failure, with the timeout, failure or error-message
				// field set according to the callback that failureResolve chooses.
				final EventErrorMessage message = new EventErrorMessage();
				message.setSignFrom("orderlist");
				message.setFromFlag(flag);
				RequestFailureUtil.failureResolve(mContext, b, new RequestFailureUtil.ErrorMesCallBack() {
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
					public void errorMessage(String error) {
					    message.setIsHaveErrorMes(true);
					    message.setErrorMessage(error);
					    EventBus.getDefault().post(message);
					}
				});
			}
		}));

	}
	

	final void resolveData(final String data){
		// An empty or unparsable result posts "noData", ends refresh mode and leaves totalRows and
		// canLoadMore unchanged.
		ArrayList<OrderListInfo> orders = OrderListInfo.parse(data);
		// A refresh takes precedence over load-more; when neither applies, the list is replaced
		// and "complite" is posted.
		if(orders != null && orders.size()> 0){
				if (isRefreshFlag) {
					onRefreshResolve(orders);
				}else
					if (canLoadMore){
				        onLoadMoreResolve(orders);
					}else{
						list.clear();
						list.addAll(orders);
						mAdapter.setDatas(list);
						EventString eventString = new EventString();
						eventString.setSignFrom("orderlist");
						eventString.setFromFlag(flag);
						eventString.setData("complite");
						EventBus.getDefault().post(eventString);
					}
				// Updated after all three non-empty branches, so the latest response always sets
				// the total that checkIsLoadMore compares against.
				totalRows = OrderListInfo.getTotalRows();
			}else{
				// An empty refresh ends refresh mode, so the next first page replaces the list.
				isRefreshFlag = false;
				EventString eventString = new EventString();
				eventString.setSignFrom("orderlist");
				eventString.setFromFlag(flag);
				eventString.setData("noData");
				EventBus.getDefault().post(eventString);
		}
	}
	
	private void onRefreshResolve(ArrayList<OrderListInfo> orders) {
		list.clear();
		list.addAll(orders);
		// Refresh mode lasts for one result only. canLoadMore stays set until checkIsLoadMore
		// or a load from the first row clears it.
		isRefreshFlag = false;
		mAdapter.setDatas(list);
		EventString eventString = new EventString();
		eventString.setSignFrom("orderlist");
		eventString.setFromFlag(flag);
		eventString.setData("refreshed");
		EventBus.getDefault().post(eventString);
	}
	
	/**
	 * Appends through the adapter's addMoreDatas instead of through list, then posts "loaded".
	 */
	private void onLoadMoreResolve(ArrayList<OrderListInfo> orders) {
		 mAdapter.addMoreDatas(orders);
		 EventString eventString = new EventString();
		eventString.setSignFrom("orderlist");
		eventString.setFromFlag(flag);
		eventString.setData("loaded");
		EventBus.getDefault().post(eventString);
	}
	/**
	 * 设置为刷新数据
	 * */
	@Override
	public void setRefreshData(Boolean flag) {
		isRefreshFlag = flag;
	}
	/**
	 * 检查当前能否加载更多
	 * 并为start加上length
	 */
	@Override
	public Boolean checkIsLoadMore() {
		// Example: with totalRows "25" and 25 rows held, "loaded" is posted and false is returned.
		// With 20 rows and mStart at 10, mStart becomes 20, an EventNum of 20 is posted, and true
		// is returned. A non-numeric totalRows makes parseInt throw NumberFormatException.
		if (totalRows != null) {
			if (list.size() == Integer.parseInt(totalRows)) {
				canLoadMore = false;
				EventString eventString = new EventString();
				eventString.setSignFrom("orderlist");
				eventString.setFromFlag(flag);
				eventString.setData("loaded");
				EventBus.getDefault().post(eventString);
				return false;
			}
			canLoadMore = true;
			// Only the offset is advanced here; the request itself is left to whoever receives the
			// EventNum.
			mStart = mStart + length;
			EventNum eventNum = new EventNum();
			eventNum.setNumber(mStart);
			eventNum.setWhichNum("orderlist");
			eventNum.setFlagNum(flag);
			EventBus.getDefault().post(eventNum);
			return true;
		}
		return false;
	}

	

	@Override
	public void itemClick(int position) {
	
	}
   //取消订单
	@Override
	public void cancelOrder(String orderId) {
		// ToastOnStart shows the submit-loading dialog. On success, CancelSuccessInfo is posted
		// only once the loading utility reports success through its listener.
		Lx_Api.cancelOrder(mContext, orderId, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
			@Override
			public void ToastOnSuccess(int arg0, Header[] head, byte[] b) {
                TLog.error("cancelOrder---"+new String(b));
                SubmitLodingUtils.setOtherLoadingSuccess(new SubmitLodingUtils.SuccessListener() {
					
					@Override
					public void success() {
						 EventBus.getDefault().post(new CancelSuccessInfo());
					}
				});
			}
			
			@Override
			public void ToastOnStart() {
				SubmitLodingUtils.creatSubmitLoading(mContext, mContext.getResources().getString(R.string.submit_loading_submit_text));
			}
			
			@Override
			public void ToastOnFailure(int arg0, Header[] head, byte[] b) {
				RequestFailureUtil.failureResolve(mContext, b, new RequestFailureUtil.ErrorMesCallBack() {
					@Override
					public void timeout() {
						  SubmitLodingUtils.loadingTimeout();
					}
					
					@Override
					public void failture() {
						 SubmitLodingUtils.loadingFailure();
					}
					
					@Override
					public void errorMessage(String error) {
						  // For a server error message the loading dialog is simply dismissed;
						  // nothing is posted.
						  SubmitLodingUtils.loadingDismissQuckly();
					}
				});
			}
		}));
	}
    //请求智能支付规则
	@Override
	public void getIntelligentRule(int position) {
		// position indexes list directly, so an index out of range throws
		// IndexOutOfBoundsException.
		OrderListInfo orderListInfo = list.get(position);
		final String price  = orderListInfo.getProductValue();
		final int count  = orderListInfo.getPackageCount();
		getIntelligentRule(price, count);
		
	}
	public void getIntelligentRule(final  String price,final  int count){
        // The request carries only the context; price and count are held as final values for the
        // success callback.
        Lx_Api.getIntelligentRule(mContext, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
			
			@Override
			public void ToastOnSuccess(int arg0, Header[] head, byte[] b) {
				String data  = new String(b);
				TLog.error("getIntelligentRule"+data);
				resolveIntelligentRule(data, price, count);
			}
			
			@Override
			public void ToastOnStart() {
				
			}
			
			@Override
			public void ToastOnFailure(int arg0, Header[] head, byte[] b) {
				RequestFailureUtil.failureResolve(mContext, b, new RequestFailureUtil.ErrorMesCallBack() {
					@Override
					public void timeout() {
						SubmitLodingUtils.loadingTimeout();
					}
					
					@Override
					public void failture() {
						SubmitLodingUtils.loadingFailure();
					}
					
					@Override
					public void errorMessage(String error) {
						
					}
				});
			}
		}));
    }
	final void resolveIntelligentRule(String data,String price, int count){
		IntelligentRuleInfo intelligentRuleInfo = IntelligentRuleInfo.parseInfo(data);
		// The rule's dictDataValue is taken as the day of the month for every entry after the
		// first.
		if(intelligentRuleInfo != null
				&& !StringUtils.isEmpty(intelligentRuleInfo.getDictDataValue())){
			int day = StringUtils.toInt(intelligentRuleInfo.getDictDataValue());
			setRuleData(price, count, day);
		}
	}
	//处理数据并显示dialog
	@SuppressLint("SimpleDateFormat") private void setRuleData(String price,int count,int day){
		// The current date is split into year, month and day by slicing the fixed yyyyMMddHHmmss
		// string.
		int[] time = new int[6];
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String  dateString = formatter.format(currentTime);
		time[0] = Integer.valueOf(dateString.substring(0, 4));
		time[1] = Integer.valueOf(dateString.substring(4, 6));
		time[2] = Integer.valueOf(dateString.substring(6, 8));
		
		ArrayList<IntelligentRuleInfo> intelligentRuleInfos = new ArrayList<IntelligentRuleInfo>();
		// One entry per package; entry i falls i months after the current month. A count of zero
		// or less produces an empty list.
		for (int i = 0; i < count; i++) {
			IntelligentRuleInfo intelligentRuleInfo = new IntelligentRuleInfo();
			intelligentRuleInfo.setMoney(mContext.getString(R.string.price_unit_RMB)+price);
			if (i==0) {
			    intelligentRuleInfo.setDay(time[2]+"日");
			}else{
				intelligentRuleInfo.setDay(day+"日");
			}
			// A month total that is a multiple of 12 is December. Example: month 12 with i=0 gives
			// 12/12-1=0, so the label is "12月" with no year. Month 11 with i=13 gives 24, so the
			// label is (year+1)年12月.
			if ((time[1]+i)%12 == 0) {
				intelligentRuleInfo.setMonth_no_year("12月"+intelligentRuleInfo.getDay());
				if ((time[1]+i)/12 -1== 0) {
					intelligentRuleInfo.setMonth("12月");
				}else{
					intelligentRuleInfo.setMonth(time[0]+((time[1]+i)/12)-1+"年12月");
				}
			}else{
				// Totals above 12 carry into later years. Example: month 11 with i=2 gives 13, so
				// the label is (year+1)年1月, and the label without the year is 1月 plus the day.
				if (time[1]+i > 12) {
					intelligentRuleInfo.setMonth(time[0]+((time[1]+i)/12)+"年"+(time[1]+i)%12+"月");
					intelligentRuleInfo.setMonth_no_year((time[1]+i)%12+"月"+intelligentRuleInfo.getDay());
				}else{
					// Months within the current year carry no year prefix.
					intelligentRuleInfo.setMonth((time[1]+i)+"月");
					intelligentRuleInfo.setMonth_no_year((time[1]+i)%12+"月"+intelligentRuleInfo.getDay());
				}
			}
			intelligentRuleInfos.add(intelligentRuleInfo);
		}
		// All the entries are shown in one dialog with the intelligent-pay title and hint strings.
		CommonDialog.showIntelligentRule(mContext, intelligentRuleInfos,mContext.getResources().getString(R.string.intelligent_pay_hint_title) , mContext.getResources().getString(R.string.intelligent_pay_hint_msg));
	}

}
