/*
 * Paged order list contract: fetch from an offset and order type, flag a refresh, test for more.
 */
package com.alvetec.ymbs.app.ui.presenter;

public interface FreeMarketPrensenter {
	public void getOrderList(int start,String orderType);
	 public void setRefreshData(Boolean isRefreshFlag);
	 public Boolean checkIsLoadMore();

}
