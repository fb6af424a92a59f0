/*
 * Shows the account balance with a paged list of balance detail records, pull-to-refresh,
 * load-more, an error layout and a cash action. As in the bill list, the view is set up once and
 * reused, and a presenter shares the list and the adapter. EventBus events tagged
 * "BALANCE_DETAILS" drive the layout state and the paging. The balance text is read from the local
 * UserDatabase at setup and again on every onResume. A resume while
 * AppContext.isBalanceCashSuccess is set also reloads the list from page 0 and clears the flag.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.entity.BalanceDetailsInfo;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventNum;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.UserInfo;
import com.alvetec.ymbs.app.ui.adapter.BalanceDetailAdapter;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.presenter.BalanceDetailsPresenter;
import com.alvetec.ymbs.app.ui.presenter.BalanceDetailsPresenterIml;
import com.alvetec.ymbs.app.ui.widget.BGAUmbusRefreshViewHolder;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;
import com.alvetec.ymbs.app.utils.DealPriceUtil;
import com.alvetec.ymbs.app.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 账户余额
 */
public class BalanceDetailFragment extends BaseFragment implements BGAOnRVItemClickListener,BGARefreshLayout.BGARefreshLayoutDelegate{

    /**
     * Cached view; see the guard in onCreateView.
     */
    private View root;
    private Context mContext;
    private BalanceDetailAdapter adapter;
    private ArrayList<BalanceDetailsInfo> infos;
    /**
     * Kept so the "refreshed" event can run its success animation.
     */
    BGAUmbusRefreshViewHolder bgaUmbusRefreshViewHolder;//刷新的view
    /**
     * Page sent to the presenter. It is set to 0 for the first load, a retry, a pull refresh and
     * the reload after a cash withdrawal.
     */
    int start=0;//初始的页码

    BalanceDetailsPresenter presenter;

    /**
     * Set in initDatas; onResume reads its own local copy and does not update this field.
     */
    UserInfo info;

    @Bind(R.id.refresh_layout)
    public BGARefreshLayout mRefreshLayout;
    @Bind(R.id.recyclerView)
    public RecyclerView recyclerView;
    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;
    @Bind(R.id.balance_tv)TextView balance_tv;

    /**
     * Opened once in initDatas; onResume opens a separate instance.
     */
    UserDatabase db;//本地数据库

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates, binds, registers and loads; later calls return the same
        // root.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_balance_detail, container, false);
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
        //获取本地数据库的数据
        UserDatabase db = new UserDatabase(mContext);
        UserInfo info = db.queryInfo();
        if (info != null) {

            balance_tv.setText(DealPriceUtil.showDoubleStr(info.getAccountBalance()));//余额
        }
        // The flag is read and then cleared, so one set flag causes exactly one reload from page
        // 0. The presenter already exists here, because onCreateView runs before onResume.
        if (AppContext.isBalanceCashSuccess){//余额提现

            start = 0;
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            presenter.getData(start);
            AppContext.isBalanceCashSuccess=false;
        }

    }

    @Override
    public void onDestroy() {
        // Matches the single register in onCreateView.
        super.onDestroy();
        // 注销注册
        EventBus.getDefault().unregister(this);
    }

    private void initDatas() {
        // Tapping the error layout retries from page 0 and shows the loading state.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start = 0;
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                presenter.getData(start);

            }
        });
        // Creates the presenter, which the click listener above calls, and starts the first
        // request before the balance is read.
        setRefreshLayout();
        db=new UserDatabase(mContext);
        info= db.queryInfo();
        if (info!=null){
            // Filled from the local record at first setup; onResume sets the text again straight
            // after, through DealPriceUtil.showDoubleStr.
            balance_tv.setText(info.getAccountBalance());//余额
        }
    }


    /**
     * 设置刷新
     */
    private void  setRefreshLayout(){

        bgaUmbusRefreshViewHolder = new BGAUmbusRefreshViewHolder(AppContext.getInstance(), true);
        mRefreshLayout.setRefreshViewHolder(bgaUmbusRefreshViewHolder);
        mRefreshLayout.setDelegate(this);

        adapter = new BalanceDetailAdapter(recyclerView);//申请adapter
        adapter.setOnRVItemClickListener(this);//设置item的点击事件
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        infos =new ArrayList<BalanceDetailsInfo>();
        // Created after the adapter is attached; it receives the list and the adapter the fragment
        // set up.
        presenter=new BalanceDetailsPresenterIml(mContext,infos,adapter);//实例p
        initToData();
    }


    private void initToData() {
        // The loading state covers the list until a result or error event arrives.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        presenter.getData(start);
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
        // Only events tagged "BALANCE_DETAILS" are handled; the bill list uses its own tag on the
        // same bus. Data strings other than the four below are ignored.
        if ("BALANCE_DETAILS".equals(event.getSignFrom())){
            String tab= event.getData();
            if (tab.equals("noData")){//-------------------无数据-----------
                mErrorLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
            }else if (tab.equals("complite")){
                //--------------------刷新完成------------
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }else if (tab.equals("refreshed")){
                // On a successful pull refresh, the header closes only when the success animation
                // ends. The normal animation is restored 500 ms later for the next pull.
                bgaUmbusRefreshViewHolder.setSuccessAmimation(new BGAUmbusRefreshViewHolder.RefreshSuccessAnimationCallBack() {

                    @Override
                    public void refreshAnimationEnd() {

                        mRefreshLayout.endRefreshing();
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
        if ("BALANCE_DETAILS".equals(event.getSignFrom())) {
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
        // Forwards the page number from the event unchanged to the presenter; start is left as it
        // is.
        if ("BALANCE_DETAILS".equals(event.getWhichNum())){
            int tag=event.getNumber();
            presenter.getData(tag);
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        presenter.itemClick(position);//点击了单条

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull refresh restarts at page 0 after it sets the presenter's refresh flag.
        start = 0;
        presenter.setRefreshData(true);
        presenter.getData(start);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false keeps BGARefreshLayout out of the load-more state; the presenter
        // decides.
        return presenter.checkIsLoadMore();
    }



    /***
     * 请求失败
     */
    private void failtrueGetData() {
        // Ends a pull refresh or load-more that is under way, shows the layout again if it was
        // hidden, then sets the failure state.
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
     * 提现
     */
    @OnClick(R.id.cash_tv)
    public void OnCashClick(){
        // Opens the withdrawal page through UIHelper.showSimpleBack. If
        // AppContext.isBalanceCashSuccess is set when this fragment next resumes, onResume reloads
        // the list.
        UIHelper.showSimpleBack(mContext, SimpleBackPage.BALANCECASH);//提现

    }



}
