/*
 * Contract for a money-management purchase: yearly profit, a payment request by channel, and
 * forwarded activity results.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Intent;

import com.alvetec.ymbs.app.entity.ProductInfo;

public interface BuyManageMoneyPresenter {
    void getYearProfit();

    void sendRequest( String channelCode, String factPay, ProductInfo product);

    void onActivityResult(int requestCode, int resultCode, Intent data);


}
