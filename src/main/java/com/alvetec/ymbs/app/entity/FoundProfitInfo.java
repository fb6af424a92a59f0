/*
 * Profit record for fund products. parse maps each entry and also stores the page's row count and
 * profit sum in static fields shared by every caller.
 */
package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理财收益
 */
public class FoundProfitInfo {

	//收益金额
	private String interest;
	//收益类型
	private String operateType;
	//结算时间（毫秒）
	private String settleTime;

	public String getInterest() {
		return interest;
	}

	public String getOperateType() {
		return operateType;
	}

	public String getSettleTime() {
		return settleTime;
	}

	/**
	 * Both statics are replaced on each parse that reaches the result object; optString yields ""
	 * for an absent key, so callers see "" rather than null.
	 */
	public static String totalRows;
	//收益总额
	public static String totalProfit;

	public static String getTotalRows() {
		return totalRows;
	}

	public static String getTotalProfit() {
		return totalProfit;
	}

	/**
	 * Reads the paged shape {"result":{"totalRows":..., "totalProfit":..., "result":[...]}};
	 * never returns null.
	 */
	public static ArrayList<FoundProfitInfo> parse(String s) {
		ArrayList<FoundProfitInfo> lInfos = new ArrayList<FoundProfitInfo>();
		try {
			JSONObject jsonObj = new JSONObject(s).getJSONObject("result");
			totalRows = jsonObj.optString("totalRows");
			totalProfit = jsonObj.optString("totalProfit");
			// The row count and profit total are stored before this line, so they update even when
			// the array is missing and the list comes back empty.
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				FoundProfitInfo info = (FoundProfitInfo) Handler_Json
						.JsonToBean(FoundProfitInfo.class,
								jsonArray.getString(i));
				lInfos.add(info);
			}
		} catch (JSONException e) {
			TLog.error("FoundProfitInfo");
		}
		return lInfos;
	}

}
