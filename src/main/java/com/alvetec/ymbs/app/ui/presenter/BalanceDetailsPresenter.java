/*
 * Contract for a paged balance details list with refresh and load-more.
 */
package com.alvetec.ymbs.app.ui.presenter;

public interface BalanceDetailsPresenter {
    void getData(int page);
    Boolean checkIsLoadMore();
    void setRefreshData(Boolean isRefreshFlag);
    void itemClick(int position);
}
