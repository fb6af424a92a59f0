/*
 * Contract for a presenter that loads the money management list data.
 */
package com.alvetec.ymbs.app.ui.presenter;

public interface ManageMoneyListPresenter {
     void getManageMoneyListData();
}
