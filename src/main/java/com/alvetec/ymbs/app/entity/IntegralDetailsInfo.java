/*
 * Points change record read from a paged server response by parseInfos, which also keeps the
 * page's total row count in the static totalRows.
 */
package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分明细
 */
public class IntegralDetailsInfo {

	//变动积分
	private String changeScore;
	//操作时间
	private String operateTime;
	//操作类型
	private String operateType;
	//积分事件
	private String scoreEvent;

	public String getChangeScore() {
		return changeScore;
	}

	public String getOperateTime() {
		return operateTime;
	}

	public String getOperateType() {
		return operateType;
	}

	public String getScoreEvent() {
		return scoreEvent;
	}

	/**
	 * Overwritten by each parseInfos call that reaches the result object; an absent key gives "".
	 */
	public static String totalRows;

	public static String getTotalRows() {
		return totalRows;
	}

	/**
	 * Reads the paged shape {"result":{"totalRows":..., "result":[...]}}; never returns null.
	 */
	public static ArrayList<IntegralDetailsInfo> parseInfos(String s) {
		ArrayList<IntegralDetailsInfo> lInfos = new ArrayList<IntegralDetailsInfo>();
		try {
			JSONObject jsonObj = new JSONObject(s).getJSONObject("result");
			totalRows = jsonObj.optString("totalRows");
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			// Each element is mapped from its text by Handler_Json.JsonToBean. A JSONException at
			// element i returns the first i items; for example, a failure at index 2 leaves 2
			// items.
			for (int i = 0; i < jsonArray.length(); i++) {
				IntegralDetailsInfo info = (IntegralDetailsInfo) Handler_Json
						.JsonToBean(IntegralDetailsInfo.class,
								jsonArray.getString(i));
				lInfos.add(info);
			}
		} catch (JSONException e) {
			TLog.error("IntegralDetailsInfo");
		}
		return lInfos;
	}

}
