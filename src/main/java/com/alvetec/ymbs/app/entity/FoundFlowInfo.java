/*
 * Models a fund-flow order and parses a paged reply into a list, reading each field explicitly
 * with opt lookups rather than through a bean mapper. parse reads the result object and stores its
 * totalRows in a static field, which getTotalRows later returns. It builds one instance per object
 * in the inner result array. Counts and products come from each row's fundProfile, while principal
 * and interest come from the row itself.
 */
package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.TLog;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoundFlowInfo implements Serializable {

	private String createTime;
	private String orderSn;
	private String userId;
	private String sequenceNBR;
	/**
	 * Stays null when the row's fundProfile has no products array or an empty one. Otherwise it
	 * holds each product rendered as text.
	 */
	private ArrayList<String> productArray;
	private String totalOriginalCount;
	private String totalRemainCount;
	public String cumulativeInterest;
	private String principal;

	public String getCumulativeInterest() {
		return cumulativeInterest;
	}

	public void setCumulativeInterest(String cumulativeInterest) {
		this.cumulativeInterest = cumulativeInterest;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public ArrayList<String> getProductArray() {
		return productArray;
	}

	public void setProductArray(ArrayList<String> productArray) {
		this.productArray = productArray;
	}

	public String getTotalOriginalCount() {
		return totalOriginalCount;
	}

	public void setTotalOriginalCount(String totalOriginalCount) {
		this.totalOriginalCount = totalOriginalCount;
	}

	public String getTotalRemainCount() {
		return totalRemainCount;
	}

	public void setTotalRemainCount(String totalRemainCount) {
		this.totalRemainCount = totalRemainCount;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSequenceNBR() {
		return sequenceNBR;
	}

	public void setSequenceNBR(String sequenceNBR) {
		this.sequenceNBR = sequenceNBR;
	}

	/**
	 * Shared across all calls and overwritten by each parse that reaches the result object.
	 */
	public static String totalRows;

	public static ArrayList<FoundFlowInfo> parse(String s) {
		ArrayList<FoundFlowInfo> lInfos = new ArrayList<FoundFlowInfo>();
		try {
			JSONObject jsonObj = new JSONObject(s).getJSONObject("result");
			totalRows = jsonObj.optString("totalRows");
			// optJSONArray gives null for a missing or non-array inner result. The check below
			// turns that into an empty list rather than an exception.
			JSONArray jsonArray = jsonObj.optJSONArray("result");
			
			if (null != jsonArray && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.optJSONObject(i);
					// An element that is not an object is skipped.
					if (null == obj) continue;
					FoundFlowInfo info = new FoundFlowInfo();
					info.setCreateTime(obj.optString("createTime"));
					info.setOrderSn(obj.optString("orderSn"));
					info.setSequenceNBR(obj.optString("sequenceNBR"));
					info.setUserId(obj.optString("userId"));
					JSONObject fundObj = obj.optJSONObject("fundProfile");
					// A row without fundProfile keeps empty counts and no products.
					if (null == fundObj) fundObj = new JSONObject();
					JSONArray array = fundObj.optJSONArray("products");
					if (null != array && array.length() > 0) {
						ArrayList<String> strings = new ArrayList<String>();
						for (int j = 0; j < array.length(); j++) {
							// toString keeps numbers and nested objects as their JSON text; for
							// example, 5 becomes "5".
							strings.add (array.get(j).toString());
						}
						info.setProductArray(strings);
					}
					info.setTotalOriginalCount(fundObj
							.optString("totalOriginalCount"));
					info.setTotalRemainCount(fundObj
							.optString("totalRemainCount"));
					// principal and cumulativeInterest come from the row object, not from
					// fundProfile.
					info.setPrincipal(obj.optString("principal"));
					info.setCumulativeInterest(obj
							.optString("cumulativeInterest"));
					lInfos.add(info);
				}
			}
		} catch (JSONException e) {
			TLog.error("FoundFlowInfo");
		}
		// Only the outer parse and the result object lookup can throw here. In that case an empty
		// list comes back and totalRows is unchanged.
		return lInfos;
	}

	public static String getTotalRows() {
		return totalRows;
	}

}
