/*
 * Binds each user coupon in a popup list to a row. The top section shows a label, a value and a
 * coloured strip that depend on coupon type, operator code and suitable product type. Below it are
 * a validity period, a minimum-order rule and a chosen/not-chosen marker. fillData hands every row
 * to setCouponTop, which blanks the top section when a type field is missing and otherwise calls
 * chooseCouponType. Inside chooseCouponType the status check runs last so its gray styling can
 * overwrite the operator colours.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.UserCouponInfo;
import com.alvetec.ymbs.app.utils.DealPriceUtil;
import com.alvetec.ymbs.app.utils.StringUtils;

public class CouponPopuListAdapter extends BGARecyclerViewAdapter<UserCouponInfo> {

    public CouponPopuListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_list_coupon_popu);


    }


    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, UserCouponInfo model) {

        setCouponTop(helper, model);
    }

    private void setCouponTop(BGAViewHolderHelper helper, UserCouponInfo info) {

        // chooseCouponType calls equals on all three fields, so it runs only when none of them is
        // empty. Otherwise the row shows no type, value or colour strip.
        if(!StringUtils.isEmpty(info.getSuitableType())&&!StringUtils.isEmpty(info.getOperatorCode())&&!StringUtils.isEmpty(info.getCouponType())) {
            chooseCouponType(helper,info);
        }else{
            // Blanking these explicitly matters because rows are recycled; without it a row could
            // keep the previous coupon's label, value and strip. Passing 0 as the background
            // resource leaves no drawable.
            helper.setText(R.id.coupon_type_tv,"");
            helper.setText(R.id.coupon_money_tv,"");
            helper.setBackgroundRes(R.id.coupon_top_iv,0);
        }

        if(!StringUtils.isEmpty(info.getStartTime())&&!StringUtils.isEmpty(info.getEndTime())){
            timeShow(helper,info);
        }
        if(!StringUtils.isEmpty(info.getMinOrderAmount()+"")){
            // The rule reads as front text, minimum amount, currency unit, then behind text,
            // concatenated in that order with no separators added here.
            helper.setText(R.id.coupon_use_rule_tv,mContext.getResources().getString(R.string.coupon_rule_front_text)+info.getMinOrderAmount()+mContext.getResources().getString(R.string.coupon_dicount_money_unit)+mContext.getResources().getString(R.string.coupon_rule_behind_text));
        }

        // Both branches set an image, so a recycled row never keeps another row's marker. The
        // state comes from the model's isChoose, so changing the selection means updating the
        // model and rebinding.
        if(info.isChoose()){
            helper.setImageResource(R.id.choose_iv,R.drawable.ic_coupon_popu_choose_img);
        }else{
            helper.setImageResource(R.id.choose_iv,R.drawable.ic_coupon_popu_no_choose_img);
        }
    }


    //时间显示
    private void timeShow(BGAViewHolderHelper helper, UserCouponInfo userCouponInfo) {
        // Both times are numeric strings parsed with Long.parseLong, so a non-numeric value throws
        // NumberFormatException. The result is the formatted start, a dash, then the formatted
        // end.
        helper.setText(R.id.coupon_canuse_time_tv, StringUtils.changeTimeNumberShow(StringUtils.longToDate(Long.parseLong(userCouponInfo.getStartTime()))) + "-" + StringUtils.changeTimeNumberShow(StringUtils.longToDate(Long.parseLong(userCouponInfo.getEndTime()))));
    }

    //判断优惠券的类型
    private void chooseCouponType(BGAViewHolderHelper helper, UserCouponInfo info) {
        TextView couponTypeTv=helper.getView(R.id.coupon_type_tv);
        TextView couponMoney=helper.getView(R.id.coupon_money_tv);
        ImageView line=helper.getView(R.id.coupon_top_iv);

        String showContent = "";
        // A coupon type other than VOUCHER_TICKET or DISCOUNT_TICKET leaves the label prefix empty
        // and moneyType false, so its value is still drawn in the discount form below.
        Boolean moneyType = false;
        //判断优惠卷的类型
        if (info.getCouponType().equals("VOUCHER_TICKET")) {
            showContent = mContext.getResources().getString(R.string.coupon_type_money) + "-";
            moneyType = true;
        } else if (info.getCouponType().equals("DISCOUNT_TICKET")) {
            showContent = mContext.getResources().getString(R.string.coupon_dicount_money) + "-";
            moneyType = false;
        }
        //判断运营商
        if (info.getOperatorCode().equals("10086")) {
            showContent = showContent + mContext.getResources().getString(R.string.coupon_buy_operater_move);
            couponTypeTv.setTextColor(mContext.getResources().getColor(R.color.free_market_green_round_bg));
            couponMoney.setTextColor(mContext.getResources().getColor(R.color.free_market_green_round_bg));
            line.setBackgroundResource(R.drawable.coupon_popup_top_line_repeat_green);
        } else if (info.getOperatorCode().equals("10000")) {
            showContent = showContent + mContext.getResources().getString(R.string.coupon_buy_operater_telecom);
            couponTypeTv.setTextColor(mContext.getResources().getColor(R.color.free_market_blue_round_bg));
            couponMoney.setTextColor(mContext.getResources().getColor(R.color.free_market_blue_round_bg));
            line.setBackgroundResource(R.drawable.coupon_popup_top_line_repeat_blue);
        } else if (info.getOperatorCode().equals("10010")) {
            showContent = showContent + mContext.getResources().getString(R.string.coupon_buy_operater_link);
            couponTypeTv.setTextColor(mContext.getResources().getColor(R.color.free_market_red_round_bg));
            couponMoney.setTextColor(mContext.getResources().getColor(R.color.free_market_red_round_bg));
            line.setBackgroundResource(R.drawable.coupon_popup_top_line_repeat_red);
        }
        //判断产品类型
        if ((info.getSuitableType().equals("FLOW")) || (info.getSuitableType().equals("FLOWPACKAGE"))) {
            showContent = showContent + mContext.getResources().getString(R.string.coupon_phone_floe);
        } else if (info.getSuitableType().equals("CALL") || info.getSuitableType().equals("INTELLIGENT")) {
            showContent = showContent + mContext.getResources().getString(R.string.coupon_phone_bill);
        }
        couponTypeTv.setText(showContent);

        SpannableString priceStr;
        if (moneyType) {
            // A voucher value reads as the currency unit, a space, then the value formatted by
            // DealPriceUtil.showDoubleStr.
            priceStr = new SpannableString(mContext.getResources().getString(R.string.price_unit_RMB) + " " + DealPriceUtil.showDoubleStr(info.getCouponValue()));

            // The span covers index 0 to 1, so only the first character of the currency string is
            // shrunk.
            priceStr.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  // 货币符号缩小为默认字体大小的一半

        } else {
            String str = info.getCouponValue() + " " + mContext.getResources().getString(R.string.coupon_dicount_percent_unit);
            priceStr = new SpannableString(str);
            // If the value prints as 8 and the unit is one character, str is three characters long
            // and the span covers index 2 to 3, shrinking just the unit.
            priceStr.setSpan(new RelativeSizeSpan(0.5f), str.length() - 1, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  // 折扣单位缩小为默认字体大小的一半
        }
        couponMoney.setText(priceStr);
        //根据优惠券的是否使用来进行显示
        if(!"UNUSED".equals(info.getCouponStatus())){
            line.setBackgroundResource(R.drawable.coupon_popup_top_line_repeat_gray);
            couponTypeTv.setTextColor(mContext.getResources().getColor(R.color.black_50));
            couponMoney.setTextColor(mContext.getResources().getColor(R.color.black_50));

        }

    }
}
