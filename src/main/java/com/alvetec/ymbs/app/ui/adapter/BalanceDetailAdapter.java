/*
 * Shows one balance change per row: a signed amount, a label for the operation type and the day it
 * happened. fillData writes the amount and label only when both the amount and the type are
 * non-empty. It then calls setChangeAmountTv, which runs two separate switches over the same type,
 * one choosing the sign and one choosing the label.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.BalanceDetailsInfo;
import com.alvetec.ymbs.app.utils.DealPriceUtil;
import com.alvetec.ymbs.app.utils.StringUtils;

/**
 * Description:余额明细
 */
public class BalanceDetailAdapter extends BGARecyclerViewAdapter<BalanceDetailsInfo> {

    public BalanceDetailAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_balance_detail);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, BalanceDetailsInfo model) {
        // Both values are needed: the switches branch on the type, and the amount is formatted by
        // DealPriceUtil.showDoubleStr.
        if(!StringUtils.isEmpty(model.getChangeAmount()) && !StringUtils.isEmpty(model.getOperationType())){
            setChangeAmountTv(helper,model);}
        if(!StringUtils.isEmpty(model.getOperateTime()))
            helper.setText(R.id.time_tv, StringUtils.stringToDateDay(model.getOperateTime()));
    }

    //余额变动
    private void setChangeAmountTv(BGAViewHolderHelper helper,BalanceDetailsInfo model){
        // Types in neither case group, for example "OTHER", keep this empty, so the amount is
        // shown with no sign.
        String changeAmountStr = "";//‘+’和‘-’符号
        String operationTypeName = "";//操作类型名称
        // A switch on a String compares with equals, so case matters; "recharge" in lower case
        // falls to default.
        switch(model.getOperationType()){
            case "RECHARGE"://充值
            case "GIFT"://代金券
            case "UNFROZEN"://取消提现
            case "PLUS":
            case "RECHARGE_RETURN"://充话费返余额
            case "INTEREST_SETTLEMENT"://余额宝结息
                changeAmountStr = "+";
                break;
            case "MINUS":
            case "CONSUMPTION"://消费
            case "FROZEN_CASHOUT"://提现
            case "CASHOUT":
                changeAmountStr = "-";
                break;
            default:
        }
        // Only four types have their own label; every other type, including RECHARGE, GIFT, MINUS
        // and FROZEN_CASHOUT, shares the "other" string.
        switch(model.getOperationType()){
            case "RECHARGE_RETURN":
                operationTypeName = mContext.getString(R.string.balance_detail_RECHARGE_RETURN);
                break;
            case "CONSUMPTION":
                operationTypeName = mContext.getString(R.string.balance_detail_CONSUMPTION);
                break;
            case "CASHOUT"://提现
                operationTypeName = mContext.getString(R.string.balance_detail_CASHOUT);
                break;
            case "INTEREST_SETTLEMENT"://余额宝结算
                operationTypeName = mContext.getString(R.string.balance_detail_REST_SETTLEMENT);
                break;
            default:
                operationTypeName = mContext.getString(R.string.balance_detail_other);//其它
        }
        // For example, a CONSUMPTION entry shows "-" followed by the showDoubleStr form of its
        // amount, with the consumption label below.
        helper.setText(R.id.amount_money_tv, changeAmountStr + DealPriceUtil.showDoubleStr(model.getChangeAmount()));
        helper.setText(R.id.description_tv, operationTypeName);
    }
}
