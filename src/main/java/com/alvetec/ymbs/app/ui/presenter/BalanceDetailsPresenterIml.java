/*
 * Fetches the virtual-account balance history in pages from Lx_Api and decides whether each page
 * starts, refreshes or extends the list. getData sends start, length and accountType, then passes
 * the response body to resolveData one second later. resolveData chooses the refresh, load-more or
 * first-load path from the two public flags, which callers set through setRefreshData and
 * checkIsLoadMore. checkIsLoadMore fetches nothing itself; it posts the next start offset as an
 * EventNum for a subscriber to act on.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;
import android.os.Handler;

import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.BalanceDetailsInfo;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventNum;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.ui.adapter.BalanceDetailAdapter;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.TLog;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Loads the virtual-account balance history ten rows at a time and reports each outcome to
 * subscribers as an EventString, and each failure as an EventErrorMessage, signed
 * "BALANCE_DETAILS".
 */
public class BalanceDetailsPresenterIml implements BalanceDetailsPresenter{
    /**
     * First load and refresh replace the adapter's rows with setDatas(list). Load-more passes only
     * the new page to addMoreDatas.
     */
    public BalanceDetailAdapter mAdapter;
    /**
     * The constructor keeps the caller's list reference, so the clear and addAll in resolveData
     * change the caller's list too.
     */
    private ArrayList<BalanceDetailsInfo> list;
    Context mContext;
    /**
     * Offset of the current page. getData overwrites it and checkIsLoadMore advances it by 10.
     */
    private int mStart = 0;
    private int length  = 10;
    /**
     * Total row count as text, set only after a non-empty page. While it is null, checkIsLoadMore
     * returns false without posting.
     */
    private String totalRows;
    /**
     * Boxed flags that resolveData unboxes in its if tests, so a null passed to setRefreshData
     * would throw there.
     */
    public Boolean isRefreshFlag = false;
    public Boolean canLoadMore = false;

    public BalanceDetailsPresenterIml (Context context, ArrayList<BalanceDetailsInfo> list,BalanceDetailAdapter adapter) {
        mContext = context;
        mAdapter = adapter;
        this.list = list;

    }

    @Override
    public void getData(int start) {
        mStart = start;
        // A load from the first row replaces the rows shown instead of appending to them.
        if (start == 0) canLoadMore = false;
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("length", length);
        params.put("accountType", "VIRTUAL");
        Lx_Api.getBalanceDetails(mContext, params, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                final String result = new String(responseBody);
                TLog.error("getBalanceCashBill" + result);
                // new Handler() binds to the looper of the thread running this callback, so
                // resolveData runs on that thread after a 1000 ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resolveData(result);
                    }
                }, 1000);
            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {
                // A failed refresh ends refresh mode, so the retry's first page replaces the list.
                isRefreshFlag = false;
                // One event object is built per failure. Whichever RequestFailureUtil callback
                // fires sets its matching field and posts the event.
                final EventErrorMessage eventMes = new EventErrorMessage();
                eventMes.setSignFrom("BALANCE_DETAILS");
                RequestFailureUtil.failureResolve(mContext, responseBody, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String message) {
                        eventMes.setIsHaveErrorMes(true);
                        eventMes.setErrorMessage(message);
                        EventBus.getDefault().post(eventMes);
                    }

                    @Override
                    public void timeout() {
                        eventMes.setTimeout(true);
                        EventBus.getDefault().post(eventMes);
                    }

                    @Override
                    public void failture() {
                        eventMes.setFailtrue(true);
                        EventBus.getDefault().post(eventMes);
                    }
                });
            }

            @Override
            public void ToastOnStart() {

            }
        }));
    }

    /**
     * An empty or unparsable page posts "noData", ends refresh mode and leaves list and totalRows
     * unchanged.
     * Otherwise a pending refresh wins over load-more, and with neither flag set the page replaces
     * list as a first load and posts "complite".
     */
    final void  resolveData(String string) {
        ArrayList<BalanceDetailsInfo> tempList = BalanceDetailsInfo.parseInfos(string);
        if(tempList == null || tempList.size() <=0) {
            // An empty refresh ends refresh mode, so the next first page replaces the list.
            isRefreshFlag = false;
            EventString s = new EventString();
            s.setSignFrom("BALANCE_DETAILS");
            s.setData("noData");
            EventBus.getDefault().post(s);
            return;
        }
        if(isRefreshFlag) {
            onRefreshResolve(tempList);
        } else if(canLoadMore) {
            onLoadMoreResolve(tempList);
        }else {
            list.clear();
            list.addAll(tempList);
            mAdapter.setDatas(list);
            EventString s = new EventString();
            s.setSignFrom("BALANCE_DETAILS");
            s.setData("complite");
            EventBus.getDefault().post(s);


        }
        // Read from BalanceDetailsInfo's static getter after parsing. checkIsLoadMore parses it
        // with Integer.parseInt, which throws NumberFormatException for non-numeric text.
        totalRows = BalanceDetailsInfo.getTotalRows();

    }

    private void onRefreshResolve(ArrayList<BalanceDetailsInfo> tempList) {
        list.clear();
        list.addAll(tempList);
        isRefreshFlag = false;
        mAdapter.setDatas(list);
        EventString s = new EventString();
        s.setSignFrom("BALANCE_DETAILS");
        s.setData("refreshed");
        EventBus.getDefault().post(s);

    }

    private void onLoadMoreResolve( ArrayList<BalanceDetailsInfo> tempList) {
        mAdapter.addMoreDatas(tempList);
        EventString s = new EventString();
        s.setSignFrom("BALANCE_DETAILS");
        s.setData("loaded");
        EventBus.getDefault().post(s);

    }

    @Override
    public void setRefreshData(Boolean isRefresh) {
        isRefreshFlag = isRefresh;

    }

    @Override
    public Boolean checkIsLoadMore() {
        if(totalRows != null) {
            if(list.size() == Integer.parseInt(totalRows)) {
                canLoadMore = false;
                EventString s = new EventString();
                s.setSignFrom("BALANCE_DETAILS");
                s.setData("loaded");
                EventBus.getDefault().post(s);
                return false;

            }else {
                canLoadMore = true;
                mStart += 10;
                EventNum num = new EventNum();
                num.setNumber(mStart);
                num.setWhichNum("BALANCE_DETAILS");
                EventBus.getDefault().post(num);
                return true;

            }


        }

        return false;

    }

    @Override
    public void itemClick(int position) {

    }
}
