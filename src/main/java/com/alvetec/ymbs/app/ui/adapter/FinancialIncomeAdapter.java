/*
 * Binds fund income records to rows showing a plus-signed interest amount, the operate type text
 * and a settle date, and hides the divider under the last row.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.FoundProfitInfo;
import com.alvetec.ymbs.app.utils.DealPriceUtil;
import com.alvetec.ymbs.app.utils.StringUtils;

public class FinancialIncomeAdapter extends BGARecyclerViewAdapter<FoundProfitInfo> {
    String flag;
    public FinancialIncomeAdapter(RecyclerView recyclerView,String flag) {
        super(recyclerView, R.layout.item_financial_income);
        this.flag=flag;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, FoundProfitInfo info) {
        if(!StringUtils.isEmpty(info.getInterest())){
            helper.setText(R.id.profit_price_tv,"+"+ DealPriceUtil.showDoubleStr(info.getInterest()));
        }
        if(!StringUtils.isEmpty(info.getOperateType())){
            helper.setText(R.id.profit_type_tv,info.getOperateType());
        }
        if(!StringUtils.isEmpty(info.getSettleTime())){
            // The formatted settle time is cut to its first 11 characters; substring throws
            // StringIndexOutOfBoundsException if the string is shorter.
            helper.setText(R.id.profit_time_tv, StringUtils.changeTimeShow(StringUtils.longToDate(Long.parseLong(info.getSettleTime()))).substring(0,11));
        }
        //设置最后一个分割线不显示
        if(position==getItemCount()-1){
            helper.setVisibility(R.id.line_layout,View.GONE);
        }else{
            helper.setVisibility(R.id.line_layout,View.VISIBLE);
        }

    }
}
