/*
 * Contract for a phone-number lookup and a product query tagged with a caller-given flag.
 */
package com.alvetec.ymbs.app.ui.presenter;

public interface IMainIntelligentPresenter {

    void queryHome(final String phoneNumber);

    void queryChargeAmont(String flag, String operatorCode, String productType, String packageCount, String lockStatus);

}
