package com.alvetec.ymbs.app.ui.presenter;

/**
 * Only getList is declared, so its data must come from the implementation's own state.
 */
public interface FlowPackageUseDsPresenter {
	public void getList();
}
