/*
 * An abstract fragment that shows a vertical list with pull-to-refresh and load-more, driving its
 * data through a presenter. onCreateView inflates and binds the layout, registers on the EventBus,
 * sets up the refresh layout and RecyclerView, builds the presenter from the adapter, context and
 * flag, and requests the first page. The subclass supplies the adapter, refresh view holder and
 * page fetch through setAdapter, setRefreshViewHolder and getDataList. Results come back as bus
 * events filtered by flag: EventString ends the refresh or load-more indicators or switches the
 * empty layout, EventNum asks for a page at a given offset, and EventErrorMessage shows the
 * network error view.
 */
package com.alvetec.ymbs.app.base;

import android.content.Context;
import android.os.Bundle;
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

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.CancelSuccessInfo;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventNum;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.OrderCancleInfo;
import com.alvetec.ymbs.app.entity.OrderListDataRefresh;
import com.alvetec.ymbs.app.interf.BaseRefreshLoadInterface;
import com.alvetec.ymbs.app.ui.presenter.BaseRefreshLoadPresenter;
import com.alvetec.ymbs.app.ui.presenter.BaseRefreshLoadPresenterIml;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;
import com.alvetec.ymbs.app.utils.SpaceitemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Description : refresh and loadmore fragment .
 */
public abstract class BaseRefreshLoadMoreFragment extends Fragment
         implements BGARefreshLayout.BGARefreshLayoutDelegate, BaseRefreshLoadInterface {

    /**
     * Created in setRefreshLayout, so it is null until onCreateView has run; resolveData,
     * errorData and the event handlers need the view created first.
     */
    private BaseRefreshLoadPresenter baseRefreshLoadPresenter;

    @Bind(R.id.refresh_layout) BGARefreshLayout mRefreshLayout;
    @Bind(R.id.recyclerView) protected RecyclerView recyclerView;
    @Bind(R.id.error_layout) EmptyLayout mErrorLayout;

    private Context mContext;

    protected View root;

    /**
     * Offset of the page requested by this class; reset to 0 on every refresh, while later offsets
     * arrive through EventNum instead.
     */
    private int start = 0;
    /**
     * Defaults to empty and is handed to the presenter, so it is set before onCreateView. Its
     * EventString, EventNum and EventErrorMessage are only handled when their flag equals this
     * one, so fragments sharing the bus need distinct flags.
     */
    private String flag = "";

    /**
     * set one flag,for handler different eventbus register.
     * @param flag
     */
    protected void setFlag(String flag) {
        this.flag = flag;
    }
    /**
     * resolveData list and into Adapter.
     * @param data
     */
    protected void resolveData(ArrayList<Class<?>> data) {
        // Passes the list to the presenter unchanged; no work is done here.
        baseRefreshLoadPresenter.resolveData(data);
    }
    /**
     * findErrorMessage ,into error data handler.
     * BaseRefreshLoadPresenter errorDataMessage
     * @param errorData
     */
    protected void errorData(byte[] errorData) {
        // The raw bytes go to the presenter's errorDataMessage without being inspected here.
        baseRefreshLoadPresenter.errorDataMessage(errorData);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_base_refresh_loadmore, container, false);
        // Binding must come before setRefreshLayout and initOnClick, which use the bound views.
        ButterKnife.bind(this, root);
        // Registered with the first view, so every instance gets every event; the handlers below
        // filter on signFrom and flag. It stays registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Taken before setRefreshLayout because the presenter is built with this context.
        mContext = getActivity();
        setRefreshLayout();
        initOnClick();
        return root;
    }

    /**
     * init refreshLayout and listview,linearLayoutManager,adapter.
     */
    private void setRefreshLayout() {

        // A null holder leaves the refresh layout's own default in place.
        if(setRefreshViewHolder() != null)
            mRefreshLayout.setRefreshViewHolder(setRefreshViewHolder());
        mRefreshLayout.setDelegate(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpaceitemDecoration(20));

        // setAdapter is called again for the presenter, so it must return the same instance each
        // time for the presenter to fill the adapter the list shows.
        if(setAdapter() != null)
            recyclerView.setAdapter(setAdapter());

        // The flag is read at construction, so a later setFlag changes event filtering here but
        // not the presenter's copy.
        baseRefreshLoadPresenter = new BaseRefreshLoadPresenterIml(setAdapter(),mContext,flag);

        initToData();
    }

    /**
     * init first frame get data.
     */
    private void initToData(){
        // The loading state stays until an EventString sets no-data or hides the layout, or an
        // error shows the network error view.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getDataList(start);
        // The presenter is given the same offset that was just requested.
        baseRefreshLoadPresenter.setStartNum(start);
    }
    /**
     * init EmptyLayout Click
     */
    private void initOnClick() {
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty or error layout restarts from offset 0.
                refreshDataAgain();
            }
        });
    }
    /**
     * start get data mothed.
     */
    final void refreshDataAgain(){
        // Unlike refreshData, this shows the loading layout and leaves the presenter's refresh
        // flag untouched.
        start = 0;
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getDataList(start);
        baseRefreshLoadPresenter.setStartNum(start);
    }
    //---------OrderList get data interface getDate updata.-start------------//
    public void onEventMainThread(OrderListDataRefresh orderListDataRefresh){
        // No flag check here, so every registered instance reloads.
        refreshDataAgain();
    }
    //---------OrderList get data interface getDate updata.- end ------------//
    public void onEventMainThread(OrderCancleInfo OrderCancleInfo){
    }
    public void onEventMainThread(EventString message) {
        // Both the source "refreshLoad" and a matching flag are needed; for example data
        // "refreshed" stops the pull indicator and "loaded" stops the load-more footer, and any
        // other string is ignored.
        if ("refreshLoad".equals(message.getSignFrom()))
            if(flag.equals(message.getFromFlag())) {
            String data = message.getData();
            if(data.equals("noData"))
                mErrorLayout.setErrorType(EmptyLayout.NODATA);
            else if(data.equals("complite"))
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            else if(data.equals("refreshed"))//refreshed datas
                mRefreshLayout.endRefreshing();
            else if(data.equals("loaded"))//load more datas
                mRefreshLayout.endLoadingMore();
        }
    }

    public void onEventMainThread(EventErrorMessage message) {
        if ("refreshLoad".equals(message.getSignFrom())) {
            if (flag.equals(message.getFromFlag())) {
                // All three conditions lead to the same failure path; a message with none set is
                // ignored.
                if (message.getIsHaveErrorMes()) {
                    failtrueGetData();
                }else if(message.getFailtrue()){
                    failtrueGetData();
                }else if(message.getTimeout()){
                    failtrueGetData();
                }
            }
        }
    }

    public void onEventMainThread(EventNum EventNum) {
        // This event carries its source and flag as whichNum and flagNum; for example number 20
        // requests getDataList(20) and sets the presenter's start to 20.
        if ("refreshLoad".equals(EventNum.getWhichNum()))
            if(flag.equals(EventNum.getFlagNum())){
            int mStart = EventNum.getNumber();
            getDataList(mStart);
            baseRefreshLoadPresenter.setStartNum(mStart);
        }
    }
    /**
     * CancelSuccessInfo eventbus used.
     * @param cancelSuccessInfo
     */
    public void onEventMainThread(CancelSuccessInfo cancelSuccessInfo) {
        // No flag check, so a cancel success refreshes every registered instance.
        refreshData();
    }
    /**
     * BGARefreshLayoutDelegate
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pulling down restarts from offset 0.
        refreshData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout not to start loading more; the presenter alone
        // decides.
        return baseRefreshLoadPresenter.checkIsLoadMore();
    }
    /**
     * get data from refresh.
     */
    private void refreshData(){
        start = 0;
        // Marks the coming request as a refresh and, unlike refreshDataAgain, leaves the error
        // layout as it is.
        baseRefreshLoadPresenter.setRefreshData(true);
        getDataList(start);
        baseRefreshLoadPresenter.setStartNum(start);
    }
    /**
     * set failtrue ErrorLayoutView visible.
     */
    private void failtrueGetData(){
        // Both indicators are stopped because the failure may come during either a refresh or a
        // load-more.
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();
        if(mErrorLayout.getVisibility() == View.GONE){
            // A hidden error layout is shown again so the network error and its tap-to-retry are
            // visible.
            mErrorLayout.setVisibility(View.VISIBLE);
        }
        if(mErrorLayout != null){
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than when the view is destroyed keeps the registration for the
        // fragment's whole life; the isRegistered check in onCreateView avoids a second
        // registration when the view is rebuilt.
        EventBus.getDefault().unregister(this);
    }
}
