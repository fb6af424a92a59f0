package com.alvetec.ymbs.app.ui.presenter;

import com.alvetec.ymbs.app.entity.ProductInfo;

//余额支付接口
public interface PayBalancePresenter {
	   /**
	    * Pays factPay for productInfo from the account balance.
	    */
	   public void payBalance(ProductInfo productInfo,String factPay,String password);
}
