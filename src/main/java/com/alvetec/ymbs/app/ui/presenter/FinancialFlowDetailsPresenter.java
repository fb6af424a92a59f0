package com.alvetec.ymbs.app.ui.presenter;

/**
 * getList takes no arguments, so an implementation must hold its own query state.
 */
public interface FinancialFlowDetailsPresenter {
	public void getList ();
	public void itemClick(int position);
}
