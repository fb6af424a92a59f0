/*
 * Shows the signed-in user's booth list in a pull-to-refresh RecyclerView and switches between the
 * list, a no-data placeholder and an error layout. Loading goes through UserBoothPresenter, which
 * is given the list and adapter and is asked for pages by start offset and the static type filter.
 * Outcomes come back as EventBus events, and the handlers act only on those tagged "userMarket".
 * setRefreshLayout must run before any load because it creates the presenter, and onResume reloads
 * from offset 0 whenever the fragment resumes.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alvetec.ymbs.app.AppConfig;
import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.CancleCouponSuccess;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventNum;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.MarketDataRefresh;
import com.alvetec.ymbs.app.entity.UserBoothInfo;
import com.alvetec.ymbs.app.ui.adapter.UserBoothListAdapter;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.presenter.UserBoothPresenter;
import com.alvetec.ymbs.app.ui.presenter.UserBoothPresenterIml;
import com.alvetec.ymbs.app.ui.widget.BGAUmbusRefreshViewHolder;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;
import com.alvetec.ymbs.app.utils.SpaceitemDecoration;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class UserBoothFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private Context mContext;
    @Bind(R.id.no_data_linear)
    LinearLayout no_data_linear;
    @Bind(R.id.user_booth_rv)
    RecyclerView recyclerView;
    @Bind(R.id.user_booth_refresh)
    BGARefreshLayout mRefreshLayout;
    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;
    private UserBoothListAdapter adapter;
    private ArrayList<UserBoothInfo> userBoothInfos;
    private SharedPreferences sharedPreferences;
    BGAUmbusRefreshViewHolder bgaUmbusRefreshViewHolder;
    private View root;
    UserBoothPresenter userBoothPresenter;
    /**
     * Static, so one value is shared by every instance and outlives the fragment; each
     * getOrderList call sends whatever it holds at that moment.
     */
    public static String type = "";
    /**
     * Offset of the first item requested; reset to 0 for every full reload, while later pages use
     * the offset carried by EventNum instead.
     */
    int start = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_user_booth, container, false);
        ButterKnife.bind(this, root);
        // The onEventMainThread handlers only fire between this register, done once per instance
        // though the view may be rebuilt, and the unregister in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mContext = getActivity();
        sharedPreferences = AppConfig.getSharedPreferences(mContext);
        setRefreshLayout();
        initOnClick();
        return root;
    }

    private void setRefreshLayout() {
        // Kept in a field because the "refreshed" handler later plays its success animation and
        // then restores its refresh animation.
        bgaUmbusRefreshViewHolder = new BGAUmbusRefreshViewHolder(AppContext.getInstance(), true);
        mRefreshLayout.setRefreshViewHolder(bgaUmbusRefreshViewHolder);
        mRefreshLayout.setDelegate(this);
        // Items with an empty sequence number are ignored, so only items carrying one reach
        // cancleCouponPublish; userBoothPresenter is assigned at the end of this method, before
        // any tap can invoke this callback.
        adapter = new UserBoothListAdapter(recyclerView, new UserBoothListAdapter.CancleCouponCallBack() {
            @Override
            public void cancleCouponInfo(UserBoothInfo userBoothInfo) {
                if(!StringUtils.isEmpty(userBoothInfo.getSequenceNBR())){
                    userBoothPresenter.cancleCouponPublish(userBoothInfo.getSequenceNBR());
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceitemDecoration(20));
        recyclerView.setAdapter(adapter);
        // Created empty and handed to the presenter together with the adapter, so both work on
        // this same list instance.
        userBoothInfos = new ArrayList<>();
        userBoothPresenter = new UserBoothPresenterIml(userBoothInfos, adapter, mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        initToData();
    }

    private void initToData() {
        // An empty or missing "userId" preference counts as signed out, so the placeholder is
        // shown and no request is made.
        if(sharedPreferences.getString("userId", "").equals("")){
            no_data_linear.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        }else{
            // Passes false here, whereas pull-to-refresh and the cancel-success handler pass true,
            // so the presenter can tell a plain reload from a refresh.
            userBoothPresenter.setRefreshData(false);
            no_data_linear.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
            start = 0;
            // The error layout stays in its loading state until a "userMarket" EventString or
            // EventErrorMessage changes it.
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            userBoothPresenter.getOrderList(start, type);
        }
    }

    /**
     * 数据刷新
     */
    public void onEventMainThread(MarketDataRefresh marketDataRefresh){
        // Any MarketDataRefresh on the bus reloads the first page, with the same sign-in check as
        // onResume.
        initToData();
    }
    private void initOnClick() {
        // A tap on the error layout retries the first page without rechecking sign-in or changing
        // refresh mode.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start = 0;
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                userBoothPresenter.getOrderList(start, type);
            }
        });
    }
    @OnClick(R.id.add_coupon_btn)
    public void addCouponBtn(){
        // Signed-out users go to the login screen instead of the coupon list page.
        if(sharedPreferences.getString("userId", "").equals("")){
            UIHelper.showLoginActivity(mContext);
        }else{
            UIHelper.showSimpleBack(mContext, SimpleBackPage.COUPONLIST);
        }
    }
    /**
     *数据加载回调
     */
    public void onEventMainThread(EventString eventString){
        // Events carrying any other tag are ignored.
        if("userMarket".equals(eventString.getSignFrom())){
            String result = eventString.getData();
            // Outcomes map as follows: "noData" swaps the list for the placeholder, "complite"
            // only hides the error layout, "refreshed" ends pull-to-refresh after its success
            // animation, and "loaded" ends load-more. An unknown value does nothing.
            if(result.equals("noData")){
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                no_data_linear.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            } else if(result.equals("complite")){
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }else if(result.equals("refreshed")){
                bgaUmbusRefreshViewHolder.setSuccessAmimation(new BGAUmbusRefreshViewHolder.RefreshSuccessAnimationCallBack() {
                    @Override
                    public void refreshAnimationEnd() {
                        // Refreshing ends only once the success animation finishes, and the normal
                        // refresh animation is restored 500 ms later through a Handler on the main
                        // thread.
                        mRefreshLayout.endRefreshing();
                        final Handler handler = new Handler();
                        Runnable runnable = new Runnable() {

                            @Override
                            public void run() {
                                bgaUmbusRefreshViewHolder.setRefreshAnimation();
                            }
                        };
                        handler.postDelayed(runnable,500L);
                    }
                });
            }else if(result.equals("loaded")){
                mRefreshLayout.endLoadingMore();
            }
        }
    }
    /**
     * 网络数据请求失败
     */
    public void onEventMainThread(EventErrorMessage eventErrorMessage){
        if("userMarket".equals(eventErrorMessage.getSignFrom())){
            // The three flags are checked in turn and each leads to the same failure handling; an
            // event with none of them set changes nothing.
            if(eventErrorMessage.getIsHaveErrorMes()){
                failtrueGetData();
            }else if(eventErrorMessage.getFailtrue()){
                failtrueGetData();
            }else if(eventErrorMessage.getTimeout()){
                failtrueGetData();
            }
        }
    }
    public void onEventMainThread(EventNum eventNum){
        if("userMarket".equals(eventNum.getWhichNum())){
            // The offset comes from the event rather than the start field, which stays unchanged
            // for load-more requests.
            int beStart = eventNum.getNumber();
            userBoothPresenter.getOrderList(beStart, type);
        }
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        start = 0;
        userBoothPresenter.setRefreshData(true);
        userBoothPresenter.getOrderList(start, type);
    }
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true keeps the layout in its loading-more state until endLoadingMore runs from
        // the "loaded" or failure path; false stops loading more at once.
        return userBoothPresenter.checkIsLoadMore();
    }
    /**
     * 网络请求失败的逻辑
     */
    private void failtrueGetData(){
        // Both are ended because the failed request may have been either a pull-to-refresh or a
        // load-more.
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();
        // The error layout may have been set to GONE, so it is made visible again before
        // NETWORK_ERROR is shown, which keeps its retry tap reachable.
        if(mErrorLayout.getVisibility() == View.GONE){
            mErrorLayout.setVisibility(View.VISIBLE);
        }
        if(mErrorLayout != null){
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    public static void setType(String type) {
        UserBoothFragment.type = type;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView; after this, none of this fragment's
        // onEventMainThread handlers run.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CancleCouponSuccess cancleCouponSuccess){
        // After a successful cancel, the list reloads from offset 0 in refresh mode, the same way
        // a pull-to-refresh does.
        start = 0;
        userBoothPresenter.setRefreshData(true);
        userBoothPresenter.getOrderList(start, type);
    }
}
