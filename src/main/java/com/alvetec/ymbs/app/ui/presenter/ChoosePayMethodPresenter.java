/*
 * Declares a pay-method presenter: rule lookups by price and order type or by money and count, a
 * coupon lookup by product and order price, the payment request for a ProductInfo, and
 * activity-result handling.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;
import android.content.Intent;

import com.alvetec.ymbs.app.entity.ProductInfo;

public interface ChoosePayMethodPresenter {
	/** 查询积分规则 **/
	void getIntegralRule(String price, String orderType);
	
	/** 查询智能购规则 **/
	void getIntelligentRule(String money, int count);
	
	/** 查询优惠券列表 **/
	void getCouponList(final Context context, String productId, String orderPrice);
	
	/** 发起请求 **/
	void sendRequest(String channelCode, String factPay, ProductInfo info);
	
	void onActivityResult(int requestCode, int resultCode, Intent data);
 }
