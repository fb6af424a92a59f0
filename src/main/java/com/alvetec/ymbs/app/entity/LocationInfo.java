/*
 * Code-and-name pair for a picker option, filled either by its setters or by parses from a
 * dictionary list.
 */
package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择器的选项（编码和名称）
 */
public class LocationInfo {

	private String locationCode;
	private String locationName;

	public String getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	/**
	 * Reads a dictionary list, a plain "result" array of {"dictDataKey", "dictDataValue"}, as
	 * code and name; never returns null.
	 */
	public static ArrayList<LocationInfo> parses(String s) {
		ArrayList<LocationInfo> lInfos = new ArrayList<LocationInfo>();
		try {
			JSONArray jsonArray = new JSONObject(s).getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				// getJSONObject throws when an element is not an object, which ends the loop and
				// keeps the earlier items.
				JSONObject obj = jsonArray.getJSONObject(i);
				LocationInfo info = new LocationInfo();
				// Mapped by hand, not through Handler_Json. optString gives "" for a missing key,
				// so {"dictDataKey":"11"} yields code 11 and an empty name.
				info.setLocationCode(obj.optString("dictDataKey"));
				info.setLocationName(obj.optString("dictDataValue"));
				lInfos.add(info);
			}
		} catch (JSONException e) {
			TLog.error("LocationInfo");
		}
		return lInfos;
	}

}
