/*
 * Coupon listed in the free market, read from a paged server response by parse, which also records
 * the total row count in the static totalRows. It has getters only, so every field comes from the
 * JSON mapping.
 */
package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.TLog;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自由市场中发布的优惠券
 */
public class FreeMarketInfo implements Serializable {

	//发布编号
	private String sequenceNBR;
	//发布人
	private String userId;
	/**
	 * Because the class implements Serializable, any field added here must itself be serializable;
	 * all current fields are strings.
	 */
	private String nickName;
	private String avatar;
	//Y：系统发布
	private String belongSystem;
	//系统发布的剩余数量
	private String remainCount;
	//售价（积分）
	private String salesPrice;
	//指导价
	private String officalPrice;
	/**
	 * The coupon terms below are kept as the server's raw strings, with no conversion and no check
	 * that startTime precedes endTime.
	 */
	private String operatorCode;
	private String suitableType;
	private String couponType;
	private String couponValue;
	private String minOrderAmount;
	private String startTime;
	private String endTime;

	public String getSequenceNBR() {
		return sequenceNBR;
	}

	public String getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBelongSystem() {
		return belongSystem;
	}

	public String getRemainCount() {
		return remainCount;
	}

	public String getSalesPrice() {
		return salesPrice;
	}

	public String getOfficalPrice() {
		return officalPrice;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public String getSuitableType() {
		return suitableType;
	}

	public String getCouponType() {
		return couponType;
	}

	public String getCouponValue() {
		return couponValue;
	}

	public String getMinOrderAmount() {
		return minOrderAmount;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	/**
	 * Static and shared: the last parse to reach the result object sets it for all callers.
	 */
	public static String totalRows;

	public static String getTotalRows() {
		return totalRows;
	}

	/**
	 * Reads the paged shape {"result":{"totalRows":..., "result":[...]}}; never returns null.
	 */
	public static ArrayList<FreeMarketInfo> parse(String s) {
		ArrayList<FreeMarketInfo> lInfos = new ArrayList<FreeMarketInfo>();
		try {
			JSONObject jsonObj = new JSONObject(s).getJSONObject("result");
			totalRows = jsonObj.optString("totalRows");
			// A result without an array throws into the catch, leaving an empty list but with
			// totalRows already updated.
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			// Each element's text is mapped by Handler_Json.JsonToBean and appended in array
			// order, so the list keeps the server's order.
			for (int i = 0; i < jsonArray.length(); i++) {
				FreeMarketInfo info = (FreeMarketInfo) Handler_Json
						.JsonToBean(FreeMarketInfo.class,
								jsonArray.getString(i));
				lInfos.add(info);
			}
		} catch (JSONException e) {
			TLog.error("FreeMarketInfo");
		}
		return lInfos;
	}

}
