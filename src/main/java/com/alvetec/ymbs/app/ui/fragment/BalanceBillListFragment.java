/*
 * Shows a paged list of balance bill entries with pull-to-refresh, load-more and an empty or error
 * layout. The view is inflated and set up only once, and later onCreateView calls hand back the
 * cached root. Setup builds the adapter and a presenter that shares the list and the adapter, then
 * requests page 0. Results come back over EventBus: events tagged "BALANCE_BILL_LIST" switch the
 * layout state, end a refresh or load-more, or carry a page number to fetch. The fragment
 * registers with EventBus once, on the first inflation, and unregisters in onDestroy.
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
import com.alvetec.ymbs.app.entity.BalanceBillInfo;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventNum;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.ui.adapter.BalanceBillListAdapter;
import com.alvetec.ymbs.app.ui.presenter.BalanceBillListPresenter;
import com.alvetec.ymbs.app.ui.presenter.BalanceBillListPresenterIml;
import com.alvetec.ymbs.app.ui.widget.BGAUmbusRefreshViewHolder;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 余额账单列表
 */
public class BalanceBillListFragment extends BaseFragment implements BGAOnRVItemClickListener,BGARefreshLayout.BGARefreshLayoutDelegate{

    /**
     * Inflated once and kept for the fragment's lifetime; later onCreateView calls reuse it
     * instead of inflating again.
     */
    private View root;
    private Context mContext;
    private BalanceBillListAdapter adapter;
    /**
     * Passed to the presenter together with the adapter; the fragment does not read it after that.
     */
    private ArrayList<BalanceBillInfo> signDsListInfos;
    /**
     * Page index sent to the presenter. It is reset to 0 for the first load, for a retry from the
     * error layout and for a pull refresh; load-more pages arrive through EventNum events instead.
     */
    int start=0;//初始的页码
    @Bind(R.id.recyclerView)
    public RecyclerView recyclerView;
    @Bind(R.id.rl_recyclerview_refresh)
    public BGARefreshLayout mRefreshLayout;

    @Bind(R.id.empty_layout)
    EmptyLayout mErrorLayout;
    BalanceBillListPresenter presenter;//余额账单的p层
    BGAUmbusRefreshViewHolder bgaUmbusRefreshViewHolder;//刷新的view

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates, binds views, registers with EventBus and starts loading,
        // so a recreated view neither registers twice nor reloads.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_balance_bill_list, container, false);
            mContext=getActivity();
            ButterKnife.bind(this, root);
            EventBus.getDefault().register(this);//订阅
            initDatas();
        }
        //缓存的root的布局视图的父容器移除，保证新的父容器可以使用
        ViewGroup vg = (ViewGroup) root.getParent();
        if (vg != null) {
            vg.removeView(root);
        }
        return root;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    private void initDatas() {
        // Tapping the error or empty layout retries from page 0 and shows the loading state while
        // it waits.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                start = 0;
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                presenter.getBalanceBillList(start);

            }
        });
        // setRefreshLayout creates the presenter that the click listener above calls, and it sends
        // the first request.
        setRefreshLayout();
    }




    /**
     * 设置刷新
     */
    private void  setRefreshLayout(){

        // Kept in a field because the "refreshed" event later runs its success animation.
        bgaUmbusRefreshViewHolder = new BGAUmbusRefreshViewHolder(AppContext.getInstance(), true);
        mRefreshLayout.setRefreshViewHolder(bgaUmbusRefreshViewHolder);
        mRefreshLayout.setDelegate(this);

        adapter = new BalanceBillListAdapter(recyclerView);//申请adapter
        adapter.setOnRVItemClickListener(this);//设置item的点击事件
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        signDsListInfos =new ArrayList<BalanceBillInfo>();
        // Created after the adapter is attached to the RecyclerView; it receives that adapter and
        // the list the fragment set up.
        presenter=new BalanceBillListPresenterIml(signDsListInfos,adapter,mContext);//实例p
        initToData();
    }


    private void initToData() {
        // The loading state covers the empty list until a "noData", "complite" or error event
        // arrives.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        presenter.getBalanceBillList(start);
    }




    /**
     * 请求结果的状态
     *    noData    ----无数据
     *    complite  ----请求完成
     *    refreshed ----刷新成功
     *    loaded    ----加载成功
     * @param event
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(EventString event) {
        // Only events tagged for this list are handled; the balance detail screen posts on the
        // same bus with its own tag. Data strings other than the four below are ignored.
        if ("BALANCE_BILL_LIST".equals(event.getSignFrom())){
            String tab= event.getData();
            if (tab.equals("noData")){//-------------------无数据-----------
                mErrorLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
            }else if (tab.equals("complite")){
                //--------------------刷新完成------------
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }else if (tab.equals("refreshed")){
                // After a pull refresh succeeds, the success animation plays first. The refresh
                // header closes only when that animation ends, and the normal refresh animation is
                // restored 500 ms later, ready for the next pull.
                bgaUmbusRefreshViewHolder.setSuccessAmimation(new BGAUmbusRefreshViewHolder.RefreshSuccessAnimationCallBack() {

                    @Override
                    public void refreshAnimationEnd() {

                        mRefreshLayout.endRefreshing();
                        // new Handler() uses the Looper of the thread that calls
                        // refreshAnimationEnd, and the delayed task runs on that same thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bgaUmbusRefreshViewHolder.setRefreshAnimation();
                            }
                        }, 500L);

                    }
                });

            }else if (tab.equals("loaded")){
                mRefreshLayout.endLoadingMore();//--------------------加载完成------------
            }
        }

    }

    /**
     * 请求的 状态
     *    0.isHaveErrorMes() 有请求错误
     *    1.failtrue()       请求失败
     *    2.timeout()        网络连接超时
     * @param event
     */
    public void onEventMainThread(EventErrorMessage event) {
        // All three error flags lead to the same failure display; an event with none of them set
        // changes nothing.
        if ("BALANCE_BILL_LIST".equals(event.getSignFrom())) {
            if (event.getIsHaveErrorMes()) {
                failtrueGetData();
            } else if (event.getFailtrue()) {
                failtrueGetData();
            } else if (event.getTimeout()) {
                failtrueGetData();
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventNum event) {
        // The number in the event is passed on unchanged as the page to request; start is not
        // updated.
        if ("BALANCE_BILL_LIST".equals(event.getWhichNum())){
            int tag=event.getNumber();
            presenter.getBalanceBillList(tag);
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {


        // The item position is handed to the presenter, which holds the list data.
        presenter.itemClick(position);//点击了单条

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull refresh restarts at page 0 and sets the presenter's refresh flag before it sends
        // the request.
        start = 0;
        presenter.setRefreshData(true);
        presenter.getBalanceBillList(start);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false keeps BGARefreshLayout out of the load-more state; the presenter makes
        // that decision.
        return presenter.checkIsLoadMore();
    }



    /***
     * 请求失败
     */
    private void failtrueGetData() {
        // Ends a pull refresh or load-more that is under way, shows the error layout again if it
        // was hidden, then puts it in the failure state.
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
     * Paired with the single register in onCreateView. Between the two, the fragment keeps
     * receiving events even while its view is detached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销注册
        EventBus.getDefault().unregister(this);
    }
}
