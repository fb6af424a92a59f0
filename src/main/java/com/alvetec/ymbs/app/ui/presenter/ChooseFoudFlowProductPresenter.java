/*
 * Defines the presenter call that loads the product list for a given product type.
 */
package com.alvetec.ymbs.app.ui.presenter;

public interface ChooseFoudFlowProductPresenter {

    /**
     * 获取产品列表
     * @param productType
     */
   void getFoudFlowProductList(String productType);

}
