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

        // Each field is written only when the model supplies it; a null field leaves the view's
        // current content for that slot.
        if (model != null){
            if (null != model.getRecDate()){
                // Dashes in the stringToDateHour result become slashes.
                helper.setText(R.id.bill_time, StringUtils.stringToDateHour(model.getRecDate()).replace("-","/"));
            }
            if(null != model.getApplayNo()){
                helper.setText(R.id.bill_applayNo,mContext.getString(R.string.balance_bill_applay_no) + model.getApplayNo());
            }
            if( null != model.getTransferAccount()){
                helper.setText(R.id.bill_transferAccount, StringUtils.changeBankcard(model.getTransferAccount()));
            }
            // An empty or unknown type leaves the icon untouched. For wx_pub, a present nickname
            // overwrites the account text set just above, so this block must stay after it.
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
            if(null != model.getOutAmount()){
                // The RMB unit string is prefixed to the raw outAmount text.
                helper.setText(R.id.bill_money,mContext.getString(R.string.price_unit_RMB) + model.getOutAmount());
            }
            // Only "appling" and "success" get a label and colour; any other status leaves the
            // field unchanged.
            if(null != model.getApplyStatus()){
                if("appling".equals(model.getApplyStatus())){
                    helper.setText(R.id.bill_applyStatus,mContext.getString(R.string.balance_bill_appling));
                    helper.setTextColor(R.id.bill_applyStatus,mContext.getResources().getColor(R.color.main_direct_red_color));
                }else if("success".equals(model.getApplyStatus())){
                    helper.setText(R.id.bill_applyStatus,mContext.getString(R.string.balance_bill_finish));
                    helper.setTextColor(R.id.bill_applyStatus,mContext.getResources().getColor(R.color.black_80));
                }
            }
        }

    }
}
