package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.TLog;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的优惠券
 */
public class UserCouponInfo implements Serializable {

	//优惠券编号
	private String sequenceNBR;
	//VOUCHER_TICKET：代金券，DISCOUNT_TICKET：折扣券
	private String couponType;
	private String couponValue;
	private String suitableType;
	private String operatorCode;
	private String minOrderAmount;
	//指导价
	private String officalPrice;
	private String startTime;
	private String endTime;
	//UNUSED，USED，PUBLISHED，SHARE
	private String couponStatus;
	//Y：已过期
	private String expires;
	//Y：可出售
	private String canSale;
	//Y：可赠送
	private String canPresented;
	//选择优惠券时是否选中
	private boolean isChoose = false;

	public String getSequenceNBR() {
		return sequenceNBR;
	}

	public String getCouponType() {
		return couponType;
	}

	public String getCouponValue() {
		return couponValue;
	}

	public String getSuitableType() {
		return suitableType;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public String getMinOrderAmount() {
		return minOrderAmount;
	}

	public String getOfficalPrice() {
		return officalPrice;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getCouponStatus() {
		return couponStatus;
	}

	public String getExpires() {
		return expires;
	}

	public String getCanSale() {
		return canSale;
	}

	public String getCanPresented() {
		return canPresented;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	public static String totalRows;

	public static String getTotalRows() {
		return totalRows;
	}

	/**
	 * Reads the paged shape {"result":{"totalRows":..., "result":[...]}}; never returns null.
	 */
	public static ArrayList<UserCouponInfo> parse(String s) {
		ArrayList<UserCouponInfo> lInfos = new ArrayList<UserCouponInfo>();
		try {
			JSONObject jsonObj = new JSONObject(s).getJSONObject("result");
			totalRows = jsonObj.optString("totalRows");
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				UserCouponInfo info = (UserCouponInfo) Handler_Json
						.JsonToBean(UserCouponInfo.class,
								jsonArray.getString(i));
				lInfos.add(info);
			}
		} catch (JSONException e) {
			TLog.error("UserCouponInfo_list");
		}
		return lInfos;
	}

	/**
	 * Reads the coupons usable for an order, a plain "result" array; never returns null.
	 */
	public static ArrayList<UserCouponInfo> parsePopuInfos(String s) {
		ArrayList<UserCouponInfo> lInfos = new ArrayList<UserCouponInfo>();
		try {
			JSONArray jsonArray = new JSONObject(s).getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				UserCouponInfo info = (UserCouponInfo) Handler_Json
						.JsonToBean(UserCouponInfo.class,
								jsonArray.getString(i));
				lInfos.add(info);
			}
		} catch (JSONException e) {
			TLog.error("UserCouponInfo_popu");
		}
		return lInfos;
	}

}
