/*
 * Carries the number of an order being cancelled; here it can only be written.
 */
package com.alvetec.ymbs.app.entity;

/**
 * 取消订单消息
 */
public class OrderCancleInfo {

	private String orderSn;

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

}
