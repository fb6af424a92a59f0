/*
 * Binds flow-package products to item_list_imain_direct_flow tiles for one of three stacked choice
 * lists. The list level is fixed by the position given to the constructor. Level 0 shows operator
 * names, level 1 shows package counts, and level 2 shows flow amounts with discount, unit price
 * and stock. Levels 0 and 1 style tiles from isChoose alone. Level 2 checks stock first and then
 * uses isBottomChoose, so its selection is tracked separately from the upper levels.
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


public class IMainFlowTunAdapter extends BGARecyclerViewAdapter<ProductInfo> {
    /**
     * Which list level this adapter serves, set once at construction. It is not a row index.
     */
    private int position;

    public IMainFlowTunAdapter(RecyclerView recyclerView, int position) {
        super(recyclerView, R.layout.item_list_imain_direct_flow);
        this.position = position;
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position, ProductInfo model) {

        setData(bgaViewHolderHelper, model);
    }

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

    private void noStocktatus(BGAViewHolderHelper helper) {
        helper.setTextColor(R.id.original_price_tv, mContext.getResources().getColor(R.color.main_direct_green_color_50));
        helper.setTextColor(R.id.price_tv, mContext.getResources().getColor(R.color.main_direct_green_color_50));

        helper.setBackgroundRes(R.id.ll_layout, R.drawable.imain_item_bg_dotte_line_round_default);
    }

    private String setFlowUnit(String flow) {
        int fl = StringUtils.toInt(flow);

        return (fl / 1000 >= 1) ? (fl / 1000 + "G") : (flow + "M");
    }

    private void setData(BGAViewHolderHelper bgaViewHolderHelper, ProductInfo model) {

        // Level 0 binds operator rows, 1 package rows and 2 flow rows. Any other value binds
        // nothing, leaving the tile as inflated or recycled.
        switch (position) {

            case 0:
                setTopData(bgaViewHolderHelper, model);
                break;
            case 1:
                setInData(bgaViewHolderHelper, model);
                break;
            case 2:
                setBottomData(bgaViewHolderHelper, model);
                break;

        }
    }

    /**
     * Operator level: shows only the operator name, hides price_tv and ignores stock.
     */
    private void setTopData(BGAViewHolderHelper helper, ProductInfo model) {
        if (!StringUtils.isEmpty(model.getOperatorName())) {
            helper.setText(R.id.original_price_tv, model.getOperatorName());
        }
        helper.setVisibility(R.id.price_tv, View.GONE);

        if (model.isChoose()) {
            isChooseStatus(helper);
        } else {
            noChooseStatus(helper);
        }
    }

    private void setInData(BGAViewHolderHelper helper, ProductInfo model) {
        if (!StringUtils.isEmpty(model.getPackageCount())) {
            // Shows the package count followed by the "件装" suffix, e.g. "3件装" for a count of "3".
            helper.setText(R.id.original_price_tv, model.getPackageCount() + "件装");
        }
        helper.setVisibility(R.id.price_tv, View.GONE);
        if (model.isChoose()) {
            isChooseStatus(helper);
        } else {
            noChooseStatus(helper);
        }
    }

    /**
     * Flow level: this is the only level that shows a unit price and applies the stock check.
     */
    private void setBottomData(BGAViewHolderHelper helper, ProductInfo model) {

        if (!StringUtils.isEmpty(model.getProductValue())) {
            helper.setText(R.id.original_price_tv, setFlowUnit(model.getProductValue()));
        }
        if (!StringUtils.isEmpty(model.getPackageDiscount())) {
            // When a discount is present, it overwrites the plain flow text written just above.
            // For example, a product value of "3000" with discount "8" gives "3G(8折)".
            helper.setText(R.id.original_price_tv, setFlowUnit(model.getProductValue()) + "(" + model.getPackageDiscount() + "折)");
        }
        if (!StringUtils.isEmpty(model.getSalesPrice())) {
            helper.setText(R.id.price_tv, mContext.getString(R.string.imain_flow_tun_single_price) + DealPriceUtil.showDoubleStr(model.getSalesPrice()) + mContext.getString(R.string.price_unit_yuan));
        }

        // A missing or zero stock takes priority, so a sold-out package gets the dotted style even
        // if isBottomChoose is true.
        if (StringUtils.isEmpty(model.getStock()) || StringUtils.toInt(model.getStock()) == 0) {
            noStocktatus(helper);
        } else if (model.isBottomChoose()) {
            isChooseStatus(helper);
        } else {
            noChooseStatus(helper);
        }

    }
}
