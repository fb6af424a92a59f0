package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

class FinancialFlowDetailsFragment$1 implements View.OnClickListener {
	
	final FinancialFlowDetailsFragment fragment;
	
	FinancialFlowDetailsFragment$1(FinancialFlowDetailsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// Retry sets the same error type as initToData, then asks the presenter again.
		this.fragment.mErrorLayout.setErrorType(2);
		this.fragment.presenter.getList();
	}
}
