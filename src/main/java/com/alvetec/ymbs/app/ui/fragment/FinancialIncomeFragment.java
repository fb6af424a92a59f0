/*
 * Shows a refreshable list of profit entries with a total, asking a presenter for data and
 * reacting to EventBus events whose source tag is "userfoudProfitlist" and whose flag matches the
 * static flag. onCreateView binds the views, registers on the bus, builds the adapter and
 * presenter in setRefreshLayout and starts the first load with start at 0. Status events switch
 * the empty/error layout or close the pull-refresh and load-more animations. Error events put the
 * layout into NETWORK_ERROR, and number events request another load with the number they carry.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventNum;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.FoundProfitInfo;
import com.alvetec.ymbs.app.ui.adapter.FinancialIncomeAdapter;
import com.alvetec.ymbs.app.ui.presenter.FoudProfitListPresenter;
import com.alvetec.ymbs.app.ui.presenter.FoudProfitListPresenterIml;
import com.alvetec.ymbs.app.ui.widget.BGAUmbusRefreshViewHolder;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/*收益明细*/
public class FinancialIncomeFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;

    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;

    @Bind(R.id.profit_all_tv)
    TextView profit_all_tv;

    private FinancialIncomeAdapter adapter;


    FoudProfitListPresenter foudProfitListPresenter;
    private ArrayList<FoundProfitInfo> foundProfitInfos;

    private Context mContext;

    /**
     * Static, so every instance shares them; flag is handed to the adapter and presenter when the
     * view is built and must be non-null by the time events arrive, because each handler calls a
     * method on it.
     */
    public static String orderSn;
    public static String flag;

    //刷新的布局
    BGAUmbusRefreshViewHolder bgaUmbusRefreshViewHolder;

    private View root;
    /**
     * Number passed to getOrderList for a full load; it is reset to 0 on pull-refresh and on
     * retry, and number events pass their own value without touching it.
     */
    int start = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_financial_income, container, false);
        //绑定初始化
        ButterKnife.bind(this, root);
        // Registered once per instance and unregistered only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // mContext must be set before setRefreshLayout, which hands it to the presenter.
        mContext = getActivity();
        setRefreshLayout();
        initOnClick();
        return root;
    }

    //设置refresh的方法
    private void setRefreshLayout() {
        // 设置RefreshLayout刷新、加载更多的回调接口
        bgaUmbusRefreshViewHolder = new BGAUmbusRefreshViewHolder(AppContext.getInstance(), true);
        mRefreshLayout.setRefreshViewHolder(bgaUmbusRefreshViewHolder);
        mRefreshLayout.setDelegate(this);
        // The adapter and presenter are rebuilt each time the view is created, since onCreateView
        // inflates a fresh layout rather than reusing one.
        adapter = new FinancialIncomeAdapter(recyclerView, flag);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(recyclerView
                .getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        foundProfitInfos = new ArrayList<>();
        // The presenter is given the same list and adapter objects that back the RecyclerView,
        // plus the total text view; initToData may only run after this line, since it calls the
        // presenter.
        foudProfitListPresenter = new FoudProfitListPresenterIml(foundProfitInfos, adapter, mContext, flag, profit_all_tv);
        initToData();
    }

    private void initToData() {
        // The loading state is set before every full load, both here and on retry.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        foudProfitListPresenter.getOrderList(start);  //正式数据加载
    }

    private void initOnClick() {
        // Tapping the error layout retries from scratch: it resets start and shows the loading
        // state before asking for data again.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start = 0;
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                foudProfitListPresenter.getOrderList(start); //正式数据加载
            }
        });
    }

    /**
     * greenrobot EventBus calls onEventMainThread methods on the main thread, choosing the method
     * by parameter type, so each of these three handlers sees only its own event class.
     */
    public void onEventMainThread(EventString event) {
        if ("userfoudProfitlist".equals(event.getSignFrom())
                && flag.equals(event.getFromFlag())) {
            String eventData = event.getData();
            if (eventData.equals("noData")) {
                mErrorLayout.setErrorType(EmptyLayout.NODATA);
            } else if (eventData.equals("complite")) {
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            } else if (eventData.equals("refreshed")) {
                // After a pull refresh the success animation plays first; only when it ends is the
                // header closed, and 500 ms later the header is switched back to its normal
                // refresh animation for the next pull.
                bgaUmbusRefreshViewHolder.setSuccessAmimation(new BGAUmbusRefreshViewHolder.RefreshSuccessAnimationCallBack() {
                    @Override
                    public void refreshAnimationEnd() {
                        mRefreshLayout.endRefreshing();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bgaUmbusRefreshViewHolder.setRefreshAnimation();
                            }
                        }, 500);
                    }
                });
            } else if (eventData.equals("loaded")) {
                // Closes the load-more footer that was opened when
                // onBGARefreshLayoutBeginLoadingMore returned true.
                mRefreshLayout.endLoadingMore();
            }

        }
    }


    public void onEventMainThread(EventErrorMessage event) {
        if ("userfoudProfitlist".equals(event.getSignFrom())
                && flag.contains(event.getFromFlag())) {
            // The three conditions all lead to the same handling; any one of them being true is
            // enough.
            if (event.getIsHaveErrorMes()) {
                failtrueGetData();
            } else if (event.getFailtrue()) {
                failtrueGetData();
            } else if (event.getTimeout()) {
                failtrueGetData();
            }
        }
    }


    public void onEventMainThread(EventNum eventNum) {
        if ("userfoudProfitlist".equals(eventNum.getWhichNum())
                && flag.equals(eventNum.getFlagNum())) {
            int num = eventNum.getNumber();
            // getOrderList gets the event's number directly; start is left as it was.
            foudProfitListPresenter.getOrderList(num);
        }
    }

    //刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        start = 0;
        // The refresh mark is set on the presenter before the request it applies to.
        foudProfitListPresenter.setRefreshData(true);
        foudProfitListPresenter.getOrderList(start);
    }

    //加载

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The returned boolean tells the layout whether a load-more has started; when it is true,
        // the footer stays open until a "loaded" event or a failure ends it.
        return foudProfitListPresenter.checkIsLoadMore();
    }


    /**
     * Ends a pull refresh or load-more that is under way, shows the error layout if it is gone
     * and switches it to NETWORK_ERROR.
     */
    private void failtrueGetData() {
        // Both are ended because a failure may come from either a pull refresh or a load-more.
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();
        if (mErrorLayout.getVisibility() == View.GONE) {
            mErrorLayout.setVisibility(View.VISIBLE);
        }
        if (mErrorLayout != null) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
