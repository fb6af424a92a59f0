package com.alvetec.ymbs.app.ui.fragment;

class FinancialFlowDetailsFragment$2$1 implements Runnable {
	
	final FinancialFlowDetailsFragment$2 callback;
	
	FinancialFlowDetailsFragment$2$1(FinancialFlowDetailsFragment$2 callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		// Runs 500 ms after refreshing ends and returns the header to its refresh animation for
		// the next pull.
		this.callback.fragment.bgaUmbusRefreshViewHolder.setRefreshAnimation();
	}
}
