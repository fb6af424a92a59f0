/*
 * Carries four text fields that describe a coupon, each with a plain getter and setter and no
 * checks, so unset values read as null.
 */
package com.alvetec.ymbs.app.entity;

/**
 * 优惠卷实体类
 */
public class couponModel {
	private String couponName;
	/**
	 * No comment or code gives this field a fixed meaning; it is stored and returned unchanged.
	 */
	private String extend1;
	private String suitableTypeName;
	private String operatorName;
	public String getCouponName() {
		return couponName;
	}
	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}
	public String getExtend1() {
		return extend1;
	}
	public void setExtend1(String extend1) {
		this.extend1 = extend1;
	}
	public String getOperatorName() {
		return operatorName;
	}
	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}
	public String getSuitableTypeName() {
		return suitableTypeName;
	}
	public void setSuitableTypeName(String suitableTypeName) {
		this.suitableTypeName = suitableTypeName;
	}

}
