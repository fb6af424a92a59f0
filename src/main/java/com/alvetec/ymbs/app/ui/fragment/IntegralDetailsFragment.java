/*
 * Lists integral-detail records in a pull-to-refresh RecyclerView, with a presenter doing the
 * fetching and an EmptyLayout showing the loading, empty and error states. The presenter gets the
 * list and adapter the fragment creates and reports back through EventBus events tagged
 * "INTEGRAL_DETAILS". The fragment turns those events into layout states or further fetches. The
 * paging offset start is reset to 0 on first load, pull refresh and error retry, while load-more
 * is left to the presenter. The inflated root is cached, so binding, bus registration and the
 * first fetch happen once per fragment instance.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventNum;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.IntegralDetailsInfo;
import com.alvetec.ymbs.app.ui.adapter.IntegralDetailsAdapter;
import com.alvetec.ymbs.app.ui.presenter.InteralDetailsPresenter;
import com.alvetec.ymbs.app.ui.presenter.InteralDetailsPresenterIml;
import com.alvetec.ymbs.app.ui.widget.BGAUmbusRefreshViewHolder;
import com.alvetec.ymbs.app.ui.widget.CommonDialog;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class IntegralDetailsFragment extends BaseFragment implements BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    @Bind(R.id.refresh_layout)
    public BGARefreshLayout mRefreshLayout;
    @Bind(R.id.recyclerView)
    public RecyclerView recyclerView;
    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;
    InteralDetailsPresenter presenter;
    BGAUmbusRefreshViewHolder bgaUmbusRefreshViewHolder;
    private Context mContext;
    private View root;
    private ArrayList<IntegralDetailsInfo> infos;
    private IntegralDetailsAdapter adapter;
    /**
     * This is the offset handed to presenter.getData. It is only ever set to 0; later pages are
     * requested through EventNum instead.
     */
    int start=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated view reuses the cached root, so the bind, register and first fetch below run
        // once per instance.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_integral_details, container, false);
            mContext = getActivity();
            ButterKnife.bind(this, root);
            EventBus.getDefault().register(this);
            initDatas();
        }
        //缓存的 rootView 需要判断是否已经被加过 parent，如果有 parent 需要从 parent 删除
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration spans the instance's whole life, matching the cached root rather than each
        // view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        // The listener reads presenter, which setRefreshLayout creates right after. A tap shows
        // the loading state first, then fetches again from offset 0.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start=0;
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                presenter.getData(start);
            }
        });
        setRefreshLayout();
    }

    /**
     * 设置刷新布局
     */
    private void setRefreshLayout() {
        bgaUmbusRefreshViewHolder = new BGAUmbusRefreshViewHolder(AppContext.getInstance(), true);
        mRefreshLayout.setRefreshViewHolder(bgaUmbusRefreshViewHolder);
        mRefreshLayout.setDelegate(this);
        adapter = new IntegralDetailsAdapter(recyclerView);
        // Item taps come back to onRVItemClick, which passes only the position on to the
        // presenter.
        adapter.setOnRVItemClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(recyclerView.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The same list and adapter are handed to the presenter; the fragment itself never reads
        // infos again.
        infos=new ArrayList<>();
        presenter = new InteralDetailsPresenterIml(mContext, infos,adapter);
        // This must follow the presenter's creation, since initToData calls it.
        initToData();
    }

    private void initToData(){
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
          presenter.getData(start);
    }

    public void onEventMainThread(EventString event) {
        // Only events tagged INTEGRAL_DETAILS are handled; others of this type are ignored.
        if("INTEGRAL_DETAILS".equals(event.getSignFrom())){
            String getOrderData = event.getData();
            // The string picks the state. noData shows the empty layout with "--" as its text, and
            // complite hides the overlay. refreshed ends a pull refresh and loaded ends a
            // load-more.
            if (getOrderData.equals("noData")) {
                mErrorLayout.setNoDataContent("--");
                mErrorLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
            } else if (getOrderData.equals("complite")) {
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            } else if (getOrderData.equals("refreshed")) {
                // The header first plays its success animation. Only when that ends is the refresh
                // closed, and 500 ms later the normal refresh animation is restored for the next
                // pull.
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
            } else if (getOrderData.equals("loaded")) {//上拉加载结束
                mRefreshLayout.endLoadingMore();
            }
        }

    }

    public void onEventMainThread(EventErrorMessage event) {
        if("INTEGRAL_DETAILS".equals(event.getSignFrom())){
//            监听有无错误信息
            if (event.getIsHaveErrorMes()) {
                failtrueGetData();
            } else if (event.getFailtrue()) {
                failtrueGetData();
            } else if (event.getTimeout()) {
                failtrueGetData();
            }
        }

    }

    /**
     * 接受来自presenter的请求 number
     *
     * @param event
     */
    public void onEventMainThread(EventNum event) {
        if("INTEGRAL_DETAILS".equals(event.getWhichNum())){
            // The number goes straight to getData without changing start.
            int num = event.getNumber();
            presenter.getData(num);
        }
    }
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        presenter.itemClick(position);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull refresh restarts at offset 0 and flags the presenter as refreshing before it
        // fetches.
        start=0;
        presenter.setRefreshData(true);
        presenter.getData(start);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The presenter's answer goes back to the refresh layout, which uses it to decide whether
        // the load-more goes ahead.
        return  presenter.checkIsLoadMore();
    }

    /**
     * 加载失败时显示错误布局
     */
    private void failtrueGetData() {
        // A pull refresh or load-more under way is ended, the error layout is made visible if
        // hidden, then set to type 1.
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
     * show积分说明对话框
     */
    public void showDialog() {
       // Title and message both come from string resources, so getResources needs the fragment to
       // be attached.
       CommonDialog.showHintMsgDialog(mContext, getResources().getString(R.string.integral_details_title),
                getResources().getString(R.string.integral_details_hint_msg));

    }
}
