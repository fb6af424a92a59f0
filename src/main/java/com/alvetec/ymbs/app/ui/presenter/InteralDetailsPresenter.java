/*
 * Declares paged loading, item clicks and refresh/load-more state for a list.
 */
package com.alvetec.ymbs.app.ui.presenter;

public interface InteralDetailsPresenter {
    void getData(int pageIndex);
    void itemClick(int position);
    void setRefreshData(Boolean isRefresh);
    Boolean checkIsLoadMore();
}
