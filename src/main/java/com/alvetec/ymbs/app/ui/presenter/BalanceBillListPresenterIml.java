/*
 * Loads the balance bill list in pages of ten rows and keeps the caller's list and adapter in step
 * with the server. getBalanceBillList sends start and length, then parses the reply 300 ms later.
 * resolveData picks one of three paths by the isRefreshFlag and canLoadMore flags, which callers
 * set through setRefreshData and checkIsLoadMore. Each outcome is posted on EventBus tagged
 * BALANCE_BILL_LIST: an EventString for completed, refreshed, loaded or empty results, an EventNum
 * for the next offset, and an EventErrorMessage for failed requests.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;
import android.os.Handler;

import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.BalanceBillInfo;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventNum;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.ui.adapter.BalanceBillListAdapter;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.TLog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BalanceBillListPresenterIml implements BalanceBillListPresenter {
    Context mContext;
    public BalanceBillListAdapter mAdapter;
    /**
     * Offset of the last page requested; checkIsLoadMore advances it by length.
     */
    private int mStart = 0;
    /**
     * Page size sent as length and added to mStart for each further page.
     */
    private int length = 10;
    public Boolean isRefreshFlag = false;
    public Boolean canLoadMore = false;
    private ArrayList<BalanceBillInfo> list;
    /**
     * Server total from the last non-empty reply; null until one arrives, which makes
     * checkIsLoadMore return false.
     */
    private String totalRows;

    public BalanceBillListPresenterIml(ArrayList<BalanceBillInfo> list,
                                       BalanceBillListAdapter adapter, Context context) {
        this.mContext = context;
        mAdapter = adapter;
        this.list = list;
    }

    @Override
    public void itemClick(int position) {

    }

    @Override
    public void getBalanceBillList(int start) {
        this.mStart = start;
        // A load from the first row replaces the rows shown instead of appending to them.
        if (start == 0) canLoadMore = false;
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("length",length);
        Lx_Api.getBalanceCashBill(mContext, params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                final String mes = new String(responseBody);
                TLog.error("getBalanceCashBill" + mes);
                // The Handler binds to the looper of the thread running onSuccess, and resolveData
                // runs there 300 ms later, so flag changes made within that delay still decide
                // which path it takes.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        resolveData(mes);
                    }
                };
                handler.postDelayed(runnable,300);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed refresh ends refresh mode, so the retry's first page replaces the list.
                isRefreshFlag = false;
                // One error event is built here and filled by whichever callback
                // RequestFailureUtil invokes, setting a server message, a failure flag or a
                // timeout flag.
                final EventErrorMessage eventMes = new EventErrorMessage();
                eventMes.setSignFrom("BALANCE_BILL_LIST");


                RequestFailureUtil.failureResolve(mContext,responseBody,
                        new RequestFailureUtil.ErrorMesCallBack() {
                            @Override
                            public void errorMessage(String errorMessage) {
                                eventMes.setIsHaveErrorMes(true);
                                eventMes.setErrorMessage(errorMessage);
                                EventBus.getDefault().post(eventMes);
                            }

                            @Override
                            public void failture() {
                                eventMes.setFailtrue(true);
                                EventBus.getDefault().post(eventMes);
                            }

                            @Override
                            public void timeout() {
                                eventMes.setTimeout(true);
                                EventBus.getDefault().post(eventMes);
                            }
                        });
            }
        });
    }

    final void resolveData(String mes) {
        final ArrayList<BalanceBillInfo> infos = BalanceBillInfo.parses(mes);
        // A null or empty parse posts noData and leaves the list, both flags and totalRows
        // unchanged.
        if (infos != null && infos.size()>0){
            // Refresh takes precedence over load more; with neither flag set the page replaces the
            // list and posts complite.
            if (isRefreshFlag){
                onRefreshResolve(infos);
            }else if (canLoadMore){
                onLoadMoreResolve(infos);
            }else{
                list.clear();
                list.addAll(infos);
                mAdapter.setDatas(list);
                EventString eventString = new EventString();
                eventString.setSignFrom("BALANCE_BILL_LIST");
                eventString.setData("complite");
                EventBus.getDefault().post(eventString);
            }
            // Read only after a non-empty parse, so an empty page keeps the earlier total.
            totalRows = BalanceBillInfo.getTotalRows();
        }else{
            EventString eventString = new EventString();
            eventString.setSignFrom("BALANCE_BILL_LIST");
            eventString.setData("noData");
            EventBus.getDefault().post(eventString);
        }
    }

    private void onRefreshResolve(ArrayList<BalanceBillInfo> infos) {
        list.clear();
        list.addAll(infos);
        // Clearing the flag here sends later replies back to the load-more or replace paths.
        isRefreshFlag = false;
        mAdapter.setDatas(list);
        EventString eventString = new EventString();
        eventString.setSignFrom("BALANCE_BILL_LIST");
        eventString.setData("refreshed");
        EventBus.getDefault().post(eventString);
    }

    private void onLoadMoreResolve(ArrayList<BalanceBillInfo> infos) {
        // Rows are appended to the adapter only. canLoadMore stays true until checkIsLoadMore
        // or a load from the first row clears it.
        mAdapter.addMoreDatas(infos);
        EventString eventString = new EventString();
        eventString.setSignFrom("BALANCE_BILL_LIST");
        eventString.setData("loaded");
        EventBus.getDefault().post(eventString);
    }

    @Override
    public void setRefreshData(Boolean isRefreshFlag) {
        this.isRefreshFlag = isRefreshFlag;
    }

    @Override
    public Boolean checkIsLoadMore() {
        if (totalRows == null){
            return false;
        }
        // Example: with totalRows "25" and 10 rows in the list, mStart moves from 0 to 10,
        // canLoadMore becomes true and an EventNum carrying 10 is posted; with totalRows "10" it
        // posts loaded and returns false. parseInt throws NumberFormatException on a non-numeric
        // total.
        if (list.size() == Integer.parseInt(totalRows)){
            canLoadMore = false;
            EventString eventString = new EventString();
            eventString.setSignFrom("BALANCE_BILL_LIST");
            eventString.setData("loaded");
            EventBus.getDefault().post(eventString);
            return false;
        }else{
            canLoadMore = true;
            mStart += length;
            EventNum num = new EventNum();
            num.setNumber(mStart);
            num.setWhichNum("BALANCE_BILL_LIST");
            EventBus.getDefault().post(num);
            return true;
        }
    }
}
