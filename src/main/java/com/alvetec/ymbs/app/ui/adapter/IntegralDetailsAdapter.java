/*
 * Binds each IntegralDetailsInfo, a points-change record, to a row showing a signed amount, an
 * event description, a formatted date and a divider. fillData tests each field for emptiness and
 * passes the amount and the description to two private helpers. Those helpers map the operate-type
 * and score-event codes through string switch statements. Where a field is empty its text is not
 * set, so a recycled row keeps its earlier text. The divider's visibility, however, is written on
 * every bind.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.IntegralDetailsInfo;
import com.alvetec.ymbs.app.utils.StringUtils;

public class IntegralDetailsAdapter extends BGARecyclerViewAdapter<IntegralDetailsInfo> {

    public IntegralDetailsAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_integral_details);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, IntegralDetailsInfo model) {
        // The divider is hidden only on the row at getItemCount()-1. Both branches set visibility,
        // so a holder reused from the last row shows its divider again at other positions.
        if(position==getItemCount()-1){
            helper.setVisibility(R.id.line_layout,View.GONE);
        }else {
            helper.setVisibility(R.id.line_layout,View.VISIBLE);
        }
        // Both fields are required because the sign shown in front of the amount depends on the
        // operate type.
        if(!StringUtils.isEmpty(model.getChangeScore())&&!StringUtils.isEmpty(model.getOperateType())){
            setChangeAmountTv(helper,model);
        }
        if(!StringUtils.isEmpty(model.getScoreEvent())){
            setDescription(helper,model);
        }
        if(!StringUtils.isEmpty(model.getOperateTime())){
            helper.setText(R.id.time_tv,StringUtils.stringToDateDay(model.getOperateTime()));
        }
    }

    private void setChangeAmountTv(BGAViewHolderHelper helper, IntegralDetailsInfo model) {
        // A type that matches no case keeps the empty sign and the amount shows unsigned. For
        // example, with a change score of "20", "MINUS" shows "-20", "GIFT" shows "+20" and an
        // unlisted type shows "20".
        String sign = "";
        switch (model.getOperateType()){
            case "FROZEN_CASHOUT":
            case "CASHOUT":
            case "CONSUMPTION":
            case "MINUS":
                sign = "-";
                break;
            case "RECHARGE":
            case "GIFT":
            case "UNFROZEN":
            case "PLUS":
                sign = "+";
                break;
        }
        helper.setText(R.id.amount_money_tv,sign+model.getChangeScore());
    }

    private void setDescription(BGAViewHolderHelper helper, IntegralDetailsInfo model) {
        // Each listed event code has its own string resource. Any other code falls to
        // integral_ds_other, so description_tv is always written once the event is non-empty.
        String des = "";
        switch (model.getScoreEvent()){
            case "DEDUCTION":
                des = mContext.getString(R.string.integral_ds_DEDUCTION);
                break;
            case "SIGN_IN_SCORE":
                des = mContext.getString(R.string.integral_ds_SIGN_IN_SCORE);
                break;
            case "SWEEPSTAKE":
                des = mContext.getString(R.string.integral_ds_SWEEPSTAKE);
                break;
            case "MANUL_USER":
                des = mContext.getString(R.string.integral_ds_MANUL_USER);
                break;
            case "MANUL_BATCH":
                des = mContext.getString(R.string.integral_ds_MANUL_BATCH);
                break;
            case "BUY_GIFTS":
                des = mContext.getString(R.string.integral_ds_BUY_GIFTS);
                break;
            case "SALE_COUPON_ADD":
                des = mContext.getString(R.string.integral_ds_SALE_COUPON_ADD);
                break;
            case "BUY_COUPON_MINUS":
                des = mContext.getString(R.string.integral_ds_BUY_COUPON_MINUS);
                break;
            case "REGISTER":
                des = mContext.getString(R.string.integral_ds_REGISTER);
                break;
            case "RECOMMEND_PRESENT":
                des = mContext.getString(R.string.integral_ds_RECOMMEND_PRESENT);
                break;
            case "RETURN_DEDUCTION":
                des = mContext.getString(R.string.integral_ds_RETURN_DEDUCTION);
                break;
            default:
                des = mContext.getString(R.string.integral_ds_other);
        }
        helper.setText(R.id.description_tv,des);
    }

}
