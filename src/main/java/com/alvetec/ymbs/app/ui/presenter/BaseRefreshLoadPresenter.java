/*
 * Contract for a paged list presenter: resolving a parsed page, refresh and load-more flags, the
 * start offset and failure reporting.
 */
package com.alvetec.ymbs.app.ui.presenter;

import java.util.ArrayList;

public interface BaseRefreshLoadPresenter {
    void resolveData(ArrayList<Class<?> > tempList);

    void setRefreshData(Boolean isRefresh);

    Boolean checkIsLoadMore();

    void itemClick(int position);

    void errorDataMessage(byte[] responseBody);

    void setStartNum(int num);


}
