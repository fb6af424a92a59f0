/*
 * Carrier and province for a phone number, parsed from the result object by parseInfo. fromFlag is
 * set afterwards through its setter to record which page asked.
 */
package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.TLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号归属地
 */
public class OperatorInfo {

	//10086：移动，10000：电信，10010：联通
	private String operatorCode;
	private String operatorName;
	//省份
	private String provinceID;
	//发起查询的页面
	private String fromFlag;

	public String getOperatorCode() {
		return operatorCode;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public String getProvinceID() {
		return provinceID;
	}

	public String getFromFlag() {
		return fromFlag;
	}

	public void setFromFlag(String fromFlag) {
		this.fromFlag = fromFlag;
	}

	/**
	 * Returns null when the text is not JSON or "result" is not an object.
	 */
	public static OperatorInfo parseInfo(String s) {
		OperatorInfo info = null;
		try {
			// A missing or non-object result leaves info null, so callers must handle null.
			JSONObject json = new JSONObject(s).getJSONObject("result");
			// result goes back to text because the mapper takes a string.
			info = (OperatorInfo) Handler_Json.JsonToBean(OperatorInfo.class,
					json.toString());
		} catch (JSONException e) {
			TLog.error("OperatorInfo");
		}
		return info;
	}

}
