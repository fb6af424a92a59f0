/*
 * Contract for buying a coupon with a payment password, and for requesting the user's score.
 */
package com.alvetec.ymbs.app.ui.presenter;

import com.alvetec.ymbs.app.entity.ProductInfo;

public interface BuyCouponPresenter {
    void buyCoupon(String password, ProductInfo productInfo) ;

    void getUserScore();
}
