/*
 * Shows one item's flow details as a vertical list with pull-to-refresh and an empty/error
 * overlay. The view is inflated once and cached in root; on that first pass the fragment binds
 * views, registers with EventBus, builds the adapter and presenter, and asks the presenter for the
 * list. Results come back as EventBus events tagged SHOW_FLOW_FOUD_DS, which switch the overlay
 * between loading, no data, hidden and network error, and drive the refresh header. The order_sn
 * and product_value arguments must be read before setRefreshLayout, because the presenter and
 * adapter receive them when they are constructed.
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
import com.alvetec.ymbs.app.entity.FinancialFlowDetailsInfo;
import com.alvetec.ymbs.app.ui.adapter.FinancialFlowDetailsAdapter;
import com.alvetec.ymbs.app.ui.presenter.FinancialFlowDetailsPresenter;
import com.alvetec.ymbs.app.ui.presenter.FinancialFlowDetailsPresenterIml;
import com.alvetec.ymbs.app.ui.widget.BGAUmbusRefreshViewHolder;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;
import com.alvetec.ymbs.app.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
* 异美币详情
* @className FinancialFlowDetailsFragment
*/
public class FinancialFlowDetailsFragment extends BaseFragment implements BGAOnRVItemClickListener {
    @Bind(R.id.rl_recyclerview_refresh)
    public BGARefreshLayout mRefreshLayout;
    @Bind(R.id.recyclerView)
    public RecyclerView recyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mErrorLayout;
    private FinancialFlowDetailsAdapter adapter;
    FinancialFlowDetailsPresenter presenter;
    private ArrayList<FinancialFlowDetailsInfo> infos;
    BGAUmbusRefreshViewHolder bgaUmbusRefreshViewHolder;
    private Context mContext;
    private View root;
    private int start = 0;
    /**
     * Stays empty when the order_sn argument is missing or empty; passed to the presenter.
     */
    private String orderSn = "";
    /**
     * Default kept when product_value is missing or empty; the adapter receives it.
     */
    private String productValue = "0";
    public static Boolean isFoudFlowDs = false;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same instance when its view is rebuilt; the cached
        // root means binding, EventBus registration and the first request happen only once per
        // instance.
        if (root == null) {
            // 避免数据多次加载 将布局读取放到最前面
            root = inflater.inflate(R.layout.fragment_financial_flow_details, container, false);
            mContext = getActivity();
            ButterKnife.bind(this, root);
            EventBus.getDefault().register(this);
            initDatas();
        }

        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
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

    private void initDatas() {
        // Tapping the overlay, as after an error, shows loading and repeats the request; presenter
        // is already set, because setRefreshLayout runs at the end of this method, before any
        // click can arrive.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                presenter.getList();
            }
        });
        // Each argument replaces its default only when present and non-empty; a missing or empty
        // value leaves the default in place.
        if(null != getArguments()) {
            if (!StringUtils.isEmpty(getArguments().getString("order_sn"))) {
                orderSn = getArguments().getString("order_sn");
            }
            if (!StringUtils.isEmpty(getArguments().getString("product_value"))) {
                productValue = getArguments().getString("product_value");
            }
        }
        setRefreshLayout();
    }

    /**
     * 刷新的头部设置
     */
    private void setRefreshLayout() {
        // Kept in a field because the refreshed event later attaches its success animation to this
        // holder.
        bgaUmbusRefreshViewHolder = new BGAUmbusRefreshViewHolder(AppContext.getInstance(), true);
        mRefreshLayout.setRefreshViewHolder(bgaUmbusRefreshViewHolder);
        adapter = new FinancialFlowDetailsAdapter(recyclerView,productValue);
        adapter.setOnRVItemClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(recyclerView.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // The same list object is handed to the presenter together with the adapter.
        infos = new ArrayList<>();
        presenter = new FinancialFlowDetailsPresenterIml(infos,adapter,mContext,orderSn);

        initToData();
    }

    /**
     *异美币详情
     */
    private void initToData() {
        // Loading is shown before the request so the overlay covers the list until a complite,
        // noData or error event replaces it.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        presenter.getList();
    }
    /**
     * 刷新内容
     * @param event 基础数据
     */
    public void onEventMainThread(EventString event) {
        // Only events tagged SHOW_FLOW_FOUD_DS are handled, so other screens posting EventString
        // on the shared bus are ignored; getData() is dereferenced directly, so a tagged event
        // must carry non-null data.
        if("SHOW_FLOW_FOUD_DS".equals(event.getSignFrom())) {
            if (event.getData().equals("noData")) {
                mErrorLayout.setNoDataContent("暂无内容");
                mErrorLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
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
        // All three flags lead to the same error overlay; a tagged event with none of them set
        // changes nothing.
        if("SHOW_FLOW_FOUD_DS".equals(failtrue.getSignFrom())) {
            if (failtrue.getIsHaveErrorMes()) {
                failtrueGetData();
            } else if (failtrue.getFailtrue()) {
                failtrueGetData();
            } else if (failtrue.getTimeout()) {
                failtrueGetData();
            }
        }
    }
    /**
     * 刷新获取数据
     * @param evenNum
     */
    public void onEventMainThread(EventNum evenNum) {
        // Any EventNum tagged SHOW_FLOW_FOUD_DS reloads the whole list; the event's number is not
        // read.
        if("SHOW_FLOW_FOUD_DS".equals(evenNum.getWhichNum())) {
            presenter.getList();
        }
    }

    /**
     * adapter  item事件
     * @param parent
     * @param itemView
     * @param position
     */
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // The presenter receives only the clicked position.
        presenter.itemClick(position);
    }

    /**
     * 失败时刷新
     */
    private void failtrueGetData() {
        // Makes the overlay visible again if it was GONE, then switches it to the network error
        // state, whose click listener from initDatas retries the request.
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
        // Unregistering in onDestroy rather than when the view goes matches the cached root: the
        // fragment stays subscribed while its view is detached and is registered only once per
        // instance.
        super.onDestroy();
        //解绑
        EventBus.getDefault().unregister(this);
    }
}
