/*
 * Declares fetching an order's use record and submitting its buy-back.
 */
package com.alvetec.ymbs.app.ui.presenter;

public interface FlowBuyBackPresenter {
	void getFlowUseRecord(String orderSn);
	void flowBuyBack(String orderSn);
}
