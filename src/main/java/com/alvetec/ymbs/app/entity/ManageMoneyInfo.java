/*
 * Fund product that can be put in a cart or rebuilt from an order for a repeat payment. Most
 * fields come from the JSON mapping. count and againPay are the only fields with setters, so they
 * carry the state changed locally. parses reads a bare JSON array rather than a result wrapper,
 * and marks each item againPay.
 */
package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.TLog;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 理财产品
 */
public class ManageMoneyInfo implements Serializable {

	private String sequenceNBR;
	private String operatorCode;
	//流量值（M）
	private String productValue;
	private String price;
	private String salesPrice;
	private String marketPrice;
	//订单中的单价
	private String productPrice;
	//订单中的购买数量
	private String originalCount;
	//购物车数量
	private int count;
	//支付失败重新支付
	private boolean againPay;

	public String getSequenceNBR() {
		return sequenceNBR;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public String getProductValue() {
		return productValue;
	}

	public String getPrice() {
		return price;
	}

	public String getSalesPrice() {
		return salesPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public String getOriginalCount() {
		return originalCount;
	}

	/**
	 * Stays 0 until setCount runs, since the JSON mapping need not supply it.
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean getAgainPay() {
		return againPay;
	}

	public void setAgainPay(boolean againPay) {
		this.againPay = againPay;
	}

	/**
	 * Reads an order's productList, a JSON array of the products bought, for paying the order
	 * again; every item is marked againPay.
	 */
	public static ArrayList<ManageMoneyInfo> parses(String jsondata) {
		ArrayList<ManageMoneyInfo> list = new ArrayList<ManageMoneyInfo>();
		try {
			// The input is the array text itself, such as an order's productList, so there is no
			// result object to unwrap.
			JSONArray array = new JSONArray(jsondata);
			for (int i = 0; i < array.length(); i++) {
				ManageMoneyInfo info = (ManageMoneyInfo) Handler_Json.JsonToBean(
						ManageMoneyInfo.class, array.getString(i));
				// Each parsed product is flagged for repeat payment before it is added; instances
				// made any other way keep againPay false.
				info.setAgainPay(true);
				list.add(info);
			}
		} catch (JSONException e) {
			TLog.error("ManageMoneyInfo");
		}
		return list;
	}

}
