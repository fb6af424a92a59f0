/*
 * Shows a coupon list in a RecyclerView with pull-to-refresh and load-more, while
 * UserCouponListPresenterIml makes the requests using the list and adapter it was given. Results
 * come back over EventBus tagged "usercoupon". EventString outcomes switch the empty/loading
 * layout or stop the header and footer animations. EventErrorMessage switches to the network-error
 * state, and EventNum carries the offset of the next page to request. The fragment registers with
 * EventBus in onCreateView and unregisters in onDestroy.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventNum;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.UserCouponInfo;
import com.alvetec.ymbs.app.ui.adapter.CouponListAdapter;
import com.alvetec.ymbs.app.ui.presenter.UserCouponListPresenter;
import com.alvetec.ymbs.app.ui.presenter.UserCouponListPresenterIml;
import com.alvetec.ymbs.app.ui.widget.BGAUmbusRefreshViewHolder;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;
import com.alvetec.ymbs.app.utils.SpaceitemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 我的优惠券列表：下拉刷新、上拉加载更多，结果由EventBus以"usercoupon"标记返回
 */
public class CouponListFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;

    private View root;
    private Context mContext;
    private CouponListAdapter adapter;
    private ArrayList<UserCouponInfo> userCouponInfos;
    BGAUmbusRefreshViewHolder bgaUmbusRefreshViewHolder;
    UserCouponListPresenter userCouponListPresenter;
    /**
     * Offset of the first item to request; set back to 0 for a first load, a retry or a pull-down
     * refresh, while later pages take their offset from EventNum instead.
     */
    int start = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_coupon_list, container, false);
        ButterKnife.bind(this, root);
        // Registration comes before the first request, which setRefreshLayout issues, so no result
        // for that request is posted while the fragment is unregistered.
        EventBus.getDefault().register(this);
        mContext = getActivity();
        setRefreshLayout();
        initOnClick();
        return root;
    }

    /**
     * 初始化下拉刷新和列表
     */
    private void setRefreshLayout() {
        // The holder is kept in a field because a "refreshed" event later plays its success
        // animation on it; true enables load-more.
        bgaUmbusRefreshViewHolder = new BGAUmbusRefreshViewHolder(AppContext.getInstance(), true);
        mRefreshLayout.setRefreshViewHolder(bgaUmbusRefreshViewHolder);
        mRefreshLayout.setDelegate(this);
        // root里id为layout的View是分享弹窗的位置
        adapter = new CouponListAdapter(root, recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(recyclerView.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpaceitemDecoration(20));
        recyclerView.setAdapter(adapter);

        userCouponInfos = new ArrayList<>();
        // The presenter is handed the same list and adapter the RecyclerView shows; this fragment
        // itself never adds rows.
        userCouponListPresenter = new UserCouponListPresenterIml(userCouponInfos, adapter, mContext);
        initToData();
    }

    private void initToData() {
        start = 0;
        // The loading state stays until a "complite", "noData" or error event tagged "usercoupon"
        // replaces it.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        userCouponListPresenter.getOrderList(start);
    }

    /**
     * 失败后点击重新加载
     */
    private void initOnClick() {
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying after a failure starts over from offset 0 rather than from the page
                // that failed.
                initToData();
            }
        });
    }

    public void onEventMainThread(EventString eventString) {
        if ("usercoupon".equals(eventString.getSignFrom())) {
            // The data string picks the outcome: "noData" shows the empty state, "complite" hides
            // the layout so the list shows, "refreshed" plays the header's success animation, and
            // "loaded" closes the load-more footer; any other string does nothing.
            if (eventString.getData().equals("noData")) {
                mErrorLayout.setErrorType(EmptyLayout.NODATA);
            } else if (eventString.getData().equals("complite")) {
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            } else if (eventString.getData().equals("refreshed")) {
                // 成功动画结束后收起头部，500ms后恢复刷新动画
                bgaUmbusRefreshViewHolder.setSuccessAmimation(new BGAUmbusRefreshViewHolder.RefreshSuccessAnimationCallBack() {
                    @Override
                    public void refreshAnimationEnd() {
                        // The header is closed only from the success callback, so it stays open
                        // while the success state is shown.
                        mRefreshLayout.endRefreshing();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Half a second after closing, the header goes back to its
                                // pull-down look and clears the success flag that was blocking
                                // pull-state updates.
                                bgaUmbusRefreshViewHolder.setRefreshAnimation();
                            }
                        }, 500);
                    }
                });
            } else if (eventString.getData().equals("loaded")) {
                mRefreshLayout.endLoadingMore();
            }
        }
    }

    /**
     * 请求失败
     */
    public void onEventMainThread(EventErrorMessage errorMessage) {
        if ("usercoupon".equals(errorMessage.getSignFrom())) {
            // Any one of the three flags counts as a failure; an event with none of them set is
            // ignored.
            if (errorMessage.getIsHaveErrorMes() || errorMessage.getFailtrue() || errorMessage.getTimeout()) {
                failtrueGetData();
            }
        }
    }

    /**
     * 加载更多的起始位置由presenter给出
     */
    public void onEventMainThread(EventNum eventNum) {
        if ("usercoupon".equals(eventNum.getWhichNum())) {
            // The event's number is passed straight through as the next page's offset; the start
            // field is left unchanged.
            userCouponListPresenter.getOrderList(eventNum.getNumber());
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down refresh sets the presenter's refresh flag and then reloads from offset 0.
        start = 0;
        userCouponListPresenter.setRefreshData(true);
        userCouponListPresenter.getOrderList(start);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The presenter's answer is returned unchanged to BGARefreshLayout as the result of the
        // load-more request.
        return userCouponListPresenter.checkIsLoadMore();
    }

    private void failtrueGetData() {
        // Both the header and the footer are stopped, since the failed request may have been a
        // refresh or a load-more.
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();
        if (mErrorLayout.getVisibility() == View.GONE) {
            mErrorLayout.setVisibility(View.VISIBLE);
        }
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
