/*
 * Shows a paged market order list with pull-to-refresh and load-more. A presenter that shares this
 * fragment's list and adapter does the loading. Progress is reported over EventBus, and only
 * events tagged "freeMarket" are handled: status words in EventString switch the EmptyLayout
 * overlay or end the refresh animations, EventErrorMessage shows the error overlay, and EventNum
 * requests the page at a given offset. A MarketDataRefresh event or a tap on the overlay reloads
 * from offset 0. The category filter is a static field shared by all instances.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventNum;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.FreeMarketInfo;
import com.alvetec.ymbs.app.entity.MarketDataRefresh;
import com.alvetec.ymbs.app.ui.adapter.FreeMarketListAdapter;
import com.alvetec.ymbs.app.ui.presenter.FreeMarketPrensenter;
import com.alvetec.ymbs.app.ui.presenter.FreeMarketPrensenterIml;
import com.alvetec.ymbs.app.ui.widget.BGAUmbusRefreshViewHolder;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;
import com.alvetec.ymbs.app.utils.SpaceitemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 自由市场
 */
public class FreeMarketFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Static, so setType changes the filter for every instance. It is read on each request, so a
     * new value applies from the next load.
     */
    public static String type = "";
    /**
     * Offset used for full loads and reset to 0 before each one. Load-more offsets come from
     * EventNum and are never stored here.
     */
    private int start = 0;

    /**
     * RecyclerView
     */
    @Bind(R.id.free_market_rv)
    RecyclerView recyclerView;
    /**
     * 下拉刷新框架
     */
    @Bind(R.id.free_market_refresh)
    BGARefreshLayout mRefreshLayout;

    /**
     * 加载悬浮层
     */
    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;

    private FreeMarketListAdapter adapter;
    private View root;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 列表适配器List
     */
    private ArrayList<FreeMarketInfo> freeMarketInfos;
    private FreeMarketPrensenter freeMarketPrensenter;

    /**
     * Kept so the "refreshed" event can play the success animation and then restore the normal
     * refresh animation.
     */
    BGAUmbusRefreshViewHolder bgaUmbusRefreshViewHolder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is rebuilt on each call, but the instance registers with EventBus only once;
        // onDestroy unregisters.
        root = inflater.inflate(R.layout.fragment_free_market, container, false);
        ButterKnife.bind(this, root);
        // Guarded because onCreateView can run again for an instance that is still registered from
        // an earlier view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must be set before setRefreshLayout, which passes mContext to the presenter.
        mContext = this.getActivity();
        //初始化下拉刷新
        setRefreshLayout();
        initOnClick();
        return root;
    }

    /**
     * 初始化下拉刷新
     */
    private void setRefreshLayout() {

        // Built with the application context instead of the activity.
        bgaUmbusRefreshViewHolder = new BGAUmbusRefreshViewHolder(AppContext.getInstance(), true);

        mRefreshLayout.setRefreshViewHolder(bgaUmbusRefreshViewHolder);

        // Makes this fragment receive the pull-to-refresh and load-more callbacks below.
        mRefreshLayout.setDelegate(this);

        adapter = new FreeMarketListAdapter(recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(recyclerView.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpaceitemDecoration(20));
        recyclerView.setAdapter(adapter);

        // A fresh list, adapter and presenter are built for each new view. The presenter is given
        // the same list and adapter the RecyclerView shows, so nothing carries over from an
        // earlier view.
        freeMarketInfos = new ArrayList<FreeMarketInfo>();

        freeMarketPrensenter = new FreeMarketPrensenterIml(freeMarketInfos, adapter, mContext);

        initToData();
    }

    private void initToData() {
        // The loading state is set before each full load; NODATA, HIDE_LAYOUT and NETWORK_ERROR
        // are set below for no data, everything loaded and failure.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // Shows the loading overlay first. The outcome arrives later as an EventString or
        // EventErrorMessage event.
        freeMarketPrensenter.getOrderList(start, type);
    }

    /**
     * Any MarketDataRefresh event triggers a full reload, whoever posts it.
     */
    public void onEventMainThread(MarketDataRefresh dataRefresh) {
        refreshDataAgain();
    }

    /**
     * 初始化点击事件
     */
    private void initOnClick() {

        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshDataAgain();
            }
        });
    }

    /**
     * 再次刷新数据
     */
    void refreshDataAgain() {
        // Resetting the offset makes the reload start from the first page.
        start = 0;
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        freeMarketPrensenter.getOrderList(start, type);
    }


    public void onEventMainThread(EventString eventString) {
        // Comparing the literal first means a null signFrom simply fails the check.
        if ("freeMarket".equals(eventString.getSignFrom())) {
            if (eventString.getData().equals("noData")) {
                mErrorLayout.setErrorType(EmptyLayout.NODATA);
            } else if (eventString.getData().equals("complite")) {
                //已经加载完成
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            } else if (eventString.getData().equals("refreshed")) {
                //刷新的执行动画
                bgaUmbusRefreshViewHolder.setSuccessAmimation(new BGAUmbusRefreshViewHolder.RefreshSuccessAnimationCallBack() {
                    @Override
                    public void refreshAnimationEnd() {
                        mRefreshLayout.endRefreshing();

                        // Handler() binds to the current thread's looper, the main thread here
                        // because onEventMainThread runs there.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bgaUmbusRefreshViewHolder.setRefreshAnimation();
                            }
                        }, 500);

                    }
                });
            } else if (eventString.getData().equals("loaded")) {
                //上拉之后加载动画
                mRefreshLayout.endLoadingMore();
            }
        }
    }

    /**
     * 失败之后调用显示失败界面
     */
    public void onEventMainThread(EventErrorMessage errorMessage) {
        if ("freeMarket".equals(errorMessage.getSignFrom())) {
            // An error message, a failure or a timeout all lead to the same error screen. If none
            // of the three is set, the event changes nothing.
            if (errorMessage.getIsHaveErrorMes()) {
                //只要有错误消息就是显示错误
                failtrueGetData();
            } else {
                if (errorMessage.getFailtrue()) {
                    //显示失败
                    failtrueGetData();
                } else if (errorMessage.getTimeout()) {
                    //超时
                    failtrueGetData();
                }
            }
        }
    }

    public void onEventMainThread(EventNum eventNum) {
        if ("freeMarket".equals(eventNum.getWhichNum())) {
            // The event's offset goes straight to the presenter and the start field stays
            // unchanged, so a later full reload still begins at 0.
            int dataStart = eventNum.getNumber();
            freeMarketPrensenter.getOrderList(dataStart, type);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Marks the request as a refresh before sending it, so the presenter can answer with
        // "refreshed" and not "loaded".
        start = 0;
        freeMarketPrensenter.setRefreshData(true);
        freeMarketPrensenter.getOrderList(start, type);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The presenter's answer is returned to BGARefreshLayout, which decides from it whether
        // the load-more state goes ahead.
        return freeMarketPrensenter.checkIsLoadMore();
    }

    /**
     * 加载失败的布局
     */
    private void failtrueGetData() {
        // Both indicators are ended because the failure may come from either a pull-to-refresh or
        // a load-more.
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();
        // The overlay is made visible if it was gone, so the NETWORK_ERROR state set below is
        // seen.
        if (mErrorLayout.getVisibility() == View.GONE) {
            mErrorLayout.setVisibility(View.VISIBLE);
        }

        if (mErrorLayout != null) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

    }

    /**
     * Being static, this can be called before any instance exists. It affects all instances from
     * their next request.
     */
    public static void setType(String categoryid) {
        type = categoryid;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the isRegistered-guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
