/*
 * Loads the detail records for one order into a list shared with an adapter. At each getList call
 * it reads the static FinancialFlowDetailsFragment.isFoudFlowDs flag to choose one of two
 * endpoints. A successful response is logged and then parsed one second later on a Handler, which
 * replaces the shared list's contents and hands the list to the adapter. Results reach subscribers
 * only through the default EventBus, and every event is tagged "SHOW_FLOW_FOUD_DS": an EventString
 * carrying "complite" or "noData", or an EventErrorMessage on failure.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;
import android.os.Handler;

import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.FinancialFlowDetailsInfo;
import com.alvetec.ymbs.app.ui.adapter.FinancialFlowDetailsAdapter;
import com.alvetec.ymbs.app.ui.fragment.FinancialFlowDetailsFragment;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.TLog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FinancialFlowDetailsPresenterIml implements
		FinancialFlowDetailsPresenter {
	/**
	 * Passed in by the caller and then cleared and refilled in place rather than replaced, so the
	 * caller's own reference sees the new rows.
	 */
	private ArrayList<FinancialFlowDetailsInfo> list;
	public FinancialFlowDetailsAdapter mAdapter;
	Context mContext;
	/**
	 * Order identifier, passed unchanged to whichever endpoint is chosen.
	 */
	private String orderSn;
	
	public FinancialFlowDetailsPresenterIml(ArrayList<FinancialFlowDetailsInfo> list,
			FinancialFlowDetailsAdapter mAdapter, Context mContext, String orderSn) {
		this.mContext = mContext;
		this.mAdapter = mAdapter;
		this.list = list;
		this.orderSn = orderSn;
	}
	@Override
	public void getList() {
		// The static flag is read at call time, so changing it between calls switches the endpoint
		// for the next load.
		if (FinancialFlowDetailsFragment.isFoudFlowDs) {
			FoudRecrd();
		} else {
			flowTunRecord();
		}
	}

	@Override
	public void itemClick(int position) {
	}
	
	private void FoudRecrd() {
		Lx_Api.getFoudUseRecord(mContext, orderSn, new ToastAsyncHttpResposeHandler(
				new ToastAsyncHttpResposeHandler.ToastCallBack() {

					@Override
					public void ToastOnSuccess(int arg0, Header[] arg1,
							byte[] arg2) {
						final String jsonString = new String(arg2);
						TLog.error("getFoudUseRecord--" + jsonString);
						// Parsing and the list update run after a one-second delay on this
						// Handler, so "complite" or "noData" is posted at least one second after
						// the response arrives.
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								resolveFoudData(jsonString);
							}
						}, 1000);
					}
					@Override
					public void ToastOnFailure(int arg0, Header[] arg1,
							byte[] arg2) {
						// Failure reporting is the same as in flowTunRecord, including the tag.
						final EventErrorMessage e = new EventErrorMessage();
						e.setSignFrom("SHOW_FLOW_FOUD_DS");
						RequestFailureUtil.failureResolve(mContext, arg2, new RequestFailureUtil.ErrorMesCallBack() {
							@Override
							public void errorMessage(String message) {
								e.setIsHaveErrorMes(true);
								e.setErrorMessage(message);
								EventBus.getDefault().post(e);
							}
							@Override
							public void failture() {
								e.setFailtrue(true);
								EventBus.getDefault().post(e);
							}
							@Override
							public void timeout() {
								e.setTimeout(true);
								EventBus.getDefault().post(e);
							}
						});
					}

					@Override
					public void ToastOnStart() {

					}
				}));
	}

	/**
	 * A plain AsyncHttpResponseHandler is used here, so no start callback fires.
	 */
	private void flowTunRecord() {
		Lx_Api.getUseFlowTunDs(mContext, orderSn, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// Decodes with the platform default charset before the delayed parse.
				final String jsonString = new String(arg2);
				TLog.error("getUseFlowTunDs" + jsonString);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						resolveData(jsonString);
					}
				}, 1000);
			}
			
			// The Throwable is received, but only the body bytes reach RequestFailureUtil.
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				final EventErrorMessage e = new EventErrorMessage();
				e.setSignFrom("SHOW_FLOW_FOUD_DS");
				RequestFailureUtil.failureResolve(mContext, arg2, new RequestFailureUtil.ErrorMesCallBack() {
					@Override
					public void errorMessage(String message) {
						e.setIsHaveErrorMes(true);
						e.setErrorMessage(message);
						EventBus.getDefault().post(e);
					}
					@Override
					public void failture() {
						e.setFailtrue(true);
						EventBus.getDefault().post(e);
					}
					@Override
					public void timeout() {
						e.setTimeout(true);
						EventBus.getDefault().post(e);
					}
				});
			}
		});
		
	}

	final void resolveFoudData(String jsonString) {
		ArrayList<FinancialFlowDetailsInfo> infos = FinancialFlowDetailsInfo.parseFoudInfos(jsonString);
		// A null or empty parse leaves the shared list untouched and posts "noData". For example,
		// a response that parses to 3 rows replaces the list with those 3 and posts "complite".
		if (infos != null && infos.size() > 0) {
			// Clearing before addAll makes a reload replace the old rows instead of appending to
			// them.
			list.clear();
			list.addAll(infos);
			// The adapter receives the same list object that the caller holds.
			mAdapter.setDatas(list);
			EventString e = new EventString();
			e.setSignFrom("SHOW_FLOW_FOUD_DS");
			e.setData("complite");
			EventBus.getDefault().post(e);
		} else {
			EventString e = new EventString();
			e.setSignFrom("SHOW_FLOW_FOUD_DS");
			e.setData("noData");
			EventBus.getDefault().post(e);
		}
	}

	/**
	 * Same as resolveFoudData, but it uses parseInfos.
	 */
	final void resolveData(String jsonString) {
		ArrayList<FinancialFlowDetailsInfo> infos = FinancialFlowDetailsInfo.parseInfos(jsonString);
		if (infos != null && infos.size() > 0) {
			list.clear();
			list.addAll(infos);
			mAdapter.setDatas(list);
			EventString e = new EventString();
			e.setSignFrom("SHOW_FLOW_FOUD_DS");
			e.setData("complite");
			EventBus.getDefault().post(e);
		} else {
			EventString e = new EventString();
			e.setSignFrom("SHOW_FLOW_FOUD_DS");
			e.setData("noData");
			EventBus.getDefault().post(e);
		}
	}

}
