/*
 * Applies pages that the caller has already fetched and parsed to a BGARecyclerViewAdapter,
 * following the same first-load, refresh and load-more rules as the balance presenter. Every event
 * it posts is signed "refreshLoad" and carries the constructor's from string as fromFlag, which is
 * null with the two-argument constructor. Network failures come in through errorDataMessage.
 * setStartNum lets the caller reset the offset that checkIsLoadMore advances by 10 before posting
 * it as an EventNum.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;

import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventNum;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.OrderListInfo;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BaseRefreshLoadPresenterIml implements BaseRefreshLoadPresenter{
    /**
     * First load and refresh replace its rows through setDatas(list). Load-more passes the page
     * straight to addMoreDatas without adding it to list.
     */
    private BGARecyclerViewAdapter<Class<?>> mAdapter;
    /**
     * Null until the first non-empty page reaches resolveData.
     */
    private ArrayList<Class<?>> list;
    private Context mContext;
    private int mStart = 0;
    private int length  = 10;

    /**
     * Set only after list has been created in resolveData, so list is non-null whenever
     * checkIsLoadMore reaches list.size().
     */
    private String totalRows;
    public Boolean isRefreshFlag = false;
    public Boolean canLoadMore = false;
    /**
     * Copied into fromFlag or flagNum of every posted event. It is null with the two-argument
     * constructor.
     */
    private String flag;

    public BaseRefreshLoadPresenterIml(BGARecyclerViewAdapter<Class<?>> adapter, Context context) {
        mContext = context;
        mAdapter = adapter;

    }

    public BaseRefreshLoadPresenterIml(BGARecyclerViewAdapter<Class<?>> adapter, Context context,String from) {
        mContext = context;
        flag = from;
        mAdapter = adapter;

    }


    /**
     * The caller supplies the parsed page. A null or empty page posts "noData", ends refresh mode
     * and leaves list and totalRows unchanged. A pending refresh wins over load-more.
     */
    @Override
    public void resolveData(ArrayList<Class<?>> tempList) {
        if(tempList == null || tempList.size() <=0) {
            // An empty refresh ends refresh mode, so the next first page replaces the list.
            isRefreshFlag = false;
            EventString s = new EventString();
            s.setSignFrom("refreshLoad");
            s.setFromFlag(flag);
            s.setData("noData");
            EventBus.getDefault().post(s);
            return;
        }
        // keep an own list so that clearing it does not empty the incoming page
        if(list == null) {
            list = new ArrayList<>();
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
            s.setSignFrom("refreshLoad");
            s.setFromFlag(flag);
            s.setData("complite");
            EventBus.getDefault().post(s);


        }
        // Taken from OrderListInfo's static getter whatever the element type of the page.
        // checkIsLoadMore parses it with Integer.parseInt.
        totalRows = OrderListInfo.getTotalRows();

    }

    private void onRefreshResolve(ArrayList<Class<?>> tempList) {
        list.clear();
        list.addAll(tempList);
        isRefreshFlag = false;
        mAdapter.setDatas(list);
        EventString s = new EventString();
        s.setSignFrom("refreshLoad");
        s.setFromFlag(flag);
        s.setData("refreshed");
        EventBus.getDefault().post(s);

    }

    private void onLoadMoreResolve( ArrayList<Class<?>> tempList) {
        mAdapter.addMoreDatas(tempList);
        EventString s = new EventString();
        s.setSignFrom("refreshLoad");
        s.setFromFlag(flag);
        s.setData("loaded");
        EventBus.getDefault().post(s);

    }

    @Override
    public void setRefreshData(Boolean isRefresh) {
        // isRefresh must be non-null, since resolveData unboxes the flag.
        isRefreshFlag = isRefresh;

    }

    @Override
    public Boolean checkIsLoadMore() {
        if(totalRows != null) {
            if(list.size() == Integer.parseInt(totalRows)) {
                canLoadMore = false;
                EventString s = new EventString();
                s.setSignFrom("refreshLoad");
                s.setFromFlag(flag);
                s.setData("loaded");
                EventBus.getDefault().post(s);
                return false;

            }else {
                canLoadMore = true;
                mStart += 10;
                EventNum num = new EventNum();
                num.setNumber(mStart);
                num.setWhichNum("refreshLoad");
                num.setFlagNum(flag);
                EventBus.getDefault().post(num);
                return true;

            }


        }

        return false;

    }

    @Override
    public void itemClick(int position) {

    }

    @Override
    public void errorDataMessage(byte[] responseBody) {
        final EventErrorMessage message = new EventErrorMessage();
        message.setSignFrom("refreshLoad");
        message.setFromFlag(flag);
        RequestFailureUtil.failureResolve(mContext, responseBody, new RequestFailureUtil.ErrorMesCallBack() {
            @Override
            public void errorMessage(String errorText) {
                message.setIsHaveErrorMes(true);
                message.setErrorMessage(errorText);
                EventBus.getDefault().post(message);
            }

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
        });
    }

    @Override
    public void setStartNum(int num) {
        mStart = num;

    }


}
