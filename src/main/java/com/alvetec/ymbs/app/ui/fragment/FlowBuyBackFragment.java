/*
 * Shows one buy-back record passed in the arguments under "profitInfo". It fills header text views
 * with the creation time, the product types, the remaining/original counts and the principal, then
 * asks the presenter for the record's usage list by order number. That list comes back as an
 * EventBus ArrayObject flagged "flow_buy_back" and is shown in the RecyclerView. The root view is
 * cached, so inflating, binding, registering and filling the header happen once per instance. The
 * confirm button hands the presenter and model to a dialog.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.entity.ArrayObject;
import com.alvetec.ymbs.app.entity.FinancialFlowDetailsInfo;
import com.alvetec.ymbs.app.entity.FoundFlowInfo;
import com.alvetec.ymbs.app.entity.FreeMarketInfo;
import com.alvetec.ymbs.app.ui.adapter.FlowBuyBackAdapter;
import com.alvetec.ymbs.app.ui.presenter.FlowBuyBackPresenter;
import com.alvetec.ymbs.app.ui.presenter.FlowBuyBackPresenterIml;
import com.alvetec.ymbs.app.ui.widget.CommonDialog;
import com.alvetec.ymbs.app.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FlowBuyBackFragment extends BaseFragment{
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    @Bind(R.id.time_tv)
    public TextView time_tv;
    @Bind(R.id.product_type_tv)
    public TextView product_type_tv;
    @Bind(R.id.product_num_tv)
    public TextView product_num_tv;
    @Bind(R.id.surplus_tv)
    public TextView surplus_tv;

    /**
     * Kept across onCreateView calls so the same inflated and bound view is returned each time the
     * fragment's view is requested again.
     */
    private View root;
    private Context mContext;
    private FlowBuyBackPresenter flowBuyBackPresenter;
    private FoundFlowInfo model;
    private FlowBuyBackAdapter adapter;
    private ArrayList<FreeMarketInfo> infos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs only on the first call, so the instance registers with EventBus once and the
        // header is filled once.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_flow_buy_back, container, false);
            mContext = this.getActivity();
            // Binding must come before initTopData, which writes into the bound text views.
            ButterKnife.bind(this,root);
            // Registration comes before initTopData because initTopData issues the request whose
            // result is posted back as an event.
            EventBus.getDefault().register(this);
            flowBuyBackPresenter = new FlowBuyBackPresenterIml(mContext);
            initTopData();
        }
        // An Android view can have only one parent. Detaching the cached root from its old
        // container lets it be attached again without addView throwing IllegalStateException.
        ViewGroup parent=(ViewGroup) root.getParent();
        if(parent!=null){
            parent.removeView(root);
        }
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onDestroyView matches the cached root: the instance
        // keeps receiving list events while its view is detached.
        EventBus.getDefault().unregister(this);
    }

    private void initTopData() {
        // Without this argument, no header text is set and no usage request is made.
        if (getArguments() != null && getArguments().getSerializable("profitInfo") != null) {
            model = (FoundFlowInfo) getArguments().getSerializable("profitInfo");
            // Long.parseLong throws NumberFormatException if createTime is not a plain decimal
            // number.
            time_tv.setText(StringUtils.changeTimeShow(StringUtils.longToDate(Long
                    .parseLong(model.getCreateTime()))));
            if (model.getProductArray() != null) {
                String productType = "";
                ArrayList<String> typeList = model.getProductArray();
                // Each recognised code appends an operator string, the coupon_phone_floe string
                // and two spaces. Unrecognised codes are skipped. For example, ["10000", "10010"]
                // gives the telecom text, then the link text, each followed by coupon_phone_floe
                // and "  ".
                if (typeList != null && typeList.size() > 0) {
                    for (int j = 0; j < typeList.size(); j++) {
                        if (typeList.get(j).equals("10086")) {
                            productType = productType
                                    + mContext.getResources().getString(R.string.coupon_buy_operater_move)
                                    + mContext.getResources().getString(R.string.coupon_phone_floe) + "  ";
                        } else if (typeList.get(j).equals("10000")) {
                            productType = productType
                                    + mContext.getResources().getString(R.string.coupon_buy_operater_telecom)
                                    + mContext.getResources().getString(R.string.coupon_phone_floe) + "  ";
                        } else if (typeList.get(j).equals("10010")) {
                            productType = productType
                                    + mContext.getResources().getString(R.string.coupon_buy_operater_link)
                                    + mContext.getResources().getString(R.string.coupon_phone_floe) + "  ";
                        }
                    }
                    // This runs even when no code matched, which sets the text to an empty string.
                    product_type_tv.setText(productType);
                }
            }
            // Both counts must be non-empty, or the layout's default text stays. For example,
            // remain "3" and original "10" show "3/10".
            if(!StringUtils.isEmpty(model.getTotalOriginalCount())&&!StringUtils.isEmpty(model.getTotalRemainCount())){
                product_num_tv.setText(model.getTotalRemainCount() + "/" +model.getTotalOriginalCount());
            }
            if(!StringUtils.isEmpty(model.getPrincipal())){
                // The price_unit_RMB string is prefixed to the principal as given.
                surplus_tv.setText(mContext.getResources().getString(R.string.price_unit_RMB) + model.getPrincipal());
            }
            // Called only after model is assigned, because the request needs the model's order
            // number.
            setRefreshLayout();
        }
    }

    private void setRefreshLayout() {
        // The result is not returned here; it is posted back and handled by
        // onEventMainThread(ArrayObject).
        flowBuyBackPresenter.getFlowUseRecord(model.getOrderSn());
    }

    /**
     * Takes the list flagged "flow_buy_back". Each non-empty list replaces the adapter, while a null
     * or empty list keeps the previous one.
     */
    public void onEventMainThread(ArrayObject event) {
        // ArrayObject events with any other flag are ignored, so other screens' lists posted on
        // the same bus do not land here.
        if (!event.getFlag().equals("flow_buy_back")) return;
        // The cast is unchecked. It relies on whatever posts "flow_buy_back" putting
        // FinancialFlowDetailsInfo items in the array.
        ArrayList<FinancialFlowDetailsInfo> list = (ArrayList<FinancialFlowDetailsInfo>) event.getObjectArray();
        if(list != null && list.size() > 0){
            // Each event builds a new adapter and layout manager, so each non-empty list fully
            // replaces the rows instead of appending to them.
            adapter = new FlowBuyBackAdapter(recyclerView);
            adapter.setDatas(list);
            LinearLayoutManager manager = new LinearLayoutManager(recyclerView.getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
        }

    }

    @OnClick(R.id.confirm_btn)
    public void onConfirmClick() {
        CommonDialog.showFlowBuyBackDialog(mContext,flowBuyBackPresenter,model);
    }
}
