/*
 * Shows one paged order list, either unpaid or paid as chosen by the flag string, and drives it
 * through an OrderListPresenter that shares the list and adapter built here. The fragment asks the
 * presenter for a page by start offset and learns the outcome through EventBus. EventString
 * reports state changes, EventErrorMessage reports failures and EventNum requests a further page.
 * Those three events are filtered by the "orderlist" tag and by flag, so the unpaid and paid
 * instances, which are both registered, ignore each other. Pull-to-refresh, tapping the error
 * layout, a type change and a cancel all reload from offset 0.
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

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.CancelSuccessInfo;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventNum;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.OrderCancleInfo;
import com.alvetec.ymbs.app.entity.OrderListDataRefresh;
import com.alvetec.ymbs.app.entity.OrderListInfo;
import com.alvetec.ymbs.app.ui.adapter.OrderListAdapter;
import com.alvetec.ymbs.app.ui.presenter.OrderListPresenter;
import com.alvetec.ymbs.app.ui.presenter.OrderListPresenterIml;
import com.alvetec.ymbs.app.ui.widget.BGAUmbusRefreshViewHolder;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;
import com.alvetec.ymbs.app.utils.SpaceitemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class OrderListFragment extends Fragment implements BGAOnItemChildClickListener,
        BGAOnRVItemClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {
    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;


    private View root;
    private Context mContext;
    private OrderListAdapter adapter;
    /**
     * Offset for the first page. It is only ever reset to 0, because further pages take their
     * offset from EventNum.
     */
    private int start = 0;
    private ArrayList<OrderListInfo> orderListInfos;
    private OrderListPresenter orderListPresenter;
    private String flag;
    BGAUmbusRefreshViewHolder bgaUmbusRefreshViewHolder;
    /**
     * Static, so all instances share one value; OrderFragment's type picker writes it.
     */
    public static String type = "";
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Registration happens once per instance, which matches the single unregister in
        // onDestroy.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_order_list, container, false);
            ButterKnife.bind(this, root);
            flag = getArguments().getString("flag");
            // With this EventBus, methods named onEventMainThread receive events of their
            // parameter type on the main thread.
            EventBus.getDefault().register(this);
            mContext = getActivity();

            setRefreshLayout();
            initOnClick();
        }
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    /**
     * Order matters: the presenter needs the adapter and the list built just before it, and
     * initToData runs last because it calls the presenter.
     */
    private void setRefreshLayout() {
        bgaUmbusRefreshViewHolder = new BGAUmbusRefreshViewHolder(AppContext.getInstance(), true);
        mRefreshLayout.setRefreshViewHolder(bgaUmbusRefreshViewHolder);
        mRefreshLayout.setDelegate(this);

        // flag must already be set here because the adapter and presenter take it. It is read from
        // the arguments the constructor set, which a recreated fragment keeps.
        adapter = new OrderListAdapter(recyclerView,flag);
        adapter.setOnRVItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpaceitemDecoration(20));
        recyclerView.setAdapter(adapter);
        orderListInfos = new ArrayList<OrderListInfo>();
        orderListPresenter = new OrderListPresenterIml(orderListInfos,adapter,mContext, flag);
        initToData();
    }

    private void initToData(){
        // The loading overlay stays up until an EventString or EventErrorMessage for this list
        // changes it.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING); //loading
        orderListPresenter.getOrderList(start);
    }

    private void initOnClick(){
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshDataAgain();
            }
        });
    }

    /**
     * Posted after a type change. It is not filtered, so every registered list reloads.
     */
    public void onEventMainThread(OrderListDataRefresh ref){//订单类型切换后刷新数据
        refreshDataAgain();
    }

    public void onEventMainThread(OrderCancleInfo mes){
    }

    /**
     * Unlike refreshData, this shows the full loading overlay and does not call
     * setRefreshData(true).
     */
    final void refreshDataAgain(){
        start = 0;
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING); //loading
        orderListPresenter.getOrderList(start);
    }

    public void onEventMainThread(EventString es){
        // Both checks must pass. For example, an "orderlist" event with fromFlag "already_pay" is
        // ignored by the "wait_pay" list. Data values other than the four below change nothing.
        if ("orderlist".equals(es.getSignFrom()) && flag.equals(es.getFromFlag()) ){
            String data =  es.getData();
            if (data.equals("noData")){
                mErrorLayout.setErrorType(EmptyLayout.NODATA); //无数据
            }else if(data.equals("complite")){
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT); //已加载完全
            }else if (data.equals("refreshed")){
                // The refresh header stops only after its success animation ends. After a further
                // 500 ms it switches back to the refreshing animation for the next pull.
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
            }else if (data.equals("loaded")){
                mRefreshLayout.endLoadingMore();
            }
        }
    }

    public void onEventMainThread(EventErrorMessage em){
        // contains rather than equals is used here, so a fromFlag that is a substring of flag also
        // matches. All three branches do the same thing; an event with none of the three set is
        // ignored.
        if ("orderlist".equals(em.getSignFrom()) && flag.contains(em.getFromFlag()) ){
            if (em.getIsHaveErrorMes()){
                failtrueGetData();
            }else if (em.getFailtrue()){
                failtrueGetData();
            }else if (em.getTimeout()){
                failtrueGetData();
            }
        }
    }

    public void onEventMainThread(EventNum num){//按收到的起始位置加载数据
        if ("orderlist".equals(num.getWhichNum()) && flag.equals(num.getFlagNum())){
            // This local shadows the field, so the field stays 0 and the requested page uses the
            // event's offset.
            int start = num.getNumber();
            orderListPresenter.getOrderList(start);
        }
    }

    /**
     * Not filtered by flag, so a cancel refreshes both lists.
     */
    public void onEventMainThread(CancelSuccessInfo number){//取消时要刷新页面
        refreshData();
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        orderListPresenter.itemClick(position);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refreshData();
    }

    /**
     * Pull-to-refresh path: the list stays visible, the presenter is told this is a refresh, and
     * the reload starts from 0. The header stops when EventString "refreshed" arrives.
     */
    private void refreshData(){
        start = 0;
        orderListPresenter.setRefreshData(true);
        orderListPresenter.getOrderList(start);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The presenter decides whether another page exists. When this returns true, the layout
        // keeps its load-more state until EventString "loaded" arrives.
        return orderListPresenter.checkIsLoadMore();
    }

    private void failtrueGetData(){
        // Both spinners are stopped because the failure may come from either a refresh or a
        // load-more. The error layout then shows the network error, and tapping it calls
        // refreshDataAgain.
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();
        if (mErrorLayout.getVisibility() == View.GONE) {
            mErrorLayout.setVisibility(View.VISIBLE);
        }
        if (mErrorLayout != null) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR); //加载失败
        }
    }


    /**
     * Used when the fragment is recreated from saved state; flag then comes from the arguments.
     */
    public OrderListFragment() {
    }

    @SuppressLint("ValidFragment")
    public OrderListFragment(String flag) {
        this.flag = flag;
        Bundle args = new Bundle();
        args.putString("flag", flag);
        setArguments(args);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy rather than in onDestroyView, matching the one-time
        // registration tied to the cached root.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Only the rule button inside an item is handled; clicks on other child views are ignored.
        if (childView.getId() == R.id.back_rule_rv){
            orderListPresenter.getIntelligentRule(position);
        }
    }
}
