/*
 * Contract for a paged list: fetch a page, flag a refresh, check for more rows, handle item
 * clicks.
 */
package com.alvetec.ymbs.app.ui.presenter;

public interface ShowFlowTunListPresenter {

    void getList(int currentPage);

    void setRefreshData(Boolean flag);

    Boolean checkIsLoadMore();

    void itemClick(int position);

}
