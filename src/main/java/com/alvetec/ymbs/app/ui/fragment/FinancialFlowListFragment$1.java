package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

class FinancialFlowListFragment$1 implements View.OnClickListener {
	
	final FinancialFlowListFragment fragment;
	
	FinancialFlowListFragment$1(FinancialFlowListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// Retry always starts again from offset 0, the same as a first load.
		this.fragment.start = 0;
		this.fragment.mErrorLayout.setErrorType(2);
		this.fragment.foudFlowListPresenter.getOrderList(this.fragment.start);
	}
}
