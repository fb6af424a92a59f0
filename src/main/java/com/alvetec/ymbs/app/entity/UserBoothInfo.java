package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的摊位中发布的优惠券
 */
public class UserBoothInfo {

	//发布编号，下架时使用
	private String sequenceNBR;
	//售价（积分）
	private String salesPrice;
	//指导价
	private String officalPrice;
	//浏览次数
	private String viewCount;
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

	public String getSalesPrice() {
		return salesPrice;
	}

	public String getOfficalPrice() {
		return officalPrice;
	}

	public String getViewCount() {
		return viewCount;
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

	public static String totalRows;

	public static String getTotalRows() {
		return totalRows;
	}

	/**
	 * Reads the paged shape {"result":{"totalRows":..., "result":[...]}}; never returns null.
	 */
	public static ArrayList<UserBoothInfo> parse(String s) {
		ArrayList<UserBoothInfo> lInfos = new ArrayList<UserBoothInfo>();
		try {
			JSONObject jsonObj = new JSONObject(s).getJSONObject("result");
			totalRows = jsonObj.optString("totalRows");
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				UserBoothInfo info = (UserBoothInfo) Handler_Json
						.JsonToBean(UserBoothInfo.class,
								jsonArray.getString(i));
				lInfos.add(info);
			}
		} catch (JSONException e) {
			TLog.error("UserBoothInfo");
		}
		return lInfos;
	}

}
