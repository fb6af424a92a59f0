/*
 * Contract for a paged balance-bill list with refresh and load-more states.
 */
package com.alvetec.ymbs.app.ui.presenter;

public interface BalanceBillListPresenter {
    void itemClick(int position);

    Boolean checkIsLoadMore();

    void setRefreshData(Boolean isRefreshFlag);

    void getBalanceBillList(int mStart);
}
