package com.alvetec.ymbs.app.ui.presenter;

/**
 * Contract with two calls: getIntegral takes a source name, getUserInfo takes none.
 */
public interface PayResultPresenter {
    void getIntegral(String from);
    void getUserInfo();
}
