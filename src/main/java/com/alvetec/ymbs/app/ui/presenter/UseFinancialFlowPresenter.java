package com.alvetec.ymbs.app.ui.presenter;

import com.alvetec.ymbs.app.entity.ProductInfo;

/**
 * 使用理财流量
 */
public interface UseFinancialFlowPresenter {

    /**
     * Applies a financial flow product to the given user id.
     */
    void useFlowTun(ProductInfo model, String flowTunUserId, String eduType);

    void queryHome(String eduType);

}
