/*
 * Declares loading a list and handling a tap at a position.
 */
package com.alvetec.ymbs.app.ui.presenter;

public interface FinancialFlowDetailsPresenter {
	public void getList ();
	public void itemClick(int position);
}
