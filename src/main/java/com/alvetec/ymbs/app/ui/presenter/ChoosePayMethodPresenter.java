package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;
import android.content.Intent;

import com.alvetec.ymbs.app.entity.ProductInfo;

/**
 * Every method returns void, so callers see results only through what the implementation does.
 */
public interface ChoosePayMethodPresenter {
	/** 查询积分规则 **/
	void getIntegralRule(String userId, String productId);
	
	/** 查询智能购规则 **/
	void getIntelligentRule(String productId, int payWay);
	
	/** 查询优惠券列表 **/
	void getCouponList(final Context context, String UserId, String productId);
	
	/** 发起请求 **/
	void sendRequest(String productId, String payWay2, ProductInfo info);
	
	void onActivityResult(int requestCode, int resultCode, Intent data);
 }
