/*
 * Shows the FoudProductInfo items for an order and lets the user pick one to use. The order number
 * comes from the fragment arguments. The presenter fetches the list, and the reply arrives as an
 * ArrayObject on the default EventBus, which fills the RecyclerView. An EventErrorMessage switches
 * the overlay to its network-error state, and a FoudFlowUseInfo event closes the host activity.
 * Tapping an item in NORMAL status opens the use page with a ProductInfo built from that item.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.entity.ArrayObject;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.FoudFlowUseInfo;
import com.alvetec.ymbs.app.entity.FoudProductInfo;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.ui.adapter.ChooseFinancialFlowAdapter;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.presenter.ChooseFoudFlowProductPresenter;
import com.alvetec.ymbs.app.ui.presenter.ChooseFoudFlowProductPresenterIml;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;
import com.alvetec.ymbs.app.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ChooseFinancialFlowFragment extends BaseFragment implements BGAOnRVItemClickListener {
    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    private Context mContext;
    private View root;

    private ChooseFinancialFlowAdapter adapter;
    private String orderSn;

    private ChooseFoudFlowProductPresenter chooseFoudFlowProductPresenter;
    /**
     * Holds the list last given to the adapter. Tapped positions index into it, so it must match
     * the adapter's data.
     */
    private ArrayList<FoudProductInfo> foudProductInfos;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_choose_financial_flow,container,false);
        ButterKnife.bind(this,root);
        mContext = getActivity();
        // Registering before setRefreshLayout starts the fetch lets this fragment receive the
        // reply events.
        EventBus.getDefault().register(this);
        chooseFoudFlowProductPresenter=new ChooseFoudFlowProductPresenterIml(mContext);
        setRefreshLayout();
        return root;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setRefreshLayout() {
        // Without an orderSn argument nothing is requested and the list stays empty.
        if (getArguments()!=null&&getArguments().getString("orderSn")!=null){
            orderSn = getArguments().getString("orderSn");
            chooseFoudFlowProductPresenter.getFoudFlowProductList(orderSn);
        }
    }


    public void onEventMainThread(ArrayObject event){
        // Any ArrayObject whose flag is not "foud_product" is ignored.
        if (!event.getFlag().equals("foud_product")) return;
        ArrayList<FoudProductInfo> foudProductInfos = (ArrayList<FoudProductInfo>) event.getObjectArray();
        if (foudProductInfos!=null){
            this.foudProductInfos =foudProductInfos;
            // Each reply builds a new adapter and layout manager, replacing the list shown before.
            adapter = new ChooseFinancialFlowAdapter(recyclerView);
            adapter.setOnRVItemClickListener(this);
            adapter.setDatas(foudProductInfos);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
            linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        }else {
            // no data
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }

    }

    /**
     * Any FoudFlowUseInfo posted while this fragment is registered closes the host activity,
     * whatever it contains.
     */
    public void onEventMainThread(FoudFlowUseInfo info){
                getActivity().finish();

    }

    public void onEventMainThread(EventErrorMessage eventErrorMessage) {
            // Only errors tagged "choosefoudproduct" are handled. A server error message, a
            // failure and a timeout all lead to the same network-error view, and a message with
            // none of the three set is ignored.
            if ("choosefoudproduct".equals(eventErrorMessage.getSignFrom())) {
                if (eventErrorMessage.getIsHaveErrorMes()) {
                    failtrueGetData();
                }else if (eventErrorMessage.getFailtrue()) {
                    failtrueGetData();
                }else if (eventErrorMessage.getTimeout()) {
                    failtrueGetData();
                }
            }
    }

    private void initOnClick() {
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loading
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            }
        });
    }

    private void failtrueGetData() {
        // Shows the overlay if it was hidden, so the error state is visible.
        if (mErrorLayout.getVisibility() == View.GONE) {
            mErrorLayout.setVisibility(View.VISIBLE);
        }
        if (mErrorLayout != null) {
            // network error
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        jumpToUse(position);
    }

    /**
     * Example: an item with originalCount 10 and productCount 3 gives remainTime "3" and usedTime
     * "7". Tapping an item whose status is not NORMAL does nothing.
     */
    private void jumpToUse(int position){
        FoudProductInfo foudProductInfo =foudProductInfos.get(position);
        if (foudProductInfo.getFundProductStatus().equals("NORMAL")){
            ProductInfo productInfo = new ProductInfo();
            productInfo.setSequenceNBR(foudProductInfo.getSequenceNBR());
            productInfo.setFromFlag("FUND");
            productInfo.setOperatorCode(foudProductInfo.getOperatorCode());
            productInfo.setRemainTime(""+foudProductInfo.getProductCount());
            productInfo.setUsedTime(String.valueOf(foudProductInfo.getOriginalCount()-foudProductInfo.getProductCount()));
            productInfo.setProductValue(""+foudProductInfo.getProductValue());
            productInfo.setProductAmount(foudProductInfo.getMarketPrice());
            productInfo.setAmount(""+foudProductInfo.getProductPrice());
            Bundle bundle = new Bundle();
            bundle.putSerializable("info",productInfo);
            // The title is set on the enum constant itself, so later opens of USEFINANCIALFLOW see
            // it too.
            SimpleBackPage.USEFINANCIALFLOW.setTitle(R.string.simple_use_financial_flow_title);
            UIHelper.showSimpleBack(mContext, SimpleBackPage.USEFINANCIALFLOW,bundle);
        }
    }
}
