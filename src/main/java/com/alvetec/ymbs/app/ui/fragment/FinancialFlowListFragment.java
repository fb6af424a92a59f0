/*
 * Shows one page of the user's flow entries, chosen by a flag such as can_use or already_use, with
 * pull-to-refresh, load-more and an empty/error overlay. onCreateView restores the flag from the
 * arguments, binds views, registers with EventBus and builds the adapter and presenter, then
 * requests offset 0. The presenter's results arrive as EventBus events; handlers accept only those
 * tagged userfoudlist whose flag matches this page, so two pages on the same bus do not react to
 * each other's results. Requests for further offsets arrive as EventNum events carrying the offset
 * to load.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.annotation.SuppressLint;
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
import com.alvetec.ymbs.app.entity.FoudFlowUseInfo;
import com.alvetec.ymbs.app.entity.FoundFlowInfo;
import com.alvetec.ymbs.app.ui.adapter.FinancialFlowListAdapter;
import com.alvetec.ymbs.app.ui.presenter.FoudFlowListPresenter;
import com.alvetec.ymbs.app.ui.presenter.FoudFlowListPresenterIml;
import com.alvetec.ymbs.app.ui.widget.BGAUmbusRefreshViewHolder;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;
import com.alvetec.ymbs.app.utils.SpaceitemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 用户美币列表
 * @className FinancialFlowListFragment
*/
@SuppressLint("ValidFragment")
public class FinancialFlowListFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate{
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    private View root;
    private Context mContext;
    private FinancialFlowListAdapter adapter;
    FoudFlowListPresenter foudFlowListPresenter;
    private ArrayList<FoundFlowInfo> foundFlowInfos;
    BGAUmbusRefreshViewHolder bgaUmbusRefreshViewHolder;
    /**
     * Offset for the first request; set back to 0 on every refresh and retry.
     */
    int start = 0;
    private String flag;
    /**
     * Used when the system recreates the fragment (rotation, process restore); the flag then
     * comes back from the arguments.
     */
    public FinancialFlowListFragment(){
    }
    /**
     * The flag arrives through this constructor and is also kept in the arguments, so that a
     * recreated fragment has it again. Without the annotation, the ValidFragment lint check would
     * report this constructor.
     */
    @SuppressLint("ValidFragment")
    public FinancialFlowListFragment(String flag){
        this.flag = flag;
        Bundle args = new Bundle();
        args.putString("flag", flag);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() is dereferenced here, so the fragment must carry arguments, as the flag
        // constructor or a system restore provides.
        flag = getArguments().getString("flag");
        root = inflater.inflate(R.layout.fragment_coupon_list, container, false);
        ButterKnife.bind(this, root);
        EventBus.getDefault().register(this);
        mContext = getActivity();
        setRefreshLayout();
        initOnClick();
        return root;
    }

    /**
     * 刷新的头部设置
     */
    private void setRefreshLayout() {
        // Kept in a field because the refreshed event later attaches its success animation to this
        // holder.
        bgaUmbusRefreshViewHolder = new BGAUmbusRefreshViewHolder(AppContext.getInstance(), true);
        mRefreshLayout.setRefreshViewHolder(bgaUmbusRefreshViewHolder);
        // Makes this fragment receive the pull-to-refresh and load-more callbacks below.
        mRefreshLayout.setDelegate(this);
        adapter  = new FinancialFlowListAdapter(recyclerView,flag);
        LinearLayoutManager manager = new LinearLayoutManager(recyclerView.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpaceitemDecoration(20));
        recyclerView.setAdapter(adapter);

        foundFlowInfos = new ArrayList<>();
        // The presenter gets the same list object, the adapter and this page's flag.
        foudFlowListPresenter = new FoudFlowListPresenterIml(foundFlowInfos,adapter,mContext,flag);
        initToData();
    }
    /**
     * 订单列表
     */
    private void initToData() {
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        foudFlowListPresenter.getOrderList(start);
    }
    /**
     * Any FoudFlowUseInfo event, whatever its canUse value, reloads this page from offset 0, so
     * every registered page reloads.
     */
    public void onEventMainThread(FoudFlowUseInfo foudFlowUseInfo){
        dataRefresh();
    }

    /**
     * 刷新点击
     */
    private void initOnClick() {
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry starts over from the first offset rather than the one that failed.
                start = 0;
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                foudFlowListPresenter.getOrderList(start);
            }
        });
    }
    /**
     * 刷新内容
     * @param event 基础数据
     */
    public void onEventMainThread(EventString event) {
        // Matching both the tag and the flag keeps the can_use page from acting on the already_use
        // page's results, and the other way round.
        if("userfoudlist".equals(event.getSignFrom())&&flag.equals(event.getFromFlag())) {
            if (event.getData().equals("noData")) {
                mErrorLayout.setErrorType(EmptyLayout.NODATA);
            } else if (event.getData().equals("complite")) {
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            } else if (event.getData().equals("refreshed")) {
                // When the success animation ends, the callback stops refreshing and resets the
                // header 500 ms later.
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
            } else if (event.getData().equals("loaded")) {
                mRefreshLayout.endLoadingMore();//结束加载更多
            }
        }
    }

    /**
     * 请求失败
     * @param failtrue 错误信息
     */
    public void onEventMainThread(EventErrorMessage failtrue) {
        // This check uses contains, not equals: the page matches when the event's flag is a
        // substring of its own; with can_use and already_use, neither contains the other.
        if("userfoudlist".equals(failtrue.getSignFrom())&&flag.contains(failtrue.getFromFlag())) {
            if (failtrue.getIsHaveErrorMes()) {
                failtrueGetData();//请求异常
            } else if (failtrue.getFailtrue()) {
                failtrueGetData();//请求异常
            } else if (failtrue.getTimeout()) {
                failtrueGetData();//请求超时
            }
        }
    }
    /**
     * 刷新获取数据
     * @param evenNum
     */
    public void onEventMainThread(EventNum evenNum) {
        if("userfoudlist".equals(evenNum.getWhichNum())&&flag.equals(evenNum.getFlagNum())) {
            // The offset comes from the event; this local shadows the field, so the field start
            // keeps its last value.
            int start = evenNum.getNumber();
            foudFlowListPresenter.getOrderList(start);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down refresh starts over from offset 0.
        dataRefresh();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // BGARefreshLayout shows the load-more state only when this returns true; false ends it at
        // once, and the presenter decides which.
        return foudFlowListPresenter.checkIsLoadMore();
    }
    private void dataRefresh() {
        start = 0;
        // Flags the presenter for a refresh before requesting offset 0.
        foudFlowListPresenter.setRefreshData(true);
        foudFlowListPresenter.getOrderList(start);
    }
    /**
     * 失败时刷新
     */
    private void failtrueGetData() {
        // Both indicators are ended first so neither keeps spinning after a failed request.
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();
        if (mErrorLayout.getVisibility() == View.GONE) {
            mErrorLayout.setVisibility(View.VISIBLE);
        }
        if (mErrorLayout != null) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * 解绑
     */
    @Override
    public void onDestroy() {
        // The subscription lasts until the fragment is destroyed, so events can still arrive while
        // its view is detached.
        super.onDestroy();
        //解绑
        EventBus.getDefault().unregister(this);
    }
}
