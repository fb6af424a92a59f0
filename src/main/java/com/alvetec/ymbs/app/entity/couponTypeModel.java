package com.alvetec.ymbs.app.entity;

/**
 * 签到奖励的优惠券类型
 */
public class couponTypeModel {

	private String couponName;
	//10086：移动，10000：电信，10010：联通
	private String operatorCode;
	//CALL：话费，FLOW：流量，FLOWPACKAGE：流量囤
	private String suitableType;

	public String getCouponName() {
		return couponName;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public String getSuitableType() {
		return suitableType;
	}

}
