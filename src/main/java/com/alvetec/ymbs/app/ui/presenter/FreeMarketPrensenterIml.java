/*
 * Loads free-market listings page by page and keeps a shared list and its adapter in step with the
 * results. getOrderList sends the start offset, page size and suitable type to the market API, and
 * resolveData parses a successful response one second later. Depending on the flags, resolveData
 * replaces the rows (first page or refresh) or appends them (load more), then posts an EventString
 * tagged "freeMarket" naming the outcome. Call setRefreshData(true) before getOrderList to
 * refresh. checkIsLoadMore compares the row count with the server total and, if more remain,
 * advances the offset and posts it as an EventNum; failures are posted as an EventErrorMessage.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;
import android.os.Handler;

import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventNum;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.FreeMarketInfo;
import com.alvetec.ymbs.app.ui.adapter.FreeMarketListAdapter;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.TLog;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FreeMarketPrensenterIml implements FreeMarketPrensenter {
    /**
     * Rows the caller passed in: the same object is cleared and refilled on a first load or
     * refresh, and its size is compared with totalRows to decide whether more pages exist.
     */
    private ArrayList<FreeMarketInfo> list;
    public FreeMarketListAdapter mAdapter;
    Context mContext;
    /**
     * Offset of the page last requested; checkIsLoadMore adds length to it, e.g. 0 → 10 → 20.
     */
    private int mStart = 0;// 默认值为0
    private int length = 10; // 默认值为10
    /**
     * Server-reported total row count as text, taken from the last non-empty response; null until
     * then, which makes checkIsLoadMore answer false.
     */
    private String totalRows;
    /**
     * Set by setRefreshData and cleared by the next result, whether it is non-empty, empty or
     * failed, so it is not carried into later results.
     */
    public Boolean isRefreshFlag = false;
    /**
     * Once set true by checkIsLoadMore, later results are appended until a check sets it false
     * again or a load from the first row clears it.
     */
    public Boolean canLoadMore = false;

    /**
     * Keeps the given list and adapter by reference, so changes made here are seen by anyone else
     * holding them.
     */
    public FreeMarketPrensenterIml(ArrayList<FreeMarketInfo> list, FreeMarketListAdapter adapter, Context context) {
        this.mContext = context;
        this.mAdapter = adapter;
        this.list = list;
    }

    @Override
    public void getOrderList(int mStart, String suitableType) {
        // Recorded so checkIsLoadMore can compute the next offset from the page actually
        // requested.
        this.mStart = mStart;
        // A load from the first row replaces the rows shown instead of appending to them.
        if (mStart == 0) canLoadMore = false;
        RequestParams params = new RequestParams();
        params.put("start", mStart);
        params.put("length", length);
        params.put("suitableType", suitableType);
        Lx_Api.getAutoMarketInfo(mContext, params,
                new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
                    @Override
                    public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        final String data = new String(responseBody);
                        TLog.error("getAutoMarketInfo--"+data);
                        // The parse waits 1000 ms on a Handler instead of running at once;
                        // resolveData reads whatever refresh and load-more flags are set when it
                        // finally runs.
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
                    public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {
                        // A failed refresh ends refresh mode, so the retry's first page replaces the list.
                        isRefreshFlag = false;
                        // One error event is built, flagged with whichever failure kind
                        // failureResolve reports, and posted with the "freeMarket" tag.
                        final EventErrorMessage evenBus = new EventErrorMessage();
                        evenBus.setSignFrom("freeMarket");
                        RequestFailureUtil.failureResolve(mContext, responseBody, new RequestFailureUtil.ErrorMesCallBack() {

                            @Override
                            public void timeout() {
                                evenBus.setTimeout(true);
                                EventBus.getDefault().post(evenBus);

                            }

                            @Override
                            public void failture() {
                                evenBus.setFailtrue(true);
                                EventBus.getDefault().post(evenBus);

                            }

                            @Override
                            public void errorMessage(String message) {
                                evenBus.setIsHaveErrorMes(true);
                                evenBus.setErrorMessage(message);
                                EventBus.getDefault().post(evenBus);

                            }
                        });
                    }
                }));
    }

    /**
     * Refresh mode takes precedence over load-more; with neither set, the list is replaced and
     * "complite" is posted. A null or empty parse posts "noData" and leaves the list and totalRows
     * unchanged.
     */
    final void resolveData(String data) {
        ArrayList<FreeMarketInfo> mlist = FreeMarketInfo.parse(data);
        if (mlist != null && mlist.size() > 0) {
            if (isRefreshFlag) {
                onRefreshResolve(mlist);
            } else {
                if (canLoadMore) {
                    onLoadMoreResolve(mlist);
                } else {
                    list.clear();
                    list.addAll(mlist);
                    mAdapter.setDatas(list);
                    EventString evenBus = new EventString();
                    evenBus.setSignFrom("freeMarket");
                    evenBus.setData("complite");
                    EventBus.getDefault().post(evenBus);

                }
            }
            // Read only on non-empty results, so an empty page keeps the previous total.
            totalRows = FreeMarketInfo.getTotalRows();
        } else {
            // An empty refresh ends refresh mode, so the next first page replaces the list.
            isRefreshFlag = false;
            EventString evenBus = new EventString();
            evenBus.setSignFrom("freeMarket");
            evenBus.setData("noData");
            EventBus.getDefault().post(evenBus);
        }
    }

    private void onRefreshResolve(ArrayList<FreeMarketInfo> mlist) {
        list.clear();
        list.addAll(mlist);
        isRefreshFlag = false;
        mAdapter.setDatas(list);
        EventString evenBus = new EventString();
        evenBus.setSignFrom("freeMarket");
        evenBus.setData("refreshed");
        EventBus.getDefault().post(evenBus);
    }

    /**
     * Appends through the adapter and posts "loaded"; canLoadMore stays true until checkIsLoadMore
     * or a first-page load resets it.
     */
    private void onLoadMoreResolve(ArrayList<FreeMarketInfo> mlist) {
        mAdapter.addMoreDatas(mlist);
        EventString evenBus = new EventString();
        evenBus.setSignFrom("freeMarket");
        evenBus.setData("loaded");
        EventBus.getDefault().post(evenBus);
    }

    @Override
    public void setRefreshData(Boolean isRefresh) {
        isRefreshFlag = isRefresh;
    }

    @Override
    public Boolean checkIsLoadMore() {
         /*上拉加载，是否能加载更多,如已等于totalRows则不再加载*/
        if (totalRows != null) {
            // Example: with totalRows "25" and 10 rows held, the else branch moves mStart from 0
            // to 10; with 25 rows held, it posts "loaded" and stops. parseInt throws if the total
            // is not a number.
            if (list.size() == Integer.parseInt(totalRows)) {
                canLoadMore = false;
                EventString evenBus = new EventString();
                evenBus.setSignFrom("freeMarket");
                evenBus.setData("loaded");
                EventBus.getDefault().post(evenBus);
                return false;
            } else {
                canLoadMore = true;
                mStart += length;
                EventNum eventNum = new EventNum();
                eventNum.setNumber(mStart);
                eventNum.setWhichNum("freeMarket");
                // The new offset is only published here; this method sends no request itself.
                EventBus.getDefault().post(eventNum);
                return true;
            }
        }
        // No non-empty page has arrived yet, so there is no total to compare against.
        return false;
    }
}
