package com.alvetec.ymbs.app.ui.presenter;

/**
 * Takes no arguments and returns nothing, so the loaded data has to reach the view some other way.
 */
public interface ManageMoneyListPresenter {
     void getManageMoneyListData();
}
