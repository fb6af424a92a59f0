/*
 * Declares two operations, signDay and getSignRule, with no arguments or results.
 */
package com.alvetec.ymbs.app.ui.presenter;

public interface SignDayPresenter {

    void signDay();

    void getSignRule();
}
