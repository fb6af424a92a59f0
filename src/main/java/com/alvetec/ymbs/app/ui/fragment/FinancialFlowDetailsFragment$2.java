package com.alvetec.ymbs.app.ui.fragment;

import android.os.Handler;

import com.alvetec.ymbs.app.ui.widget.BGAUmbusRefreshViewHolder;

class FinancialFlowDetailsFragment$2 implements BGAUmbusRefreshViewHolder.RefreshSuccessAnimationCallBack {
	
	final FinancialFlowDetailsFragment fragment;
	
	FinancialFlowDetailsFragment$2(FinancialFlowDetailsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void refreshAnimationEnd() {
		// Ends refreshing first, then posts the header reset with a 500 ms delay on the calling
		// thread's Looper.
		this.fragment.mRefreshLayout.endRefreshing();
		new Handler().postDelayed(new FinancialFlowDetailsFragment$2$1(this), 500);
	}
}
