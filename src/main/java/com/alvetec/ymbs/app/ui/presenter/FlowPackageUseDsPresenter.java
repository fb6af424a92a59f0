/*
 * Declares one no-argument operation that loads a list.
 */
package com.alvetec.ymbs.app.ui.presenter;

public interface FlowPackageUseDsPresenter {
	public void getList();
}
