/*
 * Loads pages of ProductInfo rows filtered by dataType and keeps a shared list and adapter in step
 * with them. getList requests a page at a row offset, and resolveData parses the result one second
 * later. Based on isRefreshFlag and canLoadMore, resolveData either replaces the rows, hands the
 * page to the adapter as extra rows, or fills the list for the first time. checkIsLoadMore
 * compares the list size with the total row count from the last parse and either reports the end
 * or advances the offset by one page. Each outcome is posted on EventBus tagged
 * "SHOW_FLOW_TUN_LIST" plus dataType, so subscribers can tell the lists apart.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;
import android.os.Handler;

import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventNum;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.ui.adapter.ShowFlowTunListAdapter;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.TLog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ShowFlowTunListPresenterIml implements ShowFlowTunListPresenter {
    Context mContext;
    public ShowFlowTunListAdapter mAdapter;
    /**
     * Row offset of the current page; checkIsLoadMore advances it by length.
     */
    private int mStart = 0;
    /**
     * Page size sent with every request.
     */
    private int length = 10;
    public Boolean isRefreshFlag = false;
    public Boolean canLoadMore = false;
    /**
     * Caller-owned list that is cleared and refilled on a first load or a refresh. checkIsLoadMore
     * measures it against totalRows.
     */
    private ArrayList<ProductInfo> list;
    /**
     * Total row count as a string, taken from ProductInfo after each non-empty page. It stays null
     * until the first non-empty page is parsed.
     */
    private String totalRows;
    /**
     * "can_use" sends isUsed=N and "already_use" sends Y; any other value sends an empty isUsed.
     * It also tags every event posted from here.
     */
    String dataType;

    public ShowFlowTunListPresenterIml(ArrayList<ProductInfo> list, ShowFlowTunListAdapter adapter, Context context, String dataType) {
        mContext = context;
        mAdapter = adapter;
        this.list = list;
        this.dataType = dataType;
    }

    @Override
    public void getList(int currentPage) {
        mStart = currentPage;
        // A load from the first row replaces the rows shown instead of appending to them.
        if (currentPage == 0) canLoadMore = false;
//    如果是可用的 传参N 已使用的类型传参Y
        String isUsed = "";
        if (dataType.equals("can_use")) {
            isUsed = "N";
        } else if (dataType.equals("already_use")) {
            isUsed = "Y";
        }
        RequestParams params = new RequestParams();
        params.put("isUsed", isUsed);
        // start is a row offset, not a page number: with length 10, the third page is requested
        // with start=20.
        params.put("start", currentPage);
        params.put("length", length);
        Lx_Api.getFlowPackage(mContext, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                final String result = new String(bytes);
                TLog.error("getFlowPackage" + result);
                // Parsing is deferred 1000 ms through a Handler, so the list only changes after
                // that delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resolveData(result);
                    }
                }, 1000);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed refresh ends refresh mode, so the retry's first page replaces the list.
                isRefreshFlag = false;
                // The failure event carries this list's tags, and exactly one of error message,
                // failure or timeout is set, depending on which callback fires.
                final EventErrorMessage message = new EventErrorMessage();
                message.setSignFrom("SHOW_FLOW_TUN_LIST");
                message.setFromFlag(dataType);
                RequestFailureUtil.failureResolve(mContext, bytes, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String errorMes) {
                        message.setIsHaveErrorMes(true);
                        message.setErrorMessage(errorMes);
                        EventBus.getDefault().post(message);
                    }

                    @Override
                    public void failture() {
                        message.setFailtrue(true);
                        EventBus.getDefault().post(message);
                    }

                    @Override
                    public void timeout() {
                        message.setTimeout(true);
                        EventBus.getDefault().post(message);
                    }
                });
            }
        });
    }

    final void resolveData(String data) {
        // This local shadows the field. A null or empty parse takes the noData branch, leaving the
        // shown rows untouched.
        ArrayList<ProductInfo> list = ProductInfo.parses(data);
        if (list != null && list.size() > 0) {
            // Refresh takes precedence over load-more, and the initial fill runs only when both
            // flags are false.
            if (isRefreshFlag) {
//                执行刷新
                onRefreshResolve(list);
            } else if (canLoadMore) {
//                执行加载更多
                onLoadMoreResolve(list);
            } else {
                //页面初始化
                this.list.clear();
                this.list.addAll(list);
                mAdapter.setDatas(this.list);
                EventString eventString = new EventString();
                eventString.setSignFrom("SHOW_FLOW_TUN_LIST");
                eventString.setFromFlag(dataType);
                eventString.setData("complite");
                EventBus.getDefault().post(eventString);
            }
            //      判断是否记载更多（总数是否和list中的一样多）
            totalRows = ProductInfo.getTotalRows();
        } else {
            //        没有数据
            // An empty refresh ends refresh mode, so the next first page replaces the list.
            isRefreshFlag = false;
            EventString eventString = new EventString();
            eventString.setFromFlag(dataType);
            eventString.setSignFrom("SHOW_FLOW_TUN_LIST");
            eventString.setData("noData");
            EventBus.getDefault().post(eventString);
        }
    }

    private void onRefreshResolve(ArrayList<ProductInfo> list) {
        this.list.clear();
        this.list.addAll(list);
        // The flag is cleared so that the next non-empty page is not treated as another refresh.
        isRefreshFlag = false;
        mAdapter.setDatas(this.list);
        EventString eventString = new EventString();
        eventString.setSignFrom("SHOW_FLOW_TUN_LIST");
        eventString.setFromFlag(dataType);
        eventString.setData("refreshed");
        EventBus.getDefault().post(eventString);
    }

    private void onLoadMoreResolve(ArrayList<ProductInfo> list) {
        // Load-more pages go to the adapter through addMoreDatas instead of being added to the
        // field list here.
        mAdapter.addMoreDatas(list);
        EventString eventString = new EventString();
        eventString.setSignFrom("SHOW_FLOW_TUN_LIST");
        eventString.setFromFlag(dataType);
        eventString.setData("loaded");
        EventBus.getDefault().post(eventString);
    }

    @Override
    public void setRefreshData(Boolean flag) {
        isRefreshFlag = flag;
    }

    /**
     * Returns false with no event until totalRows is set. For example, with totalRows "25", 10
     * rows in the list and mStart 0, it sets canLoadMore, moves mStart to 10, posts an EventNum
     * carrying 10 and returns true. When the size equals the total, it posts "loaded" and returns
     * false. A non-numeric totalRows makes Integer.parseInt throw a NumberFormatException.
     */
    @Override
    public Boolean checkIsLoadMore() {
        Boolean isLoadMore = false;
        if (totalRows == null) {
            return isLoadMore;
        }
        if (list.size() == Integer.parseInt(totalRows)) {
            canLoadMore = false;
            EventString eventString = new EventString();
            eventString.setSignFrom("SHOW_FLOW_TUN_LIST");
            eventString.setFromFlag(dataType);
            eventString.setData("loaded");
            EventBus.getDefault().post(eventString);
            isLoadMore = false;
        } else {
            canLoadMore = true;
            mStart = mStart + length;
            EventNum eventNum = new EventNum();
            eventNum.setNumber(mStart);
            eventNum.setWhichNum("SHOW_FLOW_TUN_LIST");
            eventNum.setFlagNum(dataType);
            EventBus.getDefault().post(eventNum);
            isLoadMore = true;
        }
        return isLoadMore;
    }

    @Override
    public void itemClick(int position) {
    }
}
