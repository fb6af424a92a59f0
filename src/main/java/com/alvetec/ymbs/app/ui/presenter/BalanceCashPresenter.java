/*
 * Contract for submitting a balance withdrawal request and fetching bank information.
 */
package com.alvetec.ymbs.app.ui.presenter;

public interface BalanceCashPresenter {
    void sendSubmit(String applayType, String alipayName, String alipayAccount, String cashMoneyValue,
                    String bankAccount, String bankAccountName);

    void getBankInfo();
}
