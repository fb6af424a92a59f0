/*
 * Declares how a coupon screen fills its views from a UserCouponInfo and publishes a coupon at a
 * given sale price.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.widget.ImageView;
import android.widget.TextView;

import com.alvetec.ymbs.app.entity.UserCouponInfo;

public interface UseCouponPresenter {
    /**
     * 使用优惠券入口
     */
    void setDataToView(UserCouponInfo model, TextView couponTypeTV,
                       TextView couponMoneyTV, TextView couponEnableTimeTV,
                       TextView useCouponRuleTV, ImageView couponTopIV);
    /**
     *
     * @param costPrice -- 售卖价格
     */
    void publishCouponInfo(String costPrice);
}
