/*
 * Binds each ManageMoneyInfo to one cell of the three-column grid that ManageMoneyTypeAdapter
 * nests in each group row. The cell shows the product value with a flow unit and a price between
 * the sell label and the yuan unit.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.ManageMoneyInfo;
import com.alvetec.ymbs.app.utils.DealPriceUtil;
import com.alvetec.ymbs.app.utils.StringUtils;

public class ManageMoneyAdapter extends BGARecyclerViewAdapter<ManageMoneyInfo> {

    public ManageMoneyAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_list_imain_direct_flow);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ManageMoneyInfo model) {
        // Both values are joined with "" before the emptiness test, so the test checks their
        // string form rather than the raw fields.
        if(!StringUtils.isEmpty(model.getProductValue()+"")){
            helper.setText(R.id.original_price_tv,StringUtils.setFlowUnit(model.getProductValue()+""));
        }
        if(!StringUtils.isEmpty(model.getPrice()+"")){
            helper.setText(R.id.price_tv,mContext.getResources().getString(R.string.imain_list_sell)+DealPriceUtil.showDoubleStr(model.getPrice())+mContext.getResources().getString(R.string.price_unit_yuan));
        }
        // The sales image is hidden on every bind, whatever the model holds.
        helper.setVisibility(R.id.sales_iv,View.GONE);
    }

}
