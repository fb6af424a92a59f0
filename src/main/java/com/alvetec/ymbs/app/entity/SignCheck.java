/*
 * Wraps the sign-in check reply, keeping its result value as text.
 */
package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.TLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SignCheck {

	private String isSign;

	public String getIsSign() {
		return isSign;
	}

	public void setIsSign(String isSign) {
		this.isSign = isSign;
	}
	
	 /**
	  * {"result":1} gives isSign "1". A missing or empty result, or text that is not JSON, leaves
	  * isSign null.
	  */
	 public static SignCheck parse(String jsondata) {
		  SignCheck signCheck = new SignCheck();
			try {
				JSONObject jsonObj = new JSONObject(jsondata);
				String json = jsonObj.optString("result");
				if(json != null && json.length() > 0)
					signCheck.setIsSign(json);
			} catch (JSONException e) {
				TLog.error("SignCheck");
			}
			return signCheck;
		    
		}
}
