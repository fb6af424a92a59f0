package com.alvetec.ymbs.app.ui.presenter;

import com.alvetec.ymbs.app.entity.ProductInfo;

/**
 * 使用理财流量
 */
public interface UseFinancialFlowPresenter {

    /**
     * Uses a financial flow product useCount times, confirmed with the password.
     */
    void useFlowTun(ProductInfo model, String useCount, String password);

    void queryHome(String phoneNumber);

}
