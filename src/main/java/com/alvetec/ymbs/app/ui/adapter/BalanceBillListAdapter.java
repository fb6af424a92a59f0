/*
 * Fills each balance bill row from a BalanceBillInfo: the record time, the applay number, the
 * transfer account, an icon for the payout channel, the amount with a currency prefix and a status
 * label. Text comes from the model's getters and from resources through mContext. No child
 * listeners are attached, and a null model leaves every view as it was last bound.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.BalanceBillInfo;
import com.alvetec.ymbs.app.utils.StringUtils;

/**
 * Description:余额账单
 */
public class BalanceBillListAdapter extends BGARecyclerViewAdapter<BalanceBillInfo> {

    public BalanceBillListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_list_balance_bill);
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper) {

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, BalanceBillInfo model) {

        // Each slot is cleared first and written only when the model supplies it, so a recycled
        // row shows nothing of the previous bill.
        if (model != null){
            helper.setText(R.id.bill_time, "");
            if (null != model.getRecDate()){
                // The time string is formatted by StringUtils.stringToDateHour, and every "-" in
                // the result becomes "/".
                helper.setText(R.id.bill_time, StringUtils.stringToDateHour(model.getRecDate()).replace("-","/"));
            }
            helper.setText(R.id.bill_applayNo, "");
            if(null != model.getApplayNo()){
                // The number is appended straight after the localised label, with no separator
                // added between them.
                helper.setText(R.id.bill_applayNo,mContext.getString(R.string.balance_bill_applay_no) + model.getApplayNo());
            }
            helper.setText(R.id.bill_transferAccount, "");
            if( null != model.getTransferAccount()){
                // The raw account goes through StringUtils.changeBankcard for every payout type;
                // only a wx_pub row with a nickname replaces it below.
                helper.setText(R.id.bill_transferAccount, StringUtils.changeBankcard(model.getTransferAccount()));
            }
            // An empty or unknown type shows no icon. For wx_pub, a present nickname overwrites the
            // account text set just above, so this block must stay after it.
            helper.setImageResource(R.id.bill_type, 0);
            // A null type and "" are both skipped, which leaves the cleared icon; the three known
            // types are matched by exact, case-sensitive comparison.
            if(null != model.getApplayType() && !(("").equals(model.getApplayType()))){
                if("alipay".equals(model.getApplayType())){
                    helper.setImageResource(R.id.bill_type,R.drawable.ic_balance_cash_alipay);
                }else if("bank".equals(model.getApplayType())){
                    helper.setImageResource(R.id.bill_type,R.drawable.ic_balance_cash_bankcard);
                }else if("wx_pub".equals(model.getApplayType())){
                    helper.setImageResource(R.id.bill_type,R.drawable.ic_balance_cash_wx);
                    if(null != model.getWeChatNickName()){
                        helper.setText(R.id.bill_transferAccount, model.getWeChatNickName());
                    }
                }
            }
            helper.setText(R.id.bill_money, "");
            if(null != model.getOutAmount()){
                // The amount is appended as getOutAmount returns it, after the RMB unit string,
                // with no rounding or formatting here.
                helper.setText(R.id.bill_money,mContext.getString(R.string.price_unit_RMB) + model.getOutAmount());
            }
            // Only "appling" and "success" get a label and colour; any other status shows none.
            helper.setText(R.id.bill_applyStatus, "");
            if(null != model.getApplyStatus()){
                if("appling".equals(model.getApplyStatus())){
                    helper.setText(R.id.bill_applyStatus,mContext.getString(R.string.balance_bill_appling));
                    // Pending requests are coloured main_direct_red_color and finished ones
                    // black_80; the text colour is set only in these two branches.
                    helper.setTextColor(R.id.bill_applyStatus,mContext.getResources().getColor(R.color.main_direct_red_color));
                }else if("success".equals(model.getApplyStatus())){
                    helper.setText(R.id.bill_applyStatus,mContext.getString(R.string.balance_bill_finish));
                    helper.setTextColor(R.id.bill_applyStatus,mContext.getResources().getColor(R.color.black_80));
                }
            }
        }

    }
}
