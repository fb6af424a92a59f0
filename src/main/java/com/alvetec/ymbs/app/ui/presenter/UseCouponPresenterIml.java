/*
 * Fills a coupon card's views from a UserCouponInfo and publishes that coupon for sale.
 * setDataToView must run first, because it stores the model and views in fields that setCouponTop,
 * its helpers and sendPublishData all read later. The card label is assembled from the coupon
 * type, an operator code and a suitable type, and the amount is drawn with a half-size unit.
 * Publishing posts a JSON body, drives the shared submit-loading dialog through start, success and
 * failure, and posts PublishCouponSuccess on the EventBus from the dialog's success listener.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.UserCouponInfo;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.SubmitLodingUtils;
import com.alvetec.ymbs.app.utils.TLog;
import com.alvetec.ymbs.app.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

import com.alvetec.ymbs.app.entity.PublishCouponSuccess;

public class UseCouponPresenterIml implements UseCouponPresenter {
    Context mContext;
    private UserCouponInfo model;
    private ImageView coupon_top_iv;
    private TextView coupon_type_iv;
    private TextView coupon_money_tv;
    private TextView couponEnableTimeTv;
    private TextView useCouponRuleTv;
    public UseCouponPresenterIml(Context context) {
        this.mContext = context;
    }

    @Override
    public void setDataToView(UserCouponInfo model, TextView couponTypeTV,
            TextView couponMoneyTV, TextView couponEnableTimeTV,
            TextView useCouponRuleTV, ImageView couponTopIV) {
        // Keeps the model and views because publishCouponInfo is called later without them and
        // still needs the model's sequence number.
        this.model = model;
        this.coupon_top_iv = couponTopIV;
        this.coupon_type_iv = couponTypeTV;
        this.coupon_money_tv = couponMoneyTV;
        this.couponEnableTimeTv = couponEnableTimeTV;
        this.useCouponRuleTv = useCouponRuleTV;

        setCouponTop();
    }

    private void setCouponTop() {
        // Each part of the card is filled only when its source fields are non-empty, so missing
        // data leaves that view's existing text and colors untouched.
        if (!StringUtils.isEmpty(model.getSuitableType())
                && !StringUtils.isEmpty(model.getOperatorCode())
                && !StringUtils.isEmpty(model.getCouponType())) {
            chooseCouponType();
        }
        if (!StringUtils.isEmpty(model.getStartTime())
                && !StringUtils.isEmpty(model.getEndTime())) {
            timeShow();
        }

        if (!StringUtils.isEmpty(model.getMinOrderAmount() + "")) {
            // Builds the rule line from the front text, the minimum order amount, the money unit
            // and the behind text, in that order.
            useCouponRuleTv.setText(mContext.getResources().getString(R.string.coupon_rule_front_text)
                + model.getMinOrderAmount() + mContext.getResources().getString(R.string.coupon_dicount_money_unit)
                + mContext.getResources().getString(R.string.coupon_rule_behind_text));
        }
    }

    private void timeShow() {
        // Start and end times must be decimal strings of a long, because Long.parseLong throws
        // NumberFormatException on anything else. Both dates go through the same formatting and
        // are joined with a hyphen.
        String timeString = StringUtils.changeTimeNumberShow(StringUtils.longToDate(Long.parseLong(model.getStartTime()))) +
                "-" + StringUtils.changeTimeNumberShow(StringUtils.longToDate(Long.parseLong(model.getEndTime())));
        couponEnableTimeTv.setText(timeString);
    }

    /**
     * The label is built from the type prefix, then the operator name, then the suitable-type
     * name. A coupon type other than VOUCHER_TICKET or DISCOUNT_TICKET leaves the prefix empty and
     * falls through to the discount layout for the amount.
     */
    private void chooseCouponType() {
        Boolean isVoucherShow = false;
        String textString = "";
        if (model.getCouponType().equals("VOUCHER_TICKET")) {
            textString = mContext.getResources().getString(R.string.coupon_type_money) + "-";
            isVoucherShow = true;
        }
        if (model.getCouponType().equals("DISCOUNT_TICKET")) {
            textString = mContext.getResources().getString(R.string.coupon_dicount_money) + "-";
            isVoucherShow = false;
        }
        // Each recognized operator code adds its own operator string and sets one color for both
        // text views and the top strip. An unrecognized code adds no operator text and leaves the
        // colors as they were.
        if (model.getOperatorCode().equals("10086")) {
            textString = textString + mContext.getResources().getString(R.string.coupon_buy_operater_move);
            coupon_type_iv.setTextColor(mContext.getResources().getColor(R.color.free_market_green_round_bg));
            coupon_money_tv.setTextColor(mContext.getResources().getColor(R.color.free_market_green_round_bg));
            coupon_top_iv.setBackgroundResource(R.drawable.coupon_popup_top_line_repeat_green);
        }else if (model.getOperatorCode().equals("10000")) {
            textString = textString + mContext.getResources().getString(R.string.coupon_buy_operater_telecom);
            coupon_type_iv.setTextColor(mContext.getResources().getColor(R.color.free_market_blue_round_bg));
            coupon_money_tv.setTextColor(mContext.getResources().getColor(R.color.free_market_blue_round_bg));
            coupon_top_iv.setBackgroundResource(R.drawable.coupon_popup_top_line_repeat_blue);
        }else if (model.getOperatorCode().equals("10010")) {
            textString = textString + mContext.getResources().getString(R.string.coupon_buy_operater_link);
            coupon_type_iv.setTextColor(mContext.getResources().getColor(R.color.free_market_red_round_bg));
            coupon_money_tv.setTextColor(mContext.getResources().getColor(R.color.free_market_red_round_bg));
            coupon_top_iv.setBackgroundResource(R.drawable.coupon_popup_top_line_repeat_red);
        }
        // FLOW and FLOWPACKAGE share one label, and CALL and INTELLIGENT share another; any other
        // value adds nothing.
        if (model.getSuitableType().equals("FLOW") //流量
                || model.getSuitableType().equals("FLOWPACKAGE")) {
            textString = textString + mContext.getResources().getString(R.string.coupon_phone_floe);
        }else if (model.getSuitableType().equals("CALL") //话费
                || model.getSuitableType().equals("INTELLIGENT")) {
            textString = textString + mContext.getResources().getString(R.string.coupon_phone_bill);
        }
        coupon_type_iv.setText(textString);

        /**
         * 优惠券金额
         */
        SpannableString sp = null;
        // For a voucher the amount reads price unit, space, value, and the 0.5 span covers index 0
        // to 1, so only the first character is halved.
        if (isVoucherShow) {
            sp = new SpannableString(mContext.getResources().getString(R.string.price_unit_RMB)
                    + " " + model.getCouponValue());
            sp.setSpan(new RelativeSizeSpan(0.5f), 0, 1,  Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }else {
            // Reusing textString is harmless because the label was already set. For a discount the
            // unit goes last, so the span covers only the final character: with a value of 8 the
            // text is "8 " plus the unit, and only the unit's last character is halved.
            textString = model.getCouponValue()
                    + " "
                    + mContext.getResources().getString(R.string.coupon_dicount_percent_unit);
            sp = new SpannableString(textString);
            sp.setSpan(new RelativeSizeSpan(0.5f), textString.length()-1,
                    textString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        coupon_money_tv.setText(sp);
    }
    @Override
    public void publishCouponInfo(String costPrice) {
        // An empty price stops the request and shows the not_sale_price toast instead.
        if (!StringUtils.isEmpty(costPrice)) {
            sendPublishData(costPrice);
        }else {
            new ToastUtils(mContext).showToastInfo("not_sale_price");
        }
    }

    private void sendPublishData(String costPrice) {
        // couponCode comes from the model stored by setDataToView, so that method must have run
        // before publishing.
        JSONObject object = new JSONObject();
        try {
            object.put("couponCode", model.getSequenceNBR());//优惠卷ID
            object.put("salesPrice", costPrice);//优惠卷售卖价格
        } catch (JSONException e) {
            TLog.error("sendPublishData");
        }
        TLog.error("param--" + object);
        // The JSON object is sent as a string body.
        Lx_Api.publishCoupon(mContext, object.toString(), new ToastAsyncHttpResposeHandler(
                new ToastAsyncHttpResposeHandler.ToastCallBack() {

                    @Override
                    public void ToastOnSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        TLog.error("publishCoupon---------" + new String(responseBody));
                        // PublishCouponSuccess is posted from inside the loading helper's success
                        // listener rather than directly, so the event depends on that helper
                        // calling back.
                        SubmitLodingUtils.setOtherLoadingSuccess(new SubmitLodingUtils.SuccessListener() {

                            @Override
                            public void success() {
                                EventBus.getDefault().post(new PublishCouponSuccess());
                            }
                        });
                    }

                    @Override
                    public void ToastOnStart() {
                        // Opens the submit-loading dialog that the success and failure branches
                        // later close.
                        SubmitLodingUtils.creatSubmitLoading(mContext, mContext.getResources().getString(R.string.submit_loading_submit_text));
                    }

                    @Override
                    public void ToastOnFailure(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        // Each failure kind ends the loading dialog its own way: a timeout state,
                        // a failure state, or a quick dismiss when the server returned an error
                        // message.
                        RequestFailureUtil.failureResolve(mContext, responseBody, new RequestFailureUtil.ErrorMesCallBack() {

                            @Override
                            public void timeout() {
                                SubmitLodingUtils.loadingTimeout();
                            }

                            @Override
                            public void failture() {
                                SubmitLodingUtils.loadingFailure();
                            }

                            @Override
                            public void errorMessage(String errorMessage) {
                                SubmitLodingUtils.loadingDismissQuckly();
                            }
                        });
                    }
                }));
    }
}
