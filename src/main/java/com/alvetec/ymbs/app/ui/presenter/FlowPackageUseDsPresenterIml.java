/*
 * Fetches the unfreeze records for one order number, loads them into a list adapter and reports
 * the outcome over EventBus. getList starts the request. On success the body is decoded and, after
 * a 300 ms delay, resolveData parses it, refills the shared list and posts a "SHOW_FLOW_TUN_DS"
 * event carrying "complite" or "noData". On failure RequestFailureUtil sorts the error, and an
 * EventErrorMessage with the same tag is posted, so subscribers match both paths on one tag.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;
import android.os.Handler;

import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.FinancialFlowDetailsInfo;
import com.alvetec.ymbs.app.ui.adapter.FinancialFlowDetailsAdapter;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.TLog;

import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 流量解冻记录界面presenter实现类
 */
public class FlowPackageUseDsPresenterIml implements FlowPackageUseDsPresenter {
	Context mContext;
	public FinancialFlowDetailsAdapter mAdapter;
	/**
	 * The caller owns this list and the adapter is given it. resolveData clears and refills it in
	 * place rather than replacing the reference.
	 */
	private ArrayList<FinancialFlowDetailsInfo> list;

	private String orderSn;//订单号
	
	public FlowPackageUseDsPresenterIml(ArrayList<FinancialFlowDetailsInfo> list,
			FinancialFlowDetailsAdapter mAdapter,Context mContext,String orderSn) {
		this.mContext = mContext;
		this.mAdapter = mAdapter;
		this.list = list;
		this.orderSn=orderSn;
	}

	@Override
	public void getList() {
		
		flowTunRecord();
	}

	/**
	 * 基金流量解冻记录
	 */
	private void flowTunRecord() {
		Lx_Api.getUseFlowTunDs(mContext,orderSn, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				final String res = new String(bytes);
				TLog.error("getUseFlowTunDs"+res);
				// Parsing runs 300 ms later, on the looper of a Handler created on this callback's
				// thread, not straight away.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						resolveData(res);
					}
				}, 300);
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,
					Throwable throwable) {

				final EventErrorMessage message=new EventErrorMessage();
				message.setSignFrom("SHOW_FLOW_TUN_DS");
				// Each callback sets its own flag on the one shared message before posting it.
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
		});

	}

  final void resolveData(String data) {
	  ArrayList<FinancialFlowDetailsInfo> result=FinancialFlowDetailsInfo.parseInfos(data);
			
		// A null or empty parse result posts "noData" and leaves whatever the list already held
		// untouched.
		if(result!=null&&result.size()>0){
			
			list.clear();
			list.addAll(result);
			mAdapter.setDatas(list);
			
			EventString Eventstr=new EventString();
			Eventstr.setSignFrom("SHOW_FLOW_TUN_DS");
			Eventstr.setData("complite");
			EventBus.getDefault().post(Eventstr);
			
		}else{
			EventString Eventstr=new EventString();
			Eventstr.setSignFrom("SHOW_FLOW_TUN_DS");
			Eventstr.setData("noData");
			EventBus.getDefault().post(Eventstr);
		}
			
	}

}
