/*
 * Binds each IntelligentRuleInfo to a row with a date line and an amount, setting each text only
 * when its source fields are non-empty.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.IntelligentRuleInfo;
import com.alvetec.ymbs.app.utils.StringUtils;

public class IntelligentRuleAdapter extends BGARecyclerViewAdapter<IntelligentRuleInfo> {

    public IntelligentRuleAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_show_intelligent_rule);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, IntelligentRuleInfo model) {
        // Month and day must both be non-empty. The text is then built from getMonth(), the
        // recharge-date label and getMonth_no_year().
        if(!StringUtils.isEmpty(model.getMonth())&&!StringUtils.isEmpty(model.getDay())){
            helper.setText(R.id.date_tv,model.getMonth()+"充值日期："+model.getMonth_no_year());
        }
        if(!StringUtils.isEmpty(model.getMoney())){
            helper.setText(R.id.money_tv,model.getMoney());
        }
    }

}
