/*
 * Contract for a paged booth list: fetch by start index and query string, refresh mode, load-more
 * check, and cancelling a coupon's publication.
 */
package com.alvetec.ymbs.app.ui.presenter;

public interface UserBoothPresenter {

	public void getOrderList(int startNum,String queryString);
	
	public void setRefreshData(Boolean bo);
	
	public Boolean checkIsLoadMore();
	
	public void cancleCouponPublish(String couponId);
}
