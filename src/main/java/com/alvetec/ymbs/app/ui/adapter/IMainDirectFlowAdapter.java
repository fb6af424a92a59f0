/*
 * Binds flow-data products to item_list_imain_direct_flow tiles in a RecyclerView. The product
 * value is shown as a flow amount with an M or G unit. The selling price is replaced by the
 * promotion price when isPromotion is "Y". A sales marker is shown only in that case. The tile is
 * then styled as out of stock, selected or unselected, in that priority order.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.utils.DealPriceUtil;
import com.alvetec.ymbs.app.utils.StringUtils;


public class IMainDirectFlowAdapter extends BGARecyclerViewAdapter<ProductInfo> {

    public IMainDirectFlowAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_list_imain_direct_flow);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position, ProductInfo model) {

        if (!StringUtils.isEmpty(model.getProductValue())) {
            // For example, a product value of "2000" shows "2G" and "500" shows "500M".
            bgaViewHolderHelper.setText(R.id.original_price_tv, setFlowUnit(model.getProductValue()));
        }
        if (!StringUtils.isEmpty(model.getSalesPrice())) {
            bgaViewHolderHelper.setText(R.id.price_tv, mContext.getString(R.string.imain_list_sell) + DealPriceUtil.showDoubleStr(model.getSalesPrice()) + mContext.getString(R.string.price_unit_yuan));
        }
        // The marker is hidden both for a non-"Y" flag and for an empty flag. A recycled tile
        // therefore never keeps a stale promotion marker.
        if (!StringUtils.isEmpty(model.getIsPromotion())) {
            if ("Y".equals(model.getIsPromotion())) {
                // For a promotion, price_tv is overwritten with the promotion price, replacing the
                // sales price written just above. An empty promotion price passes "" to
                // DealPriceUtil.showDoubleStr.
                bgaViewHolderHelper.setText(R.id.price_tv, mContext.getString(R.string.imain_list_sell) + DealPriceUtil.showDoubleStr(!StringUtils.isEmpty(model.getPromotionPrice()) ? model.getPromotionPrice() : "") + mContext.getString(R.string.price_unit_yuan));
                bgaViewHolderHelper.setVisibility(R.id.sales_iv, View.VISIBLE);
            } else {
                bgaViewHolderHelper.setVisibility(R.id.sales_iv, View.GONE);
            }
        } else {
            bgaViewHolderHelper.setVisibility(R.id.sales_iv, View.GONE);
        }

        // An empty or zero stock wins over selection, so a chosen but sold-out product still gets
        // the dotted sold-out style.
        if (StringUtils.isEmpty(model.getStock()) || StringUtils.toInt(model.getStock()) == 0) {
            noStocktatus(bgaViewHolderHelper);
        } else if (model.isChoose()) {
            isChooseStatus(bgaViewHolderHelper);
        } else {
            noChooseStatus(bgaViewHolderHelper);
        }

    }

    /**
     * Selected style: pressed round background and white text on both price views.
     */
    private void isChooseStatus(BGAViewHolderHelper helper) {

        helper.setBackgroundRes(R.id.ll_layout, R.drawable.imain_item_bg_round_press);

        helper.setTextColor(R.id.original_price_tv, mContext.getResources().getColor(R.color.white));
        helper.setTextColor(R.id.price_tv, mContext.getResources().getColor(R.color.white));
    }

    private void noChooseStatus(BGAViewHolderHelper helper) {
        helper.setTextColor(R.id.original_price_tv, mContext.getResources().getColor(R.color.main_direct_green_color));
        helper.setTextColor(R.id.price_tv, mContext.getResources().getColor(R.color.main_direct_green_color));

        helper.setBackgroundRes(R.id.ll_layout, R.drawable.imain_item_bg_round_default);
    }

    /**
     * Sold-out style: half-strength green text on a dotted-outline background.
     */
    private void noStocktatus(BGAViewHolderHelper helper) {
        helper.setTextColor(R.id.original_price_tv, mContext.getResources().getColor(R.color.main_direct_green_color_50));
        helper.setTextColor(R.id.price_tv, mContext.getResources().getColor(R.color.main_direct_green_color_50));

        helper.setBackgroundRes(R.id.ll_layout, R.drawable.imain_item_bg_dotte_line_round_default);
    }

    /**
     * Integer division by 1000 drops the remainder: "1500" shows "1G", while values under 1000
     * keep their original string plus "M".
     */
    private String setFlowUnit(String flow) {
        int fl = StringUtils.toInt(flow);

        return (fl / 1000 >= 1) ? (fl / 1000 + "G") : (flow + "M");
    }
}
