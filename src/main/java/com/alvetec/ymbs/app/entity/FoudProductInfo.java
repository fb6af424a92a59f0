/*
 * Flow product inside a fund order, built from server JSON by parse. It has getters only, so its
 * fields come solely from the JSON mapping.
 */
package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理财中的流量产品
 */
public class FoudProductInfo {

	private String sequenceNBR;
	private String operatorCode;
	//流量值（M）
	private String productValue;
	/**
	 * Prices stay as the strings sent by the server, and no numeric parsing happens here.
	 */
	private String marketPrice;
	private String productPrice;
	//剩余数量
	private int productCount;
	//购买数量
	private int originalCount;
	//NORMAL：可使用
	private String fundProductStatus;

	public String getSequenceNBR() {
		return sequenceNBR;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public String getProductValue() {
		return productValue;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public int getProductCount() {
		return productCount;
	}

	public int getOriginalCount() {
		return originalCount;
	}

	public String getFundProductStatus() {
		return fundProductStatus;
	}

	/**
	 * Expects "result" to be a plain array of products; never returns null.
	 */
	public static ArrayList<FoudProductInfo> parse(String s) {
		ArrayList<FoudProductInfo> lInfos = new ArrayList<FoudProductInfo>();
		try {
			// Unlike the paged lists, result here is the array itself, so no total row count is
			// kept. A missing or non-array result gives an empty list.
			JSONArray jsonArray = new JSONObject(s).getJSONArray("result");
			// A failure partway through keeps the products parsed before it.
			for (int i = 0; i < jsonArray.length(); i++) {
				FoudProductInfo info = (FoudProductInfo) Handler_Json
						.JsonToBean(FoudProductInfo.class,
								jsonArray.getString(i));
				lInfos.add(info);
			}
		} catch (JSONException e) {
			TLog.error("FoudProductInfo");
		}
		return lInfos;
	}

}
