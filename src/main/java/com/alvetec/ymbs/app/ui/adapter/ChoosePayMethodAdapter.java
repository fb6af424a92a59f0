/*
 * Builds the short label and value list shown before paying for one product, in one of several
 * modes picked by a flag string. The constructor picks the label array from resources by flag, and
 * that array's length sets the row count. onBindViewHolder writes each row's label, then uses the
 * same flag to pick one of four fillers, which build the value text for that position from the
 * shared ProductInfo. Small helpers turn the operator code, coupon type, coupon value and flow
 * amount into display text, and the fillers join their pieces.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.utils.DealPriceUtil;
import com.alvetec.ymbs.app.utils.StringUtils;

public class ChoosePayMethodAdapter extends RecyclerView.Adapter<ChoosePayMethodAdapter.ViewHolder> {

    private Context mContext;
    private ProductInfo info;
    /**
     * Row labels for the current mode; its length is the item count, and each index lines up with
     * one case in the matching filler below.
     */
    private String[] names;
    /**
     * Set once in the constructor; both the label array choice and the filler dispatch key off it,
     * so the two switches must list the same cases.
     */
    private String flag;


    public ChoosePayMethodAdapter(Context ctx, String flag, ProductInfo info) {
        this.flag = flag;
        this.info = info;
        this.mContext = ctx;
        // Both direct modes share one label array; setDirectData tells them apart by flag only for
        // row 0. Any other flag leaves names unset.
        switch (flag) {
            case "direct_call"://直充话费
            case "direct_flow"://直充流量
                names = ctx.getResources().getStringArray(R.array.direct_charge);
                break;
            case "intelligent_pay"://智能缴费
                names = ctx.getResources().getStringArray(R.array.integral_charge);
                break;
            case "flow_tun"://流量包
                names = ctx.getResources().getStringArray(R.array.other_charge);
                break;
            case "buy_coupon"://购买券
                names = ctx.getResources().getStringArray(R.array.buy_coupon);
                break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_choose_pay_method,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The label is set before the filler runs so setCouponInfo can overwrite it on row 1 with
        // a label matching the coupon type.
        holder.nameTv.setText(names[position]);
        switch (flag) {
            case "direct_call"://直充话费
            case "direct_flow"://直充流量
                setDirectData(holder, position);
                break;
            case "intelligent_pay"://智能缴费
                setIntelligentData(holder, position);
                break;
            case "flow_tun"://流量包
                setFlowTunData(holder, position);
                break;
            case "buy_coupon"://购买券
                setCouponInfo(holder, position);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    /**
     * 设置直充页面内容
     */
    private void setDirectData(ViewHolder holder, int position) {
        // A position with no matching case keeps this empty string, so setText clears any text
        // left in a recycled holder.
        String str = "";
        switch (position) {
            case 0://充值内容
                if ("direct_call".equals(flag)) {
                    // Call mode shows the operator name, the currency label and the raw product
                    // value; flow mode adds the flow label and passes the value through
                    // setFlowUnit, so 2000 becomes 2G.
                    str = opreatorType() + mContext.getString(R.string.price_unit_RMB) + (!StringUtils.isEmpty(info.getProductValue()) ? info.getProductValue() : "");
                } else {
                    str = opreatorType() + mContext.getString(R.string.choose_pay_method_flow) + (!StringUtils.isEmpty(info.getProductValue()) ? setFlowUnit(info.getProductValue()) : "");
                }
                break;
            case 1://市场价
                String marketPrice = (!StringUtils.isEmpty(info.getMarketPrice()) ? info.getMarketPrice() : "");
                str = mContext.getString(R.string.price_unit_RMB) + DealPriceUtil.showDoubleStr(marketPrice);
                break;
            case 2://应收款
                String amount = "";
                // The promotion price is used only when the flag is exactly Y; a Y flag with no
                // promotion price leaves amount empty rather than falling back to the sales price.
                if (!StringUtils.isEmpty(info.getIsPromotion()) && "Y".equals(info.getIsPromotion())) {
                    if (!StringUtils.isEmpty(info.getPromotionPrice())) {
                        amount = info.getPromotionPrice();
                    }
                } else {
                    // The inner check repeats the outer one, so the sales price is used whenever
                    // it is non-empty.
                    if (!StringUtils.isEmpty(info.getSalesPrice())) {
                        if (!StringUtils.isEmpty(info.getSalesPrice())) {
                            amount = info.getSalesPrice();
                        }
                    }
                }
                str = mContext.getString(R.string.price_unit_RMB) + DealPriceUtil.showDoubleStr(amount);
                break;
        }
        holder.showTv.setText(str);
    }

    /**
     * 设置流量包页面内容
     */
    private void setFlowTunData(ViewHolder holder, int position) {
        String str = "";
        switch (position) {
            case 0://充值内容
                str = opreatorType() + mContext.getString(R.string.choose_pay_method_flow) + (!StringUtils.isEmpty(info.getProductValue()) ? setFlowUnit(info.getProductValue()) : "");
                break;
            case 1://流量包个数
                // Shows the count followed by a fixed unit suffix; an empty count leaves only the
                // suffix.
                str = (!StringUtils.isEmpty(info.getPackageCount()) ? info.getPackageCount() : "") + "件装";
                break;
            case 2://市场价
                String marketPrice = (!StringUtils.isEmpty(info.getMarketPrice()) ? info.getMarketPrice() : "");
                str = mContext.getString(R.string.price_unit_RMB) + DealPriceUtil.showDoubleStr(marketPrice);
                break;
            case 3://总市场价
                String str_market_price = "";
                if (!StringUtils.isEmpty(info.getPackageCount()) && !StringUtils.isEmpty(info.getMarketPrice())) {
                    // Total market price is count times unit market price, for example 3 × 10.0 =
                    // 30.0, turned into a string for showDoubleStr; if either field is empty, str
                    // stays empty and the row is blank.
                    str_market_price = (StringUtils.toDouble(info.getPackageCount()) * StringUtils.toDouble(info.getMarketPrice())) + "";
                    str = mContext.getString(R.string.price_unit_RMB) + DealPriceUtil.showDoubleStr(str_market_price);
                }
                break;
            case 4://总售价
                String str_sales_price = "";
                //销售价格 X 包个数 X 折扣
                if (!StringUtils.isEmpty(info.getPackageCount()) && !StringUtils.isEmpty(info.getMarketPrice())) {
                    str_sales_price = (StringUtils.toDouble(info.getPackageCount()) * StringUtils.toDouble(info.getSalesPrice()) * StringUtils.toDouble(info.getPackageDiscount(), 10.0) / 10.0) + "";
                    str = mContext.getString(R.string.price_unit_RMB) + DealPriceUtil.showDoubleStr(str_sales_price);
                }
                break;
        }
        holder.showTv.setText(str);
    }

    /**
     * 设置智能缴费页面内容
     */
    private void setIntelligentData(ViewHolder holder, int position) {
        String str = "";
        switch (position) {
            case 0://充值内容
                // Same text as call mode in setDirectData: operator name, currency label, raw
                // product value.
                str = opreatorType() + mContext.getString(R.string.price_unit_RMB) + (!StringUtils.isEmpty(info.getProductValue()) ? info.getProductValue() : "");
                break;
            case 1://购买数量
                // With a count present only the number is shown; an empty count shows the unit
                // character alone.
                str = (!StringUtils.isEmpty(info.getPackageCount()) ? info.getPackageCount() : "个");
                break;
            case 2://合计市场价
                String str_market_price = "";
                if (!StringUtils.isEmpty(info.getProductValue()) && !StringUtils.isEmpty(info.getPackageCount())) {
                    // Here the total comes from product value times count, not market price, and
                    // is rounded by roundValue before formatting; for example 50 × 2 = 100.
                    str_market_price = StringUtils.roundValue(StringUtils.toDouble(info.getProductValue()) * StringUtils.toDouble(info.getPackageCount())) + "";
                    str = mContext.getString(R.string.price_unit_RMB) + DealPriceUtil.showDoubleStr(str_market_price);
                }
                break;
            case 3://应收款
                String amount = "";
                // The receivable is the plain sales price; an empty price leaves the row blank.
                // Promotion fields are not read in this mode.
                if (!StringUtils.isEmpty(info.getSalesPrice())) {
                    amount = (!StringUtils.isEmpty(info.getSalesPrice()) ? info.getSalesPrice() : "");
                    str = mContext.getString(R.string.price_unit_RMB) + DealPriceUtil.showDoubleStr(amount);
                }

                break;
        }
        holder.showTv.setText(str);
    }

    /**
     * 设置G券/代金券信息
     */
    private void setCouponInfo(ViewHolder holder, int position) {
        String str = "";
        switch (position) {
            case 0://优惠券内容
                str = chooseCouponType();
                break;
            case 1://面值
                str = chooseDiscountType();
                // Row 1 gets a money-value or percent-value label to match the coupon face.
                // getCouponType must be non-null here, since equals is called on it.
                if (info.getCouponType().equals("VOUCHER_TICKET")) {
                    holder.nameTv.setText(mContext.getResources().getString(R.string.coupon_diccount_money));
                } else if (info.getCouponType().equals("DISCOUNT_TICKET")) {
                    holder.nameTv.setText(mContext.getResources().getString(R.string.coupon_diccount_percent));
                }
                break;
            case 2://价格
                // The official price is joined to a score-unit string with no number formatting.
                str = info.getOfficalPrice() + mContext.getResources().getString(R.string.lottery_score_text);
                break;
            case 3://最小消费
                str = info.getMinOrderAmount() + mContext.getResources().getString(R.string.coupon_dicount_money_unit);
                break;
            case 4://有效期
                str = timeShow();
                // Row 4 parses both times; see timeShow for what its inputs need.
                break;
        }

        holder.showTv.setText(str);
    }


    /**
     * Joins three parts in a fixed order: operator, the business the coupon applies to, then
     * coupon kind. A value with no match adds nothing, so three unmatched values give an empty
     * string. Operator code, suitable type and coupon type must all be non-null.
     */
    private String chooseCouponType() {
        String couponContent = "";
        if (info.getOperatorCode().equals("10086")) {
            couponContent = couponContent + mContext.getResources().getString(R.string.coupon_buy_operater_move);
        } else if (info.getOperatorCode().equals("10000")) {
            couponContent = couponContent + mContext.getResources().getString(R.string.coupon_buy_operater_telecom);
        } else if (info.getOperatorCode().equals("10010")) {
            couponContent = couponContent + mContext.getResources().getString(R.string.coupon_buy_operater_link);
        }
        if (info.getSuitableType().equals("FLOW")) {
            couponContent = couponContent + mContext.getResources().getString(R.string.coupon_phone_floe);
        } else if (info.getSuitableType().equals("FLOWPACKAGE")) {
            couponContent = couponContent + mContext.getResources().getString(R.string.order_type_phone_flow_package);
        } else if (info.getSuitableType().equals("CALL")) {
            couponContent = couponContent + mContext.getResources().getString(R.string.coupon_phone_bill);
        } else if (info.getSuitableType().equals("INTELLIGENT")) {
            couponContent = couponContent + mContext.getResources().getString(R.string.order_type_auto_bill);
        }
        if (info.getCouponType().equals("VOUCHER_TICKET")) {
            couponContent = couponContent + mContext.getResources().getString(R.string.coupon_type_money);
        } else if (info.getCouponType().equals("DISCOUNT_TICKET")) {
            couponContent = couponContent + mContext.getResources().getString(R.string.coupon_dicount_money);
        }
        return couponContent;
    }

    /**
     * A voucher shows its value with the money unit and a discount ticket with the percent unit;
     * any other type gives an empty string.
     */
    private String chooseDiscountType() {
        String discountType = "";
        if (info.getCouponType().equals("VOUCHER_TICKET")) {
            discountType = info.getCouponValue() + mContext.getResources().getString(R.string.coupon_dicount_money_unit);
        } else if (info.getCouponType().equals("DISCOUNT_TICKET")) {
            discountType = info.getCouponValue() + mContext.getResources().getString(R.string.coupon_dicount_percent_unit);
        }
        return discountType;
    }

    /**
     * Maps each of the three known operator codes to its short name. Any other code gives an empty
     * string, so the row text starts with the next part.
     */
    private String opreatorType() {
        String type = "";
        if (info.getOperatorCode().equals("10086")) {
            type = type + mContext.getResources().getString(R.string.coupon_operater_move);
        } else if (info.getOperatorCode().equals("10000")) {
            type = type + mContext.getResources().getString(R.string.coupon_operater_telecom);
        } else if (info.getOperatorCode().equals("10010")) {
            type = type + mContext.getResources().getString(R.string.coupon_operater_link);
        }
        return type;
    }

    /**
     * Both times are stored as strings and read with Long.parseLong, which throws
     * NumberFormatException on empty or non-numeric input. Both ends go through the same
     * formatting and are joined with a dash.
     */
    private String timeShow() {
        return StringUtils.changeTimeNumberShow(StringUtils.longToDate(Long.parseLong(info.getStartTime()))) + "-" + StringUtils.changeTimeNumberShow(StringUtils.longToDate(Long.parseLong(info.getEndTime())));
    }


    /**
     * Uses integer division with a threshold of 1000. Values of 1000 or more show whole G with the
     * rest dropped, so 1500 gives 1G and 2000 gives 2G. Smaller values keep the original string
     * plus M, so 500 gives 500M.
     */
    private String setFlowUnit(String flow) {
        int num = StringUtils.toInt(flow);
        if (num / 1000 >= 1) {
            return num / 1000 + "G";
        }
        return flow + "M";
    }

    /**
     * Holds the row's two text views, label and value, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView showTv;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            showTv = (TextView) itemView.findViewById(R.id.show_tv);
        }
    }
}
