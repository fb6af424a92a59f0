/*
 * Models one record of flow or recharge activity and offers two static parsers for differently
 * shaped replies. parseInfos expects the records in a listApiCallRecored array inside a result
 * object. parseFoudInfos expects result itself to be the array. Both convert each element through
 * Handler_Json.JsonToBean and, when they return, hand back a fresh list, never null.
 */
package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinancialFlowDetailsInfo {

	/**
	 * All twelve fields are strings, so amounts and times arrive as text and any numeric use needs
	 * a conversion.
	 */
	private String operateType;
	private String spNo;
	private String sequenceNBR;
	private String orderSn;
	private String operateTime;
	private String operateStatus;
	private String callDate;
	private String phone;
	private String operatorCode;
	private String callbackStatus;
	private String productValue;
	private String principal;

	
	
	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getOperateStatus() {
		return operateStatus;
	}

	public void setOperateStatus(String operateStatus) {
		this.operateStatus = operateStatus;
	}

	public String getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public String getSpNo() {
		return spNo;
	}

	public void setSpNo(String spNo) {
		this.spNo = spNo;
	}

	public String getCallbackStatus() {
		return callbackStatus;
	}

	public void setCallbackStatus(String callbackStatus) {
		this.callbackStatus = callbackStatus;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSequenceNBR() {
		return sequenceNBR;
	}

	public void setSequenceNBR(String sequenceNBR) {
		this.sequenceNBR = sequenceNBR;
	}

	public String getCallDate() {
		return callDate;
	}

	public void setCallDate(String callDate) {
		this.callDate = callDate;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getProductValue() {
		return productValue;
	}

	public void setProductValue(String productValue) {
		this.productValue = productValue;
	}

	// 流量详情
	public static ArrayList<FinancialFlowDetailsInfo> parseInfos(String s) {
		ArrayList<FinancialFlowDetailsInfo> lInfos = new ArrayList<FinancialFlowDetailsInfo>();
		try {
			// getJSONObject and getJSONArray throw when the key is missing or has the wrong type,
			// so a reply without result or listApiCallRecored yields an empty list through the
			// catch.
			JSONObject jsonObj = new JSONObject(s).getJSONObject("result");
			JSONArray jsonArray = jsonObj.getJSONArray("listApiCallRecored");
			if (jsonArray != null && jsonArray.length() > 0) {
				// Elements are read as their JSON text and handed to JsonToBean one by one,
				// keeping server order.
				for (int i = 0; i < jsonArray.length(); i++) {
					FinancialFlowDetailsInfo info = (FinancialFlowDetailsInfo) Handler_Json
							.JsonToBean(FinancialFlowDetailsInfo.class,
									jsonArray.getString(i));
					lInfos.add(info);
				}
			}
		} catch (JSONException e) {
			TLog.error("FinancialFlowDetailsInfo");
		}
		return lInfos;
	}

	// 充值明细
	public static ArrayList<FinancialFlowDetailsInfo> parseFoudInfos(String s) {
		ArrayList<FinancialFlowDetailsInfo> lInfos = new ArrayList<FinancialFlowDetailsInfo>();
		try {
			// Unlike parseInfos, here the array sits directly under result at the top level.
			JSONObject jsonObj = new JSONObject(s);
			// optJSONArray returns null instead of throwing when result is missing or not an
			// array. The null check below turns that case into an empty list.
			JSONArray jsonArray = jsonObj.optJSONArray("result");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					FinancialFlowDetailsInfo info = (FinancialFlowDetailsInfo) Handler_Json
							.JsonToBean(FinancialFlowDetailsInfo.class,
									jsonArray.optJSONObject(i).toString());
					lInfos.add(info);
				}
			}
		} catch (JSONException e) {
			TLog.error("FinancialFlowDetailsInfo");
		}
		// Rows converted before any JSONException are kept in the returned list.
		return lInfos;
	}

}
