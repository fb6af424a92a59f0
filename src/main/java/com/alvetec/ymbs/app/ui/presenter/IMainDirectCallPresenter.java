/*
 * Contract for looking up a phone number's carrier and querying chargeable products by operator
 * and type.
 */
package com.alvetec.ymbs.app.ui.presenter;

public interface IMainDirectCallPresenter {
    void queryHome(final String phoneNumber);

    void queryChargeAmont(String operatorCode, String productType, String packageCount, String lockStatus);
}
