/*
 * Smart recharge rule parsed from the result object by parseInfo. month, month_no_year, day and
 * money also have setters, so the plan can be filled in locally after parsing, while dictDataValue
 * comes only from the JSON.
 */
package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.TLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能充值规则：每月充值日及充值计划
 */
public class IntelligentRuleInfo {

	//每月充值日
	private String dictDataValue;
	//充值计划
	private String month;
	private String month_no_year;
	private String day;
	private String money;

	public String getDictDataValue() {
		return dictDataValue;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getMonth_no_year() {
		return month_no_year;
	}

	public void setMonth_no_year(String month_no_year) {
		this.month_no_year = month_no_year;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	/**
	 * Returns null when the text is not JSON or "result" is not an object.
	 */
	public static IntelligentRuleInfo parseInfo(String s) {
		IntelligentRuleInfo info = null;
		try {
			// A missing or non-object result throws here, leaving info null, so callers must check
			// for null.
			JSONObject json = new JSONObject(s).getJSONObject("result");
			// The result object is turned back into text because Handler_Json.JsonToBean takes a
			// string.
			info = (IntelligentRuleInfo) Handler_Json.JsonToBean(
					IntelligentRuleInfo.class, json.toString());
		} catch (JSONException e) {
			TLog.error("IntelligentRuleInfo");
		}
		return info;
	}

}
