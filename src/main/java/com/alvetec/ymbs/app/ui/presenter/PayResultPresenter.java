package com.alvetec.ymbs.app.ui.presenter;

/**
 * Contract with two calls: getIntegral takes the paid amount, getUserInfo takes none.
 */
public interface PayResultPresenter {
    void getIntegral(String factPay);
    void getUserInfo();
}
