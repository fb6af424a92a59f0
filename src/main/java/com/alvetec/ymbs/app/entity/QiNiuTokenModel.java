package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.TLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 七牛上传token
 */
public class QiNiuTokenModel {

	/**
	 * Reads result.token; "" when the key is absent, null when the text is not JSON or "result"
	 * is not an object.
	 */
	public static String getToken(String s) {
		String token = null;
		try {
			token = new JSONObject(s).getJSONObject("result").optString("token");
		} catch (JSONException e) {
			TLog.error("QiNiuTokenModel");
		}
		return token;
	}

}
