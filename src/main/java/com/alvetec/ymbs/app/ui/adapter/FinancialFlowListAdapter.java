/*
 * Binds purchased fund flow orders to rows and wires each row to other pages. fillData first
 * attaches the use and sell click handlers. It then fills time, product labels, remaining over
 * original count and principal, and shows or hides the sell and use buttons by the flag given at
 * construction. Clicks pass data onward through Bundles given to UIHelper.showSimpleBack and
 * through static fields on fragments and AppContext, which are written just before navigating.
 * Listeners are reattached on every bind so each captures the row's current item.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.FoundFlowInfo;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.FinancialFlowDetailsFragment;
import com.alvetec.ymbs.app.ui.fragment.FinancialIncomeFragment;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.UIHelper;

import java.util.ArrayList;

public class FinancialFlowListAdapter extends BGARecyclerViewAdapter<FoundFlowInfo> {
    String flag; //判断处于哪个界面

    public FinancialFlowListAdapter(RecyclerView recyclerView, String flag) {
        super(recyclerView, R.layout.item_list_financial_flow);
        this.flag=flag;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, final FoundFlowInfo info) {
        setUseTv(helper, info);
        setSellTv(helper, info);
        showData(helper, info);

        helper.getView(R.id.rl_order_income).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //订单收益
                SimpleBackPage.FINANCIALINCOME.setTitle(R.string.simple_order_income_title);
                // The income page's static fields and the title on the shared enum constant are
                // written before showSimpleBack opens it.
                FinancialIncomeFragment.flag="orderProfit";
                FinancialIncomeFragment.orderSn=info.getOrderSn();
                UIHelper.showSimpleBack(mContext, SimpleBackPage.FINANCIALINCOME);
            }
        });

        helper.getView(R.id.ll_financial_flow_ds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static flag and the enum title are set before navigating, and the order
                // number travels in a Bundle under order_sn.
                FinancialFlowDetailsFragment.isFoudFlowDs=true;
                SimpleBackPage.FINANCIALFLOWDETAILS.setTitle(R.string.simple_financial_flow_details_title);
                Bundle fromBundle = new Bundle();
                fromBundle.putString("order_sn", info.getOrderSn());
                UIHelper.showSimpleBack(mContext,SimpleBackPage.FINANCIALFLOWDETAILS, fromBundle);
            }
        });
    }

    private void showData(BGAViewHolderHelper helper, FoundFlowInfo info) {
        // createTime is parsed with Long.parseLong, so a null or non-numeric value throws
        // NumberFormatException before the rest of the row is filled.
        helper.setText(R.id.time_tv, StringUtils.longToDate(Long.parseLong(info.getCreateTime())));
        if (info.getProductArray() != null) {
            String productArray = "";
            ArrayList<String> productListArray = info.getProductArray();
            if (productListArray != null && productListArray.size() > 0) {

                // Each of the three known operator codes appends operator label, flow label and
                // two spaces. Other codes are skipped, and an empty list leaves the text empty.
                for (int i = 0; i < productListArray.size(); i++) {
                    if (productListArray.get(i).equals("10086")) {
                        productArray = productArray + mContext.getResources().getString(R.string.coupon_buy_operater_move) + mContext.getResources().getString(R.string.coupon_phone_floe) + "  ";
                    } else if (productListArray.get(i).equals("10000")) {
                        productArray = productArray + mContext.getResources().getString(R.string.coupon_buy_operater_telecom) + mContext.getResources().getString(R.string.coupon_phone_floe) + "  ";
                    } else if (productListArray.get(i).equals("10010")) {
                        productArray = productArray + mContext.getResources().getString(R.string.coupon_buy_operater_link) + mContext.getResources().getString(R.string.coupon_phone_floe) + "  ";
                    }
                }
            }
            helper.setText(R.id.product_type_text_tv, productArray);
        }
        if (!StringUtils.isEmpty(info.getTotalOriginalCount()) && !StringUtils.isEmpty(info.getTotalRemainCount())) {
            // Shown as remaining over original; for example, 3 remaining of 10 reads "3/10".
            helper.setText(R.id.product_use_number_tv, info.getTotalRemainCount() + "/" + info.getTotalOriginalCount());
        }
        if (!StringUtils.isEmpty(info.getPrincipal())) {
            // The principal is appended as given, without DealPriceUtil formatting.
            helper.setText(R.id.surplus_tv, mContext.getResources().getString(R.string.price_unit_RMB) + info.getPrincipal());
        }
        // Any flag other than can_use or already_use leaves both buttons' visibility as the layout
        // or a recycled row left it.
        if (flag.equals("can_use")) {
            helper.setVisibility(R.id.buy_tv, View.VISIBLE);
            helper.setVisibility(R.id.use_tv, View.VISIBLE);
        } else if (flag.equals("already_use")) {
            helper.setVisibility(R.id.buy_tv, View.GONE);
            helper.setVisibility(R.id.use_tv, View.GONE);
        }
    }

    private void setUseTv(BGAViewHolderHelper helper, final FoundFlowInfo info) {
        TextView useTv = helper.getView(R.id.use_tv);
        useTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Integer.parseInt throws NumberFormatException for a null or non-numeric
                // remaining count. The parsed count goes into static AppContext.foudFlowCount
                // before the page opens.
                AppContext.foudFlowCount = Integer.parseInt(info.getTotalRemainCount());
                Bundle fromBundle = new Bundle();
                fromBundle.putString("orderSn", info.getOrderSn());
                UIHelper.showSimpleBack(mContext, SimpleBackPage.CHOOSEFINANCIALFLOW, fromBundle);
            }
        });
    }

    //出售
    private void setSellTv(BGAViewHolderHelper helper, final FoundFlowInfo profit) {
        TextView backTv = helper.getView(R.id.buy_tv);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle fromBundle = new Bundle();
                // The whole item is passed as a Serializable under the key profitInfo.
                fromBundle.putSerializable("profitInfo", profit);
                UIHelper.showSimpleBack(mContext, SimpleBackPage.FLOWBUGBACK, fromBundle);
            }
        });
    }

}
