/*
 * Binds financial flow detail records to rows of item_financial_flow_details in a RecyclerView.
 * fillData hands each record to foudUseDs, which fills the row only when the operate type is "USE"
 * or "ATONEFOR". Both types end in the same foudDsShow binding. That binding writes phone,
 * day-formatted time, callback status, operator name plus flow amount, and a prefixed spNo, each
 * only when its source field is non-empty. Small helpers turn status codes into a coloured label,
 * operator codes into string resources, and a numeric flow value into text ending in M or G.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.FinancialFlowDetailsInfo;
import com.alvetec.ymbs.app.utils.StringUtils;


public class FlowBuyBackAdapter extends BGARecyclerViewAdapter<FinancialFlowDetailsInfo> {

    public FlowBuyBackAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_financial_flow_details);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position, FinancialFlowDetailsInfo model) {
        foudUseDs(bgaViewHolderHelper, model);
    }

    /**
     * Picks the binding by operate type. A row whose type is empty or any other value gets nothing
     * written.
     */
    private void foudUseDs(BGAViewHolderHelper bgaViewHolderHelper, FinancialFlowDetailsInfo model) {
        if (!StringUtils.isEmpty(model.getOperateType())) {
            if (model.getOperateType().equals("USE")) {
                foudDsShow(bgaViewHolderHelper, model);
            } else if (model.getOperateType().equals("ATONEFOR")) {
                foudBackBuyShow(bgaViewHolderHelper, model);
            }
        }
    }


    /**
     * Delegates straight to foudDsShow, so ATONEFOR rows render exactly like USE rows.
     */
    private void foudBackBuyShow(BGAViewHolderHelper bgaViewHolderHelper, FinancialFlowDetailsInfo model) {
        foudDsShow(bgaViewHolderHelper, model);

    }

    private void foudDsShow(BGAViewHolderHelper bgaViewHolderHelper, FinancialFlowDetailsInfo model) {
        if (!StringUtils.isEmpty(model.getPhone())) {
            bgaViewHolderHelper.setText(R.id.phone_tv, model.getPhone());
        }
        if (!StringUtils.isEmpty(model.getOperateTime())) {
            bgaViewHolderHelper.setText(R.id.time_tv, StringUtils.stringToDateDay(model.getOperateTime()));
        }
        if (!StringUtils.isEmpty(model.getOperateStatus())) {
            setCallbackStatus(bgaViewHolderHelper, model.getOperateStatus(), mContext);
        }
        if (!StringUtils.isEmpty(model.getOperatorCode())) {
            // The text is the operator name directly followed by the flow amount. For example, a
            // product value of 2048 adds "2G" after the name, because 2048 / 1000 = 2.
            bgaViewHolderHelper.setText(R.id.product_value_tv, chooseOpreatorName(model.getOperatorCode()) + setFlowUnit(model.getProductValue()));
        }
        if (!StringUtils.isEmpty(model.getSpNo())) {
            bgaViewHolderHelper.setText(R.id.ordersn_tv, mContext.getResources().getString(R.string.foud_flow_use_record_spNo) + model.getSpNo());
        }
    }

    /**
     * Maps each of the three known codes to a localized name from string resources. Any other code
     * returns "", so only the flow amount is shown.
     */
    private String chooseOpreatorName(String operaterCode) {
        String name = "";
        if (operaterCode.equals("10086")) {
            name = mContext.getResources().getString(R.string.coupon_operater_move);
        } else if (operaterCode.equals("10000")) {
            name = mContext.getResources().getString(R.string.coupon_operater_telecom);
        } else if (operaterCode.equals("10010")) {
            name = mContext.getResources().getString(R.string.coupon_operater_link);
        }
        return name;
    }


    /**
     * Starts from the raw status text and the default black_80 colour. Colour and text are set on
     * every call, so a recycled row that was red for a failure is reset. An unknown status shows
     * its raw text in the default colour.
     */
    private void setCallbackStatus(BGAViewHolderHelper helper, String statusText, Context context) {
        String str = statusText;
        TextView textView = helper.getView(R.id.call_status_tv);
        int color = context.getResources().getColor(R.color.black_80);
        // Switching on a String would throw on null; the caller only reaches here after the
        // non-empty check.
        switch (statusText) {
            case "CALL_SUCCESS":
                str = "成功";
                break;
            case "CALL_FAIL":
                str = "失败";
                color = context.getResources().getColor(R.color.main_direct_red_color);
                break;
            case "WAIT_FOR_CALL":
                str = "等待回调";
                break;
        }

        textView.setTextColor(color);
        textView.setText(str);
    }

    /**
     * Uses integer division by 1000. "1500" gives 1 and shows "1G", so the remainder is dropped.
     * "999" gives 0 and shows the original string plus "M", i.e. "999M".
     */
    private String setFlowUnit(String flow) {
        int fl = StringUtils.toInt(flow);

        return (fl / 1000 >= 1) ? (fl / 1000 + "G") : (flow + "M");
    }

}
