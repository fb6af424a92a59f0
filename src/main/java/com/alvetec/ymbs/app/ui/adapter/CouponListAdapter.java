/*
 * Shows a user's coupons as rows, each with a coloured face, a validity period, a minimum-order
 * rule and use, sell and give buttons. fillData runs for each row. setCouponTop draws the face and
 * sets button visibility from the coupon's type, operator, flags and status. Three setters then
 * attach click listeners tied to that row's coupon. Each click branches on coupon status: an
 * unused coupon sets static AppContext fields and closes the host activity, opens a sell page, or
 * opens a share popup anchored inside root. Published or being-shared coupons only get a toast.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.UserCouponInfo;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.widget.SharePopupWindow;
import com.alvetec.ymbs.app.utils.DealPriceUtil;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.TLog;
import com.alvetec.ymbs.app.utils.ToastUtils;
import com.alvetec.ymbs.app.utils.UIHelper;

public class CouponListAdapter extends BGARecyclerViewAdapter<UserCouponInfo> {

    /**
     * Built from the base class's mContext in the constructor; used for the status toasts shown on
     * click.
     */
    private ToastUtils toastUtils;
    /**
     * Replaced by a new popup each time showShareMenu succeeds.
     */
    private SharePopupWindow shareWindow;
    /**
     * Container view supplied by the caller; showShareMenu looks up the popup anchor inside it.
     */
    private View root;

    public CouponListAdapter(View root, RecyclerView recyclerView) {
        // The base adapter inflates item_list_coupon for each row; mContext is the base class
        // field and is read only after super has run.
        super(recyclerView, R.layout.item_list_coupon);
        toastUtils = new ToastUtils(mContext);
        this.root = root;
    }

    /**
     * Visibility is settled in setCouponTop before the listeners are attached. Each bind replaces
     * the listeners so a recycled row acts on its current coupon.
     */
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, final UserCouponInfo info) {
        // 券面信息
        setCouponTop(helper, info);
        // 使用按钮
        setUseTv(helper, info);
        // 出售按钮
        setSellTv(helper, info);
        // 赠送按钮
        setShareTv(helper, info);
    }


    private void setCouponTop(BGAViewHolderHelper helper, UserCouponInfo info) {
        // chooseCouponType calls equals on these three fields, so it runs only when all are
        // present. Otherwise the row shows no face and its three buttons, as a new row does.
        if (!StringUtils.isEmpty(info.getSuitableType()) && !StringUtils.isEmpty(info.getOperatorCode()) && !StringUtils.isEmpty(info.getCouponType())) {
            chooseCouponType(helper, info);
        } else {
            helper.setText(R.id.coupon_type_tv, "");
            helper.setText(R.id.coupon_money_tv, "");
            helper.setBackgroundRes(R.id.coupon_top_iv, 0);
            helper.setVisibility(R.id.use_tv, View.VISIBLE);
            helper.setVisibility(R.id.sell_tv, View.VISIBLE);
            helper.setVisibility(R.id.share_tv, View.VISIBLE);
        }
        // The validity text is written only when both times are present, since timeShow parses
        // them as longs.
        if (!StringUtils.isEmpty(info.getStartTime()) && !StringUtils.isEmpty(info.getEndTime())) {
            timeShow(helper, info);
        }
        // The rule text is built from the front text, the amount, the money unit and the back
        // text.
        if (!StringUtils.isEmpty(info.getMinOrderAmount() + "")) {
            helper.setText(R.id.coupon_use_rule_tv, mContext.getResources().getString(R.string.coupon_rule_front_text) + info.getMinOrderAmount() + mContext.getResources().getString(R.string.coupon_dicount_money_unit) + mContext.getResources().getString(R.string.coupon_rule_behind_text));
        }
    }

    private void timeShow(BGAViewHolderHelper helper, UserCouponInfo info) {
        // Long.parseLong throws NumberFormatException on non-numeric text; the caller checks only
        // for empty values.
        helper.setText(R.id.coupon_canuse_time_tv, StringUtils.changeTimeNumberShow(StringUtils.longToDate(Long.parseLong(info.getStartTime()))) + "-" + StringUtils.changeTimeNumberShow(StringUtils.longToDate(Long.parseLong(info.getEndTime()))));
    }

    /**
     * All three buttons are made visible first so a recycled row does not keep an earlier coupon's
     * states. The type text, operator colours, face value, sale and share flags, and finally the
     * gray state are then applied in that order.
     */
    private void chooseCouponType(BGAViewHolderHelper helper, UserCouponInfo info) {
        TextView coupon_type_tv = helper.getView(R.id.coupon_type_tv);
        TextView coupon_money_tv = helper.getView(R.id.coupon_money_tv);
        ImageView coupon_top_iv = helper.getView(R.id.coupon_top_iv);
        helper.setVisibility(R.id.use_tv, View.VISIBLE);
        helper.setVisibility(R.id.sell_tv, View.VISIBLE);
        helper.setVisibility(R.id.share_tv, View.VISIBLE);
        Boolean isMoney = false;
        String couponContent = "";
        // isMoney stays false for any type other than a voucher, so unknown types are drawn in the
        // percent style with no type prefix.
        if (info.getCouponType().equals("VOUCHER_TICKET")) {
            couponContent = mContext.getResources().getString(R.string.coupon_type_money) + "-";
            isMoney = true;
        } else if (info.getCouponType().equals("DISCOUNT_TICKET")) {
            couponContent = mContext.getResources().getString(R.string.coupon_dicount_money) + "-";
            isMoney = false;
        }

        // Each of the three operator codes sets a colour pair and a matching top strip; any other
        // code leaves the colours and strip as they were on this view.
        if (info.getOperatorCode().equals("10086")) {
            couponContent = couponContent + mContext.getResources().getString(R.string.coupon_buy_operater_move);

            coupon_type_tv.setTextColor(mContext.getResources().getColor(R.color.free_market_green_round_bg));
            coupon_money_tv.setTextColor(mContext.getResources().getColor(R.color.free_market_green_round_bg));
            coupon_top_iv.setBackgroundResource(R.drawable.coupon_popup_top_line_repeat_green);
        } else if (info.getOperatorCode().equals("10000")) {
            couponContent = couponContent + mContext.getResources().getString(R.string.coupon_buy_operater_telecom);

            coupon_type_tv.setTextColor(mContext.getResources().getColor(R.color.free_market_blue_round_bg));
            coupon_money_tv.setTextColor(mContext.getResources().getColor(R.color.free_market_blue_round_bg));
            coupon_top_iv.setBackgroundResource(R.drawable.coupon_popup_top_line_repeat_blue);
        } else if (info.getOperatorCode().equals("10010")) {
            couponContent = couponContent + mContext.getResources().getString(R.string.coupon_buy_operater_link);

            coupon_type_tv.setTextColor(mContext.getResources().getColor(R.color.free_market_red_round_bg));
            coupon_money_tv.setTextColor(mContext.getResources().getColor(R.color.free_market_red_round_bg));
            coupon_top_iv.setBackgroundResource(R.drawable.coupon_popup_top_line_repeat_red);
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

        coupon_type_tv.setText(couponContent);

        SpannableString moneyStr = null;
        // Voucher: the span covers index 0 to 1, the first character of the currency string, drawn
        // at half size before a space and the value. Discount: the last character of the percent
        // string is drawn at half size.
        if (isMoney) {
            String str = mContext.getResources().getString(R.string.price_unit_RMB) + " " + DealPriceUtil.showDoubleStr(info.getCouponValue());
            moneyStr = new SpannableString(str);
            moneyStr.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            String percentStr = DealPriceUtil.showDoubleStr(info.getCouponValue()) + " " + mContext.getResources().getString(R.string.coupon_dicount_percent_unit);
            moneyStr = new SpannableString(percentStr);
            moneyStr.setSpan(new RelativeSizeSpan(0.5f), percentStr.length() - 1, percentStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        coupon_money_tv.setText(moneyStr);

        // An empty canSale keeps the visible state set above. A value of Y keeps the button, and
        // any other value removes it with GONE.
        if (!StringUtils.isEmpty(info.getCanSale())) {
            if (info.getCanSale().equals("Y")) {
                helper.setVisibility(R.id.sell_tv, View.VISIBLE);
            } else {
                helper.setVisibility(R.id.sell_tv, View.GONE);
            }
        }

        if (!StringUtils.isEmpty(info.getCanPresented())) {
            if (info.getCanPresented().equals("Y")) {
                helper.setVisibility(R.id.share_tv, View.VISIBLE);
            } else {
                helper.setVisibility(R.id.share_tv, View.GONE);
            }
        }

        // Gray is applied only when both status and expiry are present; USED or expires Y turns
        // the face gray and hides all three buttons with INVISIBLE, which overrides any GONE set
        // above.
        if (!StringUtils.isEmpty(info.getCouponStatus()) && !StringUtils.isEmpty(info.getExpires())) {
            if (info.getCouponStatus().equals("USED") || info.getExpires().equals("Y")) {
                itemBgGray(coupon_type_tv, coupon_money_tv, coupon_top_iv, helper);
            }
        }
    }

    /**
     * Paints the face in the disabled colour with the gray strip and makes all three buttons
     * INVISIBLE, so they still take up layout space.
     */
    private void itemBgGray(TextView coupon_type_tv, TextView coupon_money_tv, ImageView coupon_top_iv, BGAViewHolderHelper helper) {
        coupon_type_tv.setTextColor(mContext.getResources().getColor(R.color.not_enable_gray));
        coupon_money_tv.setTextColor(mContext.getResources().getColor(R.color.not_enable_gray));
        coupon_top_iv.setBackgroundResource(R.drawable.coupon_popup_top_line_repeat_gray);
        helper.setVisibility(R.id.use_tv, View.INVISIBLE);
        helper.setVisibility(R.id.sell_tv, View.INVISIBLE);
        helper.setVisibility(R.id.share_tv, View.INVISIBLE);
    }


    private void setUseTv(BGAViewHolderHelper helper, final UserCouponInfo info) {
        TextView usr_tv = helper.getView(R.id.use_tv);
        usr_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useCouponClick(info);
            }
        });
    }

    /**
     * Only UNUSED goes ahead. It sets toMainFragment and a couponToMain index by suitable type
     * (CALL 0, INTELLIGENT 1, FLOW 2, FLOWPACKAGE 3), then finishes the host, so mContext must be
     * an Activity. An unknown type leaves couponToMain unchanged, and other statuses do nothing.
     */
    final void useCouponClick(UserCouponInfo info) {
        TLog.error("useCouponClick---" + info.getCouponStatus());
        if ("UNUSED".equals(info.getCouponStatus())) {//可使用
            AppContext.toMainFragment = true;
            if (info.getSuitableType().equals("CALL")) {
                AppContext.couponToMain = 0;
            } else if (info.getSuitableType().equals("INTELLIGENT")) {
                AppContext.couponToMain = 1;
            } else if (info.getSuitableType().equals("FLOW")) {
                AppContext.couponToMain = 2;
            } else if (info.getSuitableType().equals("FLOWPACKAGE")) {
                AppContext.couponToMain = 3;
            }
            ((Activity) mContext).finish();
        } else if ("PUBLISHED".equals(info.getCouponStatus())) {
            // showToastInfo is passed a string key here, not resource text.
            toastUtils.showToastInfo("coupon_published");
        } else if ("SHARE".equals(info.getCouponStatus())) {//正在赠送
            toastUtils.showToastInfo("coupon_share_doing");
        }
    }

    private void setSellTv(BGAViewHolderHelper helper, final UserCouponInfo info) {
        TextView sell_tv = helper.getView(R.id.sell_tv);
        sell_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saleCouponClick(info);
            }
        });
    }

    /**
     * For an UNUSED coupon, the whole coupon is put in a Bundle as a Serializable under
     * couponModel and the USECOUPON page opens; other statuses behave as in useCouponClick.
     */
    final void saleCouponClick(UserCouponInfo info) {
        if ("UNUSED".equals(info.getCouponStatus())) {//可使用
            Bundle args = new Bundle();
            args.putSerializable("couponModel", info);
            UIHelper.showSimpleBack(mContext, SimpleBackPage.USECOUPON, args);
        } else if ("PUBLISHED".equals(info.getCouponStatus())) {
            toastUtils.showToastInfo("coupon_published");
        } else if ("SHARE".equals(info.getCouponStatus())) {//正在赠送
            toastUtils.showToastInfo("coupon_share_doing");
        }
    }

    private void setShareTv(BGAViewHolderHelper helper, final UserCouponInfo info) {
        TextView share_tv = helper.getView(R.id.share_tv);
        share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCouponClick(info);
            }
        });
    }

    /**
     * Same status branches as the other clicks; only UNUSED opens the share menu, keyed by the
     * coupon's sequence number.
     */
    final void shareCouponClick(UserCouponInfo info) {

        if ("UNUSED".equals(info.getCouponStatus())) {//可使用
            showShareMenu(info.getSequenceNBR());
        } else if ("PUBLISHED".equals(info.getCouponStatus())) {
            toastUtils.showToastInfo("coupon_published");
        } else if ("SHARE".equals(info.getCouponStatus())) {//正在赠送
            toastUtils.showToastInfo("coupon_share_doing");
        }
    }

    /**
     * 显示分享菜单列表
     */
    public void showShareMenu(String sequenceNBR) {
        String assets_template_id = "111";
        // The tests on assets_template_id all pass for the literal assigned above, so only a null
        // sequenceNBR reaches the share-failure toast.
        if (sequenceNBR != null && assets_template_id != null && !"null".equals(assets_template_id) && "" != assets_template_id) {
            // The sequence number is the popup's third argument, with empty strings for the
            // others. It is shown at the bottom centre of the view with id layout under root, so
            // root must contain that id.
            shareWindow = new SharePopupWindow(mContext, "", sequenceNBR, "");
            shareWindow.showAtLocation((View) root.findViewById(R.id.layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
        }

    }
}
