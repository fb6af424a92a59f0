/*
 * Paged income list contract: fetch from an offset, flag a refresh, test for more pages.
 */
package com.alvetec.ymbs.app.ui.presenter;

public interface FoudProfitListPresenter {

	public void getOrderList(int start);

	public void setRefreshData(Boolean isRefreshFlag);

	public Boolean checkIsLoadMore();

}
