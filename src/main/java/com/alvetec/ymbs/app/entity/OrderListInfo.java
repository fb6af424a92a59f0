/*
 * One order of any type, read from a paged server response by parse, which also records the total
 * row count in the static totalRows. Fields are filled only through the JSON mapping and exposed
 * by getters, and all amounts stay strings exactly as sent. For fund orders, productList holds the
 * bought products as JSON array text, which ManageMoneyInfo.parses turns back into items for a
 * repeat payment.
 */
package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单
 */
public class OrderListInfo {

	private String orderSn;
	//FUND，CALL，FLOW，FLOWPACKAGE，INTELLIGENT
	private String orderType;
	//0：未支付，1：已支付
	private String payStatus;
	/**
	 * Both dates are kept as raw strings, and no date parsing happens here.
	 */
	private String createTime;
	private String recDate;
	private String amount;
	//优惠券抵扣金额
	private String couponTicketDeduction;
	//积分抵扣金额
	private String scoreDeduction;
	private String operatorCode;
	private String operatorName;
	//充值号码
	private String orderPostscript;
	private String mobile;
	private String phoneLocation;
	//产品sequenceNBR
	private String sequenceNBR;
	private String productValue;
	private int packageCount;
	private String packageDiscount;
	private String marketPrice;
	//理财订单剩余数量/总数量
	private String remainCount;
	private String totalCount;
	//理财订单的产品列表（json）
	private String productList;

	public String getOrderSn() {
		return orderSn;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getRecDate() {
		return recDate;
	}

	public String getAmount() {
		return amount;
	}

	public String getCouponTicketDeduction() {
		return couponTicketDeduction;
	}

	public String getScoreDeduction() {
		return scoreDeduction;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public String getOrderPostscript() {
		return orderPostscript;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPhoneLocation() {
		return phoneLocation;
	}

	public String getSequenceNBR() {
		return sequenceNBR;
	}

	public String getProductValue() {
		return productValue;
	}

	public int getPackageCount() {
		return packageCount;
	}

	public String getPackageDiscount() {
		return packageDiscount;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getRemainCount() {
		return remainCount;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public String getProductList() {
		return productList;
	}

	/**
	 * Static and shared by all callers; each parse that reaches the result object overwrites it,
	 * and an absent key gives "".
	 */
	public static String totalRows;

	public static String getTotalRows() {
		return totalRows;
	}

	/**
	 * Reads the paged shape {"result":{"totalRows":..., "result":[...]}}; never returns null.
	 */
	public static ArrayList<OrderListInfo> parse(String s) {
		ArrayList<OrderListInfo> lInfos = new ArrayList<OrderListInfo>();
		try {
			JSONObject jsonObj = new JSONObject(s).getJSONObject("result");
			totalRows = jsonObj.optString("totalRows");
			// If result has no array, the method still returns an empty list after totalRows was
			// already set.
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			// Elements are appended in server order; a failing element ends the loop and keeps
			// what was already read.
			for (int i = 0; i < jsonArray.length(); i++) {
				OrderListInfo info = (OrderListInfo) Handler_Json
						.JsonToBean(OrderListInfo.class,
								jsonArray.getString(i));
				lInfos.add(info);
			}
		} catch (JSONException e) {
			TLog.error("OrderListInfo");
		}
		return lInfos;
	}

}
