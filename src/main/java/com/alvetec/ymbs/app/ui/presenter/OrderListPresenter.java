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
	/**
	 * The loan id is a String here but an int in getIntelligentRule.
	 */
	void cancelOrder(String loanId);
	void getIntelligentRule(int loanId);
}
