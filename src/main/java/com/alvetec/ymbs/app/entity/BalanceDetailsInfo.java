/*
 * Balance change record built from server JSON by parseInfos. parseInfos also stores the page's
 * total row count in the static totalRows for callers to read afterwards.
 */
package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额明细
 */
public class BalanceDetailsInfo {

	//变动金额
	private String changeAmount;
	//操作时间
	private String operateTime;
	//操作类型
	private String operationType;

	public String getChangeAmount() {
		return changeAmount;
	}

	public String getOperateTime() {
		return operateTime;
	}

	public String getOperationType() {
		return operationType;
	}

	/**
	 * Shared by all callers and overwritten by each parseInfos call that reaches the result
	 * object; optString gives "" when the key is absent.
	 */
	public static String totalRows;

	public static String getTotalRows() {
		return totalRows;
	}

	/**
	 * Reads the paged shape {"result":{"totalRows":..., "result":[...]}}; never returns null.
	 */
	public static ArrayList<BalanceDetailsInfo> parseInfos(String s) {
		ArrayList<BalanceDetailsInfo> lInfos = new ArrayList<BalanceDetailsInfo>();
		try {
			JSONObject jsonObj = new JSONObject(s).getJSONObject("result");
			totalRows = jsonObj.optString("totalRows");
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			// Each element's text goes to Handler_Json.JsonToBean. A JSONException on one element
			// ends the loop, and the items already added are still returned.
			for (int i = 0; i < jsonArray.length(); i++) {
				BalanceDetailsInfo info = (BalanceDetailsInfo) Handler_Json
						.JsonToBean(BalanceDetailsInfo.class,
								jsonArray.getString(i));
				lInfos.add(info);
			}
		} catch (JSONException e) {
			TLog.error("BalanceDetailsInfo");
		}
		return lInfos;
	}

}
