/*
 * Contract for an order list screen: paged loading, refresh state, item taps, order cancellation
 * and rule lookup by position.
 */
package com.alvetec.ymbs.app.ui.presenter;

/**
 * 
 * 文件描述：OrderList的Presenter
 * 
 */
public interface OrderListPresenter {
	void getOrderList(int pageNo);
	void setRefreshData(Boolean isRefresh);
	Boolean checkIsLoadMore();
	void itemClick(int position);
	void cancelOrder(String orderId);
	void getIntelligentRule(int position);
}
