package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.TLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据字典值
 */
public class DictionaryValue {

	private String dictDataValue;

	public String getDictDataValue() {
		return dictDataValue;
	}

	/**
	 * Returns null when the text is not JSON or "result" is not an object.
	 */
	public static DictionaryValue parses(String s) {
		DictionaryValue info = null;
		try {
			JSONObject json = new JSONObject(s).getJSONObject("result");
			info = (DictionaryValue) Handler_Json.JsonToBean(
					DictionaryValue.class, json.toString());
		} catch (JSONException e) {
			TLog.error("DictionaryValue");
		}
		return info;
	}

}
