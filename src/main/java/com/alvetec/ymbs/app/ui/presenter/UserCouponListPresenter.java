/*
 * Contract for a paged coupon list: page fetch by start index, refresh mode and load-more check.
 */
package com.alvetec.ymbs.app.ui.presenter;

public interface UserCouponListPresenter {

	public void getOrderList(int startNum);
	
	public void setRefreshData(Boolean bo);
	
	public Boolean checkIsLoadMore();
}
