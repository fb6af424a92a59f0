/*
 * Models a points rule and parses either a single rule from a result object or a list from a
 * result array, each through Handler_Json.JsonToBean.
 */
package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralRuleInfo {

	private String price;
	private String score;
	/**
	 * These two start as "1" in every new instance, so they read "1" whenever nothing overwrites
	 * them.
	 */
	private String perYuanToScore = "1";
	private String tradeUpperLimit = "1";

	public String getPerYuanToScore() {
		return perYuanToScore;
	}

	public void setPerYuanToScore(String perYuanToScore) {
		this.perYuanToScore = perYuanToScore;
	}

	public String getTradeUpperLimit() {
		return tradeUpperLimit;
	}

	public void setTradeUpperLimit(String tradeUpperLimit) {
		this.tradeUpperLimit = tradeUpperLimit;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public static IntegralRuleInfo parseInfo(String userdata) {
		// Stays null if the reply cannot be parsed or lacks a result object, so callers must check
		// for null.
		IntegralRuleInfo info = null;
		try {
			JSONObject jsonObj = new JSONObject(userdata);
			JSONObject jsonArray = jsonObj.getJSONObject("result");
			info = (IntegralRuleInfo) Handler_Json.JsonToBean(
					IntegralRuleInfo.class, jsonArray.toString());

		} catch (JSONException e) {
			TLog.error("IntegralRuleInfo");
		}
		return info;
	}

	public static ArrayList<IntegralRuleInfo> parseInfos(String json) {
		ArrayList<IntegralRuleInfo> lInfos = new ArrayList<IntegralRuleInfo>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			// getJSONArray throws rather than returning null, so a missing result ends in the
			// catch with an empty list.
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			if (null != jsonArray && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					IntegralRuleInfo info = (IntegralRuleInfo) Handler_Json
							.JsonToBean(IntegralRuleInfo.class,
									jsonArray.getString(i));
					lInfos.add(info);
				}
			}

		} catch (JSONException e) {
			TLog.error("IntegralRuleInfo-list");
		}
		// Rows parsed before any failure remain in the list.
		return lInfos;
	}
}
