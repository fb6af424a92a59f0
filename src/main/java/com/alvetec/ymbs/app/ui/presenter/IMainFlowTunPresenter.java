/*
 * Contract for a product query whose results are tagged with a caller-given flag.
 */
package com.alvetec.ymbs.app.ui.presenter;

public interface IMainFlowTunPresenter {

    void queryChargeAmont(String flag, String operatorCode, String productType, String packageCount, String lockStatus);

}
