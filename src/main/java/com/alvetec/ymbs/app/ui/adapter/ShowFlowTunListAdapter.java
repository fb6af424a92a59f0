/*
 * Lists flow packages as ProductInfo rows in item_list_show_flow_tun, filling pay date, package
 * size with remaining and total counts, amount and operator. The flag given to the constructor
 * decides whether each row's use button is shown. Tapping the details area or the use button first
 * sets the title on a shared SimpleBackPage value, then opens that page through
 * UIHelper.showSimpleBack with the row's data in a Bundle.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.FinancialFlowDetailsFragment;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.UIHelper;

/**
 * 理财中心的 已使用或可使用的流量包适配器
 */
public class ShowFlowTunListAdapter extends BGARecyclerViewAdapter<ProductInfo> {

    /**
     * Compared against "can_use" and "already_use" in setUseTv; it must not be null, since equals
     * is called on it.
     */
    private String flag;

    public ShowFlowTunListAdapter(RecyclerView recyclerView, String flag) {
        super(recyclerView, R.layout.item_list_show_flow_tun);
        this.flag = flag;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ProductInfo model) {
        final ProductInfo info = model;
        setUseTv(helper, info);
        //查看流量包详情
        helper.getView(R.id.ll_flow_tun_ds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared page title and the static isFoudFlowDs flag are set before
                // showSimpleBack, so both are in place when the details page opens; only the order
                // number and product value go in the bundle.
                SimpleBackPage.FINANCIALFLOWDETAILS.setTitle(R.string.simple_use_flow_details_title);
                FinancialFlowDetailsFragment.isFoudFlowDs = false;
                Bundle bundle = new Bundle();
                bundle.putString("order_sn", info.getOrderSn());
                bundle.putString("product_value", info.getProductValue());
                UIHelper.showSimpleBack(mContext, SimpleBackPage.FINANCIALFLOWDETAILS, bundle);

            }
        });

        if (!StringUtils.isEmpty(info.getRecDate())) {
            //设置支付时间
            helper.setText(R.id.time_tv, StringUtils.stringToDateDay(info.getRecDate()));
        } else {
            helper.setText(R.id.time_tv, "");
        }
        // All three values are needed, and with any one empty the text is cleared. With
        // productValue "2000", remainTime "3" and usedTime "2" the text is the
        // show_flow_tun_country string plus "2G(3/5)", the total being used plus remaining.
        if (!StringUtils.isEmpty(info.getProductValue()) && !StringUtils.isEmpty(info.getRemainTime()) && !StringUtils.isEmpty(info.getUsedTime())) {
            helper.setText(R.id.product_value_tv, mContext.getString(R.string.show_flow_tun_country) + setFlowUnit(info.getProductValue()) + "(" +
                    info.getRemainTime() + "/" + (StringUtils.toInt(info.getUsedTime()) + StringUtils.toInt(info.getRemainTime())) + ")");
        } else {
            helper.setText(R.id.product_value_tv, "");
        }

        if (!StringUtils.isEmpty(info.getAmount())) {
            helper.setText(R.id.amount_tv, mContext.getString(R.string.price_unit_RMB) + info.getAmount());
        } else {
            helper.setText(R.id.amount_tv, "");
        }

        //显示运营商
        if (!StringUtils.isEmpty(info.getOperatorCode())) {
            // A code other than the three known ones leaves the operator view unchanged.
            chooseOpreaterName(helper, info.getOperatorCode());
        }

    }

    private void setUseTv(BGAViewHolderHelper helper, final ProductInfo info) {

        TextView tv = helper.getView(R.id.use_tv);
        // Any other flag leaves the button's visibility as it was, yet the click listener is
        // attached in every case.
        if (flag.equals("can_use")) {
            tv.setVisibility(View.VISIBLE);
        } else if (flag.equals("already_use")) {
            tv.setVisibility(View.GONE);
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleBackPage.USEFINANCIALFLOW.setTitle(R.string.simple_use_flow_tun_title);
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", info);
                UIHelper.showSimpleBack(mContext, SimpleBackPage.USEFINANCIALFLOW, bundle);
            }
        });
    }

    private void chooseOpreaterName(BGAViewHolderHelper helper, String opreaterCode) {

        if (opreaterCode.equals("10086")) {
            helper.setText(R.id.operater_type_tv, mContext.getResources().getString(R.string.coupon_operater_move));
            helper.setBackgroundRes(R.id.operater_type_tv, R.drawable.green_round_bg);

        } else if (opreaterCode.equals("10000")) {

            helper.setText(R.id.operater_type_tv, mContext.getResources().getString(R.string.coupon_operater_telecom));
            helper.setBackgroundRes(R.id.operater_type_tv, R.drawable.blue_round_bg);
        } else if (opreaterCode.equals("10010")) {
            helper.setText(R.id.operater_type_tv, mContext.getResources().getString(R.string.coupon_operater_link));
            helper.setBackgroundRes(R.id.operater_type_tv, R.drawable.red_round_bg);
        }
    }

    /**
     * 设置话费流量的单位
     *
     * @param data
     * @return
     */
    private String setFlowUnit(String data) {
        String resultStr;

        int valueInt = StringUtils.toInt(data);
        // Integer division by 1000 drops the remainder: "1500" gives 1 and so "1G", while "800"
        // gives 0 and keeps the original text as "800M".
        int flowG = valueInt / 1000;
        if (flowG >= 1) {
            //使用G做单位
            resultStr = flowG + "G";
        } else {
            //M做单位
            resultStr = data + "M";

        }
        return resultStr;
    }
}
