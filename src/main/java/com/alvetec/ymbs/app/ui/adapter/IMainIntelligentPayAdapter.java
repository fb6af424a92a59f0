/*
 * Binds each ProductInfo to a package row, filling the month, discount and sales labels and then
 * giving the row one of three looks. fillData calls exactly one private style helper per bind. A
 * stock that is empty, or for which StringUtils.toInt gives 0, gets the out-of-stock look;
 * otherwise the model's choose flag picks the chosen or default look. Each helper sets the same
 * three things (the ll_layout background and the time_tv and discount_tv colors), so a reused view
 * holder never keeps the look of an earlier row.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.utils.StringUtils;

public class IMainIntelligentPayAdapter extends BGARecyclerViewAdapter<ProductInfo> {

    public IMainIntelligentPayAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_list_imain_intelligent_pay);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ProductInfo model) {
        // Each text is set only when its field is non-empty; for example, a count of "3" shows
        // "3个月" and a discount of "9.5" shows "9.5折". An empty field leaves whatever text the
        // recycled view held before.
        if(!StringUtils.isEmpty(model.getPackageCount())){
            helper.setText(R.id.time_tv,model.getPackageCount()+"个月");
        }
        if(!StringUtils.isEmpty(model.getPackageDiscount())){
           helper. setText(R.id.discount_tv,model.getPackageDiscount()+"折");
        }

        if(!StringUtils.isEmpty(model.getSalesVolume())){
            helper.setText(R.id.count_tv,"售出"+model.getSalesVolume()+"件");
        }
        // Stock is tested before the choose flag, so a product with stock "0" gets the dotted-line
        // look even when isChoose is true.
        if(StringUtils.isEmpty(model.getStock())||StringUtils.toInt(model.getStock())==0){
            noStocktatus(helper);
        }else {
            if(model.isChoose()){
                isChooseStatus(helper);
            }else {
                noChooseStatus(helper);
            }
        }

    }

    /**
     * Chosen look: the pressed round background with white labels.
     */
    private void isChooseStatus(BGAViewHolderHelper helper) {
        helper. setBackgroundRes(R.id.ll_layout, R.drawable.imain_item_bg_round_press);
        helper. setTextColor(R.id.time_tv, mContext.getResources().getColor(R.color.white));
        helper. setTextColor(R.id.discount_tv, mContext.getResources().getColor(R.color.white));
    }

    private void noChooseStatus(BGAViewHolderHelper helper) {
        helper. setTextColor(R.id.time_tv, mContext.getResources().getColor(R.color.main_direct_green_color));
        helper. setTextColor(R.id.discount_tv, mContext.getResources().getColor(R.color.main_direct_green_color));
        helper. setBackgroundRes(R.id.ll_layout,  R.drawable.imain_item_bg_round_default);
    }

    /**
     * Out-of-stock look: a dotted-line background with labels in main_direct_green_color_50.
     */
    private void noStocktatus(BGAViewHolderHelper helper) {
        helper. setTextColor(R.id.time_tv, mContext.getResources().getColor(R.color.main_direct_green_color_50));
        helper. setTextColor(R.id.discount_tv, mContext.getResources().getColor(R.color.main_direct_green_color_50));
        helper. setBackgroundRes(R.id.ll_layout,  R.drawable.imain_item_bg_dotte_line_round_default);
    }

}
