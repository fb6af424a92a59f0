package com.alvetec.ymbs.app.ui.fragment;

class FinancialFlowListFragment$2$1 implements Runnable {
	
	final FinancialFlowListFragment$2 callback;
	
	FinancialFlowListFragment$2$1(FinancialFlowListFragment$2 callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		// Runs 500 ms after refreshing ends and returns the header to its refresh animation.
		this.callback.fragment.bgaUmbusRefreshViewHolder.setRefreshAnimation();
	}
}
