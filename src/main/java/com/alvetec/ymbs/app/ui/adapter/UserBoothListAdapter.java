/*
 * Fills rows of item_list_user_booth with a user's coupon listings: the type, an operator badge,
 * the discount, prices, the validity period and the view count. fillData checks each field and
 * passes work to private helpers. The helpers map fixed string codes to resource strings and
 * backgrounds. The off-shelf text is wired on every bind, so a tap hands that row's model to the
 * CancleCouponCallBack supplied at construction.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.UserBoothInfo;
import com.alvetec.ymbs.app.utils.StringUtils;

public class UserBoothListAdapter extends BGARecyclerViewAdapter<UserBoothInfo> {

    /**
     * Called with the row model when its off-shelf text is tapped; it is invoked without a null
     * check.
     */
    CancleCouponCallBack cancleCouponCallBack;
    public UserBoothListAdapter(RecyclerView recyclerView,CancleCouponCallBack cancleCouponCallback) {
        super(recyclerView, R.layout.item_list_user_booth);
        this.cancleCouponCallBack = cancleCouponCallback;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, final UserBoothInfo model) {
        // An empty suitable type clears the type text, so a recycled row does not keep the
        // previous coupon's label.
        if (!StringUtils.isEmpty(model.getSuitableType())) {
            helper.setText(R.id.item_type_tv, chooseCouponType(model));
        } else {
            helper.setText(R.id.item_type_tv, "");
        }
        // With an empty operator code, operater_type_tv is not set at all for this row.
        if (!StringUtils.isEmpty(model.getOperatorCode())) {
            chooseOpreaterName(helper, model.getOperatorCode());
        }
        // Appending "" turns the value into text so StringUtils.isEmpty can test it.
        if (!StringUtils.isEmpty(model.getCouponValue() + "")) {
            chooseDiscountType(helper, model);
        }
        if (!StringUtils.isEmpty(model.getOfficalPrice() + "")) {
            // The guide price is shown as the number followed by the coupon_dicount_minut unit
            // string.
            helper.setText(R.id.guide_price_tv, model.getOfficalPrice() + mContext.getResources().getString(R.string.coupon_dicount_minut));
        }
        if (!StringUtils.isEmpty(model.getMinOrderAmount() + "")) {
            helper.setText(R.id.start_money_tv, model.getMinOrderAmount() + mContext.getResources().getString(R.string.coupon_dicount_money_unit));
        }
        // The validity period is shown only when both start and end are present; otherwise the
        // text is cleared.
        if (!StringUtils.isEmpty(model.getStartTime()) && !StringUtils.isEmpty(model.getEndTime())) {
            timeShow(helper, model);
        } else {
            helper.setText(R.id.enable_time_tv, "");
        }
        if (!StringUtils.isEmpty(model.getSalesPrice() + "")) {
            helper.setText(R.id.interal_tv, model.getSalesPrice() + mContext.getResources().getString(R.string.coupon_dicount_minut));
        }
        if (!StringUtils.isEmpty(model.getViewCount() + "")) {
            helper.setText(R.id.see_num_tv, model.getViewCount() + "");
        }
        // The listener is replaced on each bind and captures the final model, so a tap always
        // reports the model currently shown in this row.
        TextView outSell = helper.getView(R.id.off_shelf_tv);
        outSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancleCouponCallBack.cancleCouponInfo(model);
            }
        });
    }

    /**
     * Builds the label by appending the suitable type's text and then the coupon type's text. For
     * example, "FLOW" with "DISCOUNT_TICKET" gives the flow text followed by the discount text.
     * Unknown values add nothing.
     */
    private String chooseCouponType(UserBoothInfo model) {
        String text = "";
        if (model.getSuitableType().equals("FLOW")) {
            text=text+mContext.getResources().getString(R.string.order_type_phone_flow);
        } else if (model.getSuitableType().equals("FLOWPACKAGE")) {
            text=text+mContext.getResources().getString(R.string.order_type_phone_flow_package);
        } else if (model.getSuitableType().equals("CALL")) {
            text=text+mContext.getResources().getString(R.string.order_type_phone_bill);
        } else if (model.getSuitableType().equals("INTELLIGENT")) {
            text=text+mContext.getResources().getString(R.string.order_type_auto_bill);
        }
        if(model.getCouponType().equals("VOUCHER_TICKET")) {
            text = text + mContext.getResources().getString(R.string.coupon_type_money);
        }
        else if(model.getCouponType().equals("DISCOUNT_TICKET")){
            text = text + mContext.getResources().getString(R.string.coupon_dicount_money);
        }
        return text;
    }

    /**
     * Each known code sets both the label and a matching round background; any other code leaves
     * the view as it was last bound.
     */
    private void chooseOpreaterName(BGAViewHolderHelper helper, String operateCode) {
        if (operateCode.equals("10086")) {
            helper.setText(R.id.operater_type_tv, mContext.getResources().getString(R.string.coupon_operater_move));
            helper.setBackgroundRes(R.id.operater_type_tv, R.drawable.green_round_bg);
        } else if (operateCode.equals("10000")) {
            helper.setText(R.id.operater_type_tv, mContext.getResources().getString(R.string.coupon_operater_telecom));
            helper.setBackgroundRes(R.id.operater_type_tv, R.drawable.blue_round_bg);
        } else if (operateCode.equals("10010")) {
            helper.setText(R.id.operater_type_tv, mContext.getResources().getString(R.string.coupon_operater_link));
            helper.setBackgroundRes(R.id.operater_type_tv, R.drawable.red_round_bg);
        }
    }

    /**
     * VOUCHER_TICKET shows the value with the money unit, and DISCOUNT_TICKET shows it with the
     * percent unit. For example, a value of 8 on a DISCOUNT_TICKET shows "8" followed by the
     * percent unit. Other coupon types leave both views unchanged.
     */
    private void chooseDiscountType(BGAViewHolderHelper helper, UserBoothInfo model) {
        if (model.getCouponType().equals("VOUCHER_TICKET")) {
            helper.setText(R.id.discount_type_tv, mContext.getResources().getString(R.string.coupon_diccount_money));
            helper.setText(R.id.discount_tv, model.getCouponValue() + mContext.getResources().getString(R.string.coupon_dicount_money_unit));
        } else if (model.getCouponType().equals("DISCOUNT_TICKET")) {
            helper.setText(R.id.discount_type_tv, mContext.getResources().getString(R.string.coupon_diccount_percent));
            helper.setText(R.id.discount_tv, model.getCouponValue() + mContext.getResources().getString(R.string.coupon_dicount_percent_unit));
        }

    }

    private void timeShow(BGAViewHolderHelper helper, UserBoothInfo model) {
        // Start and end are numeric strings parsed with Long.parseLong, so non-numeric text throws
        // NumberFormatException. Each is converted to a date, formatted by StringUtils, and the
        // two are joined with "-".
        helper.setText(R.id.enable_time_tv, StringUtils.changeTimeNumberShow(StringUtils.longToDate(Long.parseLong(model.getStartTime()))) + "-" + StringUtils.changeTimeNumberShow(StringUtils.longToDate(Long.parseLong(model.getEndTime()))));

    }

    /**
     * Implemented by the owner of the list to take a coupon off sale; it receives the tapped row's
     * model.
     */
    public interface CancleCouponCallBack {
        void cancleCouponInfo(UserBoothInfo userBoothInfo);
    }




}
